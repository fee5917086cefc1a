package com.amazon.shopapp.voice.actions.v1;

import com.amazon.shopapp.voice.actions.Action;
import com.amazon.shopapp.voice.common.LaunchBehaviour;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Shows a visual response card, before or after the navigation that comes with it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OpenVisualResponse extends Action {
    private LaunchBehaviour launchBehaviour;

    public LaunchBehaviour getLaunchBehaviour() {
        return launchBehaviour;
    }

    public void setLaunchBehaviour(final LaunchBehaviour launchBehaviour) {
        this.launchBehaviour = launchBehaviour;
    }
}
