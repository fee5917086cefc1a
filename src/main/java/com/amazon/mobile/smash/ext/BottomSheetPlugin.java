/*
 * Shows a bottom sheet for a named use case, either from a web page through the Cordova bridge or
 * from native code. execute sends every action to executeBottomSheet, which reads useCase and
 * paramsInJson, picks a web-view callback listener and calls showBottomSheet;
 * showBottomSheetForNativeCalls does the same with a caller-supplied listener and an optional
 * auto-launch flag. For LOCUX outside auto-launch, showBottomSheet first tries to open a Ssnap
 * feature as a transparent modal, subscribing a one-shot refresh handler to a dispatcher event. If
 * that launch does not happen, it shows a native dialog fragment whose layout comes from
 * getLayoutIdForUseCase. The fields mCallbackContext, context, ssnapDispatcher and gpsUtils are
 * filled during these calls and read by later steps.
 */
package com.amazon.mobile.smash.ext;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.aee.resolver.EEResolverPublicUtils;
import com.amazon.mShop.location.GPSUtils;
import com.amazon.mShop.metrics.dcm.RefMarkerMetricsRecorder;
import com.amazon.mShop.packard.GlowSubNavBar;
import com.amazon.mShop.packard.util.PackardUtils;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.weblab.Weblab;
import com.amazon.mbp.api.MBPService;
import com.amazon.mobile.mash.api.MASHCordovaPlugin;
import com.amazon.mobile.ssnap.api.Dispatcher;
import com.amazon.mobile.ssnap.api.FeatureLaunchParameters;
import com.amazon.mobile.ssnap.api.LaunchManager;
import com.amazon.mobile.ssnap.api.SsnapConstants;
import com.amazon.mobile.ssnap.api.SsnapFeatureLifecycleListener;
import com.amazon.mobile.ssnap.api.SsnapFragment;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.platform.extension.ConfigurationException;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.google.common.base.Optional;

import java.util.Iterator;

import javax.annotation.Nullable;

import main.bottomSheet.R;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.json.JSONException;
import org.json.JSONObject;

public class BottomSheetPlugin extends MASHCordovaPlugin
{
    /**
     * Resolved when the plugin is constructed; getService returns null when the service is not
     * configured.
     */
    @Nullable
    private MBPService betaService = getService(MBPService.class);
    /**
     * May be null for the same reason; verifySsnapSupportForFeature checks for that before any
     * Ssnap launch.
     */
    private SsnapService ssnapService = getService(SsnapService.class);
    /**
     * Set only by executeBottomSheet, so for native calls it stays null and error paths only log.
     */
    private CallbackContext mCallbackContext;
    public static final String SERVICE_NAME = "ShowBottomSheetFeature";
    public static final String CALLBACK = "callBack";
    public static final String USE_CASE = "useCase";
    public static final String PARAMS_IN_JSON = "paramsInJson";
    public static final String LAYOUT_ID = "layoutId";
    /**
     * Set in showNativeBottomSheet before the layout lookup, because getLayoutIdForUseCase reads
     * it for the GPS check and the host class name.
     */
    private Context context;
    private static final String ERROR_FINDING_USE_CASE = "Error finding use case";
    private GPSUtils gpsUtils;
    /**
     * Filled lazily by verifySsnapSupportForFeature and reused by later launches.
     */
    private Dispatcher ssnapDispatcher;

    @Override
    public boolean execute(String action, JSONObject args, CallbackContext callbackContext) throws JSONException
    {
        // The action name is ignored and true is always returned; a missing useCase still surfaces
        // as a JSONException thrown from here.
        executeBottomSheet(args, callbackContext);
        return true;
    }

