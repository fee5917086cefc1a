/*
 * Runs one round of campaign handling: client info is read, the campaign client is asked for
 * campaigns of every CampaignType, and each type is routed to its executor from the injected map.
 * A type with no campaign has its executor's last command cancelled, while a present campaign is
 * executed, and each outcome is counted through the metrics recorder. Failures are recorded and
 * swallowed so the app keeps going.
 */
package com.amazon.mShop.appgrade;

import android.util.Log;

import com.amazon.mShop.appgrade.client.CampaignClient;
import com.amazon.mShop.appgrade.clientinfo.ClientInfo;
import com.amazon.mShop.appgrade.clientinfo.ClientInfoProvider;
import com.amazon.mShop.appgrade.engine.Campaign;
import com.amazon.mShop.appgrade.engine.CampaignType;
import com.amazon.mShop.appgrade.exceptions.AppgradeException;
import com.amazon.mShop.appgrade.exceptions.ExceptionMessage;
import com.amazon.mShop.appgrade.executor.CampaignExecutor;
import com.amazon.mShop.appgrade.infrastructure.ExceptionHandler;
import com.amazon.mShop.appgrade.metrics.MetricName;
import com.amazon.mShop.appgrade.metrics.MetricsRecorder;

import java.util.Arrays;
import java.util.Map;

public class Appgrade {
    private static final String TAG = Appgrade.class.getSimpleName();

    private final Map<CampaignType, CampaignExecutor> campaignTypeToCampaignExecutorMap;

    private final ClientInfoProvider clientInfoProvider;
    private final CampaignClient client;
    private final MetricsRecorder metricsRecorder;
    private final ExceptionHandler exceptionHandler;

    public Appgrade(Map<CampaignType, CampaignExecutor> campaignTypeToCampaignExecutorMap,
                    ClientInfoProvider clientInfoProvider,
                    CampaignClient client,
                    MetricsRecorder metricsRecorder,
                    ExceptionHandler exceptionHandler) {
        this.campaignTypeToCampaignExecutorMap = campaignTypeToCampaignExecutorMap;
        this.clientInfoProvider = clientInfoProvider;
        this.client = client;
        this.metricsRecorder = metricsRecorder;
        this.exceptionHandler = exceptionHandler;
    }

    public void executeCampaign() {
        // This call is outside the try block, so an exception from the provider reaches the caller
        // unrecorded.
        ClientInfo clientInfo = clientInfoProvider.getClientInfo();
        try {
            Map<CampaignType, Campaign> campaignTypeToCampaignMap = fetchCampaign(clientInfo);
            // Walks all enum values, not just the returned keys, so any type absent from the
            // response gets cancelled.
            for (CampaignType campaignType : CampaignType.values()) {
                Campaign campaign = campaignTypeToCampaignMap.get(campaignType);
                // If the map has no executor for a type, the next call throws
                // NullPointerException, which the generic catch records as an unknown error, and
                // later types are not processed.
                CampaignExecutor campaignExecutor = campaignTypeToCampaignExecutorMap.get(campaignType);

                if (campaign == null) {
                    Log.i(TAG, "Empty campaign.  Cancel the existing campaign of type : " + campaignType);
                    campaignExecutor.cancelLastCommand();
                    metricsRecorder.recordCounter(MetricName.CAMPAIGN_CANCELLED.toString());
                } else {
                    Log.i(TAG, "Found an active campaign of type " + campaignType + ". Executing it.");
                    // A true result counts as success and false as skipped; a false result for a
                    // type reports EXECUTE_CAMPAIGN_SKIPPED tagged with that type's name.
                    MetricName metricToReport = campaignExecutor.execute(campaign) ?
                            MetricName.EXECUTE_CAMPAIGN_SUCCESS : MetricName.EXECUTE_CAMPAIGN_SKIPPED;

                    metricsRecorder.recordCounter(metricToReport.stringWithId(campaignType.name()));
                }
            }
        } catch (AppgradeException e) {
            // Record and log Appgrade specific exception. Continue app flow.
            metricsRecorder.recordErrorCounter(e.getMessage());
            Log.e(TAG, "Appgrade exception logged : " + e.getMessage(), e);
        } catch (Exception e) {
            // Log any unaccounted for exception. Continue app flow.
            metricsRecorder.recordErrorCounter(ExceptionMessage.UNKNOWN_ERROR.toString());
            // Unlike the Appgrade branch, the metric uses a fixed message and the exception itself
            // is passed on to the handler.
            exceptionHandler.handleException(e);
        }
    }

    private Map<CampaignType, Campaign> fetchCampaign(ClientInfo clientInfo) throws AppgradeException {
        return client.getCampaigns(clientInfo, Arrays.asList(CampaignType.values()));
    }
}
