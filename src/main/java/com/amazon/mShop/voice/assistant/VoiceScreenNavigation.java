package com.amazon.mShop.voice.assistant;

import android.os.Bundle;

import com.amazon.shopapp.voice.actions.v1.AuthenticationRequiredAction;

/**
 * This is the listener that is needed to be implemented by the parent activity.
 * It serves as a code boundary between activities and fragments.
 * <br/>
 * We use it as a callback to the Action layer.
 */
public interface VoiceScreenNavigation {
    void navigateToScreen(VoiceActivity.VoiceAssistantScreen screen, Bundle arguments);
    /**
     * Retries with a newer access token when allowed, otherwise signs the user in first.
     */
    void proccessAuthRequireAction(AuthenticationRequiredAction authRequiredAction);
    VoiceActivity.VoiceAssistantScreen getCurrentScreen();
}
