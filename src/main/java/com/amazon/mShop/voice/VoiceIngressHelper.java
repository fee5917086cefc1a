package com.amazon.mShop.voice;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.mShop.actionBar.AppChromeMetricsLogger;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.engagementexperiments.api.ExperimentManager;
import com.amazon.mShop.engagementexperiments.utils.ExperimentManagerUtil;
import com.amazon.mShop.metrics.dcm.DcmUtil;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.searchentry.api.display.SearchEntry;
import com.amazon.mShop.skin.SkinConfigManager;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.util.LocaleUtils;
import com.amazon.mShop.util.ScanItUtils;
import com.google.common.base.Optional;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Handles all localized ingress points for voice
 */
public class VoiceIngressHelper {

    private static final String TAG = VoiceIngressHelper.class.getSimpleName();

    private static final String PROGRAM_NAME = "TorriFenPhoneApp";
    private static final String SOURCE_NAME = "Ingress";
    private static final String APP_VERSION_PIVOT = "AppVersion";

    /**
     * Search bar EditTexts whose right padding has already been widened. They are held weakly so
     * destroyed views are not kept alive.
     */
    private static final HashSet<WeakReference<EditText>> sSearchBarEditTextsWithPaddingAdjusted = new HashSet<WeakReference<EditText>>();

    /**
     * Ingress positions that voice takes over.
     */
    public static final String HOME_SEARCH_BAR_INGRESS = "HomeSearchBar";
    public static final String HOME_SEARCH_BAR = "HomeSearchBar";
    public static final String SEARCH_RESULTS_BAR_INGRESS = "SearchResultsBar";
    public static final String SEARCH_BAR_IN_FOCUS_INGRESS = "SearchBarInFocus";

    /**
     * Ingress types for voice: Ingress Type , Sub Ingress Type , Gateway, Action Bar, SearchBarInFocus, Voice Bubble Values: StartVoice, HomeSearchBar|SearchResultsBar|SearchBarInFocus ,
     * TRUE|FALSE
     */
    public static final String START_VOICE = "StartVoice";
    public static final String START_SCAN_IT = "StartScanIt";
    public static final String IN_ACTION_BAR = "InActionBar";
    public static final String IN_SEARCH_BAR_PREFIX = "In";
    public static final String VOICE_TOOLTIP = "Tooltip";
    public static final String SEARCH_SUGGESTIONS_METRIC = "SearchSuggestions";
    public static final String VOICE_BUBBLE_TIP_SHOWN_MIC_TAPPED = "voice_bubble_tip_shown_mic_tapped";

    /**
     * Tooltip Metrics
     */
    public static final String SHOW_VOICE_TOOLTIP_METRIC = "ShowVoiceTooltip";
    public static final String CLOSE_EDUCATION_TOOLTIP_METRIC = "CloseEducationTooltip";
    public static final String SHOW_YOUR_ORDERS_TOOLTIP_METRIC = "ShowYourOrdersAdvancedTooltip";
    public static final String CLOSE_YOUR_ORDERS_TOOLTIP_METRIC = "CloseYourOrdersAdvancedTooltip";
    public static final String START_MIC_YOUR_ORDERS_TOOLTIP_METRIC = "StartMicYourOrdersTooltip";

    public static final String PAGE_TYPE_GATEWAY = "GatewayMShop";
    public static final String PAGE_TYPE_SEARCH = "SearchMShop";

    /**
     * Voice Dash includes their own page type. Value pages types: [Gateway, Search, VoiceAssistant]
     **/
    public static final String PAGE_TYPE_Voice = "VoiceAssistant";
    public static final String PAGE_TYPE_ACTION_BAR = "ActionBar";

    /**
     * Starts scan-it and logs start scan-it metrics
     *
     * @param metricSubType Sub-metric suffix to append to metric name
     */
    private static void startScanIt(Context context, String metricSubType) {
        final String refMarker;
        // If we're in the scan it experiment then send different refmarkers
        if (ActivityUtils.isFlowEnabled(context)) {
            refMarker = "hm_sr_scan_t1";
        } else {
            refMarker = "hm_sr_scan_c";
        }
        ActivityUtils.startScanIt(context, refMarker, true);
        logMetric(START_SCAN_IT, metricSubType);
        AppChromeMetricsLogger.getInstance().logRefMarker("nav_c_sc", AppChromeMetricsLogger.getContentTypeFromContext(context), true);
    }

