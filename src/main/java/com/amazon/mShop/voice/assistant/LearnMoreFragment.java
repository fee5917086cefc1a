/*
 * Builds the tips screen. It picks header and text string arrays based on which voice features are
 * supported, pairs them into a list shown with the learn-more item layout, relabels the start
 * button and wires it to switch to audio capture. Unlike the first-run screen, it uses the
 * multiple-suggestion text arrays, records no page start or stop metric, and overrides the help
 * action to do nothing. Any exception while building is logged and swallowed.
 */
package com.amazon.mShop.voice.assistant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.mShop.voice.assistant.adapters.HelpSuggestionsListViewAdapter;
import com.amazon.mShop.voice.assistant.metrics.VoiceAssistantSubPageMetric;
import com.amazon.mShop.voice.assistant.utils.HeaderTextMessage;
import com.amazon.mShop.voice.assistant.utils.Log;
import com.amazon.mShop.voice.assistant.utils.VoiceFeaturesUtil;

import java.util.ArrayList;

/**
 * "Tips" screen.
 */
public class LearnMoreFragment extends VoiceFragment {

    private static final String TAG = LearnMoreFragment.class.getSimpleName();

    public static LearnMoreFragment newInstance() {
        LearnMoreFragment fragment = new LearnMoreFragment();
        return fragment;
    }

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment by
     * reflection.
     */
    public LearnMoreFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes; the views and listeners are still
        // rebuilt in onActivityCreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.va_fragment_learn_more, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            String[] headersArray;
            String[] textsArray;

            // The flags are checked in a different order from the first-run screen, but each of
            // the four combinations still maps to exactly one pair: add-to-list selects the
            // add-to-list headers, and best-selling only changes the text array.
            if (VoiceFeaturesUtil.isVoiceAddToListsSupported()
                    && VoiceFeaturesUtil.isVoiceBestSellingSupported()) {
                headersArray = getResources().getStringArray(R.array.va_suggestion_headers_add_to_list);
                textsArray = getResources().getStringArray(
                        R.array.va_suggestion_texts_multiple_add_to_list_best_selling);
            } else if (VoiceFeaturesUtil.isVoiceAddToListsSupported()) {
                headersArray = getResources().getStringArray(R.array.va_suggestion_headers_add_to_list);
                textsArray = getResources().getStringArray(
                        R.array.va_suggestion_texts_multiple_add_to_list);
            } else if (VoiceFeaturesUtil.isVoiceBestSellingSupported()) {
                headersArray = getResources().getStringArray(R.array.va_suggestion_headers);
                textsArray = getResources().getStringArray(
                        R.array.va_suggestion_texts_multiple_best_selling);
            } else {
                headersArray = getResources().getStringArray(R.array.va_suggestion_headers);
                textsArray = getResources().getStringArray(R.array.va_suggestion_texts_multiple);
            }

            ArrayList<HeaderTextMessage> headerTextMessageList = new ArrayList<HeaderTextMessage>();
            // Stops at the shorter array, so 6 headers and 5 texts give 5 items, and unmatched
            // entries are dropped.
            for (int i = 0; i < headersArray.length && i < textsArray.length; i++) {
                headerTextMessageList.add(new HeaderTextMessage(headersArray[i], textsArray[i]));
            }

            HelpSuggestionsListViewAdapter adapter = new HelpSuggestionsListViewAdapter(
                    getActivity(), headerTextMessageList, R.layout.va_learn_more_list_item);

            // This list is not null-checked and is left enabled. A missing list throws here, and
            // the exception is caught below, so the start button is then never relabeled or wired.
            ListView lv = (ListView) getView().findViewById(R.id.learn_more_list);
            lv.setAdapter(adapter);
            // Disable clicking on items
            lv.setOnItemClickListener(null);

            ((TextView) getView().findViewById(R.id.start_voice_text))
                    .setText(R.string.va_learn_more_start_voice_btn_txt);

            getView().findViewById(R.id.start_voice_button).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recordPMETMetricForCurrentPage("StartVoice");
                            // The clickstream sub-type here is Open, whereas the first-run screen
                            // sends StartVoice for the same button.
                            recordClickStreamMetricForCurrentPage("StartVoiceClick", "Open");
                            changeToState(VoiceActivity.VoiceAssistantScreen.CAPTURE_AUDIO, null);
                        }
                    });
        } catch (Exception ex) {
            Log.e(TAG, "Error", ex);
        }
    }

    @Override
    protected String getSubPageMetricName() {
        // Supplies the LEARN_MORE sub-page name as this screen's metric name.
        return VoiceAssistantSubPageMetric.LEARN_MORE.getName();
    }

    @Override
    protected void onHelpClicked() {
        // Do nothing, this is already the help screen
    }
}
