package com.amazon.mShop.alexa.ssnap.launcher;

import androidx.annotation.NonNull;

import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.alexa.sdk.primitives.masnsclient.MASNSChannelId;
import com.amazon.alexa.sdk.primitives.masnsclient.response.MASNSSupportedWebPage;
import com.amazon.mShop.alexa.AlexaStateManager;
import com.amazon.mShop.alexa.adaptivehints.AdaptiveHintsContext;
import com.amazon.mShop.alexa.adaptivehints.AdaptiveHintsManager;
import com.amazon.mShop.alexa.adaptivehints.AdaptiveHintsResponse;
import com.amazon.mShop.alexa.common.ShopKitUtilsKt;
import com.amazon.mShop.alexa.listeningsuggestion.ListeningSuggestionService;
import com.amazon.mShop.alexa.metrics.AdaptiveHintImpressionsReporter;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Picks listening-screen hints from the adaptive hints service or from local listening
 * suggestions. It reports the source used through impressions and metrics.
 */
public class ListeningScreenAdaptiveHintsManager {

    private static final String STATIC_HINTS = "STATIC_HINTS";
    private static final String STATIC_HINT_REQUEST_ID = "STATIC_REQUEST_ID";
    private static final List<String> STATIC_HINT_ID_LIST = Collections.singletonList("STATIC_HINT_ID");
    /**
     * Tappable mode asks for this many hints, single-hint mode for 1. Either way a short result is
     * discarded.
     */
    private static final int NUMBER_OF_TAPPABLE_HINTS_TO_SHOW = 3;

    private final AlexaStateManager mAlexaStateManager;
    private final ListeningSuggestionService mListeningSuggestionService;
    private final AdaptiveHintImpressionsReporter mAdaptiveHintImpressionReporter;
    private final MShopMetricsRecorder mMShopMetricsRecorder;
    private final AdaptiveHintsManager mAdaptiveHintsManager;

    /**
     * Constructor of ListeningScreenAdaptiveHintsManager
     */
    public ListeningScreenAdaptiveHintsManager(
        @NonNull final AlexaStateManager alexaStateManager,
        @NonNull final ListeningSuggestionService listeningSuggestionService,
        @NonNull final AdaptiveHintImpressionsReporter adaptiveHintImpressionReporter,
        @NonNull final MShopMetricsRecorder mShopMetricsRecorder,
        @NonNull final AdaptiveHintsManager adaptiveHintsManager) {
        mAlexaStateManager = alexaStateManager;
        mListeningSuggestionService = listeningSuggestionService;
        mAdaptiveHintImpressionReporter = adaptiveHintImpressionReporter;
        mMShopMetricsRecorder = mShopMetricsRecorder;
        mAdaptiveHintsManager = adaptiveHintsManager;
    }

    /**
     * Method for getting the hint for listening bottom sheet Ssnap.
     * @return hint to be displayed either from adaptive hints or listening suggestions, or null if none is available.
     */
    public String getHintForListeningBottomSheetSsnap(String webPage) {
        // An empty list means no hint, which reaches the bundle as null.
        final List<String> adaptiveHintsOptions = getAdaptiveHints(webPage, 1);
        return !adaptiveHintsOptions.isEmpty() ? adaptiveHintsOptions.get(0) : null;
    }

    /**
     * Method for getting a list of tappable hints for the listening bottom sheet Ssnap.
     * @return List of tappable hints in the listening bottom sheet Ssnap.
     */
    public List<String> getTappableHintsForListeningBottomSheetSsnap(String webPage) {
        return getAdaptiveHints(webPage, NUMBER_OF_TAPPABLE_HINTS_TO_SHOW);
    }

    /**
     * Returns at least count hints or an empty list, never a partial one. Example with count 3: if
     * the service returns 2 hints and there are 5 suggestions, the result is 3 shuffled
     * suggestions. If there are only 2 suggestions, the result is empty and a metric is recorded.
     */
    private List<String> getAdaptiveHints(String webPage, int count) {
        // Prefer dynamic hints if the invoker is celebrity
        if (mAlexaStateManager.getAlexaInvoker() != null
                && mAlexaStateManager.getAlexaInvoker().isCelebrityWakeWord()) {
            List<String> listeningSuggestionOption = getListeningSuggestionOptions(count);
            if (!listeningSuggestionOption.isEmpty()) {
                return listeningSuggestionOption;
            }
        }

        List<String> hints = new ArrayList<>();
        // Runs before the size check, so an adaptive or static impression is recorded even when
        // suggestions end up shown.
        List<String> adaptiveHints = getAdaptiveHintsOptions(webPage, count);

        //If we didn't get the required number of hints from the adaptive
        //hints service let's use dynamic hints instead
        if (adaptiveHints.size() < count) {
            List<String> listeningSuggestionOptions = getListeningSuggestionOptions(count);
            if (listeningSuggestionOptions.size() < count) {
                EventMetric eventMetric = new EventMetric("ListeningScreenHints_ReceivedLessHintsThanRequested");
                mMShopMetricsRecorder.record(eventMetric);
                //if we didn't get required number of hints either from adaptive hints service or dynamic hints repository,
                //lets return and empty list
                return Collections.emptyList();
            } else {
                //at this point we should got all the required hints(atleast basic hints)
                hints.addAll(listeningSuggestionOptions);
            }
        } else {
            //at this point we should got all the required hints
            hints.addAll(adaptiveHints);
        }

        return hints;
    }

