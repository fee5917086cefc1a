/*
 * Replays a recorded session: play reads a JSON array of MethodInfo from a raw resource, re-reads
 * each argument as its recorded parameter type, and then calls this class's own callbacks on a
 * Handler with the recorded delays between them. Each replayed callback forwards through a
 * BluefrontSpeechRequestListener to the client given at construction. Calls are found by
 * reflection from the recorded method name and parameter types, so entries must name public
 * methods of this class. Each step schedules the next one before running its own call, which keeps
 * the chain going even when a call fails.
 */
package com.amazon.mShop.voice.assistant.speech;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.amazon.blueshift.bluefront.android.SpeechClientException;
import com.amazon.blueshift.bluefront.android.SpeechRequestListener;
import com.amazon.mShop.voice.assistant.utils.Log;
import com.amazon.mShop.voice.assistant.utils.MethodInfo;
import com.amazon.shopapp.voice.communication.RecognitionResponse;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;

public class BluefrontSpeechRequestReplay implements SpeechRequestListener<RecognitionResponse> {
    private final static String TAG = BluefrontSpeechRequestReplay.class.getSimpleName();

    private MethodInfo[] mMethods = null;
    /**
     * Created on the constructing thread, so that thread needs a Looper, and all replayed
     * callbacks run on it.
     */
    private Handler mHandler = new Handler();
    private ObjectMapper mObjectMapper = new ObjectMapper();
    private final SpeechRequestListener<RecognitionResponse> mVoiceController;

    private int mReplayFileResID = 0;

    public BluefrontSpeechRequestReplay(SpeechRequestListener<RecognitionResponse> client, int resourceId) {
        this.mVoiceController = new BluefrontSpeechRequestListener(client);
        mReplayFileResID = resourceId;
    }

    public void play(Context context) {
        try {
            InputStream replayFile = context.getResources().openRawResource(mReplayFileResID);

            String jsonString;
            try {
                jsonString = IOUtils.toString(replayFile);
            } finally {
                replayFile.close();
            }
            mMethods = mObjectMapper.readValue(jsonString, MethodInfo[].class);

            // To convert args as the correct type
            JSONArray array = new JSONArray(jsonString);
            
            // The org.json array and mMethods come from the same string, so index i refers to the
            // same entry in both; only the first parameter type is used to convert args.
            for (int i=0; i<mMethods.length; i++) {
                try {
                    if (mMethods[i].getParamTypes() != null &&
                            mMethods[i].getArgs() != null) {
                        Object rawArgs= ((JSONObject)array.get(i)).get("args");
                        
                        Class<?> argsType = mMethods[i].getParamTypes()[0];
                        Object args = mObjectMapper.readValue(rawArgs.toString(), argsType);
                        
                        mMethods[i].setArgs(args);
                    }
                } catch (Exception e) {
                    // A failed conversion leaves that entry's args as first parsed and lets the
                    // other entries still be converted.
                    Log.e(TAG, "Error", e);
                }   
            }

            // Starting at -1 runs nothing now and schedules entry 0 after its own recorded delay.
            executeMethod(-1);
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }
    }

    private void executeMethod(final int methodInd) {
        final BluefrontSpeechRequestReplay that = this;

        // With delays 250, 150 and 0, executeMethod(-1) posts index 0 for 250 ms later, index 0
        // then posts index 1 for 150 ms later before running, and so on; each delay counts from
        // when the previous step ran.
        if (methodInd + 1 < mMethods.length) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    that.executeMethod(methodInd + 1);
                }
            }, mMethods[methodInd + 1].getExecutionTime());
        }

        // The lower bound skips the initial call made with -1.
        if (methodInd >= 0 && methodInd < mMethods.length) {
            try {
                MethodInfo method = mMethods[methodInd];

                if (method.getParamTypes() != null) {
                    // getMethod only finds public methods, here on this replay class, so recorded
                    // calls go through the forwarding methods below, including the
                    // onRmsChanged(double) overload used for recorded rms values.
                    java.lang.reflect.Method m = getClass().getMethod(method.getMethod(), method.getParamTypes());
                    m.invoke(that, method.getArgs());
                } else {
                    java.lang.reflect.Method m = getClass().getMethod(method.getMethod());
                    m.invoke(that);
                }
            } catch (Exception e) {
                // The next step is already posted, so a failed invocation is logged and the replay
                // carries on.
                Log.e(TAG, "Error", e);
            }
        }
    }

    @Override
    public void onReadyForSpeech(Bundle bundle) {
        mVoiceController.onReadyForSpeech(bundle);
    }

    @Override
    public void onBeginningOfSpeech() {
        mVoiceController.onBeginningOfSpeech();
    }

    @Override
    public void onRmsChanged(float rms) {
        mVoiceController.onRmsChanged(rms);
    }

    /**
     * Target for recorded rms entries, which are stored with a double parameter type.
     */
    public void onRmsChanged(double rms) {
        mVoiceController.onRmsChanged((float)rms);
    }

    @Override
    public void onBufferReceived(byte[] bytes) {
    }

    @Override
    public void onError(int code) {
        mVoiceController.onError(code);
    }

    @Override
    public void onResults(Bundle bundle) {
        mVoiceController.onResults(bundle);
    }

    @Override
    public void onPartialResults(Bundle bundle) {
        // Partial results and events are forwarded here, but the wrapped listener ignores them.
        mVoiceController.onPartialResults(bundle);
    }

    @Override
    public void onEvent(int i, Bundle bundle) {
        mVoiceController.onEvent(i, bundle);
    }

    @Override
    public void onSilenceDetected() {
        mVoiceController.onSilenceDetected();
    }

    @Override
    public void onEndOfSpeech() {
        mVoiceController.onEndOfSpeech();
    }

    @Override
    public void onNoSpeechTimeout() {
        mVoiceController.onNoSpeechTimeout();
    }

    @Override
    public void onMaxSpeechTimeout() {
        mVoiceController.onMaxSpeechTimeout();
    }

    @Override
    public void onError(SpeechClientException e) {
        mVoiceController.onError(e);
    }

    @Override
    public void onBluefrontResults(RecognitionResponse response) {
        mVoiceController.onBluefrontResults(response);
    }
}
