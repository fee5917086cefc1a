/*
 * Builds and holds the object graph for field injection in the localization service. initialize
 * creates one provider or members injector per dependency and wires each into the ones that need
 * it; each inject method then hands a caller-built object to the matching members injector.
 * Providers wrapped in DoubleCheck lazily create one instance that lasts for the life of this
 * component, so every object injected by the same component shares it. The LocaleProvider and
 * ConfigRequestTaskFactory providers are not wrapped, so each request for them yields a new
 * instance. A component is made only through builder().build() or create().
 */
package com.amazon.shopkit.service.localization.impl.dagger;

import com.amazon.shopkit.service.localization.impl.BlackjackParamServiceImpl;
import com.amazon.shopkit.service.localization.impl.BlackjackParamServiceImpl_MembersInjector;
import com.amazon.shopkit.service.localization.impl.LocalizationImpl;
import com.amazon.shopkit.service.localization.impl.LocalizationImpl_MembersInjector;
import com.amazon.shopkit.service.localization.impl.preferences.InitialPreferencesProviderFactory;
import com.amazon.shopkit.service.localization.impl.preferences.InitialPreferencesProviderFactory_Factory;
import com.amazon.shopkit.service.localization.impl.preferences.LocaleProvider;
import com.amazon.shopkit.service.localization.impl.preferences.LocaleProvider_Factory;
import com.amazon.shopkit.service.localization.impl.preferences.MShopLocalizationPreferences;
import com.amazon.shopkit.service.localization.impl.preferences.MShopLocalizationPreferences_Factory;
import com.amazon.shopkit.service.localization.impl.startup.LocalizationPickerDataImpl;
import com.amazon.shopkit.service.localization.impl.startup.LocalizationPickerDataImpl_MembersInjector;
import com.amazon.shopkit.service.localization.impl.startup.LocalizationPickerParameter;
import com.amazon.shopkit.service.localization.impl.startup.LocalizationPickerParameter_Factory;
import com.amazon.shopkit.service.localization.impl.startup.LocalizationPickerPreferences;
import com.amazon.shopkit.service.localization.impl.startup.LocalizationPickerPreferences_Factory;
import com.amazon.shopkit.service.localization.impl.startup.SetCountryTask;
import com.amazon.shopkit.service.localization.impl.startup.SetCountryTask_MembersInjector;
import com.amazon.shopkit.service.localization.impl.util.AppInformation;
import com.amazon.shopkit.service.localization.impl.util.AppInformation_Factory;
import com.amazon.shopkit.service.localization.impl.util.ConfigRequestTaskFactory_Factory;
import com.amazon.shopkit.service.localization.impl.util.CountryDetector;
import com.amazon.shopkit.service.localization.impl.util.CountryDetector_Factory;
import com.amazon.shopkit.service.localization.impl.util.DeviceInformationFactory;
import com.amazon.shopkit.service.localization.impl.util.DeviceInformationFactory_Factory;
import com.amazon.shopkit.service.localization.impl.util.LocalizationConfigRequestClient;
import com.amazon.shopkit.service.localization.impl.util.LocalizationConfigRequestClient_Factory;
import com.amazon.shopkit.service.localization.impl.util.LocalizationConfigTask;
import com.amazon.shopkit.service.localization.impl.util.LocalizationConfigTask_MembersInjector;
import com.amazon.shopkit.service.localization.impl.util.LocalizationConfigurationStartupTask;
import com.amazon.shopkit.service.localization.impl.util.LocalizationConfigurationStartupTask_MembersInjector;
import com.amazon.shopkit.service.localization.impl.util.LocalizationPreferenceManagerImpl;
import com.amazon.shopkit.service.localization.impl.util.LocalizationPreferenceManagerImpl_MembersInjector;
import com.amazon.shopkit.service.localization.impl.util.startupaction.LocalizationStartupActionExecutor;
import com.amazon.shopkit.service.localization.impl.util.startupaction.LocalizationStartupActionExecutor_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerLocalizationComponent implements LocalizationComponent {
  /**
   * Each provider and injector field is assigned once in initialize and afterwards only read.
   */
  private Provider<AppInformation> appInformationProvider;

  private Provider<DeviceInformationFactory> deviceInformationFactoryProvider;

  private Provider<CountryDetector> countryDetectorProvider;

  private Provider<LocalizationConfigRequestClient>
      localizationConfigRequestClientProvider;

  private Provider configRequestTaskFactoryProvider;

  private Provider<LocalizationPickerPreferences> localizationPickerPreferencesProvider;

  private Provider<LocalizationPickerParameter> localizationPickerParameterProvider;

  private Provider<MShopLocalizationPreferences> mShopLocalizationPreferencesProvider;

  private Provider<LocaleProvider> localeProvider;

  private Provider<InitialPreferencesProviderFactory> initialPreferencesProviderFactoryProvider;

  private MembersInjector<LocalizationImpl> localizationImplMembersInjector;

  private MembersInjector<BlackjackParamServiceImpl> blackjackParamServiceImplMembersInjector;

  private MembersInjector<LocalizationConfigurationStartupTask>
      localizationConfigurationStartupTaskMembersInjector;

  private MembersInjector<LocalizationPickerDataImpl> localizationPickerDataImplMembersInjector;

  private MembersInjector<LocalizationConfigTask> localizationConfigTaskMembersInjector;

  private MembersInjector<SetCountryTask> setCountryTaskMembersInjector;

  private MembersInjector<LocalizationPreferenceManagerImpl>
      localizationPreferenceManagerImplMembersInjector;

  private MembersInjector<LocalizationStartupActionExecutor>
      localizationStartupActionExecutorMembersInjector;

  /**
   * All wiring happens here, before any inject call can run, so the inject methods only delegate.
   */
  private DaggerLocalizationComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Same as builder().build(); each call yields a separate component with its own set of single
   * instances.
   */
  public static LocalizationComponent create() {
    return new Builder().build();
  }

  /**
   * Order matters: each factory keeps the provider references it receives when it is created, so a
   * provider must be assigned before any line that passes it on. For example,
   * countryDetectorProvider is set before deviceInformationFactoryProvider, which receives it;
   * swapping those two assignments would hand the factory a null provider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // AppInformation has no dependencies here, and DoubleCheck makes one shared instance. That
    // instance is used by the request client, the startup task injector and the config task
    // injector.
    this.appInformationProvider =
        DoubleCheck.provider(AppInformation_Factory.create());

    this.countryDetectorProvider =
        DoubleCheck.provider(CountryDetector_Factory.create());

    // The shared DeviceInformationFactory is then passed on to the request client, the Blackjack
    // service, LocaleProvider, the initial preferences factory and LocalizationImpl.
    this.deviceInformationFactoryProvider =
        DoubleCheck.provider(
            DeviceInformationFactory_Factory.create(countryDetectorProvider));

    // A single request client is built from the shared app and device information. It is reused by
    // the startup task, the config task and the config request task factory.
    this.localizationConfigRequestClientProvider =
        DoubleCheck.provider(
            LocalizationConfigRequestClient_Factory.create(
                appInformationProvider, deviceInformationFactoryProvider));

    this.localizationConfigurationStartupTaskMembersInjector =
        LocalizationConfigurationStartupTask_MembersInjector.create(
            appInformationProvider, localizationConfigRequestClientProvider);

    // Not wrapped in DoubleCheck, so each get returns a new factory, though every one of them is
    // fed the same shared request client.
    this.configRequestTaskFactoryProvider =
        ConfigRequestTaskFactory_Factory.create(localizationConfigRequestClientProvider);

    this.localizationConfigTaskMembersInjector =
        LocalizationConfigTask_MembersInjector.create(
            appInformationProvider,
            (Provider) configRequestTaskFactoryProvider,
            localizationConfigRequestClientProvider);

    // One LocalizationPickerPreferences instance is shared by SetCountryTask, the picker
    // parameter, the picker data, the startup action executor and LocalizationImpl.
    this.localizationPickerPreferencesProvider =
        DoubleCheck.provider(LocalizationPickerPreferences_Factory.create());

    this.setCountryTaskMembersInjector =
        SetCountryTask_MembersInjector.create(localizationPickerPreferencesProvider);

    // The no-op members injector means the MShopLocalizationPreferences instance gets no field
    // injection after it is constructed.
    this.mShopLocalizationPreferencesProvider =
        DoubleCheck.provider(MShopLocalizationPreferences_Factory.create(MembersInjectors.noOp()));

    // Built from the shared picker preferences, so the parameter and every direct user of those
    // preferences see the same instance.
    this.localizationPickerParameterProvider =
        DoubleCheck.provider(
            LocalizationPickerParameter_Factory.create(localizationPickerPreferencesProvider));

    this.blackjackParamServiceImplMembersInjector =
        BlackjackParamServiceImpl_MembersInjector.create(
            mShopLocalizationPreferencesProvider,
            deviceInformationFactoryProvider,
            localizationPickerParameterProvider);

    this.localizationPreferenceManagerImplMembersInjector =
        LocalizationPreferenceManagerImpl_MembersInjector.create(
            mShopLocalizationPreferencesProvider);

    this.localizationPickerDataImplMembersInjector =
        LocalizationPickerDataImpl_MembersInjector.create(localizationPickerPreferencesProvider);

    this.localizationStartupActionExecutorMembersInjector =
        LocalizationStartupActionExecutor_MembersInjector.create(
            mShopLocalizationPreferencesProvider, localizationPickerPreferencesProvider);

    // Each get creates a new LocaleProvider, but the preferences, device information and picker
    // parameter inside it are the shared single instances.
    this.localeProvider =
        LocaleProvider_Factory.create(
            mShopLocalizationPreferencesProvider,
            deviceInformationFactoryProvider,
            localizationPickerParameterProvider);

    // Created once, and it receives localeProvider as a provider rather than a LocaleProvider
    // instance.
    this.initialPreferencesProviderFactoryProvider =
        DoubleCheck.provider(
            InitialPreferencesProviderFactory_Factory.create(
                mShopLocalizationPreferencesProvider,
                localizationPickerParameterProvider,
                deviceInformationFactoryProvider,
                (Provider) localeProvider));

    // Assigned last because LocalizationImpl needs both localeProvider and
    // initialPreferencesProviderFactoryProvider, which must already be set.
    this.localizationImplMembersInjector =
        LocalizationImpl_MembersInjector.create(
            mShopLocalizationPreferencesProvider,
            localeProvider,
            initialPreferencesProviderFactoryProvider,
            localizationPickerPreferencesProvider,
            deviceInformationFactoryProvider);
  }

  /**
   * Only fills the injectable fields of an object the caller has already built. Calling it again
   * on the same object sets those fields again from the same shared instances.
   */
  @Override
  public void inject(SetCountryTask setCountryTask) {
    setCountryTaskMembersInjector.injectMembers(setCountryTask);
  }

  @Override
  public void inject(LocalizationConfigTask localizationConfigTask) {
    localizationConfigTaskMembersInjector.injectMembers(localizationConfigTask);
  }

  @Override
  public void inject(LocalizationPickerDataImpl localizationPickerData) {
    localizationPickerDataImplMembersInjector.injectMembers(localizationPickerData);
  }

  @Override
  public void inject(BlackjackParamServiceImpl blackjackParamService) {
    blackjackParamServiceImplMembersInjector.injectMembers(blackjackParamService);
  }

  @Override
  public void inject(LocalizationPreferenceManagerImpl localizationPreferenceManager) {
    localizationPreferenceManagerImplMembersInjector.injectMembers(localizationPreferenceManager);
  }

  @Override
  public void inject(LocalizationStartupActionExecutor localizationStartupActionExecutor) {
    localizationStartupActionExecutorMembersInjector.injectMembers(
        localizationStartupActionExecutor);
  }

  @Override
  public void inject(LocalizationConfigurationStartupTask localizationConfigurationStartupTask) {
    localizationConfigurationStartupTaskMembersInjector.injectMembers(
        localizationConfigurationStartupTask);
  }

  @Override
  public void inject(LocalizationImpl localization) {
    localizationImplMembersInjector.injectMembers(localization);
  }

  /**
   * The builder takes no inputs because no modules or instances are bound, and its private
   * constructor means builder() is the only way to get one.
   */
  public static final class Builder {
    private Builder() {}

    public LocalizationComponent build() {
      return new DaggerLocalizationComponent(this);
    }
  }
}