    private enum ScanButtonType {
        CAMERA,
        BARCODE,
        NONE
    }

    /**
     * Check for whether in-search ingress treatment is enabled by localization.
     */
    public static boolean isInSearchBarTreatmentEnabled() {
        final Locale locale = AppLocale.getInstance().getCurrentLocale();
        // Compared against Locale.toString(), which has the form language_COUNTRY, e.g. "en_GB". A
        // locale with only a language, or with a variant, does not match.
        switch (locale.toString()) {
        case "de_DE":
        case "en_GB":
        case "ja_JP":
            return true;
        default:
            return false;
        }
    }

    /**
     * Check for whether show in-page ingress by localization.
     */
    public static boolean isVoiceInActionBarTreatmentEnabled() {
        return LocaleUtils.isCurrentLocale("en_US");
    }

    /**
     * Voice in suggestion bubbles is currently disabled.
     * @return true if voice in suggestion bubbles is enabled by feature settings, false otherwise
     */
    public static boolean voiceSearchInSuggestionsEnabled() {
        return false;
    }

    /**
     * Starts voice activity and logs start voice metrics
     *
     * @param currentActivity The activity that is requesting voice
     * @param isFromSearchSuggestion Tells if this voice assistant was started from search suggestion bubble
     * @param pageType where the voice will be ingressed from
     * @param metricSubType To indicate the widget id where it was ingressed or enhanced experience treatment
     * @param refmarker DCM refmarker that will be saved from VoiceActivity
     */
    public static void startVoice(Activity currentActivity, boolean isFromSearchSuggestion, String pageType, String metricSubType, String refmarker) {
        // Logged before the availability check, so this counts taps even when voice cannot start.
        logMetric(START_VOICE, metricSubType);
        if (VoiceLauncher.isAvailable()) {
            // Log the metric to show voice metric for experiment dimension
            final Optional<ExperimentManager> optionalExperimentManager = ExperimentManagerUtil.INSTANCE.getOptionalExperimentManagerInstance();
            if (optionalExperimentManager.isPresent()) {
                final ExperimentManager experimentManager = optionalExperimentManager.get();
                if (experimentManager.isExperimentCategoryShowing("VoiceCategory")) {
                    final List<String> experimentMetricList = experimentManager.getCurrentlyShowingExperimentMetrics("VoiceCategory");
                    for (String experimentMetric : experimentMetricList) {
                        // The suffix is appended directly with no separator, one metric per
                        // showing experiment in "VoiceCategory".
                        logMetric(experimentMetric + VOICE_BUBBLE_TIP_SHOWN_MIC_TAPPED);
                    }
                }
            }

            // Launches Alexa when it is available, otherwise the in-app assistant.
            VoiceLauncher.startVoiceExperience(currentActivity, isFromSearchSuggestion, pageType, metricSubType, refmarker);
            AppChromeMetricsLogger.getInstance().logRefMarker(
                    "nav_c_v",
                    AppChromeMetricsLogger.getContentTypeFromContext(currentActivity), true);
        }
        else {
            DebugUtil.Log.e("VoiceAssistant", "Trying to start voice assistant when it's not available");
        }
    }

    public static void setupInSearchEntry(final Activity currentActivity, final SearchEntry searchEntry, final String metricSubType) {
        boolean voiceAvailable = VoiceLauncher.isAvailable();
        // Only these toggles depend on voice availability; the search entry setup below runs
        // either way.
        if (voiceAvailable && searchEntry != null) {
            // disable certain features for in-SB treatment
            searchEntry.setFlowEnabled(false);
            searchEntry.setShowBarcodeIconForFlow(false);
            searchEntry.setVoiceEnabled(false);
        }

        // The "In" prefix is added here, so HomeSearchBar ends up in metrics as e.g.
        // StartVoice_InHomeSearchBar.
        setupSearchEntry(currentActivity, searchEntry, IN_SEARCH_BAR_PREFIX + metricSubType);
    }