    /**
     * Shows Bottom Sheet to the user based on the specific use case
     *
     * @param activity      The activity hosting the bottom sheet
     * @param listener      The callback from Amazon Bottom Sheet
     * @param useCase       The specific use case for which bottom sheet is being presented
     * @param paramsInJson  The parameters passed to the bottom sheet, as a JSON string
     */
    private void showNativeBottomSheet(FragmentActivity activity, AmazonBottomSheetCallbackListener listener, String useCase, final String paramsInJson)
    {
        if (activity == null || TextUtils.isEmpty(useCase)) {
            return;
        }

        // Must be stored before getLayoutIdForUseCase runs, since the LOCUX branch builds GPSUtils
        // from it and compares its class name.
        context = activity;

        // Any exception from the use-case lookup, the layout lookup or showing the fragment is
        // caught below, logged and reported to the web callback if there is one.
        try {

            AmazonBottomSheetBehaviour.BottomSheetUseCase bottomSheetUseCase = AmazonBottomSheetBehaviour.BottomSheetUseCase.getBottomSheetUseCase(useCase);
            int layoutId = getLayoutIdForUseCase(bottomSheetUseCase, paramsInJson);

            // A layout id of 0 means no sheet for this case, for example an unmatched use case or
            // a LOCUX check that did not pass; nothing is shown and the listener is not called.
            if (layoutId > 0) {
                AmazonBottomSheetDialogFragment fragment = new AmazonBottomSheetDialogFragment();
                fragment.setAmazonBottomSheetCallbackListener(listener);
                fragment.setLayoutId(layoutId);
                fragment.setParamsInJson(paramsInJson);
                // The use-case string also serves as the fragment tag.
                fragment.show(activity.getSupportFragmentManager(), useCase);
            }

        } catch (Exception error) {
            DebugUtil.Log.e(getClass().getSimpleName(), ERROR_FINDING_USE_CASE, error);
            if (mCallbackContext != null) {
                mCallbackContext.error(ERROR_FINDING_USE_CASE);
            }
        }
    }

    private boolean launchSsnapTransparentModal(FragmentActivity activity, String eventName, String ssnapFeatureName, String paramsInJson) {

        // Besides checking availability, this call fills ssnapDispatcher, which the subscribe
        // below needs.
        Optional<LaunchManager> ssnapFeatureLauncherOptional = verifySsnapSupportForFeature(ssnapFeatureName);
        if (!ssnapFeatureLauncherOptional.isPresent()) {
            DebugUtil.Log.e(getClass().getSimpleName(), "Launch of " + ssnapFeatureName + " ssnap feature using the Ssnap API not supported.");
            return false;
        }
        // Subscribed before the launch so the refresh event is not missed; it is removed again if
        // the launch fails or after the first event arrives.
        GLOWRefreshHandler ssnapCancelListener = new GLOWRefreshHandler(activity, ssnapDispatcher, "glow.triggerPageRefresh");
        ssnapDispatcher.subscribeToEvent(eventName, ssnapCancelListener);
        // If parsing fails the object stays null, the launch bundle stays empty and the launch
        // still goes ahead.
        JSONObject paramsInJsonObject = null;
        try {
            if (paramsInJson != null) {
                paramsInJsonObject = new JSONObject(paramsInJson);
            }
        } catch (JSONException exception) {
            RefMarkerMetricsRecorder.getInstance().logRefMarker("glow_rn_json_parsing_error", null);
            DebugUtil.Log.e(getClass().getSimpleName(), "Failed to parse JSON while launching Ssnap transparent modal");
        }

        Bundle ssnapLaunchBundle = new Bundle();
        if (paramsInJsonObject != null) {
            // Each top-level key is copied into the bundle as a string, e.g. {"zipCode":"98109"}
            // gives zipCode = "98109"; keys whose getString throws are logged and left out.
            Iterator<String> keyIterator = paramsInJsonObject.keys();
            while (keyIterator.hasNext())
            {
                String key = keyIterator.next();
                // Any nested JSONObject will be omitted if value is not string
                String value = null;
                try
                {
                    value = paramsInJsonObject.getString(key);
                }
                catch (JSONException exception)
                {
                    RefMarkerMetricsRecorder.getInstance().logRefMarker("glow_rn_json_value_parsing_error", null);
                    DebugUtil.Log.e(getClass().getSimpleName(), "Failed to parse JSON value, expected type 'String', found '" + value != null ? value.getClass().getSimpleName() + "'" : null);
                }

                if (value != null)
                {
                    ssnapLaunchBundle.putString(key, value);
                }
            }
        }
        // The feature name is used as both launch point and launch bundle; the flattened
        // parameters travel as launch options.
        FeatureLaunchParameters ssnapFeatureLaunchParams =
                new FeatureLaunchParameters.Builder()
                        .launchPoint(ssnapFeatureName)
                        .launchBundle(ssnapFeatureName)
                        .launchOptions(ssnapLaunchBundle)
                        .launchViewType(SsnapConstants.LaunchView.TRANSPARENT_MODAL)
                        .build();

        BottomSheetSsnapLifecycleListener ssnapFeatureLifecycleListener =
                new BottomSheetSsnapLifecycleListener();

        // On a refused launch the listener is unsubscribed so it cannot linger, and false makes
        // showBottomSheet fall back to the native sheet.
        if (!ssnapFeatureLauncherOptional.get().launchFeature(activity, ssnapFeatureLaunchParams, ssnapFeatureLifecycleListener)) {
            RefMarkerMetricsRecorder.getInstance().logRefMarker("glow_rn_json_value_parsing_error", null);
            DebugUtil.Log.e(getClass().getSimpleName(), "Failure in consumption of " + ssnapFeatureName + " feature by SsnapAPI");
            ssnapDispatcher.unsubscribeFromEvent(eventName, ssnapCancelListener);
            return false;
        }

        return true;
    }

