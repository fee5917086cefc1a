/*
 * Shows an error screen described by an OpenError action that arrives as JSON in the fragment
 * arguments. newInstance stores the arguments. Once the activity exists, onActivityCreated plays a
 * cancel sound and deserializes the action, then fills in the message, an optional text-search
 * button and an optional list of suggestions in the inflated layout. If deserialization fails, the
 * error is only logged and the layout stays as inflated.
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
import com.amazon.shopapp.voice.actions.v1.OpenError;

import java.io.IOException;

/**
 * ErrorFragment is used for showing any retriable or non-retiable error that come from
 * The server side.
 */
public class ErrorFragment extends VoiceFragment {
    private static final String TAG = ErrorFragment.class.getSimpleName();

    /**
     * Callers must put the serialized action under "ActionJsonKey", the key onActivityCreated
     * reads.
     */
    public static ErrorFragment newInstance(final Bundle args) {
        ErrorFragment fragment = new ErrorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final  ViewGroup container,
                             final Bundle savedInstanceState) {
        // Passes false so the view is not attached here; the fragment framework adds it to the
        // container.
        return inflater.inflate(R.layout.va_fragment_error_screen, container, false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The sound plays before the action is parsed, so it also plays when deserialization
        // fails.
        final int rawSoundFile = R.raw.va_system_state_mshop_cancel;
        PlaySoundUtil.getInstance().playSound(getActivity(), rawSoundFile);

        final Bundle arguments = getArguments();
        final String jsonAction = arguments.getString("ActionJsonKey");
        try {
            // The result is cast to OpenError, so the JSON is expected to describe that action
            // type.
            final OpenError openError = (OpenError) Action.deserialize(jsonAction);
            showErrorScreenWithRetryComponents(openError);
        } catch (IOException e) {
            Log.e(TAG, "Exception deserializing", e);
        }
    }

    /**
     * Builds the error screen from the given action.
     * @param openError the intent action to follow for this screen
     */
    private void showErrorScreenWithRetryComponents(final OpenError openError) {
        // Uses getView(), so this must run after onCreateView has returned a view, which holds
        // when it is called from onActivityCreated.
        final TextView displayMsg = (TextView)  getView().findViewById(R.id.va_error_display_msg);
        if (displayMsg != null) {
            displayMsg.setText(openError.getMessage());
        }

        // Visibility is set in both branches so the wrapper matches the action. Clicks go to the
        // inherited onTextSearchClicked handler.
        View btn = getView().findViewById(R.id.va_error_txt_search_btn_wrapper);
        if (openError.isShowTextSearchButton()) {
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    onTextSearchClicked();
                }
            });
        } else {
            btn.setVisibility(View.GONE);
        }

        final View suggestionsContainer = getView().findViewById(R.id.va_err_suggestions);
        // When suggestions are requested but the layout has no container, nothing is shown or
        // hidden.
        if (openError.isShowSuggestions()) {
            if (suggestionsContainer != null) {
                suggestionsContainer.setVisibility(View.VISIBLE);
                final TextView suggestionHeader = (TextView)
                        suggestionsContainer.findViewById(R.id.va_err_suggestions_header);
                suggestionHeader.setText(openError.getSuggestionHeader());
                final TextView suggestionContent = (TextView)
                        suggestionsContainer.findViewById(R.id.va_err_suggestions_content);
                final StringBuilder suggestionsValue = new StringBuilder();
                for (String text : openError.getSuggestions()) {
                    // Each suggestion is wrapped in curly quotes, one per line. The substring
                    // drops the final newline; with no suggestions the content is left empty.
                    suggestionsValue.append("“").append(text).append("”").append("\n");
                }
                suggestionContent.setText(suggestionsValue.substring(0,
                        Math.max(0, suggestionsValue.length() - 1)));
            }
        } else {
            suggestionsContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Identifies this screen in sub-page metrics by the name of the ERROR entry.
     */
    @Override
    protected String getSubPageMetricName() {
        return VoiceAssistantSubPageMetric.ERROR.getName();
    }
}
