/*
 * Fetches campaigns keyed by campaign type for a given client description, serving them from
 * CampaignCache when an entry exists and otherwise calling the engine client synchronously. The
 * public getCampaigns wraps its inputs in a CampaignRequestBody, which then acts as the cache key
 * for both the lookup and the later store. A successful network reply is parsed, cached with a
 * lifetime read from its headers and returned. A failed reply and any parsing or I/O failure all
 * surface as AppgradeException. Every network attempt records its latency as a timer metric.
 */
package com.amazon.mShop.appgrade.client;

import android.os.SystemClock;

import com.amazon.mShop.appgrade.clientinfo.ClientInfo;
import com.amazon.mShop.appgrade.engine.AppgradeEngineClientFactory;
import com.amazon.mShop.appgrade.engine.Campaign;
import com.amazon.mShop.appgrade.engine.CampaignRequestBody;
import com.amazon.mShop.appgrade.engine.CampaignType;
import com.amazon.mShop.appgrade.exceptions.AppgradeException;
import com.amazon.mShop.appgrade.exceptions.ExceptionMessage;
import com.amazon.mShop.appgrade.exceptions.JsonParseException;
import com.amazon.mShop.appgrade.metrics.MetricName;
import com.amazon.mShop.appgrade.metrics.MetricsRecorder;
import com.amazon.mShop.appgrade.storage.cache.CachedResponse;
import com.amazon.mShop.appgrade.storage.cache.CampaignCache;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class CampaignClient {
    private final AppgradeEngineClientFactory.Client client;
    private final CampaignCache campaignCache;
    private final CampaignHeaderParser campaignHeaderParser;
    private final MetricsRecorder metricsRecorder;


    public CampaignClient(AppgradeEngineClientFactory.Client client, CampaignCache campaignCache,
                          CampaignHeaderParser campaignHeaderParser, MetricsRecorder metricsRecorder) {
        this.client = client;
        this.campaignCache = campaignCache;
        this.campaignHeaderParser = campaignHeaderParser;
        this.metricsRecorder = metricsRecorder;
    }

    /**
     * A cache hit returns without any network call; a non-success status or a failed call ends in
     * AppgradeException instead of an empty map.
     */
    public Map<CampaignType, Campaign> getCampaigns(ClientInfo clientInfo, List<CampaignType> fetchTypes)
            throws AppgradeException {
        CampaignRequestBody request = new CampaignRequestBody(fetchTypes, clientInfo);
        return getCampaigns(request);
    }

    //Get campaigns from the cache or the engine, trying the cache first, and then returning the parsed network response
    //if no valid response is present in the cache
    private Map<CampaignType, Campaign> getCampaigns(CampaignRequestBody requestBody) throws AppgradeException {
        CachedResponse cachedResponse = campaignCache.get(requestBody);

        // A null result is a cache miss; any non-null entry is returned as is, and this method
        // does no freshness check of its own.
        if (cachedResponse!= null) {
            return cachedResponse.getCampaignTypeToCampaignDetailsMap();
        }

        Response<GetCampaignsResponse> networkResponse = getNetworkResponse(requestBody);

        if (networkResponse.isSuccessful()) {
            return cacheAndReturnResponse(requestBody, networkResponse);
        } else {
            // The HTTP status becomes the exception detail as text, so a 503 reply yields "503".
            // Nothing is cached on this path, so the next call goes to the network again.
            throw new AppgradeException(ExceptionMessage.ENGINE_ERROR, Integer.toString(networkResponse.code()));
        }
    }

    private Map<CampaignType, Campaign> cacheAndReturnResponse(CampaignRequestBody campaignRequestBody,
                                                               Response<GetCampaignsResponse> networkResponse) {
        GetCampaignsResponse parsedResponse = networkResponse.body();
        // The cache lifetime comes from the response headers through CampaignHeaderParser, so the
        // server decides how long this request body is answered from cache.
        final int maxAge = campaignHeaderParser.getMaxAge(networkResponse.headers());
        campaignCache.put(campaignRequestBody, parsedResponse.getCampaigns(), maxAge);
        // The Lombok getter returns the same map reference that was just handed to the cache.
        return parsedResponse.getCampaigns();
    }

    private Response<GetCampaignsResponse> getNetworkResponse(CampaignRequestBody requestBody) throws AppgradeException {
        // elapsedRealtime counts monotonic milliseconds, so changes to the wall clock do not
        // distort the measured latency.
        long start = SystemClock.elapsedRealtime();
        try {
            // execute() blocks the current thread until the engine replies or the call fails.
            return client.getCampaigns(requestBody).execute();
        }catch (JsonParseException jpe){
            throw new AppgradeException(jpe.getMessage(), jpe);
        }catch (JsonMappingException jme) {
            throw new AppgradeException(ExceptionMessage.INVALID_CAMPAIGN, jme);
        } catch (com.fasterxml.jackson.core.JsonParseException jpe) {
            throw new AppgradeException(ExceptionMessage.CAMPAIGN_JSON_PARSE_ERROR, jpe);
        }catch (IOException ioe) {
            throw new AppgradeException(ExceptionMessage.NETWORK_ERROR, ioe);
        } finally {
            // The finally block runs on success and on every exception path, so failed fetches are
            // timed too.
            long timeElapsed = SystemClock.elapsedRealtime() - start;
            metricsRecorder.recordTimer(MetricName.FETCH_CAMPAIGN_LATENCY.toString(), timeElapsed);
        }
    }
}