    /**
     * Shows Bottom Sheets for a specific use case
     */
    private void showBottomSheet(FragmentActivity activity, AmazonBottomSheetCallbackListener listener, String useCase, final String paramsInJson, boolean isAutoLaunchCase)
    {
        boolean ssnapFeatureLaunched = false;

        // Only LOCUX, matched without regard to case, and only when not auto-launched tries Ssnap;
        // useCase must be non-null here.
        if (useCase.equalsIgnoreCase(AmazonBottomSheetBehaviour.BottomSheetUseCase.LOCUX.name()) && !isAutoLaunchCase) {
            ssnapFeatureLaunched = launchSsnapTransparentModal(activity, "glow.triggerPageRefresh", "packard-glow-bottomsheet", paramsInJson);
            if (!ssnapFeatureLaunched) {
                RefMarkerMetricsRecorder.getInstance().logRefMarker("glow_rn_ssnap_feature_fallback", null);
            }
        }

        // Reached for every other use case, for auto-launched LOCUX and for LOCUX whose Ssnap
        // launch returned false.
        if (!ssnapFeatureLaunched) {
            // Fall back to the native bottom sheet if the Ssnap launch did not happen
            showNativeBottomSheet(activity, listener, useCase, paramsInJson);
        }
    }

    /**
     * Public so BottomSheetPluginProxy can find it by reflection; the listener comes from the
     * caller instead of getListenerForUseCase.
     */
    public void showBottomSheetForNativeCalls(FragmentActivity activity, AmazonBottomSheetCallbackListener listener, String useCase, JSONObject argsJSon)
    {

        boolean isAutoLaunchCase = false;
        String paramsInJson = null;

        if (argsJSon != null)  {
            // The auto-launch flag is read only in treatment T1; otherwise it stays in the
            // arguments and is passed on with the other parameters.
            if ("T1".equals(Weblabs.getWeblab(R.id.PACKARD_GLOW_RN_BOTTOMSHEET_ANDROID_FIX).getTreatment())) {
                try {
                    if (argsJSon.has(BottomSheetPluginProxy.IS_AUTO_LAUNCH_CASE)) {
                        // Only the string "1" sets the flag, because the raw value is compared
                        // with a String; a numeric 1 leaves it false.
                        isAutoLaunchCase = argsJSon.get(BottomSheetPluginProxy.IS_AUTO_LAUNCH_CASE).equals("1");
                        // Removed so the flag is not forwarded in paramsInJson; this changes the
                        // caller's JSONObject.
                        argsJSon.remove(BottomSheetPluginProxy.IS_AUTO_LAUNCH_CASE);
                    }
                } catch (JSONException exception) {
                    RefMarkerMetricsRecorder.getInstance().logRefMarker("glow_plugin_json_value_parsing_error", null);
                    DebugUtil.Log.e(getClass().getSimpleName(), "Failed to parse JSON while launching bottomsheet.");
                }
            }

            // Serialized after the removal, so the parameters no longer contain the flag.
            paramsInJson = argsJSon.toString();
        }
        showBottomSheet(activity, listener, useCase, paramsInJson, isAutoLaunchCase);
    }

