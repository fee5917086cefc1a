package com.amazon.alexa.sdk.orchestration.handler;

import com.amazon.alexa.sdk.orchestration.action.Action;
import com.amazon.alexa.sdk.orchestration.audio.AudioFocusHandler;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.Directive;
import com.amazon.alexa.sdk.settings.AlexaSettingsService;
import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.amazon.alexa.sdk.utils.Logger;
import com.google.common.base.Preconditions;

import java.util.Collections;

/**
 * Gives the audio focus back when the voice service says that content no longer needs to be
 * ducked (StopDucking), or that it finished the request (RequestProcessingCompleted). The focus
 * handler still keeps it while Alexa speaks or expects speech.
 */
public class DuckingHandler extends ActionHandler {

    private static final String TAG = DuckingHandler.class.getSimpleName();

    private final AudioFocusHandler mAudioFocusHandler;

    public DuckingHandler(UIProviderRegistryService uiProviderRegistryService,
                          AudioFocusHandler audioFocusHandler,
                          AlexaSettingsService alexaSettingsService) {
        super(uiProviderRegistryService);
        mAudioFocusHandler = Preconditions.checkNotNull(audioFocusHandler);
        Preconditions.checkNotNull(alexaSettingsService);
    }

    @Override
    public void handleAction(Action action) {
        Preconditions.checkNotNull(action);
        switch (action.getActionType()) {
            case STOP_DUCKING_DIRECTIVE:
            case REQUEST_PROCESSING_COMPLETED:
                mAudioFocusHandler.releaseFocus();
                break;
            default:
                Logger.e(TAG, "Invalid action: " + action.getActionType());
                throw new IllegalStateException("The Ducking Handler cannot handle the " + action.getActionType() + " action");
        }
        getCallback().onCompletion(Collections.<Directive>emptyList());
    }
}
