/*
 * Base for voice assistant screens that routes everything through the host activity: onAttach
 * casts the activity to VoiceFragmentListener and keeps it in mListener until onDetach, and the
 * navigation, action, metrics and state helpers all forward to it. onCreate logs and records
 * open-page metrics tagged with the subclass's getSubPageMetricName, and onActivityCreated wires
 * close, help and try-again buttons when the layout has them. Each button handler records a PMET
 * and a click-stream metric, then calls the listener, so the helpers work only while the fragment
 * is attached.
 */
package com.amazon.mShop.voice.assistant;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.amazon.mShop.voice.assistant.metrics.VoiceAssistantMetricsRecorder;
import com.amazon.mShop.voice.assistant.utils.CustomerProvider;
import com.amazon.mShop.voice.assistant.utils.Log;

/**
 * Voice Fragment abstracts the parent activity callback.  It also handles common button presses like
 * closing and going to help.
 */
public abstract class VoiceFragment extends Fragment {

    private final String TAG = VoiceFragment.class.getSimpleName();

    /**
     * This is the listener that is needed to be implemented by the parent activity
     * We use it as a callback to the Action layer.
     */
    public interface VoiceFragmentListener {
        void onCloseClicked();
        void onHelpClicked();
        void onTryAgainClicked();
        void onTextSearchClicked();
        void changeToState(VoiceActivity.VoiceAssistantScreen screen, Bundle args);
        VoiceAssistantMetricsRecorder getMetricsRecorder();
        void handleVoiceAction(Context context, String actionJson);
        VoiceActivity.VoiceRecordState getRecordState();
        int getReplayFileResID();
        CustomerProvider getCustomerProvider();
    }

    /**
     * Set in onAttach and cleared in onDetach, so it is null outside that window and any helper
     * that forwards to it throws NullPointerException if called then.
     */
    private VoiceFragmentListener mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface fails at attach time with a message naming
        // the activity, rather than later at the first callback.
        try {
            mListener = (VoiceFragmentListener) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement VoiceFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releasing the activity reference here keeps a detached fragment from holding on to its
        // old host.
        mListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSubPageMetricName runs here inside the subclass's call to super.onCreate, so its
        // result must not depend on fields the subclass sets afterward in its own onCreate.
        Log.i(TAG, "opening voice fragment " + getSubPageMetricName());
        // mListener is already set here because the framework attaches a fragment before calling
        // onCreate.
        recordPMETMetricForCurrentPage("VoiceOpenPage");
        recordClickStreamMetricForCurrentPage("VoiceOpenPageClick", "Open");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Done here rather than in onCreate because getView() returns the layout only after
        // onCreateView has returned one.
        setupCommonButtons();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * @return the sub page name used when recording metrics for this fragment
     */
    protected abstract String getSubPageMetricName();

    /**
     * Tags the metric with this screen's sub page name so the same metric name can be told apart
     * across screens.
     */
    protected void recordPMETMetricForCurrentPage(String metricName) {
        getMetricsRecorder().recordPMETMetrics(metricName, getSubPageMetricName());
    }

    protected void recordClickStreamMetricForCurrentPage(String metricName, String pageAction) {
        getMetricsRecorder().recordClickStreamMetrics(metricName, getSubPageMetricName(), pageAction, getActivity());
    }

    protected void changeToState(VoiceActivity.VoiceAssistantScreen screen, Bundle args) {
        mListener.changeToState(screen, args);
    }

    protected VoiceAssistantMetricsRecorder getMetricsRecorder() {
        return mListener.getMetricsRecorder();
    }

    protected void handleVoiceAction(Context context, String actionJson) {
        mListener.handleVoiceAction(context, actionJson);
    }

    protected CustomerProvider getCusomterProvider() {
        return mListener.getCustomerProvider();
    }

    /**
     * Records metrics only and does not call the listener, so any navigation after a back press is
     * left to the caller.
     */
    protected void onBackPressed() {
        recordPMETMetricForCurrentPage("VoiceBackButtonPress");
        recordClickStreamMetricForCurrentPage("VoiceBackButtonPressClick", "VoiceBackButtonPress");
    }

    protected void onUserLeaveHint() {
        recordPMETMetricForCurrentPage("VoiceUserLeave");
        recordClickStreamMetricForCurrentPage("VoiceUserLeaveClick", "LeavePage");
    }

    // events core across fragments
    protected void onCloseClicked() {
        // Metrics are recorded before the listener is told, so they carry this fragment's page
        // name even if the listener then switches or closes the screen.
        recordPMETMetricForCurrentPage("VoiceClosePage");
        recordClickStreamMetricForCurrentPage("VoiceClosePageClick", "Close");
        mListener.onCloseClicked();
    }

    protected void onHelpClicked() {
        recordPMETMetricForCurrentPage("VoiceGotoHelp");
        recordClickStreamMetricForCurrentPage("VoiceGotoHelpClick", "Help");
        mListener.onHelpClicked();
    }

    protected void onTryAgainClicked() {
        recordPMETMetricForCurrentPage("VoiceTryAgain");
        recordClickStreamMetricForCurrentPage("VoiceTryAgainClick", "StartVoice");
        mListener.onTryAgainClicked();
    }

    protected void onTextSearchClicked() {
        recordPMETMetricForCurrentPage("VoiceTypeSearch");
        recordClickStreamMetricForCurrentPage("VoiceTypeSearchClick", "TypeSearch");
        mListener.onTextSearchClicked();
    }

    protected VoiceActivity.VoiceRecordState getRecordState() {
        return mListener.getRecordState();
    }

    protected int getReplayFileResID() {
        return  mListener.getReplayFileResID();
    }

    /**
     * Each button is looked up by id and wired only if present, so a layout may contain any subset
     * of the three; clicks go to the overridable handlers, so subclasses can change what each
     * button does.
     */
    protected void setupCommonButtons() {
        View closeButton = getView().findViewById(R.id.close_btn);
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCloseClicked();
                }
            });
        }

        View helpButton = getView().findViewById(R.id.help_btn);
        if (helpButton != null) {
            helpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onHelpClicked();
                }
            });
        }

        View tryAgainButton = getView().findViewById(R.id.va_error_try_again_btn);
        if (tryAgainButton != null) {
            tryAgainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTryAgainClicked();
                }
            });
        }
    }

}
