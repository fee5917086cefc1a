/*
 * Supplies a SettingsSsnapEventListener to the Dagger graph by handing five dependencies to
 * AlexaModule.providesSettingsSsnapEventListener: the wake word, celebrity voice, start listening
 * earcon and end listening earcon handlers, plus the config service. The constructor or create
 * only stores the module and the five providers, and nothing is resolved at that point. Each get()
 * pulls one value from every provider, calls the module method with them and rejects a null
 * result. No instance is kept here, so every get() call runs the module method again.
 */
package com.amazon.mShop.alexa;

import com.amazon.mShop.alexa.config.ConfigService;
import com.amazon.mShop.alexa.ssnap.listeners.settings.SettingsSsnapEventListener;
import com.amazon.mShop.alexa.ssnap.settings.CelebrityVoiceSettingsEventHandler;
import com.amazon.mShop.alexa.ssnap.settings.EndListeningEarConSettingsEventHandler;
import com.amazon.mShop.alexa.ssnap.settings.StartListeningEarConSettingsEventHandler;
import com.amazon.mShop.alexa.ssnap.settings.WakeWordSettingsEventHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlexaModule_ProvidesSettingsSsnapEventListenerFactory implements Factory<SettingsSsnapEventListener> {
  /**
   * Module whose providesSettingsSsnapEventListener method does the actual construction; it is
   * stored as given, with no null check.
   */
  private final AlexaModule module;

  /**
   * The provider fields are read only inside get(), so no dependency is resolved until a listener
   * is requested.
   */
  private final Provider<WakeWordSettingsEventHandler> wakeWordSettingsEventHandlerProvider;

  private final Provider<CelebrityVoiceSettingsEventHandler> celebrityVoiceSettingsEventHandlerProvider;

  private final Provider<StartListeningEarConSettingsEventHandler> startListeningEarConSettingsEventHandlerProvider;

  private final Provider<EndListeningEarConSettingsEventHandler> endListeningEarConSettingsEventHandlerProvider;

  private final Provider<ConfigService> configServiceProvider;

  public AlexaModule_ProvidesSettingsSsnapEventListenerFactory(AlexaModule module,
      Provider<WakeWordSettingsEventHandler> wakeWordSettingsEventHandlerProvider,
      Provider<CelebrityVoiceSettingsEventHandler> celebrityVoiceSettingsEventHandlerProvider,
      Provider<StartListeningEarConSettingsEventHandler> startListeningEarConSettingsEventHandlerProvider,
      Provider<EndListeningEarConSettingsEventHandler> endListeningEarConSettingsEventHandlerProvider,
      Provider<ConfigService> configServiceProvider) {
    this.module = module;
    this.wakeWordSettingsEventHandlerProvider = wakeWordSettingsEventHandlerProvider;
    this.celebrityVoiceSettingsEventHandlerProvider = celebrityVoiceSettingsEventHandlerProvider;
    this.startListeningEarConSettingsEventHandlerProvider = startListeningEarConSettingsEventHandlerProvider;
    this.endListeningEarConSettingsEventHandlerProvider = endListeningEarConSettingsEventHandlerProvider;
    this.configServiceProvider = configServiceProvider;
  }

  @Override
  public SettingsSsnapEventListener get() {
    // Java evaluates the arguments left to right, so the four handler providers and then the
    // config service are queried in that order. If any provider throws, the later providers and
    // the module method are not called. A null return from the module method makes checkNotNull
    // throw a NullPointerException with the message shown, so null is never passed on to an
    // injection site.
    return Preconditions.checkNotNull(module.providesSettingsSsnapEventListener(wakeWordSettingsEventHandlerProvider.get(), celebrityVoiceSettingsEventHandlerProvider.get(), startListeningEarConSettingsEventHandlerProvider.get(), endListeningEarConSettingsEventHandlerProvider.get(), configServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that builds a new factory from the same six arguments, just as the public
   * constructor does.
   */
  public static Factory<SettingsSsnapEventListener> create(AlexaModule module,
      Provider<WakeWordSettingsEventHandler> wakeWordSettingsEventHandlerProvider,
      Provider<CelebrityVoiceSettingsEventHandler> celebrityVoiceSettingsEventHandlerProvider,
      Provider<StartListeningEarConSettingsEventHandler> startListeningEarConSettingsEventHandlerProvider,
      Provider<EndListeningEarConSettingsEventHandler> endListeningEarConSettingsEventHandlerProvider,
      Provider<ConfigService> configServiceProvider) {
    return new AlexaModule_ProvidesSettingsSsnapEventListenerFactory(module, wakeWordSettingsEventHandlerProvider, celebrityVoiceSettingsEventHandlerProvider, startListeningEarConSettingsEventHandlerProvider, endListeningEarConSettingsEventHandlerProvider, configServiceProvider);
  }
}