    private void executeBottomSheet(JSONObject args, CallbackContext callbackContext) throws JSONException
    {
        mCallbackContext = callbackContext;

        // getString throws when useCase is absent; optString gives "" for absent params, which
        // later fails to parse, is logged and leaves the parameters empty.
        String useCase = args.getString(USE_CASE);
        final String paramsInJson = args.optString(PARAMS_IN_JSON);

        Activity activity = this.cordova.getActivity();

        // With any other host activity nothing is shown and the callback is never answered.
        if (activity instanceof FragmentActivity) {
            // Web calls are never auto-launched, so LOCUX from the web always tries Ssnap first.
            boolean isAutoLaunchCase = false;

            AmazonBottomSheetCallbackListener listener = getListenerForUseCase(useCase);
            showBottomSheet((FragmentActivity) activity, listener, useCase, paramsInJson, isAutoLaunchCase);
        }
    }

    private AmazonBottomSheetCallbackListener getListenerForUseCase(String useCase)
    {
        AmazonBottomSheetCallbackListener bottomSheetCallbackListener;
        // Default listener that reloads the page; replaced only when the use case resolves to
        // LOCUX.
        bottomSheetCallbackListener = new WebViewBottomSheetCallbackListener(webView);

        try {
            AmazonBottomSheetBehaviour.BottomSheetUseCase bottomSheetUseCase = AmazonBottomSheetBehaviour.BottomSheetUseCase.getBottomSheetUseCase(useCase);

            if (AmazonBottomSheetBehaviour.BottomSheetUseCase.LOCUX.equals(bottomSheetUseCase)) {
                bottomSheetCallbackListener = new PackardWebViewBottomSheetCallbackListener(webView);
            }

        } catch (Exception error) {
            DebugUtil.Log.e(getClass().getSimpleName(), ERROR_FINDING_USE_CASE, error);
            if (mCallbackContext != null) {
                mCallbackContext.error(ERROR_FINDING_USE_CASE);
            }
        }

        return bottomSheetCallbackListener;
    }

    /**
     * After the sheet closes, reloads the web view's current URL; pre-sheet and cancel events do
     * nothing.
     */
    private static class WebViewBottomSheetCallbackListener
        implements AmazonBottomSheetCallbackListener
    {
        CordovaWebView webView;

        public WebViewBottomSheetCallbackListener(CordovaWebView webView) {
            this.webView = webView;
        }

        @Override
        public void doPreBottomSheetOperation() {
            // Do Nothing
        }

        @Override
        public void doPostBottomSheetOperation() {
            if (webView != null) {
                webView.loadUrl(webView.getUrl());
            }
        }

        @Override
        public void onCancel() {
            // Do Nothing
        }
    }

    /**
     * After the sheet closes, reloads the page for the CN marketplace outside export mode;
     * otherwise refreshes the GLOW sub-nav bar in place, or reloads when the web view's context is
     * not an Activity.
     */
    private static class PackardWebViewBottomSheetCallbackListener extends WebViewBottomSheetCallbackListener {

        PackardWebViewBottomSheetCallbackListener(CordovaWebView webView) {
            super(webView);
        }

