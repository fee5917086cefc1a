/*
 * Exposes Alexa session control as one shared instance that turns each lifecycle call into an
 * action broadcast through the orchestrator, and for launch, endpoint and focus loss also records
 * a count metric. Event sending and the wakeword hand-off go straight to the orchestrator. A flag
 * set by wakewordDetected and cleared by endpointAlexa or cancelAlexa tells callers whether the
 * current session began from a wakeword.
 */
package com.amazon.alexa.sdk;

import com.amazon.alexa.sdk.audio.WakewordRecordingTask;
import com.amazon.alexa.sdk.metrics.AlexaMetricsRecorderRegistry;
import com.amazon.alexa.sdk.metrics.MetricsRecorderRegistry;
import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.alexa.sdk.orchestration.ActionType;
import com.amazon.alexa.sdk.orchestration.Orchestrator;
import com.amazon.alexa.sdk.orchestration.OrchestratorService;
import com.amazon.alexa.sdk.orchestration.action.ActionFactory;
import com.amazon.alexa.sdk.orchestration.utils.CompletionCallback;
import com.google.common.base.Preconditions;

import org.json.JSONObject;

public final class AlexaLauncher implements AlexaLauncherService {public static final AlexaLauncher INSTANCE =
            new AlexaLauncher(Orchestrator.INSTANCE, AlexaMetricsRecorderRegistry.INSTANCE);

    private final OrchestratorService mOrchestratorService;
    private final MetricsRecorderRegistry mMetricsRecorderRegistry;

    private boolean mWakewordInitiated;
    /**
     * Package-private, so code outside this package uses INSTANCE; both dependencies must be
     * non-null or construction throws NullPointerException.
     */
    AlexaLauncher(OrchestratorService orchestratorService,
                  MetricsRecorderRegistry metricsRecorderRegistry) {
        mOrchestratorService = Preconditions.checkNotNull(orchestratorService);
        mMetricsRecorderRegistry = Preconditions.checkNotNull(metricsRecorderRegistry);
    }

    @Override
    public void launchAlexa() {
        mOrchestratorService.notifyObservers(ActionFactory.create(ActionType.ALEXA_ACTIVATED));
        mMetricsRecorderRegistry.record(new EventMetric("Alexa_Launched_Count"));
    }

    @Override
    public void endpointAlexa() {
        mWakewordInitiated = false;
        mOrchestratorService.notifyObservers(ActionFactory.create(ActionType.ALEXA_ENDPOINTED));
        mMetricsRecorderRegistry.record(new EventMetric("Alexa_Endpointed_Count"));
    }

    @Override
    public void cancelAlexa() {
        // Clearing the flag here and in endpointAlexa means isWakewordInitiated reports false once
        // a session ends; unlike the other lifecycle calls, no metric is recorded.
        mWakewordInitiated = false;
        mOrchestratorService.notifyObservers(ActionFactory.create(ActionType.ALEXA_CANCELED));
    }

    @Override
    public void focusLostAlexa() {
        mOrchestratorService.notifyObservers(ActionFactory.create(ActionType.ALEXA_FOCUS_LOST));
        mMetricsRecorderRegistry.record(new EventMetric("Alexa_FocusLost_Count"));
    }

    @Override
    public void sendEvent(JSONObject event, CompletionCallback callback) {
        Preconditions.checkNotNull(event);
        Preconditions.checkNotNull(callback);
        mOrchestratorService.sendEvent(event, callback);
    }

    @Override
    public void wakewordDetected(WakewordRecordingTask task) {
        // Sets the flag and broadcasts ALEXA_CANCELED before passing the task on, so observers see
        // the cancel before the orchestrator receives the task.
        mWakewordInitiated = true;
        mOrchestratorService.notifyObservers(ActionFactory.create(ActionType.ALEXA_CANCELED));
        mOrchestratorService.wakewordDetected(task);
    }

    @Override
    public boolean isWakewordInitiated() {
        return mWakewordInitiated;
    }
}
