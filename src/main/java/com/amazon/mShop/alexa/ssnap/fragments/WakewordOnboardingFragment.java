/*
 * Shows the onboarding screen through the SSNAP base fragment. When the view is created, it
 * fetches hint messages from the adaptive hints manager and reads onboarding, EULA, accessibility,
 * experiment and A4A flags from the injected services. It passes all of these to the onboarding
 * launcher, and if the launch fails it opens the Alexa activity and finishes itself. The lifecycle
 * callbacks share state: onPause marks the screen as backgrounded so onResume can start Alexa
 * again on return. onResume also records hint impressions once per fetched response, and onDestroy
 * notifies the settings screen and stops Alexa when it is not ready to launch.
 */
package com.amazon.mShop.alexa.ssnap.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.alexa.sdk.primitives.masnsclient.MASNSChannelId;
import com.amazon.alexa.sdk.utils.AccessibilityService;
import com.amazon.alexa.sdk.utils.Logger;
import com.amazon.mShop.a4a.A4AService;
import com.amazon.mShop.alexa.AlexaActivity;
import com.amazon.mShop.alexa.AlexaComponentProvider;
import com.amazon.mShop.alexa.R;
import com.amazon.mShop.alexa.a4a.A4AMigrationHandler;
import com.amazon.mShop.alexa.adaptivehints.AdaptiveHintsContext;
import com.amazon.mShop.alexa.adaptivehints.AdaptiveHintsManager;
import com.amazon.mShop.alexa.adaptivehints.AdaptiveHintsResponse;
import com.amazon.mShop.alexa.common.ShopKitUtilsKt;
import com.amazon.mShop.alexa.compat.AlexaContextCompat;
import com.amazon.mShop.alexa.metrics.AdaptiveHintImpressionsReporter;
import com.amazon.mShop.alexa.onboarding.OnboardingService;
import com.amazon.mShop.alexa.ssnap.AlexaSsnapFragment;
import com.amazon.mShop.alexa.ssnap.dispatchers.WakeWordSettingsCriteriaEventDispatcher;
import com.amazon.mShop.alexa.ssnap.launcher.OnBoardingSsnapLauncher;
import com.amazon.mShop.alexa.wakeword.WakewordHelper;
import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

/**
 * A fragment to present the onboarding experience with SSNAP
 */
public class WakewordOnboardingFragment extends AlexaSsnapFragment implements ContentTypeProvider {

    private static final String TAG = WakewordOnboardingFragment.class.getCanonicalName();

    /**
     * Read in onViewCreated with a default of 0, so a bundle without this key still launches and
     * reports a launch time of 0.
     */
    public static final String ALEXA_LAUNCH_TIME_MILLIS_BUNDLE_KEY = "alexaLaunchTimeMillis";

    @Inject
    OnboardingService mOnboardingService;
    @Inject
    OnBoardingSsnapLauncher mOnBoardingSsnapLauncher;
    @Inject
    AccessibilityService mAccessibilityService;
    @Inject
    WakewordHelper mWakewordHelper;
    @Inject
    AdaptiveHintsManager mAdaptiveHintsManager;
    @Inject
    WakeWordSettingsCriteriaEventDispatcher wakeWordSettingsCriteriaEventDispatcher;
    @Inject
    AdaptiveHintImpressionsReporter mAdaptiveHintImpressionsReporter;
    @Inject
    A4AMigrationHandler mA4AMigrationHandler;

    /**
     * Set in onViewCreated and consumed by onResume, which records its impressions and then nulls
     * it so each fetched response is reported once.
     */
    private AdaptiveHintsResponse mAdaptiveHintsResponse;

    /** Keeps track whether the Onboarding setup was backgrounded when it was visible */
    private boolean backgroundedDuringOnboarding;

