/*
 * Records each speech callback as a JSON entry holding its name, argument, parameter types and the
 * delay since the previous recorded call, then forwards the call through a
 * BluefrontSpeechRequestListener. Entries accumulate in a StringBuilder as an open JSON array, and
 * getCurrentCallJSON closes it on each read so recording can go on afterwards. Every recording
 * callback first builds a MethodInfo into a shared field and then calls recordMethodCall, which
 * reads that field. The recorded types and arguments are what BluefrontSpeechRequestReplay later
 * uses to find and call the matching method by reflection.
 */
package com.amazon.mShop.voice.assistant.speech;

import android.os.Bundle;

import com.amazon.blueshift.bluefront.android.SpeechClientException;
import com.amazon.blueshift.bluefront.android.SpeechRequestListener;
import com.amazon.mShop.voice.assistant.utils.Log;
import com.amazon.mShop.voice.assistant.utils.MethodInfo;
import com.amazon.shopapp.voice.communication.RecognitionResponse;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class BluefrontSpeechRequestRecorder implements SpeechRequestListener<RecognitionResponse> {
    private final static String TAG = BluefrontSpeechRequestRecorder.class.getSimpleName();

    /**
     * Holds "[" followed by comma-separated entries but never the closing bracket.
     */
    private StringBuilder mMethodCallsJson = new StringBuilder();
    private ObjectMapper mObjectMapper = new ObjectMapper();
    /**
     * Set by each callback immediately before recordMethodCall reads it, so the two steps must
     * stay in that order.
     */
    private MethodInfo mMethodInfo = null;
    /**
     * Starting the clock in the constructor makes the first entry's delay the time since
     * construction.
     */
    private long mLastRecordTime = 0;

    private final SpeechRequestListener<RecognitionResponse> mRequestHandler;

    public BluefrontSpeechRequestRecorder(SpeechRequestListener<RecognitionResponse> mouth) {
        // The target is wrapped, so a collected target or a throwing callback never interrupts
        // recording.
        this.mRequestHandler = new BluefrontSpeechRequestListener(mouth);
        mLastRecordTime = System.currentTimeMillis();
    }

    public String getCurrentCallJSON() {
        // After two calls this gives "[\n{...},\n{...}\n]"; with nothing recorded the buffer is
        // empty and the result is just a newline and a closing bracket.
        return mMethodCallsJson.toString() + "\n]";
    }

    private void recordMethodCall() {
        // Store the delay since the previous call so a replay can reproduce the timing
        long time = System.currentTimeMillis();
        // For example, constructed at 1000 ms with calls at 1250 and 1400 ms, the recorded delays
        // are 250 and 150.
        mMethodInfo.setExecutionTime(time - mLastRecordTime);
        mLastRecordTime = time;

        try {
            // The first entry opens the array; each later entry is preceded by a comma.
            if (mMethodCallsJson.length() == 0) {
                mMethodCallsJson.append("[\n");
            } else {
                mMethodCallsJson.append(",\n");
            }

            mMethodCallsJson.append(mObjectMapper.writeValueAsString(mMethodInfo));

        } catch (JsonProcessingException e) {
            // A serialization failure is only logged, so the calling callback still forwards its
            // event.
            Log.e(TAG, "Error", e);
        }
    }


    @Override
    public void onReadyForSpeech(Bundle bundle) {
        // The exact parameter types are stored so that a replay can look the method up by
        // reflection with this signature.
        Class<?>[] types = new Class<?>[1];
        types[0] = Bundle.class;

        mMethodInfo = new MethodInfo("onReadyForSpeech", bundle, types);

        recordMethodCall();

        mRequestHandler.onReadyForSpeech(bundle);
    }

    @Override
    public void onBeginningOfSpeech() {
        // Null types and args mark a no-argument method, which a replay looks up by name alone.
        mMethodInfo = new MethodInfo("onBeginningOfSpeech", null, null);
        
        recordMethodCall();

        mRequestHandler.onBeginningOfSpeech();
    }

    @Override
    public void onRmsChanged(float rms) {
        // The float is widened and recorded with Double.TYPE, so a replay resolves the public
        // onRmsChanged(double) overload; it is narrowed back to float when forwarded.
        onRmsChanged((double)rms);
    }

    public void onRmsChanged(double rms) {
        Class<?>[] types = new Class<?>[1];
        types[0] = Double.TYPE;

        mMethodInfo = new MethodInfo("onRmsChanged", Double.valueOf(rms), types);

        recordMethodCall();

        mRequestHandler.onRmsChanged((float) rms);
    }

    @Override
    public void onBufferReceived(byte[] bytes) {

    }

    @Override
    public void onError(int code) {
        Class<?>[] types = new Class<?>[1];
        types[0] = Integer.TYPE;

        mMethodInfo = new MethodInfo("onError", Integer.valueOf(code), types);

        recordMethodCall();

        mRequestHandler.onError(code);
    }

    @Override
    public void onResults(Bundle bundle) {
        Class<?>[] types = new Class<?>[1];
        types[0] = Bundle.class;

        mMethodInfo = new MethodInfo("onResults", bundle, types);

        recordMethodCall();

        mRequestHandler.onResults(bundle);
    }

    @Override
    public void onPartialResults(Bundle bundle) {
        // Partial results are only logged, not recorded or forwarded; a null bundle throws
        // NullPointerException here.
        Log.d(TAG, "partial results:" + bundle.toString());
    }

    @Override
    public void onEvent(int i, Bundle bundle) {
    }

    @Override
    public void onSilenceDetected() {
        mMethodInfo = new MethodInfo("onSilenceDetected", null, null);

        recordMethodCall();

        mRequestHandler.onSilenceDetected();    
    }

    @Override
    public void onEndOfSpeech() {
        mMethodInfo = new MethodInfo("onEndOfSpeech", null, null);

        recordMethodCall();

        mRequestHandler.onEndOfSpeech();    
    }

    @Override
    public void onNoSpeechTimeout() {
        mMethodInfo = new MethodInfo("onNoSpeechTimeout", null, null);

        recordMethodCall();

        mRequestHandler.onNoSpeechTimeout();
    }

    @Override
    public void onMaxSpeechTimeout() {
        mMethodInfo = new MethodInfo("onMaxSpeechTimeout", null, null);

        recordMethodCall();

        mRequestHandler.onMaxSpeechTimeout();
    }

    @Override
    public void onError(SpeechClientException e) {
        Class<?>[] types = new Class<?>[1];
        types[0] = SpeechClientException.class;

        // The exception object itself is serialized as the argument.
        mMethodInfo = new MethodInfo("onError", e, types);

        recordMethodCall();

        mRequestHandler.onError(e);
    }

    @Override
    public void onBluefrontResults(RecognitionResponse response) {
        Class<?>[] types = new Class<?>[1];
        types[0] = RecognitionResponse.class;

        mMethodInfo = new MethodInfo("onBluefrontResults", response, types);

        recordMethodCall();

        mRequestHandler.onBluefrontResults(response);
    }
}