        @Override
        public void doPostBottomSheetOperation() {

            if (webView != null) {

                Boolean isIntlStore = ShopKitProvider.getService(Localization.class)
                        .getCurrentMarketplace()
                        .isInternationalStore();

                // Export mode is derived from whether the current marketplace is an international
                // store.
                Boolean isExportMode = EEResolverPublicUtils.isExportMode(isIntlStore);

                if (PackardUtils.isCNMarketplace() && !isExportMode) {
                    webView.loadUrl(webView.getUrl());
                } else {

                    if (webView.getContext() instanceof Activity) {
                        Activity activity = (Activity) webView.getContext();
                        // Looked up inside the web-view container; if the container or the bar is
                        // missing, nothing is refreshed.
                        View webViewContainer = activity.findViewById(R.id.mshop_webView_container);
                        if (webViewContainer != null) {
                            View glowSubNavBarView = webViewContainer.findViewById(R.id.glow_sub_nav_bar_view);
                            if (glowSubNavBarView instanceof GlowSubNavBar) {
                                GlowSubNavBar glowSubNavBarViewContainer = (GlowSubNavBar) glowSubNavBarView;
                                glowSubNavBarViewContainer.refreshBarAndView(true);
                            }
                        }
                    } else {
                        webView.loadUrl(webView.getUrl());
                    }
                }
            }
        }
    }

    /**
     * Returns a layout resource id, or 0 when no sheet should be shown.
     */
    private int getLayoutIdForUseCase(AmazonBottomSheetBehaviour.BottomSheetUseCase bottomSheetUseCase, String paramsInJson)
    {
        int layoutId = 0;
        // Starts as an empty object so the optString calls below work when paramsInJson is null or
        // fails to parse.
        JSONObject paramsObject = new JSONObject();

        try {
            if (paramsInJson != null) {
                paramsObject = new JSONObject(paramsInJson);
            }
        } catch (JSONException exception) {
            DebugUtil.Log.e(getClass().getSimpleName(), "Error creating JSON object", exception);
        }

        switch (bottomSheetUseCase) {
            case LOCUX:
                // True for every treatment except "C"; each call also records a trigger for the
                // experiment.
                boolean isAutoDetectEnabled = !Weblab.MSHOP_ANDROID_LOCATION_AUTO_DETECTION.getWeblab()
                        .getTreatmentAndRecordTrigger()
                        .getTreatment().equals("C");

                /* In the C treatment the sheet is shown only when no GPS check is requested;
                 * otherwise the GPS eligibility check decides */
                if (isAutoDetectEnabled || BottomSheetPluginProxy.STRING_TRUE.equals(paramsObject.optString(BottomSheetPluginProxy.CHECK_GPS, ""))) {

                    if (isAutoDetectEnabled) {

                        // Trace: treatment T1 with triggerGpsCheck "1" in SnapScanActivity or
                        // ModesActivity skips the sheet (0); any other T1 case lets GPS
                        // eligibility decide. Treatment C with triggerGpsCheck "1" also yields 0,
                        // while C without it takes the else branch.
                        if (!(BottomSheetPluginProxy.STRING_TRUE.equals(paramsObject.optString(BottomSheetPluginProxy.CHECK_GPS, "")) && context.getClass().getSimpleName().equals("SnapScanActivity")) &&
                                !(BottomSheetPluginProxy.STRING_TRUE.equals(paramsObject.optString(BottomSheetPluginProxy.CHECK_GPS, "")) && context.getClass().getSimpleName().equals("ModesActivity"))) {
                            // A new GPSUtils is built on each call and kept in the field.
                            gpsUtils = new GPSUtils(context);

                            // Show only when the location widget is eligible to be shown
                            if (gpsUtils.isEligibleForShowingLocationWidget(paramsObject)) {
                                layoutId = R.layout.mshop_loc_ux_bottom_sheet;
                            }
                        }
                    }

                } else {
                    // Reached only in treatment C without a GPS check request; the sheet is shown
                    // without any eligibility test.
                    layoutId = R.layout.mshop_loc_ux_bottom_sheet;
                }

                break;
            case COMPARE:
                layoutId = R.layout.mshop_compare_bottom_sheet;
                break;
            // Other use cases return 0, so no native sheet appears.
            default:
                break;
        }

        return layoutId;

    }