    /**
     * Creates a {@link WakewordOnboardingFragment}.
     * @param args Parameters to the fragment; must not be null.
     * @return Instance of the fragment.
     */
    public static WakewordOnboardingFragment newInstance(Bundle args) {
        // onViewCreated reads getArguments() without a null check, so a null bundle is rejected
        // here rather than failing later on screen creation.
        Preconditions.checkNotNull(args);
        WakewordOnboardingFragment fragment = new WakewordOnboardingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fills the injected fields before the base view is built. onViewCreated injects again,
        // which replaces each field with a fresh value from its provider.
        AlexaComponentProvider.getComponent().inject(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View parent, Bundle savedInstanceState) {
        AlexaComponentProvider.getComponent().inject(this);
        super.onViewCreated(parent, savedInstanceState);

        Bundle args = getArguments();
        // May be null when the caller did not set this key; the null is passed on to the hints
        // context builder.
        String webPageType = args.getString("WEB_PAGE_TYPE");
        // Starts empty so the launcher still receives a list when the hints call throws or returns
        // null.
        List<String> hintsList = new ArrayList<>();

        // Any exception from building the context or fetching hints is logged and swallowed, and
        // the screen launches with no hints. If the fetch itself throws, mAdaptiveHintsResponse
        // keeps its earlier value.
        try {
            final AdaptiveHintsContext context = new AdaptiveHintsContext
                    .Builder()
                    .setWebPage(webPageType)
                    .setChannel(MASNSChannelId.ONBOARDING_SCREEN.toString())
                    .setLocale(ShopKitUtilsKt.localization().getCurrentApplicationLocale())
                    .build();

            mAdaptiveHintsResponse = mAdaptiveHintsManager.getAdaptiveHints(context);

            if (mAdaptiveHintsResponse != null) {
                hintsList = mAdaptiveHintsResponse.getHintMessages();
            }
        } catch (Exception e) {
            Logger.e(TAG, "Failed to prepare onboarding screen hints", e);
        }

        // Onboarding is requested only while the user has not yet seen the splash screen.
        final boolean isOnboardingEnabled = !mOnboardingService.hasUserSeenSplashScreen();
        final boolean isAcceptedEula = mOnboardingService.hasUserAcceptedEula();
        final boolean isAccessibilityEnabled = mAccessibilityService.isSpokenFeedbackEnabled();
        final boolean isScreenReaderWakewordWeblabActive = isScreenReaderWakewordWeblabActive();
        final long launchTimeInMillis = args.getLong(ALEXA_LAUNCH_TIME_MILLIS_BUNDLE_KEY, 0L);
        final boolean isA4AEnabled = isA4AEnabled();
        // isA4AReady repeats the isA4AEnabled check, so a true here implies isA4AEnabled is also
        // true.
        final boolean isA4AReady = isA4AReady();

        final OnBoardingSsnapLauncher.OnBoardingParameters params = new OnBoardingSsnapLauncher.OnBoardingParameters(
                isOnboardingEnabled,
                isAcceptedEula,
                isAccessibilityEnabled,
                isScreenReaderWakewordWeblabActive,
                launchTimeInMillis,
                hintsList,
                isA4AEnabled,
                isA4AReady);

        // The base class reports whether the SSNAP screen started; false sends control to the
        // fallback below.
        boolean isLaunched = launchSsnap(mOnBoardingSsnapLauncher, params);

        if (!isLaunched) {
            // If SSNAP fails to launch, start the Alexa activity directly and finish this fragment.
            Intent intent = AlexaActivity.createIntent(getActivity(),
                                                       null,
                                                       mWakewordHelper,
                                                       true);
            AlexaContextCompat.startActivity(getActivity(), intent);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag starts false, so the first resume after creation skips this block. It is
        // cleared before acting, so each pause leads to at most one start attempt.
        if (backgroundedDuringOnboarding) {
            backgroundedDuringOnboarding = false;
            OnboardingService onboardingService = AlexaComponentProvider.getComponent().getOnboardingService();
            A4AMigrationHandler a4AMigrationHandler = AlexaComponentProvider.getComponent().getA4AMigrationHandler();

            // Alexa is started only under the A4A migration experiment and only when onboarding
            // says Alexa is not yet ready to launch. If no A4AService is registered, nothing
            // happens.
            if (a4AMigrationHandler.isA4AMigrationWeblabEnabled() &&
                !onboardingService.isReadyToLaunchAlexa()) {
                // start Alexa if it isn't ready yet
                Optional.ofNullable(ShopKitProvider.getServiceOrNull(A4AService.class))
                        .ifPresent(A4AService::startAlexa);
            }
        }

        // Hints impressions are recorded only once per retrieved response.
        if (mAdaptiveHintsResponse == null) {
            return;
        }

        mAdaptiveHintImpressionsReporter.record(mAdaptiveHintsResponse, MASNSChannelId.ONBOARDING_SCREEN);

        // Otherwise, multiple views will be recorded without new response retrieval.
        mAdaptiveHintsResponse = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.d(TAG, "Sending the update event to the Alexa Settings screen.");
        // Sent on every destroy, whatever the outcome of onboarding, with a null payload.
        wakeWordSettingsCriteriaEventDispatcher.dispatchEvent(null);

        OnboardingService onboardingService = AlexaComponentProvider.getComponent().getOnboardingService();
        A4AMigrationHandler a4AMigrationHandler = AlexaComponentProvider.getComponent().getA4AMigrationHandler();

        // Mirrors the start in onResume: when the experiment is on and Alexa still is not ready to
        // launch, the registered A4AService, if any, is stopped.
        if (a4AMigrationHandler.isA4AMigrationWeblabEnabled() &&
            !onboardingService.isReadyToLaunchAlexa()) {
            // stop Alexa if it isn't ready to be launched
            Optional.ofNullable(ShopKitProvider.getServiceOrNull(A4AService.class))
                    .ifPresent(A4AService::stopAlexa);
        }

        // Cleared because onPause always runs before onDestroy and sets this flag.
        backgroundedDuringOnboarding = false;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Set on every pause. onResume consumes it, and onDestroy clears it.
        backgroundedDuringOnboarding = true;
    }

    private boolean isScreenReaderWakewordWeblabActive() {
        // Only the treatment "T1" counts as active. Every other treatment, including null, gives
        // false, because equals is called on the literal.
        return "T1".equals(Weblabs.getWeblab(R.id.MSHOP_ANDROID_ALEXA_SCREEN_READER_WAKEWORD).triggerAndGetTreatment());
    }

    @Override
    public String getContentType() {
        // Fixed content type that identifies this SSNAP screen to the rendering layer.
        return "ssnap-alexashoppingmshopuijs-alexa_onboarding";
    }

    /**
     * @return true if A4A is enabled and Alexa is ready
     */
    protected boolean isA4AReady() {
        // The null check comes first, so a missing service returns false instead of failing on
        // isAlexaReady.
        A4AService service = ShopKitProvider.getServiceOrNull(A4AService.class);
        return null != service && isA4AEnabled() && service.isAlexaReady();
    }

    /**
     * @return If A4A is enabled
     */
    private boolean isA4AEnabled() {
        // Reads the injected handler. onResume and onDestroy instead get the handler from the
        // component at call time.
        return mA4AMigrationHandler.isA4AMigrationWeblabEnabled();
    }
}