    /**
     * Method used to make the call to AdaptiveHintsService. If the service fails to
     * respond with the hints for the request, a static hint impression is reported.
     *
     * @param numOfHints number of hints to be returned
     * @return List of hints to be displayed.
     */
    private List<String> getAdaptiveHintsOptions(String webPage, int numOfHints) {
        // Nothing is requested or reported for a count of zero or less.
        if (numOfHints <= 0) {
            return Collections.emptyList();
        }
        List<String> hintMessages = new ArrayList<>();
        List<String> hintIds = new ArrayList<>();
        AdaptiveHintsResponse adaptiveHintsResponse = getAdaptiveHintsResponseForListeningScreen(webPage, numOfHints);

        // A response with no messages is treated like no response. Missing ids become an empty
        // list rather than null.
        if (Objects.nonNull(adaptiveHintsResponse) && !adaptiveHintsResponse.getHintMessages().isEmpty()) {
            hintMessages = adaptiveHintsResponse.getHintMessages();
            hintIds.addAll(
                Objects.nonNull(adaptiveHintsResponse.getHintIds()) ? adaptiveHintsResponse.getHintIds() : Collections.emptyList());
        }
        // numOfHints is positive here, so reaching this branch means a non-empty response arrived
        // and adaptiveHintsResponse is not null.
        if (hintMessages.size() >= numOfHints) {
            AdaptiveHintsResponse adaptiveHintsReportResponse = new AdaptiveHintsResponse.Builder()
                .withHintIds(hintIds)
                .withHintMessages(hintMessages)
                .withWebPage(adaptiveHintsResponse.getWebPage())
                .withRequestId(adaptiveHintsResponse.getRequestId())
                .withPageUrl(adaptiveHintsResponse.getPageUrl())
                .build();
            mAdaptiveHintImpressionReporter.record(adaptiveHintsReportResponse, MASNSChannelId.LISTENING_SCREEN);
            EventMetric adaptiveHintWithAdaptiveHintSnapApiMetric = new EventMetric("ListeningScreenHint_AdaptiveHintsSSNAP");
            mMShopMetricsRecorder.record(adaptiveHintWithAdaptiveHintSnapApiMetric);
        }
        // send a static hint as non adaptive hints source
        else {
            // A short or missing response is reported as one static hint for the page type, or
            // OTHER when webPage does not map to one.
            AdaptiveHintsResponse adaptiveHintsReportResponse = new AdaptiveHintsResponse.Builder()
                .withHintMessages(Collections.singletonList(STATIC_HINTS))
                .withHintIds(STATIC_HINT_ID_LIST)
                .withWebPage(MASNSSupportedWebPage.fromWebPageType(webPage).isPresent() ?
                    MASNSSupportedWebPage.fromWebPageType(webPage).get() : MASNSSupportedWebPage.OTHER)
                .withRequestId(STATIC_HINT_REQUEST_ID)
                .withPageUrl(null)
                .build();
            mAdaptiveHintImpressionReporter.record(adaptiveHintsReportResponse, MASNSChannelId.LISTENING_SCREEN);
            EventMetric nonAdaptiveHintSourceMetric = new EventMetric("ListeningScreenHint_NonAdaptiveHintsSource");
            mMShopMetricsRecorder.record(nonAdaptiveHintSourceMetric);
        }

        // May hold fewer than numOfHints; getAdaptiveHints discards such a list.
        return hintMessages;
    }

    /**
     * Method used to fetch the listening suggestions list from ListeningSuggestionService.
     * @param numOfHints the number of hints to return
     * @return the list of hints
     */
    private List<String> getListeningSuggestionOptions(int numOfHints) {
        if (numOfHints <= 0) {
            return Collections.emptyList();
        }
        String[] listeningSuggestionOptions =
            mListeningSuggestionService.getListeningSuggestionOptionsBottomSheet();
        // Too few suggestions yield an empty list rather than a partial one.
        if (listeningSuggestionOptions == null || listeningSuggestionOptions.length < numOfHints) {
            return Collections.emptyList();
        }
        EventMetric dynamicHintDeliveredSSNAP =
            new EventMetric("ListeningScreenHint_DynamicHintsSSNAP");
        mMShopMetricsRecorder.record(dynamicHintDeliveredSSNAP);
        // Arrays.asList is backed by the array, so the shuffle reorders that array itself, and the
        // returned subList is a view over it.
        List<String> listingSuggestion = Arrays.asList(listeningSuggestionOptions);
        Collections.shuffle(listingSuggestion);
        // Example: 6 suggestions with numOfHints 3 give 3 distinct entries in random order.
        return listingSuggestion.subList(0, numOfHints);
    }

    /**
     * Method used to get the AdaptiveHintsResponse.
     * @param numOfHints The number of hints to return.
     * @return the AdaptiveHintsResponse.
     */

    private AdaptiveHintsResponse getAdaptiveHintsResponseForListeningScreen(String webPage, int numOfHints)
    {
        final AdaptiveHintsContext adaptiveHintsContext = new AdaptiveHintsContext.Builder()
            .setWebPage(webPage != null ? webPage :
                MASNSSupportedWebPage.DEFAULT.getWebPageType())
            .setChannel(MASNSChannelId.LISTENING_SCREEN.toString())
            .setLocale(ShopKitUtilsKt.localization().getCurrentApplicationLocale())
            .build();

        return mAdaptiveHintsManager.getNextListeningScreenHints(adaptiveHintsContext, true, numOfHints);
    }

}