    /**
     * Shows a loading view while the Ssnap feature starts, and closes the feature's activity on
     * failure, on a tap or after a timeout.
     */
    private static class BottomSheetSsnapLifecycleListener implements SsnapFeatureLifecycleListener
    {
        public static final String RN_GLOW_BOTTOMSHEET_SSNAP_FEATURE_LAUNCH_START = "glow_rn_ssnap_feature_launch_start";
        public static final String RN_GLOW_BOTTOMSHEET_SSNAP_FEATURE_LAUNCH_COMPLETE = "glow_rn_ssnap_feature_launch_complete";
        public static final String RN_GLOW_BOTTOMSHEET_SSNAP_FEATURE_LAUNCH_FAILED = "glow_rn_ssnap_feature_launch_failed";
        public static final String RN_GLOW_BOTTOMSHEET_SSNAP_NATIVE_LOADING_VIEW_TIMEOUT = "glow_rn_ssnap_native_loading_view_timeout";
        /**
         * 10 * 1000 = 10000 ms before an unfinished launch is closed.
         */
        private static int TIME_OUT_IN_MILLIS = 10 * 1000;
        private View loadingView;
        private Activity ssnapActivity;
        /**
         * Bound to the main looper so the timeout runs on the UI thread.
         */
        private Handler timeoutHandler = new Handler(Looper.getMainLooper());

        @Nullable
        @Override
        public View onSorryScreen(Context context, FeatureLaunchParameters featureLaunchParameters, SsnapFragment ssnapFragment, @Nullable Exception e) {
            // Returning null supplies no sorry view; the activity is finished, and a timeout still
            // pending will later only log, since removeSsnapActivity then finds null.
            RefMarkerMetricsRecorder.getInstance().logRefMarker(RN_GLOW_BOTTOMSHEET_SSNAP_FEATURE_LAUNCH_FAILED, null);
            removeLoadingView();
            removeSsnapActivity();
            return null;
        }

        @Nullable
        @Override
        public View onFeatureLaunchStart(Context context, FeatureLaunchParameters featureLaunchParameters, SsnapFragment ssnapFragment) {
            RefMarkerMetricsRecorder.getInstance().logRefMarker(RN_GLOW_BOTTOMSHEET_SSNAP_FEATURE_LAUNCH_START, null);
            // Kept so the timeout and the tap listener can finish it.
            this.ssnapActivity = ssnapFragment.getActivity();
            this.loadingView = View.inflate(this.ssnapActivity, R.layout.mshop_glow_ssnap_loading_view, null);
            // Clickable so taps on the spinner reach the listener, which closes the feature.
            this.loadingView.setClickable(true);

            this.loadingView.setOnClickListener(new BottomSheetSpinnerOnClickListener(ssnapActivity));
            // The timer starts when the loading view is returned.
            setTimeOutForBottomSheetLoading();
            return this.loadingView;
        }

        @Override
        public void onFeatureLaunchComplete(Context context, FeatureLaunchParameters featureLaunchParameters, SsnapFragment ssnapFragment) {
            RefMarkerMetricsRecorder.getInstance().logRefMarker(RN_GLOW_BOTTOMSHEET_SSNAP_FEATURE_LAUNCH_COMPLETE, null);
            // Clears the pending timeout, and anything else on this handler, so a completed launch
            // is not closed.
            timeoutHandler.removeCallbacksAndMessages(null);
            removeLoadingView();
        }

        private void removeSsnapActivity() {
            // The null check and reset make repeated calls no-ops.
            if (this.ssnapActivity != null) {
                this.ssnapActivity.finish();
                this.ssnapActivity = null;
            }
        }

        private void removeLoadingView() {
            if (this.loadingView != null) {
                // Detached only if it was attached to a parent.
                ViewGroup vgParent = (ViewGroup) this.loadingView.getParent();
                if (vgParent != null) {
                    vgParent.removeView(this.loadingView);
                }
                this.loadingView = null;
            }
        }

