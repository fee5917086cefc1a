/*
 * Runs a server-provided voice action and shows a "thinking" microphone while it waits for the
 * backend. The action JSON comes from the fragment arguments and is turned into a backend client,
 * which is started through a shared request handler. The fragment is that client's listener: a
 * result's action JSON, or a default error action, goes to handleVoiceAction. Pausing the fragment
 * destroys the handler's client.
 */
package com.amazon.mShop.voice.assistant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amazon.mShop.voice.assistant.gl.RingWaveformView;
import com.amazon.mShop.voice.assistant.metrics.VoiceAssistantSubPageMetric;
import com.amazon.mShop.voice.assistant.request.BackendActionClient;
import com.amazon.mShop.voice.assistant.request.BackendRequestListener;
import com.amazon.mShop.voice.assistant.request.LarynxConnectionException;
import com.amazon.mShop.voice.assistant.utils.BackendActionRequestHandler;
import com.amazon.mShop.voice.assistant.utils.BackendActionRequestUtils;
import com.amazon.mShop.voice.assistant.utils.Log;
import com.amazon.mShop.voice.assistant.utils.VoiceFragmentUtils;
import com.amazon.shopapp.voice.actions.Action;
import com.amazon.shopapp.voice.actions.v1.ServerAction;
import com.amazon.shopapp.voice.communication.RecognitionResponse;

import java.io.IOException;

public class BackendActionProcessingFragment extends VoiceFragment implements BackendRequestListener<RecognitionResponse>{

    private static final String TAG = BackendActionProcessingFragment.class.getSimpleName();

    /**
     * Built in onActivityCreated; stays null if parsing or building fails, in which case onError
     * runs instead.
     */
    private BackendActionClient<RecognitionResponse> mSpeechClient = null;
    private RingWaveformView mWaveformView;

    public static BackendActionProcessingFragment newInstance(Bundle bundle) {
        BackendActionProcessingFragment fragment = new BackendActionProcessingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance, and so mSpeechClient, across activity recreation.
        setRetainInstance(true);
    }

    @Override
    protected void onCloseClicked() {
        super.onCloseClicked();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView called.");
        return inflater.inflate(R.layout.va_fragment_listening_processing, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mWaveformView = (RingWaveformView) getView().findViewById(R.id.waveform);
        mWaveformView.setVoiceLevel(-1);
        ImageView mIcon = (ImageView) getView().findViewById(R.id.mic);
        mIcon.setImageResource(R.drawable.va_mic_thinking);

        try {
            // A missing key, JSON that is not a ServerAction (ClassCastException) or a failed
            // client build all end in the catch below.
            String json = getArguments().getString("ActionJsonKey");
            ServerAction serverAction = (ServerAction) Action.deserialize(json);
            mSpeechClient = BackendActionRequestUtils.buildBackendActionClient(getActivity(), serverAction, getCusomterProvider());
            // Set before startRequest so that the client's response is routed to onResult or
            // onError.
            mSpeechClient.setTextRequestListener(this);
            BackendActionRequestHandler.getInstance().startRequest(mSpeechClient);
        } catch (Exception ex) {
            recordPMETMetricForCurrentPage("ServerActionFailure");
            Log.e(TAG, "Error", ex);

            // onError ignores its argument, so null reuses the same default-error path.
            onError(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the client held by the shared handler each time the fragment pauses.
        BackendActionRequestHandler.getInstance().destroyClient();
    }

    @Override
    public void onError(LarynxConnectionException error) {
        try {
            // Falls back to a default error action; if that cannot be read, the hosting activity
            // is closed instead.
            String json = VoiceFragmentUtils.getDefaultErrorJson(getResources());
            handleVoiceAction(getActivity(), json);
        } catch (IOException ex) {
            Log.e(TAG, "Error", ex);
            getActivity().finish();
        }
    }

    @Override
    public void onResult(RecognitionResponse results) {
        // The response's action JSON is dispatched through the same handleVoiceAction path as the
        // error action.
        String jsonResults = results.getAction();

        handleVoiceAction(getActivity(), jsonResults);
    }

    @Override
    protected String getSubPageMetricName() {
        // Name under which this fragment's sub-page metrics are reported.
        return VoiceAssistantSubPageMetric.SA_PROCESSING.getName();
    }
}
