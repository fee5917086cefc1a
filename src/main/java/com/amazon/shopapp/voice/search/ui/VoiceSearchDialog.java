/*
 * Builds the panel's Dialog from the vs_speech_panel layout and passes its taps and lifecycle
 * calls to the controller. The status text retries listening, the close view closes, and the
 * keyboard view switches to typed search. The show methods only change the status text, which
 * exists only after onCreateDialog, so they must not be called before it.
 */
package com.amazon.shopapp.voice.search.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.amazon.shopapp.voice.R;
import com.amazon.shopapp.voice.module.VoiceInitSettings;
import com.amazon.shopapp.voice.search.VoiceSearchController;

/**
 * The voice panel's dialog: what the search is doing, a close button and the way to the keyboard. Tapping the
 * status after a miss listens again.
 */
public class VoiceSearchDialog {
    private final VoiceSearchController mController;
    private final VoiceInitSettings mSettings;
    private TextView mStatus;

    public VoiceSearchDialog(final VoiceSearchController controller, final VoiceInitSettings settings) {
        mController = controller;
        mSettings = settings;
    }

    public Dialog onCreateDialog(final Activity activity, final Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.vs_speech_panel);
        mStatus = (TextView) dialog.findViewById(R.id.vs_status);
        mStatus.setOnClickListener(v -> mController.prepareSpeechRecognition());
        final View close = dialog.findViewById(R.id.vs_close);
        // A close-button resource of 0 keeps the layout's own background.
        if (mSettings.getCloseButton() != 0) {
            close.setBackgroundResource(mSettings.getCloseButton());
        }
        close.setOnClickListener(v -> mController.close());
        dialog.findViewById(R.id.vs_keyboard).setOnClickListener(v -> mController.switchToKeyboard());
        applyMinWidth(activity, dialog);
        return dialog;
    }

    /**
     * Each start listens anew through the controller; onPause destroys the recognizer, so a paused
     * search starts a new request on return.
     */
    public void onStart() {
        mController.start();
    }

    public void onPause() {
        mController.stopSpeechRecognition();
    }

    public void onConfigurationChanged(final Activity activity, final Dialog dialog, final Configuration newConfig) {
        applyMinWidth(activity, dialog);
    }

    public void showListening() {
        mStatus.setText(R.string.vs_listening);
    }

    public void showNoMatch() {
        mStatus.setText(R.string.vs_no_match);
    }

    public void showUnavailable() {
        mStatus.setText(R.string.vs_unavailable);
    }

    public void showMicPermissionDenied() {
        mStatus.setText(R.string.vs_mic_permission_denied);
    }

    /**
     * Settings give the minimum width in dp. It is scaled by screen density and truncated, so 300
     * at density 2.0 gives 600 px and 300 at 1.5 gives 450. It is applied again on each
     * configuration change.
     */
    private void applyMinWidth(final Activity activity, final Dialog dialog) {
        final float density = activity.getResources().getDisplayMetrics().density;
        dialog.findViewById(R.id.vs_panel).setMinimumWidth((int) (mSettings.getMinDialogWidth() * density));
    }
}
