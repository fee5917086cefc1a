/*
 * Renders a location sub-navigation bar at the top of a shopping screen and keeps it in sync with
 * a fetched view model. The bar asks its view controller to fetch data, receives the model through
 * setGlowViewModel, and in onPostDataFetch inflates and labels itself, may show a cross-border
 * interstitial or broadcast a program switch, then fetches a toaster that it shows inline or as a
 * blocking dialog, and may auto-launch a GPS bottom sheet. Attaching to a window registers local
 * broadcast receivers and a skin listener, and detaching removes them and dismisses the dialog.
 * The dialog, its visibility flag, the search listener and the GPS helper are static, so every bar
 * instance in the process shares them.
 */
package com.amazon.mShop.packard;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.aee.resolver.EEResolverPublicUtils;
import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.appbar.AppBar;
import com.amazon.mShop.chrome.appbar.AppBarServiceContext;
import com.amazon.mShop.location.GPSUtils;
import com.amazon.mShop.metrics.dcm.RefMarkerMetricsRecorder;
import com.amazon.mShop.packard.listener.AutoOpenGlowListener;
import com.amazon.mShop.packard.listener.StoreContextListener;
import com.amazon.mShop.packard.model.AutomaticActionModel;
import com.amazon.mShop.packard.model.CustomerIntentModel;
import com.amazon.mShop.packard.model.GlowToasterModel;
import com.amazon.mShop.packard.model.GlowToasterRequestModel;
import com.amazon.mShop.packard.model.GlowToasterResponseModel;
import com.amazon.mShop.packard.model.GlowViewModel;
import com.amazon.mShop.packard.search.PackardLabelSearchEventListener;
import com.amazon.mShop.packard.service.CondoService;
import com.amazon.mShop.packard.service.CondoServiceListener;
import com.amazon.mShop.packard.util.AisContextHandler;
import com.amazon.mShop.packard.util.ArcusConfigManager;
import com.amazon.mShop.packard.util.GlowAddressValidationHandler;
import com.amazon.mShop.packard.util.GlowMetricUtils;
import com.amazon.mShop.packard.util.MASHNotificationHandler;
import com.amazon.mShop.packard.util.PackardUtils;
import com.amazon.mShop.packard.util.ToasterActionListener;
import com.amazon.mShop.search.SearchContext;
import com.amazon.mShop.skin.SkinConfig;
import com.amazon.mShop.skin.SkinConfigListener;
import com.amazon.mShop.skin.SkinConfigService;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.web.AutoRefreshEventHandler;
import com.amazon.mShop.web.MShopWebBaseFragment;
import com.amazon.mShopCbi.service.CrossBorderInterstitialCompletion;
import com.amazon.mShopCbi.service.impl.CrossBorderServiceImpl;
import com.amazon.mShopCbi.util.ActionType;
import com.amazon.mbp.api.MBPService;
import com.amazon.mobile.mash.api.MASHEventPlugin;
import com.amazon.mobile.mash.event.AmazonMASHNotificationReceiver;
import com.amazon.mobile.smash.ext.AmazonBottomSheetCallbackListener;
import com.amazon.mobile.smash.ext.BottomSheetPluginProxy;
import com.amazon.mobile.ssnap.api.Dispatcher;
import com.amazon.mobile.ssnap.api.FeatureLaunchParameters;
import com.amazon.mobile.ssnap.api.LaunchManager;
import com.amazon.mobile.ssnap.api.SsnapConstants;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.google.common.base.Optional;