        private void setTimeOutForBottomSheetLoading() {
            timeoutHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    RefMarkerMetricsRecorder.getInstance().logRefMarker(RN_GLOW_BOTTOMSHEET_SSNAP_NATIVE_LOADING_VIEW_TIMEOUT, null);
                    removeSsnapActivity();
                }
            }, TIME_OUT_IN_MILLIS);
        }
    }

    /**
     * Lets the user dismiss the loading view: a tap logs and finishes the feature's activity.
     */
    private static class BottomSheetSpinnerOnClickListener implements View.OnClickListener
    {
        public static final String RN_GLOW_BOTTOMSHEET_SSNAP_NATIVE_LOADING_VIEW_TAPOUT = "glow_rn_ssnap_native_loading_view_tapout";

        private Activity ssnapActivity;

        public BottomSheetSpinnerOnClickListener(Activity ssnapActivity) {
            this.ssnapActivity = ssnapActivity;
        }

        @Override
        public void onClick(View view) {
            RefMarkerMetricsRecorder.getInstance().logRefMarker(RN_GLOW_BOTTOMSHEET_SSNAP_NATIVE_LOADING_VIEW_TAPOUT, null);

            if (ssnapActivity != null) {
                ssnapActivity.finish();
            }
        }
    }

    /**
     * Returns the launch manager only when the service exists and the feature is available.
     */
    private Optional<LaunchManager> verifySsnapSupportForFeature(String ssnapFeatureName)
    {
        // VERIFY THAT CREATED LAUNCH MANAGER SUPPORTS THE REQUISITE FEATURE LAUNCH
        if (ssnapService == null) {
            return Optional.absent();
        }
        // Fetched once and cached for later launches and unsubscribes.
        if (ssnapDispatcher == null) {
            ssnapDispatcher = ssnapService.getDispatcher();
        }
        LaunchManager ssnapFeatureLauncher = ssnapService.getLaunchManager();

        if (!ssnapFeatureLauncher.isFeatureAvailable(ssnapFeatureName)) {
            RefMarkerMetricsRecorder.getInstance().logRefMarker("glow_rn_ssnap_feature_unavailable", null);
            DebugUtil.Log.e(getClass().getSimpleName(), ssnapFeatureName + " is not present");
            return Optional.absent();
        }

        return Optional.of(ssnapFeatureLauncher);
    }

    /**
     * Refreshes the GLOW sub-nav bar once when the subscribed event fires, then unsubscribes
     * itself.
     */
    private static class GLOWRefreshHandler implements Dispatcher.Listener {
        private final FragmentActivity activity;
        private final Dispatcher ssnapDispatcher;
        private final String ssnapEventName;
        private final GlowSubNavBar glowSubNavBar;

        public GLOWRefreshHandler(FragmentActivity activity, Dispatcher ssnapDispatcher, String ssnapEventName) {
            this.activity = activity;
            this.ssnapDispatcher = ssnapDispatcher;
            this.ssnapEventName = ssnapEventName;

            // Resolved once at construction, so it refers to the bar present when the modal was
            // launched.
            this.glowSubNavBar = resolveGlowSubnavBarViewFromActivity(activity);
        }

        private GlowSubNavBar resolveGlowSubnavBarViewFromActivity(FragmentActivity activity) {
            GlowSubNavBar glowView = null;
            // Prefers the web-view container and falls back to the whole activity.
            View webViewContainer = PackardUtils.getWebViewContainerFromContext(activity);
            if (webViewContainer != null) {
                glowView = webViewContainer.findViewById(R.id.glow_sub_nav_bar_view);
            } else {
                glowView = activity.findViewById(R.id.glow_sub_nav_bar_view);
            }
            return glowView;
        }

        @Override
        public void onDispatchEvent(Dispatcher.Event event) {
            // Refresh on the UI thread, then stop listening for the event
            final Dispatcher.Listener refreshHandler = this;
            // Posted to the UI thread because it touches views; unsubscribing inside makes the
            // handler one-shot.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (glowSubNavBar != null) {
                        glowSubNavBar.refreshBarAndView(true);
                    } else {
                        RefMarkerMetricsRecorder.getInstance().logRefMarker("glow_rn_glowsubnavbar_refresh_failure", null);
                    }
                    ssnapDispatcher.unsubscribeFromEvent(ssnapEventName, refreshHandler);
                }
            });
        }
    }

    /**
     * Swallows ConfigurationException and returns null, so callers must handle a missing service.
     */
    private static <T> T getService(Class<T> serviceClass)
    {
        try {
            return ShopKitProvider.getService(serviceClass);
        } catch (ConfigurationException e) {
            // Service not configured
        }

        return null;
    }
}
