/*
 * Sets the injected fields of the onboarding fragment from Dagger providers. The constructor and
 * create store one provider per dependency. injectMembers rejects a null fragment, sets the base
 * class's metrics recorder through the base injector, and then calls get() once per provider and
 * assigns each result to its field. The static per-field methods do the same for a single field.
 * Because every call asks the providers again, whether two injections share an instance depends on
 * how each provider is scoped. The fragment's onCreateView and onViewCreated both trigger
 * injection, so this runs at least twice per view.
 */
package com.amazon.mShop.alexa.ssnap.fragments;

import com.amazon.alexa.sdk.utils.AccessibilityService;
import com.amazon.mShop.alexa.a4a.A4AMigrationHandler;
import com.amazon.mShop.alexa.adaptivehints.AdaptiveHintsManager;
import com.amazon.mShop.alexa.metrics.AdaptiveHintImpressionsReporter;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.onboarding.OnboardingService;
import com.amazon.mShop.alexa.ssnap.AlexaSsnapFragment_MembersInjector;
import com.amazon.mShop.alexa.ssnap.dispatchers.WakeWordSettingsCriteriaEventDispatcher;
import com.amazon.mShop.alexa.ssnap.launcher.OnBoardingSsnapLauncher;
import com.amazon.mShop.alexa.wakeword.WakewordHelper;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

public final class WakewordOnboardingFragment_MembersInjector implements MembersInjector<WakewordOnboardingFragment> {
  /**
   * Not a field of the onboarding fragment itself: it is handed to the base class injector, which
   * sets the recorder that the SSNAP base fragment declares.
   */
  private final Provider<MShopMetricsRecorder> mMShopMetricsRecorderProvider;

  /**
   * Each provider below feeds exactly one package-private field of the fragment with the matching
   * type and name.
   */
  private final Provider<OnboardingService> mOnboardingServiceProvider;

  private final Provider<OnBoardingSsnapLauncher> mOnBoardingSsnapLauncherProvider;

  private final Provider<AccessibilityService> mAccessibilityServiceProvider;

  private final Provider<WakewordHelper> mWakewordHelperProvider;

  private final Provider<AdaptiveHintsManager> mAdaptiveHintsManagerProvider;

  private final Provider<WakeWordSettingsCriteriaEventDispatcher> wakeWordSettingsCriteriaEventDispatcherProvider;

  private final Provider<AdaptiveHintImpressionsReporter> mAdaptiveHintImpressionsReporterProvider;

  private final Provider<A4AMigrationHandler> mA4AMigrationHandlerProvider;

  /**
   * Stores the providers without calling them, so no dependency is created until injectMembers or
   * a static inject method runs.
   */
  public WakewordOnboardingFragment_MembersInjector(
      Provider<MShopMetricsRecorder> mMShopMetricsRecorderProvider,
      Provider<OnboardingService> mOnboardingServiceProvider,
      Provider<OnBoardingSsnapLauncher> mOnBoardingSsnapLauncherProvider,
      Provider<AccessibilityService> mAccessibilityServiceProvider,
      Provider<WakewordHelper> mWakewordHelperProvider,
      Provider<AdaptiveHintsManager> mAdaptiveHintsManagerProvider,
      Provider<WakeWordSettingsCriteriaEventDispatcher> wakeWordSettingsCriteriaEventDispatcherProvider,
      Provider<AdaptiveHintImpressionsReporter> mAdaptiveHintImpressionsReporterProvider,
      Provider<A4AMigrationHandler> mA4AMigrationHandlerProvider) {
    this.mMShopMetricsRecorderProvider = mMShopMetricsRecorderProvider;
    this.mOnboardingServiceProvider = mOnboardingServiceProvider;
    this.mOnBoardingSsnapLauncherProvider = mOnBoardingSsnapLauncherProvider;
    this.mAccessibilityServiceProvider = mAccessibilityServiceProvider;
    this.mWakewordHelperProvider = mWakewordHelperProvider;
    this.mAdaptiveHintsManagerProvider = mAdaptiveHintsManagerProvider;
    this.wakeWordSettingsCriteriaEventDispatcherProvider = wakeWordSettingsCriteriaEventDispatcherProvider;
    this.mAdaptiveHintImpressionsReporterProvider = mAdaptiveHintImpressionsReporterProvider;
    this.mA4AMigrationHandlerProvider = mA4AMigrationHandlerProvider;
  }

