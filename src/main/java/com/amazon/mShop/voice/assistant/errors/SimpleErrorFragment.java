/*
 * Shows a simple error screen. It plays a cancel sound and reads a serialized Action from the
 * fragment's arguments under "ActionJsonKey". If that Action is a SimpleErrorAction, its message
 * goes into the text view and the close button is wired to onCloseClicked. Arguments must be
 * supplied through newInstance before the fragment is shown, because onActivityCreated reads them.
 * An IOException while deserializing is logged, and the screen is left without a message or close
 * handler; an Action of any other type has the same result.
 */
package com.amazon.mShop.voice.assistant.errors;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.mShop.voice.assistant.R;
import com.amazon.mShop.voice.assistant.VoiceFragment;
import com.amazon.mShop.voice.assistant.metrics.VoiceAssistantSubPageMetric;
import com.amazon.mShop.voice.assistant.utils.Log;
import com.amazon.mShop.voice.assistant.utils.PlaySoundUtil;
import com.amazon.shopapp.voice.actions.Action;
import com.amazon.shopapp.voice.actions.v1.SimpleErrorAction;

import java.io.IOException;

public class SimpleErrorFragment extends VoiceFragment {
    private static final String TAG = ErrorFragment.class.getSimpleName();

    /**
     * Holds the most recently deserialized action; it is assigned only in onActivityCreated.
     */
    private Action mAction;

    public static SimpleErrorFragment newInstance(final Bundle arguments) {
        final SimpleErrorFragment fragment = new SimpleErrorFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.va_fragment_simple_error_screen, container, false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The sound plays before the arguments are parsed, so it is heard even when the action
        // cannot be read.
        PlaySoundUtil.getInstance().playSound(getActivity(), R.raw.va_system_state_mshop_cancel);
        try {
            String json = getArguments().getString("ActionJsonKey");
            mAction = Action.deserialize(json);

            if (mAction instanceof SimpleErrorAction) {
                final SimpleErrorAction simpleErrorAction = (SimpleErrorAction) mAction;

                showSimpleErrorScreen(simpleErrorAction);
            }
        } catch (final IOException ex) {
            Log.e(TAG, "Exception deserializing", ex);
        }
    }

    private void showSimpleErrorScreen(final SimpleErrorAction errAction) {
        final TextView errorMsgTxtView = (TextView) getView().findViewById(R.id.va_error_simple_msg);
        // Each view lookup is null-checked, so a layout that lacks the message view or the close
        // button skips just that part.
        if (errorMsgTxtView != null) {
            errorMsgTxtView.setText(errAction.getMessage());
        }

        final View closeButton = getView().findViewById(R.id.va_simple_error_close_button);
        if (null != closeButton) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    onCloseClicked();
                }
            });
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected String getSubPageMetricName() {
        return VoiceAssistantSubPageMetric.SIMPLE_ERROR.getName();
    }
}