import configurations.GlowBarStyle;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class GlowSubNavBar extends LinearLayout implements AppBar, GlowBarView {

    private static final int CLICKABLE_GLOW_SUBNAV_INGRESS_ID = R.id.glow_subnav_ingress;
    /**
     * Only these page types can trigger the automatic GPS flows in launchAutoBottomSheet; any
     * other page type skips both the SSNAP and the native prompt.
     */
    private static final List<String> GPS_ELIGIBLE_PAGE_TYPES = Arrays.asList("SEARCH", "DETAILPAGE");
    /**
     * One static listener instance is shared by every bar, so each qualifying search context
     * registers the same object.
     */
    private static PackardLabelSearchEventListener PACKARD_LABEL_SEARCH_EVENT_LISTENER = new PackardLabelSearchEventListener();
    /**
     * Set in showDialog and cleared by the dialog's dismiss listener; being static, it reflects a
     * dialog opened by any bar instance.
     */
    private static boolean toasterDialogVisible = false;
    /**
     * Static, so removeToaster or a detach on one bar can dismiss a dialog that another bar
     * created.
     */
    private static Dialog toasterViewDialog;
    /**
     * Created lazily once by initializeGPSUtils, holding the context of whichever bar reached it
     * first.
     */
    private static GPSUtils gpsUtils;
    private final AppBarServiceContext context;
    private StoreContextListener storeContextListener;
    private GlowViewModel glowViewModel;
    private GlowToasterView toasterView;
    /**
     * Stays empty when the service context reports no store info, so getStore never returns null.
     */
    private String store = "";
    /**
     * Starts empty so the first non-empty country code from the model always counts as a change;
     * for example "" against "DE" broadcasts a switch.
     */
    private String currentCountryCode = "";
    /**
     * Guards the one-time inflation and initial skinning; textViewLabel is only assigned once this
     * becomes true.
     */
    private boolean inflated = false;
    private GlowViewController viewController;
    private TextView textViewLabel;
    /**
     * Stays 0 until the first layout pass that reports a positive window y, and is then used as
     * the dialog's vertical offset.
     */
    private int ingressPositionY = 0;
    private Dispatcher ssnapDispatcher;
    /**
     * Handles MASH events: hides or shows the bar, optionally after a delay, and answers requests
     * for the customer's address info.
     */
    private BroadcastReceiver appOverlaysMASHEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent responseIntent) {
            String eventType = responseIntent.getStringExtra("type");

            if ("appOverlays.Hide".equals(eventType)) {
                setGLOWSubNavVisibility(View.GONE);
            }else if ("appOverlays.Show".equals(eventType)) {
                // The delay comes from the "initialDelay" field of the event's JSON detail; a
                // missing or unparseable detail yields 0, which shows the bar at once.
                int initialDelay = getDelay(responseIntent);
                if (initialDelay > 0) {
                    // A Handler created without a looper binds to the current thread's looper;
                    // local broadcasts arrive on the main thread, so the delayed show runs there
                    // too.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GlowSubNavBar.this.setGLOWSubNavVisibility(View.VISIBLE);
                        }
                    }, initialDelay);
                } else {
                    GlowSubNavBar.this.setGLOWSubNavVisibility(View.VISIBLE);
                }
            }else if ("glow.getCustomerAddressInfo".equals(eventType)) {
                GlowAddressValidationHandler handler = new GlowAddressValidationHandler();
                handler.broadcastCustomerAddressInfo(glowViewModel, context);
            }

        }
    };
    private BroadcastReceiver autoOpenGlowListener;
    private GlowBarStyle glowBarStyle;

    /**
     * Runs all field initializers first, so toasterActionListener already exists when it is handed
     * to AutoOpenGlowListener; the view controller keeps a reference to this bar.
     */
    public GlowSubNavBar(final AppBarServiceContext context, String appbarConfig) {
        super(context.getContext());
        this.setId(R.id.glow_sub_nav_bar_view);
        this.context = context;
        String storeInfo = context.getAmazonStoreInfo();
        if (storeInfo != null) {
            store = storeInfo;
        }
        if (isGLOWSubNavEnabled()) {
            // The result is discarded; the call only creates the config manager singleton ahead of
            // isGlowWhitelistedInArcus.
            ArcusConfigManager.getInstance();
        }
        verifyAndAddSearchEventListener();
        viewController = new GlowViewController(this);
        MASHNotificationHandler mashNotificationHandler = new MASHNotificationHandler();
        // Both listeners share one notification handler; they are registered as receivers only
        // while the bar is attached.
        autoOpenGlowListener = new AutoOpenGlowListener(toasterActionListener, mashNotificationHandler);
        storeContextListener = new StoreContextListener(mashNotificationHandler);
    }

    /**
     * The style is kept and applied only when it is non-null and the configuration weblab is in
     * treatment T1; otherwise glowBarStyle stays null and skinning falls back to the skin config.
     */
    public GlowSubNavBar(final AppBarServiceContext context, String appbarConfig, GlowBarStyle style) {
        this(context, appbarConfig);
        if (style != null && "T1".equals(Weblabs.getWeblab(R.id.APPX_STORE_MODES_GLOW_CONFIGURATION).getTreatment())) {
            glowBarStyle = style;
            updateBarFromStyle();
        }
    }

    /**
     * Accepts a null model but logs an error and a ref marker; the label, toaster and auto-launch
     * paths then do nothing until a non-null model arrives.
     */
    @Override
    public void setGlowViewModel(GlowViewModel viewModel) {
        this.glowViewModel = viewModel;
        if (glowViewModel == null) {
            DebugUtil.Log.e(getClass().getSimpleName(), "glowViewModel expected not null but was null");
            RefMarkerMetricsRecorder.getInstance().logRefMarker("glow_subnav_locationLabel_get_null", null);
        } else {
            String storeContext = glowViewModel.getStoreContext();
            // Forwards the store context only when the model carries one, so a null store context
            // leaves the listener's previous value untouched.
            if (storeContext != null) {
                storeContextListener.setStoreContext(context.getContext(), storeContext);
            }
        }
    }

    @Override
    public void onPostDataFetch() {
        // The label runs first because it inflates the bar and kicks off the interstitial and
        // toaster flow; the auto bottom sheet check runs afterwards on the same model.
        populateLocationLabel();
        launchAutoBottomSheet();
    }

    private void verifyAndAddSearchEventListener() {
        final Context appBarContext = context.getContext();
        // The cast on the next line relies on this check: the context is treated as a
        // SearchContext only when the utility reports a search page with the speed treatment and
        // the subnav above the rib.
        if (PackardUtils.isSearchPageAndSpeedEnabledAndSubNavAboveRib(appBarContext)) {
            SearchContext searchContext = ((SearchContext) appBarContext);
            searchContext.addSearchEventListener(PACKARD_LABEL_SEARCH_EVENT_LISTENER);
        }
    }

    /**
     * Inflates the ingress layout directly into this bar, so the label is found under this view
     * and lookups by id work on the bar itself.
     */
    private void inflateView() {
        final View ingressView = getIngressView(this);

        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textViewLabel = ingressView.findViewById(R.id.glow_subnav_label);

        // Records the subnav's vertical position in the window once it has been laid out; it is used to
        // position the blocking toaster dialog.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int [] location = new int[2];
                getLocationInWindow(location);
                // A y of 0 keeps the listener registered, so the position is captured on the first
                // layout where the bar sits below the window's top edge.
                if (location[1] > 0) {
                    ingressPositionY = location[1];
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * With a parent the inflated layout is attached and the parent is returned; with null, as
     * showDialog passes, the detached layout root is returned and must itself be a ViewGroup.
     */
    private ViewGroup getIngressView(ViewGroup viewGroup) {
        return (ViewGroup) inflate(context.getContext(), R.layout.glow_subnav, viewGroup);
    }

    /**
     * Has a side effect: when enabled, and not on the search page whose subnav sits above the rib,
     * it also starts a data fetch without clearing the label; it returns true whenever the
     * marketplace check passes, whatever the page whitelist says.
     */
    @Override
    public boolean isVisible() {
        if (isGLOWSubNavEnabled()) {
            if (!PackardUtils.isSearchPageAndSpeedEnabledAndSubNavAboveRib(context.getContext())) {
                refresh(false);
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration happens on every attach and is undone on every detach, so a bar re-added to
        // a window registers its receivers and skin listener again.
        registerReceivers();
        ShopKitProvider.getService(SkinConfigService.class).addSkinConfigListener(skinConfigListener);
        viewController.onBarViewVisibilityChanged(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterReceivers();
        ShopKitProvider.getService(SkinConfigService.class).removeSkinConfigListener(skinConfigListener);
        // Dismissing here closes the shared static dialog before the view that positioned it
        // leaves the window.
        dismissGlowToasterDialog();
        viewController.onBarViewVisibilityChanged(false);
    }

    private void registerReceivers() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context.getContext());
        localBroadcastManager.registerReceiver(appOverlaysMASHEventReceiver, AmazonMASHNotificationReceiver.MASH_EVENT_INTENT_FILTER);
        localBroadcastManager.registerReceiver(AisContextHandler.getInstance(),new IntentFilter("com.amazon.shopkit.service.localization.DEXPACKARD_UPDATE_AIS_CONTEXT_NOTIFICATION"));
        // Three receivers listen on the same MASH filter, so each one sees every MASH event and
        // filters by type itself.
        localBroadcastManager.registerReceiver(autoOpenGlowListener, AmazonMASHNotificationReceiver.MASH_EVENT_INTENT_FILTER);
        localBroadcastManager.registerReceiver(storeContextListener, AmazonMASHNotificationReceiver.MASH_EVENT_INTENT_FILTER);
    }

    private void unregisterReceivers() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context.getContext());
        localBroadcastManager.unregisterReceiver(appOverlaysMASHEventReceiver);
        localBroadcastManager.unregisterReceiver(AisContextHandler.getInstance());
        localBroadcastManager.unregisterReceiver(autoOpenGlowListener);
        localBroadcastManager.unregisterReceiver(storeContextListener);
    }

    /**
     * The style/weblab check is repeated on every call, so the skin config takes over whenever the
     * style is null or the treatment is no longer T1.
     */
    private void updateSkin(SkinConfig skinConfig, ViewGroup subnav) {
        if (glowBarStyle != null && "T1".equals(Weblabs.getWeblab(R.id.APPX_STORE_MODES_GLOW_CONFIGURATION).getTreatment())) {
            updateBarFromStyle(subnav);
        } else {
            updateBarFromSkin(skinConfig, subnav);
        }
    }

    private void updateBarFromSkin(SkinConfig skinConfig, ViewGroup subnav) {
        // Takes a resource id from the skin, unlike the style path, which builds a ColorDrawable
        // from a color value.
        subnav.setBackgroundResource(skinConfig.getAppBarBackgroundColor());
        TextView subnavLabel = subnav.findViewById(R.id.glow_subnav_label);
        ImageView subnavIcon = subnav.findViewById(R.id.glow_subnav_icon);

        if (subnavLabel != null) {
            subnavLabel.setTextColor(ContextCompat.getColor(context.getContext(), skinConfig.getAppBarTextColor()));
        }

        if (subnavIcon != null) {
            subnavIcon.setImageResource(skinConfig.getAppBarLocationImageResId());
            if (subnavIcon.getDrawable() != null) {
                // Clearing the tint list undoes a tint that the style path may have set on the
                // icon's drawable.
                subnavIcon.getDrawable()
                        .setTintList(null);
            }
        }
    }

    private void updateBarFromStyle() {
        updateBarFromStyle(this);
    }

    private void updateBarFromStyle(ViewGroup subnav) {
        subnav.setBackground(new ColorDrawable(glowBarStyle.getBarBackgroundColor()));
        TextView subnavLabel = subnav.findViewById(R.id.glow_subnav_label);
        ImageView subnavIcon = subnav.findViewById(R.id.glow_subnav_icon);

        if (subnavLabel != null) {
            subnavLabel.setTextColor(glowBarStyle.getBarTextColor());
        }

        if (subnavIcon != null) {
            subnavIcon.setImageResource(glowBarStyle.getLocationIconRes());
            if (subnavIcon.getDrawable() != null) {
                subnavIcon.getDrawable()
                        .setTint(glowBarStyle.getLocationIconColor());
            }
        }
    }

    /**
     * The requested visibility applies only after inflation and when the marketplace check passes;
     * an early "appOverlays.Show" event therefore still leaves the bar GONE.
     */
    private void setGLOWSubNavVisibility(int visibility) {
        if (inflated && isGLOWSubNavEnabled()) {
            setVisibility(visibility);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * True outside the CN marketplace; inside it only when the resolver reports export mode for
     * the current marketplace's international-store flag.
     */
    private boolean isGLOWSubNavEnabled() {
        return EEResolverPublicUtils.isExportMode(ShopKitProvider.getService(Localization.class).getCurrentMarketplace().isInternationalStore()) || !PackardUtils.isCNMarketplace();
    }

    /**
     * A null model counts as not eligible, so these helpers never throw on a missing model.
     */
    private boolean isGlowNotBlacklistedForPage() {
        return glowViewModel != null && !glowViewModel.isBlacklistedPage();
    }

    private boolean isGlowWhitelistedInArcus() {
        return ArcusConfigManager.getInstance()
            .showOnPage(context.getContext());
    }

    private boolean isGlowWhitelistedForPage() {
        return glowViewModel != null && glowViewModel.getGlowShouldBeVisible();
    }

    /**
     * Clears the label only once inflated, because textViewLabel is still null before the first
     * inflation; the fetch itself always runs.
     */
    public void refresh(boolean resetLocationLabel) {
        if (inflated && resetLocationLabel) {
            textViewLabel.setText("");
        }
        viewController.fetchData();
    }

    /**
     * Besides refetching, on search pages in speed treatment T1 it tags the search intent with
     * "glow_cls", and it refreshes the hosting web fragment when one exists.
     */
    public void refreshBarAndView(boolean resetLocationLabel) {
        refresh(resetLocationLabel);
        final Context appBarContext = context.getContext();
        if ("T1".equalsIgnoreCase(PackardUtils.getSpeedWeblabTreatmentForDevice()) && PackardUtils.isSearchPage(context.getContext())) {
            ((SearchContext) appBarContext).updateRefTagOnIntent("glow_cls");
        }
        MShopWebBaseFragment webBaseFragment = PackardUtils.getWebFragmentFromContext(getContext());
        if (webBaseFragment != null) {
            webBaseFragment.refresh();
        }
    }

    public void populateLocationLabel() {
        try {
            if (glowViewModel != null) {
                // && binds tighter than ||, so the bar shows when the model whitelists the page,
                // or when the remote config allows the page and the model does not blacklist it;
                // for example whitelisted false, config true, blacklisted false shows it.
                if (isGlowWhitelistedForPage() || isGlowWhitelistedInArcus() && isGlowNotBlacklistedForPage()) {
                    if (!inflated) {
                        inflateView();
                        SkinConfigService skinConfigService = ShopKitProvider.getService(SkinConfigService.class);
                        // The skin is applied only on first inflation; later changes arrive
                        // through skinConfigListener.
                        updateSkin(skinConfigService.getSkinConfig(), this);
                        inflated = true;
                    }
                    // Runs on every fetch so the label text and click handler reflect the latest
                    // model.
                    initializeIngressView(this);
                    showCrossBorderInterstitial();
                }
            }
        } catch (RuntimeException ex) {
            DebugUtil.Log.e(getClass().getSimpleName(), "RuntimeException when populating subnav ", ex);
            RefMarkerMetricsRecorder.getInstance().logRefMarker("glow_subnav_render_failure", null);
        }
    }

    private void showCrossBorderInterstitial() {
        // The interstitial is considered only when the feature is on and the model carries a
        // customer intent with a non-empty country code; otherwise processing continues
        // immediately.
        if (PackardUtils.isShowCBIAndroid() && glowViewModel.getCustomerIntent() != null) {
            String countryCode = glowViewModel.getCustomerIntent().getCountryCode();

            CrossBorderServiceImpl mCBIService = new CrossBorderServiceImpl();

            if (!TextUtils.isEmpty(countryCode)) {
                mCBIService.showCrossBorderInterstitialIfRequired(countryCode, new CrossBorderInterstitialCompletion() {
                    @Override
                    public void onActionType(ActionType actionType) {
                        // Unless the user switched marketplaces in the interstitial, the toaster
                        // flow continues; a switch stops it there.
                        if (actionType != ActionType.CBI_ACTION_TYPE_SWITCHED) {
                            contiueWithTosterWithMarketplaceSwitch();
                        }

                    }
                }, context.getContext());
                // Returning here ensures the toaster flow runs at most once, from the callback,
                // instead of also running at the end of this method.
                return;
            }
        }

        contiueWithTosterWithMarketplaceSwitch();

    }

    /**
     * Broadcasts a program switch only when the model's country code differs, ignoring case, from
     * the last one seen, and records it; "DE" after "de" broadcasts nothing.
     */
    private void contiueWithTosterWithMarketplaceSwitch() {
        CustomerIntentModel intentModel = glowViewModel.getCustomerIntent();
        if (intentModel != null && !TextUtils.isEmpty(intentModel.getCountryCode())) {
            String retrievedCountryCode = intentModel.getCountryCode();
            if (shouldInitiateProgramSwitch(retrievedCountryCode)) {
                initiateProgramSwitch(retrievedCountryCode);
            }
            currentCountryCode = retrievedCountryCode;
        }

        populateToaster();

    }

    /**
     * Used both for the bar itself and for the copy shown inside the blocking dialog, so both show
     * the same label and open the same bottom sheet.
     */
    private void initializeIngressView(ViewGroup viewGroup) {
        TextView labelView = viewGroup.findViewById(R.id.glow_subnav_label);
        labelView.setText(getLabel(glowViewModel));
        View ingressView = viewGroup.findViewById(CLICKABLE_GLOW_SUBNAV_INGRESS_ID);
        ingressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlowMetricUtils.getInstance()
                        .logCountMetric("glow_subnav_locationLabel_click");
                Map<String, String> addressMap = getAddressMap(glowViewModel);
                // The context must be an Activity for this cast; the bottom sheet's completion
                // refreshes the bar and page through GlowBottomSheetCallbackListener.
                BottomSheetPluginProxy.callLocUXBottomSheet((Activity) context.getContext(), new GlowBottomSheetCallbackListener(), addressMap);
            }
        });
    }

    private void populateToaster() {
        try {

            // Any existing toaster is removed before fetching, so a model that is not
            // toaster-eligible leaves no toaster on screen.
            removeToaster();

            if (glowViewModel.isToasterEligible()) {
                final long startTime = System.currentTimeMillis();
                GlowMetricUtils.getInstance()
                        .logCountMetric("glow_toaster_fetch_attempt");
                Map<String, String> headerMap = PackardUtils.getHeaderMap(getContext());
                String pageType = PackardUtils.getPageType(context.getContext());
                // The request combines the page type, the store context, fixed format and platform
                // values, the device type parameter and the current AIS transition state and
                // requested LoP.
                GlowToasterRequestModel requestModel = new GlowToasterRequestModel(pageType, glowViewModel.getStoreContext(), "json", PackardUtils
                        .getDeviceTypeUrlParam(), "android", AisContextHandler.getInstance()
                                                                              .getAisTransitionState(),
                        AisContextHandler.getInstance()
                                         .getAisRequestedLoP());
                final Context appContext = context.getContext();
                CondoService condoService = new CondoService();
                // The response arrives asynchronously, so exceptions inside these callbacks are
                // not covered by the surrounding catch block.
                condoService.getToaster(headerMap, requestModel, new CondoServiceListener<GlowToasterResponseModel>() {
                    @Override
                    public void onResponse(Response<GlowToasterResponseModel> response) {

                        GlowToasterResponseModel toasterResponseModel = response.body();
                        GlowToasterModel toasterModel = toasterResponseModel.getToaster();

                        DebugUtil.Log.i(getClass().getSimpleName(), "getToaster response isSuccess: " + toasterResponseModel
                                .isSuccess());

                        if (!toasterResponseModel.isSuccess()) {
                            GlowMetricUtils.getInstance()
                                    .logCountMetric("glow_toaster_fetch_failure");
                        }

                        if (toasterResponseModel.isSuccess() && toasterModel != null) {
                            // An automatic "OPEN_GLOW" action replaces the toaster: a bottom sheet
                            // opening event is broadcast and no toaster view is created.
                            if (shouldAutomaticallyOpenBottomSheet(toasterModel.getAutomaticAction())) {
                                MASHEventPlugin.sendMASHEventBroadcast("bottomsheet.glow.opening", null, appContext);
                            } else {
                                initializeToasterView(toasterModel);
                                if (toasterModel.isBlocking()) {
                                    createBlockingToaster();
                                } else {
                                    createNonBlockingToaster();
                                }
                                if (toasterModel.getType()
                                                .equalsIgnoreCase("AIS_LOP_INELIGIBLE")) {
                                    AisContextHandler.getInstance().updateAisContext();
                                }
                                // The fetch timer is logged only on the path that builds a
                                // toaster, measured from just before the request was made.
                                final long endTime = System.currentTimeMillis();
                                GlowMetricUtils.getInstance().logTimer("glow_toaster_fetch_timer", startTime, endTime);
                            }
                        } else {
                            // A failed response or a missing toaster clears whatever toaster is
                            // currently shown.
                            removeToaster();
                        }
                    }

                    @Override
                    public void onFailure(Throwable cause) {
                        // Transport failures are only counted and logged; the toaster removed
                        // before the fetch stays removed.
                        GlowMetricUtils.getInstance().logCountMetric("glow_toaster_fetch_failure");
                        DebugUtil.Log.e(getClass().getSimpleName(), "getToaster failed:  " + cause);
                    }
                });
            }
        } catch (RuntimeException ex) {
            DebugUtil.Log.e(getClass().getSimpleName(), "RuntimeException when populating toaster ", ex);
            RefMarkerMetricsRecorder.getInstance().
                    logRefMarker("glow_toaster_render_failure", null);
        }
    }

    /**
     * A null automatic action means the toaster is shown normally.
     */
    private boolean shouldAutomaticallyOpenBottomSheet(AutomaticActionModel automaticAction) {
        return automaticAction != null && "OPEN_GLOW".equals(automaticAction.getType());
    }

    private void initializeToasterView(GlowToasterModel toasterModel) {
        // The shared action listener lets the toaster's buttons open the bottom sheet, set an
        // address or dismiss and refetch.
        toasterView = new GlowToasterView(getContext(), toasterModel, toasterActionListener, glowViewModel.getStoreContext(), glowBarStyle);
    }

    private void createNonBlockingToaster() {
        DebugUtil.Log.i(getClass().getSimpleName(), "Creating non-blocking toaster");
        // The non-blocking toaster is inserted into the inflated layout's container inside this
        // bar, below the label.
        ViewGroup glowSubnav = findViewById(R.id.container_glow_subnav);
        glowSubnav.addView(toasterView.getRootView());
    }

    /**
     * A showing dialog is dismissed, and its dismiss listener also clears the static visibility
     * flag; otherwise any inline toaster is detached from the container.
     */
    public void removeToaster() {
        if (toasterViewDialog != null && toasterViewDialog.isShowing()) {
            toasterViewDialog.dismiss();
            toasterViewDialog = null;
        } else if (toasterView != null) {
            ViewGroup glowSubnav = findViewById(R.id.container_glow_subnav);
            glowSubnav.removeView(toasterView.getRootView());
        }
        toasterView = null;
    }

    private void dismissGlowToasterDialog() {
        if (toasterViewDialog != null) {
            toasterViewDialog.dismiss();
            toasterViewDialog = null;
        }
    }

    /**
     * Synchronized on this instance; an already visible dialog is dismissed first so only one
     * blocking dialog exists at a time.
     */
    private synchronized void createBlockingToaster() {
        if (toasterDialogVisible) {
            dismissGlowToasterDialog();
        }
        DebugUtil.Log.i(getClass().getSimpleName(), "Creating blocking toaster");
        // The dialog is positioned from the bar's laid-out position, so showing waits for a layout
        // pass in which the bar has a positive height.
        if (getHeight() > 0) {
            showDialog();
        } else {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (getHeight() > 0) {
                        showDialog();
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    /**
     * Builds a detached copy of the subnav, labels and skins it, and places the toaster view
     * inside it as the dialog content.
     */
    private void showDialog() {
        toasterDialogVisible = true;
        ViewGroup dialogSubNavBar = getIngressView(null);
        initializeIngressView(dialogSubNavBar);
        SkinConfigService skinConfigService = ShopKitProvider.getService(SkinConfigService.class);
        updateSkin(skinConfigService.getSkinConfig(), dialogSubNavBar);
        // The toaster's root view is moved into the copy, so it must not already have a parent.
        dialogSubNavBar.addView(toasterView.getRootView());
        // The dialog shows a copy of the subnav together with the blocking toaster.
        toasterViewDialog = new Dialog(getContext());
        toasterViewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        toasterViewDialog.setContentView(dialogSubNavBar);
        Objects.requireNonNull(toasterViewDialog.getWindow())
                .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = toasterViewDialog.getWindow()
                .getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.TOP;
        /*
        Places the dialog over the subnav. The dialog's y offset starts below the status bar,
        so the status bar height is subtracted from the subnav's position in the window.
         */
        layoutParams.y = ingressPositionY-getStatusBarHeight();
        // A windowAnimations value of 0 makes the dialog appear without an animation, directly
        // over the bar.
        layoutParams.windowAnimations = 0;
        toasterViewDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // A back-press or outside-touch cancel is reported to the toaster view; a dismiss
                // from any path then clears the flag and the toaster reference.
                toasterView.onDismiss();
            }
        });

        toasterViewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                toasterDialogVisible = false;
                toasterView = null;
            }
        });

        ((AmazonActivity)getContext()).closeDrawerAndExecute(false, new Runnable() {
            @Override
            public void run() {
                // The dialog is shown only after the hosting activity closes its drawer.
                toasterViewDialog.show();
            }
        });

    }

    /**
     * Unlike the label, this gate is whitelisted OR not blacklisted, with no remote-config check;
     * only search and detail pages then continue.
     */
    public void launchAutoBottomSheet() {
        try {
            if (glowViewModel != null) {
                if (isGlowWhitelistedForPage() || isGlowNotBlacklistedForPage()) {
                    String pageType = PackardUtils.getPageType(context.getContext());
                    if (GPS_ELIGIBLE_PAGE_TYPES.contains(pageType)) {
                        final Optional<LaunchManager> launchManagerOptional = validateSsnapSupport("packardglowssnapjs");
                        // The SSNAP path needs the feature to be available and the auto-GPS
                        // treatment; when either fails, the native prompt branch below is tried
                        // instead.
                        if (launchManagerOptional.isPresent() && PackardUtils.isInAutoGPSTreatment(
                                isBetaProgramSupported())) {
                            initializeGPSUtils();
                            // Launches at most once per expiration window: the helper checks
                            // elapsed hours since its last activation and records the new
                            // activation before launching.
                            if (glowViewModel.isLaunchAutoGPSFlow() && gpsUtils.hasTimeElapsedSinceLastActivation(
                                    glowViewModel.getLaunchAutoGPSFlowTimeExpirationByHour())) {
                                gpsUtils.recordGPSInfoFromServer();
                                gpsUtils.updateLastActivatedRecord();
                                final String urlParams = PackardUtils.getURL(context.getContext());
                                final String event = "glow.triggerPageRefresh";
                                // The refresh handler is subscribed before the feature launches,
                                // so the refresh event cannot arrive before anyone listens for it.
                                ssnapDispatcher.subscribeToEvent(event,
                                        new GLOWRefreshHandler(this, context.getContext(), pageType, urlParams, event));
                                FeatureLaunchParameters ssnapParameters = new FeatureLaunchParameters.Builder()
                                        .launchPoint("packardglowssnapjs")
                                        .launchBundle("packardglowssnapjs")
                                        .launchOptions(null)
                                        .launchViewType(
                                                SsnapConstants.LaunchView.TRANSPARENT_MODAL)
                                        .build();

                                launchManagerOptional.get()
                                        .launchFeature(context.getContext(), ssnapParameters);
                            }
                        } else if (PackardUtils.isNativeAutoGPSBottomsheetPromptEnabled()
                                && (glowViewModel.getCustomerIntent() != null && ("REALM_DEFAULT".equals(glowViewModel.getCustomerIntent().getLocationType()) || "IP2LOCATION".equals(glowViewModel.getCustomerIntent().getLocationType())) && isGLOWSubNavEnabled())) {
                            Map<String, String> addressMap = getAddressMap(glowViewModel);
                            // These entries overwrite the default "0" that getAddressMap sets,
                            // marking this as an automatic launch that should check GPS.
                            addressMap.put("triggerGpsCheck", "1");
                            addressMap.put("isAutoLaunchCase", "1");
                            BottomSheetPluginProxy.callLocUXBottomSheet((Activity) context.getContext(), new GlowBottomSheetCallbackListener(), addressMap);
                        }
                    }
                }
            }
        } catch(RuntimeException ex){
                DebugUtil.Log.e(getClass().getSimpleName(), "RuntimeException when launching GPS bottomsheet: ", ex);
                RefMarkerMetricsRecorder.getInstance().
                        logRefMarker("glow_gps_bottomsheet_autolaunch_failure", null);
        }
    }

    /**
     * Empty or null codes never trigger a switch; otherwise comparison ignores case.
     */
    private boolean shouldInitiateProgramSwitch(String countryCode) {
        if (!TextUtils.isEmpty(countryCode)) {
            return !currentCountryCode.equalsIgnoreCase(countryCode);
        }
        return false;
    }

    private void initiateProgramSwitch(String countryCode) {
        Intent switchProgramIntent = new Intent("com.amazon.mShop.packard.GLOW_ADDRESS_CHANGE");
        switchProgramIntent.putExtra("currentCountryCode", countryCode);
        LocalBroadcastManager.getInstance(context.getContext())
                .sendBroadcast(switchProgramIntent);
    }

    private String getLabel(GlowViewModel glowViewModel) {
        if (glowViewModel == null) {
            return "";
        } else {
            return TextUtils.isEmpty(glowViewModel.getDeliveryShortLine()) ? emptyIfNullString(glowViewModel
                    .getDeliveryLine1()) + " " + emptyIfNullString(glowViewModel.getDeliveryLine2()) : glowViewModel
                    .getDeliveryShortLine();
        }
    }

    /**
     * The TreeMap keeps keys sorted; intent fields are added only when present, and
     * "triggerGpsCheck" is always "0", even for a null model.
     */
    private Map<String, String> getAddressMap(GlowViewModel viewModel) {
        Map<String, String> addressMap = new TreeMap<>();
        if (viewModel != null) {
            if (viewModel.getCustomerIntent() != null) {
                CustomerIntentModel customerIntentModel = viewModel.getCustomerIntent();
                addressMap.put("locationType", customerIntentModel.getLocationType());
                addressMap.put("addressId", customerIntentModel.getAddressId());
                addressMap.put("zipCode", customerIntentModel.getZipCode());
            }
            addressMap.put("pageType", PackardUtils.getPageType(context.getContext()));
            addressMap.put("storeContext", viewModel.getStoreContext());
            addressMap.put("pageURL", viewModel.getPageURL());
            addressMap.put("validationToken", viewModel.getValidationToken());
        }
        addressMap.put("triggerGpsCheck", "0");
        return addressMap;
    }

    /**
     * Registered on attach and removed on detach, so skin changes restyle the bar only while it is
     * in a window.
     */
    private final SkinConfigListener skinConfigListener = new SkinConfigListener() {
        @Override
        public void skinConfigChanged(SkinConfig skinConfig) {
            updateSkin(skinConfig, GlowSubNavBar.this);
        }
    };

    /**
     * Shared with every toaster view and with AutoOpenGlowListener; dismissal removes the toaster
     * and immediately fetches a new one.
     */
    private final ToasterActionListener toasterActionListener = new ToasterActionListener() {
        @Override
        public void onSelectLocation() {
            Map<String, String> addressMap = getAddressMap(glowViewModel);
            BottomSheetPluginProxy.callLocUXBottomSheet((Activity) context.getContext(), new GlowBottomSheetCallbackListener(), addressMap);
        }

        @Override
        public void onSetAddress() {
            removeToaster();
            refreshBarAndView(true);
        }

        @Override
        public void onDismiss() {
            removeToaster();
            populateToaster();
        }
    };

    @Override
    public Context getAppBarServiceContext() {
        return context.getContext();
    }

    @Override
    public String getStore() {
        return store;
    }

    /**
     * Besides checking availability, this lazily caches the dispatcher; launchAutoBottomSheet
     * relies on it being set before subscribing.
     */
    private Optional<LaunchManager> validateSsnapSupport(String feature) {
        if (ssnapDispatcher == null) {
            ssnapDispatcher = ShopKitProvider.getService(SsnapService.class)
                    .getDispatcher();
        }
        LaunchManager launchManager = ShopKitProvider.getService(SsnapService.class).getLaunchManager();

        if (!launchManager.isFeatureAvailable(feature)) {
            RefMarkerMetricsRecorder.getInstance().
                    logRefMarker("glow_rn_gps_ssnap_feature_unavailable", null);
            DebugUtil.Log.v(getClass().getSimpleName(), feature + " is not present");
            return Optional.absent();
        }

        return Optional.of(launchManager);
    }

    private boolean isBetaProgramSupported() {
        // A missing MBP service counts as no beta support rather than an error.
        MBPService mbpService = ShopKitProvider.getServiceOrNull(MBPService.class);
        return mbpService != null && mbpService.isBetaProgramSupported();
    }

    /**
     * Creation happens once per process because the field is static, and later bars reuse the
     * instance.
     */
    private void initializeGPSUtils() {
        if (gpsUtils == null) {
            gpsUtils = new GPSUtils(context.getContext());
        }
    }

    @Override
    public AppBar.AppBarPosition getPosition() {
        return AppBar.AppBarPosition.TOP;
    }

    /**
     * Uses the top of the window's visible display frame, which is the status bar height when the
     * window sits under the status bar.
     */
    private int getStatusBarHeight() {
        Rect rectangle = new Rect();
        Window window = ((AmazonActivity)getContext()).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        return  rectangle.top;
    }

    private int getDelay(Intent responseIntent) {
        try {
            if (responseIntent.hasExtra("detail")) {

                String eventDetail = responseIntent.getStringExtra("detail");
                JSONObject jsonObject = new JSONObject(eventDetail);
                // The absolute value turns a negative delay positive, for example -300 into 300
                // ms; a missing "initialDelay" key throws and falls through to 0.
                return Math.abs(jsonObject.getInt("initialDelay"));
            }
        } catch (JSONException e) {
            DebugUtil.Log.e(getClass().getSimpleName(), "JsonException when hiding the bottomsheet", e);
        }

        return 0;
    }

    private String emptyIfNullString(String value) {
        return value == null ? "" : value;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Only the post-operation does work: once the bottom sheet finishes, the toaster is removed
     * and the bar and page are refreshed with the label cleared.
     */
    private class GlowBottomSheetCallbackListener implements AmazonBottomSheetCallbackListener {

        @Override
        public void doPreBottomSheetOperation() {

        }

        @Override
        public void doPostBottomSheetOperation() {
            removeToaster();
            refreshBarAndView(true);
        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * Handles one refresh event from the SSNAP feature and then unsubscribes itself, so each
     * launch refreshes the page at most once.
     */
    private class GLOWRefreshHandler implements Dispatcher.Listener {
        private final String eventName;
        private final Context context;
        private final String pageType;
        private final String pageUrl;
        private final GlowSubNavBar glowSubNavBar;
        private final View view;

        public GLOWRefreshHandler(GlowSubNavBar glowSubNavBar, Context context, String pageType, String pageUrl, String event) {
            this.context = context;
            this.pageType = pageType;
            this.pageUrl = pageUrl;
            this.glowSubNavBar = glowSubNavBar;
            view = glowSubNavBar.getView();
            this.eventName = event;
        }

        @Override
        public void onDispatchEvent(Dispatcher.Event event) {

            // The work is posted to the bar's view, so the fetch and the host refresh run on the
            // UI thread even if the event is dispatched elsewhere.
            view.post(new Runnable() {
                @Override
                public void run() {
                    viewController.fetchData();
                    // The hosting screen is refreshed as well only when its context implements
                    // AutoRefreshEventHandler.
                    if (context instanceof AutoRefreshEventHandler) {
                        ((AutoRefreshEventHandler) context).refresh();
                    }
                }
            });

            // Unsubscribing right after posting prevents repeated events from queueing more
            // refreshes for this subscription.
            ssnapDispatcher.unsubscribeFromEvent(eventName, this);
        }
    }
}
