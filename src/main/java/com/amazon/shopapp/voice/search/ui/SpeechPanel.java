package com.amazon.shopapp.voice.search.ui;

import android.app.Activity;

import com.amazon.shopapp.voice.search.VoiceSearchController;

/**
 * The screen that holds a voice search: it owns the controller, asks for the microphone and closes.
 */
public interface SpeechPanel {
    VoiceSearchController getVoiceSearchController();

    boolean isActive();

    boolean isMicPermissionGranted(Activity activity);

    void requestMicPermissions(String[] micPermission, int micRequestCode);

    void dismissAllowingStateLoss();
}