    /**
     * Sets up default entry points in SearchEntry, such as voice and flow button
     *
     * @param searchEntry the SearchEntry containing the search bar
     * @param metricSubType Sub-metric suffix to append to metric name
     */
    private static void setupSearchEntry(final Activity currentActivity, final SearchEntry searchEntry, final String metricSubType) {
        if (null == searchEntry) {
            DebugUtil.Log.e(TAG, "Can not find SearchEntry");
            return;
        }
        ViewGroup searchBar = (ViewGroup) searchEntry.findViewById(R.id.rs_search_entry_bar);

        if (null == searchBar) {
            DebugUtil.Log.e(TAG, "Can not find Searchbar");
            return;
        }

        // setup the scan barcode and voice search image view
        final View ingressButtons = setupSearchView(currentActivity, searchBar, metricSubType, false);
        if (ingressButtons == null) {
            DebugUtil.Log.d(TAG, "could not inflate ingress buttons");
            return;
        }

        final TextView searchTextView = (TextView) searchBar.findViewById(R.id.rs_search_src_text);
        // The tag marks buttons that already have a text watcher, so setting up the same search
        // bar again adds no second listener.
        if (ingressButtons.getTag() == null) {
            searchTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only a change at index 0 decides visibility: inserted text (count > 0) hides
                    // the buttons, a pure deletion there shows them.
                    if (0 == start) {
                        // TextChange is only meant to apply to the first character
                        final int visibility = (count > 0) ? View.GONE : View.VISIBLE;
                        try {
                            if (ingressButtons.getVisibility() != visibility) {
                                ingressButtons.setVisibility(visibility);
                            }
                        }
                        catch (Exception e) {
                            DebugUtil.Log.e(TAG, "Error", e);
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // mark the flag
            ingressButtons.setTag(true);
        }

    }

    /**
     * Sets up default entry points in search bar, such as voice and barcode
     *
     * @param currentActivity current activity
     * @param searchBar ViewGroup, either EditText or ViewGroup wrapper around ingress buttons and EditText
     *
     * @param metricSubType Sub-metric suffix to append to metric name
     * @param adjustRightPaddingForIngressButtons Should right padding of search bar EditText be adjusted, so ingress buttons are rendered at the right edge of the search bar
     */
    public static void setupSearchBar(final Activity currentActivity, final ViewGroup searchBar, final String metricSubType, boolean adjustRightPaddingForIngressButtons) {
        // Unlike setupInSearchEntry, this leaves the SearchEntry's own toggles alone and adds no
        // text watcher.
        setupSearchView(currentActivity, searchBar, IN_SEARCH_BAR_PREFIX + metricSubType, adjustRightPaddingForIngressButtons);
    }

    /**
     * Controls visibility of ingress buttons, such as voice and barcode and their listeners
     *
     * @param currentActivity current activity
     * @param searchBar ViewGroup, either EditText or ViewGroup wrapper around ingress buttons and EditText
     * @param metricSubType Sub-metric suffix to append to metric name
     * @param adjustRightPaddingForIngressButtons Should right padding of search bar EditText be adjusted, so ingress buttons are rendered at the right edge of the search bar
     */
    private static View setupSearchView(final Activity currentActivity, final ViewGroup searchBar, final String metricSubType,
            final boolean adjustRightPaddingForIngressButtons) {
        /**
         * Inflate the ingress buttons from the stub, so inflate happens only once.
         */
        View ingressButtons = searchBar.findViewById(R.id.ingress_buttons);
        // Reuses buttons inflated earlier. A ViewStub leaves the hierarchy once inflated, so
        // looking up the stub a second time would find nothing.
        if (ingressButtons == null) {
            ViewStub ingressButtonStub = (ViewStub) searchBar.findViewById(R.id.rs_ingress_buttons_stub);
            if (ingressButtonStub == null) {
                DebugUtil.Log.e(TAG, "Ingress stub is missing");
                return null;
            }

            // The layout must be set before inflate(); the skin config chooses which buttons
            // layout is used.
            ingressButtonStub.setLayoutResource(SkinConfigManager.getInstance().getSkinConfig().getSearchBarButtonsComponentLayoutId());
            ingressButtons = ingressButtonStub.inflate();
        }

        // Listeners and visibility are set again on every call, even when the buttons already
        // existed. The returned count sizes the padding.
        final int ingressButtonCount = setupInSearchIngressButtonListeners(currentActivity, ingressButtons, metricSubType);
        ingressButtons.setVisibility(View.VISIBLE);
        // Draws the buttons above the EditText they sit over.
        ingressButtons.bringToFront();

        /**
         * Avoid editing text underneath ingress buttons: manually add some right padding if ingress buttons are visible and flag is true.
         */
        if (adjustRightPaddingForIngressButtons) {
            adjustEditTextRightPaddingForIngressButtons(searchBar, ingressButtonCount);
        }
        return ingressButtons;
    }

    private static void adjustEditTextRightPaddingForIngressButtons(final ViewGroup searchBar, final int ingressButtonsCount) {
        EditText searchEditText = (EditText) searchBar.findViewById(R.id.rs_search_src_text);
        // A zero count leaves the padding unchanged and does not record the EditText, so a later
        // call that has visible buttons can still pad it.
        if (searchEditText != null && ingressButtonsCount != 0) {
            final Iterator<WeakReference<EditText>> iterator = sSearchBarEditTextsWithPaddingAdjusted.iterator();
            while (iterator.hasNext()) {
                WeakReference<EditText> searchEditTextWeakRef = iterator.next();
                if (searchEditTextWeakRef.get() == null) {
                    iterator.remove();
                    continue;
                }
                // Compared by identity. Padding is widened at most once per EditText; otherwise
                // each repeated setup would add the width again.
                if (searchEditTextWeakRef.get() == searchEditText) {
                    return;
                }
            }

            int ingressWidthDimenId = SkinConfigManager.getInstance().getSkinConfig().getSearchBarIngressButtonWidthDimenId();
            int ingressButtonWidth = searchEditText.getContext().getResources().getDimensionPixelOffset(ingressWidthDimenId);
            // E.g. two buttons at 40px each add 80px to the existing right padding.
            int ingressButtonsWidth = ingressButtonWidth * ingressButtonsCount;
            searchEditText.setPadding(searchEditText.getPaddingLeft(), searchEditText.getPaddingTop(), searchEditText.getPaddingRight() + ingressButtonsWidth,
                    searchEditText.getPaddingBottom());

            //record that padding has been adjusted
            sSearchBarEditTextsWithPaddingAdjusted.add(new WeakReference<>(searchEditText));
        }
    }

    private static int setupInSearchIngressButtonListeners(final Activity currentActivity, View ingressButtons, final String metricSubType) {
        boolean isVoiceInSearchBarEnabled = isInSearchBarTreatmentEnabled() && VoiceLauncher.isAvailable();
        final ScanButtonType scanButtonType;
        // Camera takes priority: flow or auth scan gives CAMERA, otherwise BARCODE if barcode
        // search is available, else NONE.
        if (ActivityUtils.isFlowEnabled(currentActivity) || ActivityUtils.isAuthScanEnabled(currentActivity)) {
            scanButtonType = ScanButtonType.CAMERA;
        }
        else if (ScanItUtils.isBarcodeSearchAvailable()) {
            scanButtonType = ScanButtonType.BARCODE;
        }
        else {
            scanButtonType = ScanButtonType.NONE;
        }

        setupSearchBarVoiceButton(currentActivity, ingressButtons, metricSubType, isVoiceInSearchBarEnabled);
        setupSearchBarScanButton(currentActivity, ingressButtons, metricSubType, scanButtonType);

        return computeCurrentIngressButtonCount(isVoiceInSearchBarEnabled, scanButtonType);
    }

    /**
     * Voice and scan add one slot each, giving 0 to 2. This must match what the setup methods make
     * visible, or the padding will be off.
     */
    private static int computeCurrentIngressButtonCount(final boolean voiceVisible, ScanButtonType scanButtonType) {
        int result = 0;
        if (voiceVisible) {
            result++;
        }
        if (scanButtonType != ScanButtonType.NONE) {
            result++;
        }
        return result;
    }

    private static void setupSearchBarVoiceButton(final Activity currentActivity, View ingressButtons, final String metricSubType, boolean voiceButtonVisible) {
        // setup voice button
        final View micImgView = ingressButtons.findViewById(R.id.search_right_mic_img);
        final View dividerView2 = ingressButtons.findViewById(R.id.search_img_divider_2);
        // Hidden when the locale lacks the in-search treatment or voice is unavailable; the
        // divider goes with the mic.
        if (!voiceButtonVisible) {
            // Voice not supported on current device
            if (micImgView != null) {
                micImgView.setVisibility(View.GONE);
            }
            if (dividerView2 != null) {
                dividerView2.setVisibility(View.GONE);
            }
        }
        else {
            // Voice supported on current device
            if (micImgView != null) {
                micImgView.setVisibility(View.VISIBLE);
                micImgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Page type and refmarker are fixed here whatever the search bar.
                            // Exceptions are logged instead of propagating out of the click
                            // handler.
                            startVoice(currentActivity, false, PAGE_TYPE_GATEWAY, metricSubType, "hm_vos_in");
                        }
                        catch (Exception e) {
                            DebugUtil.Log.e(TAG, "Failed to start voice", e);
                        }
                    }
                });
            }

