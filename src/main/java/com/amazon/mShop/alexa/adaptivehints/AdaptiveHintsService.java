/*
 * Requests adaptive hints from the MASNS client for one web page and tracks when they should be
 * fetched again. fetchAdaptiveHintsAsync stamps a per-locale expiry one day ahead in the shared
 * adaptive-hints preferences. It then builds a GraphQL getHints request carrying locale,
 * marketplace, channels, one page and the directed id from the provider. The response goes to an
 * AdaptiveHintsCallback built from the manager, metrics recorder, config and suggestion fetcher.
 * haveSettingsExpired reads the same stamp to tell callers whether to fetch again.
 */
package com.amazon.mShop.alexa.adaptivehints;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.alexa.sdk.primitives.masnsclient.MASNSChannelId;
import com.amazon.alexa.sdk.primitives.masnsclient.MASNSClient;
import com.amazon.alexa.sdk.primitives.masnsclient.request.AdaptiveHintQueryInput;
import com.amazon.alexa.sdk.primitives.masnsclient.request.AdaptiveHintRequestVariables;
import com.amazon.alexa.sdk.primitives.masnsclient.request.MASNSRequest;
import com.amazon.alexa.sdk.primitives.masnsclient.request.RequestMetadata;
import com.amazon.alexa.sdk.primitives.masnsclient.response.MASNSResponse;
import com.amazon.alexa.sdk.primitives.masnsclient.response.MASNSSupportedWebPage;
import com.amazon.mShop.alexa.cdn.ListeningSuggestionFetcher;
import com.amazon.mShop.alexa.common.ShopKitUtilsKt;
import com.amazon.mShop.alexa.config.ConfigService;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.platform.PlatformService;
import com.amazon.mShop.alexa.util.CustomerDirectedIdProvider;

import java.util.Collections;
import java.util.List;

public class AdaptiveHintsService {
    static final String TAG = "AdaptiveHintsService";
    /**
     * Equals 24 × 60 × 60 × 1000 milliseconds, which is one day.
     */
    static final int ADAPTIVE_HINTS_EXPIRY_IN_MILLISECONDS = 86400000;
    static final String ADAPTIVE_HINTS_PREF_NAME = "AdaptiveHintsPreference";
    static final String WEB_PAGE_ADAPTIVE_HINTS_EXPIRY_PREF_NAME = "AdaptiveHintsWebViewPreferenceExpiry";
    static final String ADAPTIVE_HINTS_EXPIRY_PREF_NAME = "AdaptiveHintsPreferenceExpiry";
    static final String ADAPTIVE_HINTS_CLIENT_ID = "MSHOP_ANDROID";
    static final String DEFAULT_DIRECTED_ID = "DEFAULT_ID";
    /**
     * GraphQL query text sent unchanged. For each hint it selects the id, message, type and
     * supported page, and it also selects the response's request id and service refresh interval.
     */
    static final String REQUEST_QUERY_VALUE = "query getHints($input: GetHintsInput!) {\n" +
            "  getHints(getHintsInput: $input) {\n" +
            "    requestId\n" +
            "    hints {\n" +
            "      hintId\n" +
            "      hintMessage\n" +
            "      hintType\n" +
            "      supportedWebPage\n" +
            "    },\n" +
            "    metadata {\n" +
            "      serviceRefreshInterval\n" +
            "    }\n" +
            "  }\n" +
            "}\n";

    private final MASNSClient mClient;
    private final AdaptiveHintsManager mAdaptiveHintsManager;
    private final PlatformService mPlatformService;
    private final MShopMetricsRecorder mMetricsRecorder;
    private final ConfigService mConfigService;
    private final ListeningSuggestionFetcher mListeningSuggestionFetcher;
    private final CustomerDirectedIdProvider mCustomerDirectedIdProvider;

