/*
 * Connects the Alexa SDK to the host application and hands out the SDK's shared services. The
 * constructor registers four provider objects with the AlexaSettings singleton, through which the
 * SDK obtains the application context, marketplace, access token and client information. Each
 * provider looks up its source whenever it is called and keeps nothing. Each accessor returns a
 * singleton, so all AlexaSdk objects share the same services, while each new AlexaSdk registers a
 * fresh set of providers.
 */
package com.amazon.mobile.alexa.sdk;

import android.content.Context;

import com.amazon.alexa.sdk.AlexaLauncher;
import com.amazon.alexa.sdk.AlexaLauncherService;
import com.amazon.alexa.sdk.audio.AudioChannelManager;
import com.amazon.alexa.sdk.audio.VoiceAutomationProviderRegistry;
import com.amazon.alexa.sdk.audio.VoiceAutomationProviderRegistryService;
import com.amazon.alexa.sdk.metrics.AlexaMetricsRecorderRegistry;
import com.amazon.alexa.sdk.metrics.MetricTimer;
import com.amazon.alexa.sdk.metrics.MetricTimerService;
import com.amazon.alexa.sdk.metrics.MetricsRecorderRegistry;
import com.amazon.alexa.sdk.notification.AlexaNotification;
import com.amazon.alexa.sdk.notification.AlexaNotificationService;
import com.amazon.alexa.sdk.orchestration.ActionHandlerRegistry;
import com.amazon.alexa.sdk.orchestration.ActionHandlerRegistryService;
import com.amazon.alexa.sdk.orchestration.Orchestrator;
import com.amazon.alexa.sdk.settings.AccessTokenProvider;
import com.amazon.alexa.sdk.settings.AlexaSettings;
import com.amazon.alexa.sdk.settings.AlexaSettingsService;
import com.amazon.alexa.sdk.settings.ApplicationContextProvider;
import com.amazon.alexa.sdk.settings.ClientInformationProvider;
import com.amazon.alexa.sdk.settings.LocalizationProvider;
import com.amazon.alexa.sdk.settings.primitives.ClientInformation;
import com.amazon.alexa.sdk.ui.UIProviderRegistry;
import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.sso.AccessTokenManager;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

public class AlexaSdk implements AlexaSdkService {
    /**
     * Fixed name sent as the first ClientInformation field, whatever the installed version or beta
     * flag.
     */
    static final String APPLICATION_NAME = "mshop";

    /**
     * Providers are registered in the constructor, so they are in place before this object hands
     * out any service that may read settings.
     */
    public AlexaSdk() {
        AlexaSettings.INSTANCE.setProvider(new AlexaApplicationContextProvider(), true);
        AlexaSettings.INSTANCE.setProvider(new AlexaLocalizationProvider(), true);
        AlexaSettings.INSTANCE.setProvider(new AlexaAccessTokenProvider(), true);
        AlexaSettings.INSTANCE.setProvider(new AlexaClientInformationProvider(), true);
    }

    @Override
    public UIProviderRegistryService uiProviderRegistryService() {
        // Unlike most accessors here, this one gets its singleton from an instance() method rather
        // than an INSTANCE field.
        return UIProviderRegistry.instance();
    }

    @Override
    public ActionHandlerRegistryService actionHandlerRegistryService() {
        return ActionHandlerRegistry.INSTANCE;
    }

    @Override
    public AlexaLauncherService alexaLauncherService() {
        return AlexaLauncher.INSTANCE;
    }

    @Override
    public AlexaSettingsService alexaSettingsService() {
        return AlexaSettings.INSTANCE;
    }

    @Override
    public MetricsRecorderRegistry metricsRecorderRegistry() {
        return AlexaMetricsRecorderRegistry.INSTANCE;
    }

    @Override
    public MetricTimerService metricTimerService() {
        // Also obtained through instance() rather than an INSTANCE field.
        return MetricTimer.instance();
    }

    @Override
    public VoiceAutomationProviderRegistryService voiceAutomationProviderRegistryService() {
        return VoiceAutomationProviderRegistry.INSTANCE;
    }

    @Override
    public AudioChannelManager audioChannelManager() {
        return AudioChannelManager.INSTANCE;
    }

    @Override
    public AlexaNotificationService alexaNotificationService() {
        return AlexaNotification.INSTANCE;
    }

    @Override
    public void cancelActionSequence() {
        // The only member that acts rather than returning a service; it simply delegates to the
        // Orchestrator singleton.
        Orchestrator.INSTANCE.cancelActionSequence();
    }

    private static class AlexaApplicationContextProvider implements ApplicationContextProvider {
        @Override
        public Context getApplicationContext() {
            // Looks up ContextService on every call, so the context comes from whichever service
            // is registered at that moment.
            return ShopKitProvider.getService(ContextService.class).getAppContext();
        }
    }

    private static class AlexaLocalizationProvider implements LocalizationProvider {
        @Override
        public String getMarketplace() {
            return ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getObfuscatedId();
        }
    }

    private static class AlexaAccessTokenProvider implements AccessTokenProvider {
        @Override
        public String getCurrentAccessToken() {
            // Reads the token from the AccessTokenManager singleton on each call and keeps no copy
            // here.
            return AccessTokenManager.getInstance().getAccessTokenNonBlocking();
        }
    }

    private static class AlexaClientInformationProvider implements ClientInformationProvider {
        @Override
        public ClientInformation getClientInformation() {
            // ApplicationInformation is fetched per call, so version details are never stale
            // within this provider.
            ApplicationInformation appInformation = ShopKitProvider.getService(ApplicationInformation.class);
            // Builds a new ClientInformation every time from the constant name, the version name
            // and the beta flag.
            return new ClientInformation(APPLICATION_NAME,
                    appInformation.getVersionName(),
                    appInformation.isBetaVersion());
        }
    }
}
