/*
 * Wraps a speech listener so that callbacks reach it only while it is still strongly reachable
 * elsewhere, and so that no exception thrown by the listener escapes back to the speech client.
 * Each forwarding method reads the weak reference, forwards if it is still set, and logs anything
 * thrown. The two timeout callbacks also release the shared speech client through
 * SpeechRequestHandler after forwarding. The recorder and replay classes both wrap their target in
 * this class, so their forwarding gets the same weak-reference and error-swallowing behaviour.
 */
package com.amazon.mShop.voice.assistant.speech;

import android.os.Bundle;

import com.amazon.blueshift.bluefront.android.SpeechClientException;
import com.amazon.blueshift.bluefront.android.SpeechRequestListener;
import com.amazon.mShop.voice.assistant.utils.Log;
import com.amazon.mShop.voice.assistant.utils.SpeechRequestHandler;
import com.amazon.shopapp.voice.communication.RecognitionResponse;

import java.lang.ref.WeakReference;

/**
 * Forwards speech events to a weakly referenced listener, logging and swallowing any exception
 * raised while doing so. Buffer, event and partial result callbacks are ignored.
 */
public class BluefrontSpeechRequestListener implements SpeechRequestListener<RecognitionResponse> {
    private final static String TAG = BluefrontSpeechRequestListener.class.getSimpleName();

    /**
     * Holding the target weakly means this wrapper never keeps it alive; once it has been
     * collected, get() returns null and every forwarding method turns into a no-op.
     */
    private final WeakReference<SpeechRequestListener<RecognitionResponse>> mControllerRef;
    
    /**
     * Create new wrapper around the given listener.
     * @param mouth listener the events are forwarded to, held through a weak reference.
     */
    public BluefrontSpeechRequestListener(SpeechRequestListener<RecognitionResponse> mouth) {
        this.mControllerRef = new WeakReference<SpeechRequestListener<RecognitionResponse>>(mouth);
    }

    @Override
    public void onReadyForSpeech(Bundle bundle) {
        try {
            // get() is read once into a local so the null check and the call use the same object;
            // a second get() could return null if the target was collected in between.
            SpeechRequestListener<RecognitionResponse> ref = mControllerRef.get();
            if (ref != null) {
                ref.onReadyForSpeech(bundle);
            }
        } catch (Exception e) {
            // Only Exception is caught, so an Error thrown by the target still propagates to the
            // caller.
            Log.e(TAG, "Error", e);
        }
    }

    @Override
    public void onBeginningOfSpeech() {
        try {
            SpeechRequestListener<RecognitionResponse> ref = mControllerRef.get();
            if (ref != null) {
                ref.onBeginningOfSpeech();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }
    }

    @Override
    public void onRmsChanged(float rms) {
        try {
            SpeechRequestListener<RecognitionResponse> ref = mControllerRef.get();
            if (ref != null) {
                ref.onRmsChanged(rms);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }
    }

    /**
     * Audio buffers are dropped here and never reach the target.
     */
    @Override
    public void onBufferReceived(byte[] bytes) {

    }

    @Override
    public void onSilenceDetected() {
        try {
            SpeechRequestListener<RecognitionResponse> ref = mControllerRef.get();
            if (ref != null) {
                ref.onSilenceDetected();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }
    }

    @Override
    public void onEndOfSpeech() {
        try {
            SpeechRequestListener<RecognitionResponse> ref = mControllerRef.get();
            if (ref != null) {
                ref.onEndOfSpeech();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }
    }

    @Override
    public void onResults(Bundle bundle) {
        try {
            SpeechRequestListener<RecognitionResponse> ref = mControllerRef.get();
            if (ref != null) {
                ref.onResults(bundle);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }
    }

    @Override
    public void onPartialResults(Bundle bundle) {

    }

    @Override
    public void onEvent(int i, Bundle bundle) {

    }

    @Override
    public void onNoSpeechTimeout() {
        // Because destroyClient sits in the same try block as the forwarded call, an exception
        // thrown by the target skips the release; when the target has already been collected, the
        // client is still released.
        try {
            Log.v(TAG, "onNoSpeechTimeout");
            SpeechRequestListener<RecognitionResponse> ref = mControllerRef.get();
            if (ref != null) {
                ref.onNoSpeechTimeout();
            }

            // Release the speech client after the timeout
            SpeechRequestHandler.getInstance().destroyClient();
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }
    }

    @Override
    public void onMaxSpeechTimeout() {
        try {
            // As in onNoSpeechTimeout, the client release after this call runs whether or not a
            // target remains, unless forwarding throws.
            SpeechRequestListener<RecognitionResponse> ref = mControllerRef.get();
            if (ref != null) {
                ref.onMaxSpeechTimeout();
            }

            // Release the speech client after the timeout
            SpeechRequestHandler.getInstance().destroyClient();
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }
    }

    @Override
    public void onError(SpeechClientException e) {
        try {
            // The exception is logged before the lookup, so it is recorded even when no target is
            // left to receive it.
            Log.e(TAG, "Bluefront error", e);
            SpeechRequestListener<RecognitionResponse> handler = mControllerRef.get();
            if (handler != null) {
                handler.onError(e);
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error", ex);
        }
    }

    @Override
    public void onError(int code) {
        try {
            Log.e(TAG, "Bluefront error with code " + code);
            SpeechRequestListener<RecognitionResponse> handler = mControllerRef.get();
            if (handler != null) {
                handler.onError(code);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }
    }

    @Override
    public void onBluefrontResults(RecognitionResponse response) {
        try {
            // toString() runs before the target lookup, so a null response throws
            // NullPointerException here; the catch logs it and the target is not called.
            Log.d(TAG, "Bluefront results: " + response.toString());

            SpeechRequestListener<RecognitionResponse> handler = mControllerRef.get();
            if (handler != null) {
                handler.onBluefrontResults(response);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }
    }
}