    public AdaptiveHintsService(MASNSClient masnsClient, AdaptiveHintsManager adaptiveHintsManager,
                                PlatformService platformService, MShopMetricsRecorder metricsRecorder,
                                ConfigService configService, ListeningSuggestionFetcher listeningSuggestionFetcher,
                                CustomerDirectedIdProvider customerDirectedIdProvider) {
        mClient = masnsClient;
        mAdaptiveHintsManager = adaptiveHintsManager;
        mPlatformService = platformService;
        mMetricsRecorder = metricsRecorder;
        mConfigService = configService;
        mListeningSuggestionFetcher = listeningSuggestionFetcher;
        mCustomerDirectedIdProvider = customerDirectedIdProvider;
    }
    /**
     * Fetches the adaptive hints for the given webpage.
     *
     * @param requestId     request id, identifier for identifying the hint request.
     * @param sessionId     session id of the request.
     * @param webPage       webpage for which the hints need to be fetched
     * @param channelIds    list of channels for which the hints need to be fetched
     */
    public void fetchAdaptiveHintsAsync(String requestId, String sessionId, MASNSSupportedWebPage webPage, List<MASNSChannelId> channelIds) {
        // The expiry is stamped when the request is sent, not when a response arrives.
        setExpirationTimeForHints();
        final MASNSRequest request = getMASNSRequest(requestId, sessionId, webPage, channelIds, mCustomerDirectedIdProvider.getDirectedId());
        mClient.request(request, getCallback(), "MASNSClient_FetchAdaptiveHints");
    }

    private void setExpirationTimeForHints() {
        SharedPreferences sharedPreferences = getAdaptiveHintsPreferences();
        sharedPreferences.edit()
                .putLong(getAdaptiveHintsWebPagePreferenceExpiryKey(),
                        System.currentTimeMillis() + ADAPTIVE_HINTS_EXPIRY_IN_MILLISECONDS)
                .apply();
    }

    private MASNSRequest getMASNSRequest(String requestId, String sessionId, MASNSSupportedWebPage webPage, List<MASNSChannelId> channelIds, String directedId) {
        return new MASNSRequest(REQUEST_QUERY_VALUE,
                new AdaptiveHintRequestVariables<>(
                        adaptiveHintQueryInputBuilder(requestId, sessionId, webPage, channelIds, directedId)));
    }

    private AdaptiveHintQueryInput adaptiveHintQueryInputBuilder(String requestId, String sessionId, MASNSSupportedWebPage webPage, List<MASNSChannelId> channelIds, String directedId) {
        return new AdaptiveHintQueryInput.Builder()
                .withLocale(ShopKitUtilsKt.languageLocale())
                .withClientId(ADAPTIVE_HINTS_CLIENT_ID)
                .withMarketplaceId(ShopKitUtilsKt.marketplaceId())
                .withChannelIds(channelIds)
                .withSupportedWebPages(getWebPagesForQuery(webPage))
                .withRequestMetadata(new RequestMetadata(requestId, sessionId, directedId))
                .build();
    }

    /**
     * Requests only the given page when config or the MASNS allow list enables it, the same test
     * the manager's shouldShowAdaptiveHints uses. A null or disabled page asks for DEFAULT hints
     * instead.
     */
    private List<MASNSSupportedWebPage> getWebPagesForQuery(MASNSSupportedWebPage webPage) {
        if (null != webPage && (mConfigService.isAdaptiveHintsWeblabEnabledForWebPage(webPage) ||
                MASNSSupportedWebPage.isAllowListedForMASNSRequest(webPage))) {
            return Collections.singletonList(webPage);
        }

        return Collections.singletonList(MASNSSupportedWebPage.DEFAULT);
    }

    /**
     * Each request gets a new callback built from this service's collaborators.
     */
    private MASNSClient.ResultCallback<MASNSResponse> getCallback() {
        return new AdaptiveHintsCallback(mAdaptiveHintsManager, mMetricsRecorder, mConfigService, mListeningSuggestionFetcher);
    }

    /**
     * A missing stamp reads as 0, so a locale that was never fetched counts as expired.
     */
    public boolean haveSettingsExpired() {
        SharedPreferences sharedPreferences = getAdaptiveHintsPreferences();
        return sharedPreferences.getLong(getAdaptiveHintsWebPagePreferenceExpiryKey(), 0) < System.currentTimeMillis();
    }
    /**
     * This is the same preferences file that AdaptiveHintsManagerImpl stores hints and rotation
     * positions in.
     */
    private SharedPreferences getAdaptiveHintsPreferences() {
        return mPlatformService.getSharedPreferences(ADAPTIVE_HINTS_PREF_NAME, Context.MODE_PRIVATE);
    }
    /**
     * The key joins the name with the current language locale, so each locale has its own expiry
     * and a locale change reads as expired until hints are fetched for it.
     */
    private String getAdaptiveHintsWebPagePreferenceExpiryKey() {
        return WEB_PAGE_ADAPTIVE_HINTS_EXPIRY_PREF_NAME + '_' + ShopKitUtilsKt.languageLocale();
    }
}
