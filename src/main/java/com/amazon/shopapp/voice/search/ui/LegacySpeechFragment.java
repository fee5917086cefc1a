/*
 * Hosts the voice search panel as a dialog fragment. onCreateDialog builds a VoiceSearchController
 * from the "suggestionsFlow" argument and takes the controller's dialog, and later lifecycle
 * callbacks are passed on to that dialog. The flag mIsWaitingForMicrophonePermission tracks a
 * pending RECORD_AUDIO request: requestMicPermissions sets it and onRequestPermissionsResult
 * clears it. Create instances through newInstance so the arguments exist, and let onCreateDialog
 * run before the other callbacks, because they all use the controller it creates.
 */
package com.amazon.shopapp.voice.search.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.amazon.shopapp.voice.metrics.VoiceSearchMetric;
import com.amazon.shopapp.voice.search.VoiceSearchController;

/**
 * Implementation of the speech panel. Shows up as a dialog.
 */
public class LegacySpeechFragment extends DialogFragment implements SpeechPanel {
    /**
     * Debug tag
     */
    private static final String TAG = LegacySpeechFragment.class.getSimpleName();

    /**
     * Controller for this fragment.
     */
    private VoiceSearchController mVoiceSearchController;

    /**
     * True from the moment a permission request is sent until its result arrives; it blocks repeat
     * requests and skips the dialog's onPause during that time.
     */
    private boolean mIsWaitingForMicrophonePermission = false;

    public LegacySpeechFragment() {
    }

    /**
     * Stores the flag under "suggestionsFlow", the key onCreateDialog reads back when it builds
     * the controller.
     */
    public static LegacySpeechFragment newInstance(boolean boolSuggestionsFlow) {
        LegacySpeechFragment legacySpeechFragment = new LegacySpeechFragment();

        Bundle params = new Bundle();
        params.putBoolean("suggestionsFlow", boolSuggestionsFlow);
        legacySpeechFragment.setArguments(params);

        return legacySpeechFragment;
    }

    @Override
    public VoiceSearchController getVoiceSearchController() {
        return mVoiceSearchController;
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is attached to its activity and not being removed.
        return isAdded() && !isRemoving();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // If building the controller or dialog throws, the error is logged and this null is
        // returned.
        Dialog voiceSearchDialog = null;

        try {
            boolean boolSuggestionsFlow = getArguments().getBoolean("suggestionsFlow");
            mVoiceSearchController = new VoiceSearchController(getActivity(), this, boolSuggestionsFlow);
            voiceSearchDialog = mVoiceSearchController.getVoiceSearchDialog().onCreateDialog(getActivity(),
                    savedInstanceState);
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }
        return voiceSearchDialog;
    }

    @Override
    public void onStart() {
        try {
            super.onStart();

            // Each forwarded callback catches and logs exceptions instead of letting them leave
            // the lifecycle method.
            mVoiceSearchController.getVoiceSearchDialog().onStart();
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }
    }

    @Override
    public void onPause() {
        try {
            super.onPause();
            // A permission request shows a system prompt that pauses the fragment, so the dialog
            // is not paused while the result is still pending.
            if (!mIsWaitingForMicrophonePermission) {
                mVoiceSearchController.getVoiceSearchDialog().onPause();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            mVoiceSearchController.getVoiceSearchDialog().onConfigurationChanged(getActivity(), getDialog(), newConfig);
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }
    }

    @Override
    public void onDestroyView() {
        try {
            // When the instance is retained, clearing the dismiss message stops the dialog's
            // dismissal during view teardown from also dismissing the fragment.
            if (getDialog() != null && getRetainInstance()) {
                getDialog().setDismissMessage(null);
            }
            super.onDestroyView();
        } catch (Throwable t) {
            Log.e(TAG, "Error", t);
        }
    }

    public boolean isMicPermissionGranted(final Activity activity) {
        // Returns true only when the check gives exactly PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(activity.getApplicationContext(),
                "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED;
    }

    public void requestMicPermissions(final String[] micPermission, final int micRequestCode) {
        // Only one request can be outstanding, so repeat calls before the result are ignored and
        // the metric is recorded once per request.
        if (!mIsWaitingForMicrophonePermission) {
            requestPermissions(micPermission, micRequestCode);
            mIsWaitingForMicrophonePermission = true;
            mVoiceSearchController.getMetricsRecorder().recordVoiceSearchMetric(
                    VoiceSearchMetric.MIC_REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        // Cleared for every request code, so a new request is allowed after any result.
        mIsWaitingForMicrophonePermission = false;

        switch (requestCode) {
        // Only request code 1 is handled here, so the caller must pass 1 to requestMicPermissions;
        // other codes go to the superclass.
        case 1:
            // A null or empty result leaves the dialog as it is and records no metric.
            if ((null != permissions) && (permissions.length > 0)) {
                // Only the first grant result is checked.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mVoiceSearchController.prepareSpeechRecognition();
                    mVoiceSearchController.getMetricsRecorder().recordVoiceSearchMetric(
                            VoiceSearchMetric.MIC_REQUEST_GRANTED);
                } else {
                    // If a denial is followed by no rationale, the user has chosen never to ask
                    // again, so the dialog shows the denied message. A plain denial records a
                    // metric and closes the panel, allowing state loss because the result can
                    // arrive after state is saved.
                    if (!shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO")) {
                        mVoiceSearchController.getVoiceSearchDialog().showMicPermissionDenied();
                        mVoiceSearchController.getMetricsRecorder().recordVoiceSearchMetric(
                                VoiceSearchMetric.MIC_ACCESS_DENIED_WITH_NEVER_ASK);
                    } else {
                        mVoiceSearchController.getMetricsRecorder().recordVoiceSearchMetric(
                                VoiceSearchMetric.MIC_REQUEST_DENIED);
                        dismissAllowingStateLoss();
                    }
                }
            }
            break;
        default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
