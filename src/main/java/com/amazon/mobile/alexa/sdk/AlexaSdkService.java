/*
 * Declares the surface that AlexaSdk implements: nine accessors, each returning one SDK component,
 * plus cancelActionSequence, the single operation.
 */
package com.amazon.mobile.alexa.sdk;

import com.amazon.alexa.sdk.AlexaLauncherService;
import com.amazon.alexa.sdk.audio.AudioChannelManager;
import com.amazon.alexa.sdk.audio.VoiceAutomationProviderRegistryService;
import com.amazon.alexa.sdk.metrics.MetricTimerService;
import com.amazon.alexa.sdk.metrics.MetricsRecorderRegistry;
import com.amazon.alexa.sdk.notification.AlexaNotificationService;
import com.amazon.alexa.sdk.orchestration.ActionHandlerRegistryService;
import com.amazon.alexa.sdk.settings.AlexaSettingsService;
import com.amazon.alexa.sdk.ui.UIProviderRegistryService;

/**
 * <p>High level Alexa SDK APIs exposed as a service.</p>
 */
public interface AlexaSdkService {
    /**
     * Callers reach components only through these accessors, so the implementation decides which
     * shared instance is returned.
     */
    UIProviderRegistryService uiProviderRegistryService();

    ActionHandlerRegistryService actionHandlerRegistryService();

    AlexaLauncherService alexaLauncherService();

    AlexaSettingsService alexaSettingsService();

    MetricsRecorderRegistry metricsRecorderRegistry();

    MetricTimerService metricTimerService();

    VoiceAutomationProviderRegistryService voiceAutomationProviderRegistryService();

    AudioChannelManager audioChannelManager();

    AlexaNotificationService alexaNotificationService();

    /**
     * Returns nothing, so callers learn no outcome from it.
     */
    void cancelActionSequence();
}