  /**
   * Takes the same parameters in the same order as the constructor and only forwards them. All
   * nine types differ, so swapping two arguments does not compile.
   */
  public static MembersInjector<WakewordOnboardingFragment> create(
      Provider<MShopMetricsRecorder> mMShopMetricsRecorderProvider,
      Provider<OnboardingService> mOnboardingServiceProvider,
      Provider<OnBoardingSsnapLauncher> mOnBoardingSsnapLauncherProvider,
      Provider<AccessibilityService> mAccessibilityServiceProvider,
      Provider<WakewordHelper> mWakewordHelperProvider,
      Provider<AdaptiveHintsManager> mAdaptiveHintsManagerProvider,
      Provider<WakeWordSettingsCriteriaEventDispatcher> wakeWordSettingsCriteriaEventDispatcherProvider,
      Provider<AdaptiveHintImpressionsReporter> mAdaptiveHintImpressionsReporterProvider,
      Provider<A4AMigrationHandler> mA4AMigrationHandlerProvider) {
    return new WakewordOnboardingFragment_MembersInjector(mMShopMetricsRecorderProvider, mOnboardingServiceProvider, mOnBoardingSsnapLauncherProvider, mAccessibilityServiceProvider, mWakewordHelperProvider, mAdaptiveHintsManagerProvider, wakeWordSettingsCriteriaEventDispatcherProvider, mAdaptiveHintImpressionsReporterProvider, mA4AMigrationHandlerProvider);
  }

  @Override
  public void injectMembers(WakewordOnboardingFragment instance) {
    // Fails at once with a message rather than at the first field assignment.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    // Base class fields are set before this class's own, and the base injector calls get() on the
    // recorder provider.
    AlexaSsnapFragment_MembersInjector.injectMMShopMetricsRecorder(instance, mMShopMetricsRecorderProvider);
    // The assignments run in declaration order, and each get() may build a new object. A provider
    // that throws leaves the later fields unset.
    instance.mOnboardingService = mOnboardingServiceProvider.get();
    instance.mOnBoardingSsnapLauncher = mOnBoardingSsnapLauncherProvider.get();
    instance.mAccessibilityService = mAccessibilityServiceProvider.get();
    instance.mWakewordHelper = mWakewordHelperProvider.get();
    instance.mAdaptiveHintsManager = mAdaptiveHintsManagerProvider.get();
    instance.wakeWordSettingsCriteriaEventDispatcher = wakeWordSettingsCriteriaEventDispatcherProvider.get();
    instance.mAdaptiveHintImpressionsReporter = mAdaptiveHintImpressionsReporterProvider.get();
    instance.mA4AMigrationHandler = mA4AMigrationHandlerProvider.get();
  }

  /**
   * Each static setter pulls one new value from its provider and overwrites only that field,
   * leaving the other fields as they were.
   */
  public static void injectMOnboardingService(WakewordOnboardingFragment instance,
      Provider<OnboardingService> mOnboardingServiceProvider) {
    instance.mOnboardingService = mOnboardingServiceProvider.get();
  }

  public static void injectMOnBoardingSsnapLauncher(WakewordOnboardingFragment instance,
      Provider<OnBoardingSsnapLauncher> mOnBoardingSsnapLauncherProvider) {
    instance.mOnBoardingSsnapLauncher = mOnBoardingSsnapLauncherProvider.get();
  }

  public static void injectMAccessibilityService(WakewordOnboardingFragment instance,
      Provider<AccessibilityService> mAccessibilityServiceProvider) {
    instance.mAccessibilityService = mAccessibilityServiceProvider.get();
  }

  public static void injectMWakewordHelper(WakewordOnboardingFragment instance,
      Provider<WakewordHelper> mWakewordHelperProvider) {
    instance.mWakewordHelper = mWakewordHelperProvider.get();
  }

  public static void injectMAdaptiveHintsManager(WakewordOnboardingFragment instance,
      Provider<AdaptiveHintsManager> mAdaptiveHintsManagerProvider) {
    instance.mAdaptiveHintsManager = mAdaptiveHintsManagerProvider.get();
  }

  /**
   * Unlike the other fields, this one has no "m" prefix, and the setter name follows the field
   * name as written.
   */
  public static void injectWakeWordSettingsCriteriaEventDispatcher(
      WakewordOnboardingFragment instance,
      Provider<WakeWordSettingsCriteriaEventDispatcher> wakeWordSettingsCriteriaEventDispatcherProvider) {
    instance.wakeWordSettingsCriteriaEventDispatcher = wakeWordSettingsCriteriaEventDispatcherProvider.get();
  }

  public static void injectMAdaptiveHintImpressionsReporter(WakewordOnboardingFragment instance,
      Provider<AdaptiveHintImpressionsReporter> mAdaptiveHintImpressionsReporterProvider) {
    instance.mAdaptiveHintImpressionsReporter = mAdaptiveHintImpressionsReporterProvider.get();
  }

  /**
   * injectMembers also sets this handler through the same provider, so the fragment's isA4AEnabled
   * reads whatever this provider last returned.
   */
  public static void injectMA4AMigrationHandler(WakewordOnboardingFragment instance,
      Provider<A4AMigrationHandler> mA4AMigrationHandlerProvider) {
    instance.mA4AMigrationHandler = mA4AMigrationHandlerProvider.get();
  }
}