            if (dividerView2 != null) {
                dividerView2.setVisibility(View.VISIBLE);
            }
        }
    }

    private static void setupSearchBarScanButton(final Activity currentActivity, View ingressButtons, final String metricSubType, final ScanButtonType scanButtonType) {
        final View camImgView = ingressButtons.findViewById(R.id.search_right_cam_img);
        final View barcodeButton = ingressButtons.findViewById(R.id.search_right_barcode_btn);
        final View dividerView1 = ingressButtons.findViewById(R.id.search_img_divider_1);
        // Every scan view is hidden first, so only the views for the chosen type end up visible,
        // including on a repeat setup.
        if (camImgView != null) {
            camImgView.setVisibility(View.GONE);
        }
        if (barcodeButton != null) {
            barcodeButton.setVisibility(View.GONE);
        }
        if (dividerView1 != null) {
            dividerView1.setVisibility(View.GONE);
        }
        switch (scanButtonType) {
        case BARCODE:
            if (barcodeButton != null) {
                barcodeButton.setVisibility(View.VISIBLE);
                // Returning true consumes every touch event, so click handling never runs. Scan
                // starts on ACTION_UP, ACTION_CANCEL clears the background, and every other action
                // shows the pressed background.
                barcodeButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            startScanIt(v.getContext(), metricSubType);
                            barcodeButton.setBackgroundResource(R.color.transparent);
                        }
                        else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                            barcodeButton.setBackgroundResource(R.color.transparent);
                        }
                        else {
                            barcodeButton.setBackgroundResource(R.drawable.action_bar_icon_round_corner_pressed);
                        }
                        return true;
                    }
                });
            }
            break;
        case CAMERA:
            // Divider 1 is shown only for the camera variant.
            if (dividerView1 != null) {
                dividerView1.setVisibility(View.VISIBLE);
            }
            if (camImgView != null) {
                camImgView.setVisibility(View.VISIBLE);
                camImgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startScanIt(v.getContext(), metricSubType);
                    }
                });
            }
            break;
        default:
            break;
        }
    }

    /**
     * Logs a counter metric named '<metricName>_<subType>'.
     *
     * @param metricName Name of the Metric
     * @param subType Indicates the position where metric was ingressed
     */
    public static void logMetric(final String metricName, final String subType) {
        // E.g. logMetric("StartVoice", "InHomeSearchBar") records "StartVoice_InHomeSearchBar".
        logMetric(metricName + '_' + subType);
    }

    /**
     * Logs a counter metric together with the app version.
     *
     * @param metricName Name of the Metric
     */
    public static void logMetric(final String metricName) {
        MetricsFactory factory = DcmUtil.getDcmMetricsFactory();
        MetricEvent event = factory.createMetricEvent(PROGRAM_NAME, SOURCE_NAME);

        // Each call records one event with a single counter of 1, tagged with the app version
        // string.
        event.addCounter(metricName, 1);

        // add the app version
        event.addString(APP_VERSION_PIVOT, AndroidPlatform.getInstance().getApplicationVersion());
        factory.record(event);
    }
}
