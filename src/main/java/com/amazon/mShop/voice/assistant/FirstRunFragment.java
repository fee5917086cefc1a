/*
 * Builds the first-run screen of the voice assistant. Once the activity exists, it picks a pair of
 * header and text string arrays based on which voice features are supported, pairs them into a
 * non-clickable list, fades in the start and close buttons, and wires the start button to switch
 * to audio capture. The page-start metric is recorded at the end of onActivityCreated, and the
 * page-stop metric in onPause, right after the shared sound player is released. Any exception
 * while building the screen is logged and swallowed, leaving only the parts set up before it.
 */
package com.amazon.mShop.voice.assistant;

import android.media.SoundPool;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.amazon.mShop.voice.assistant.adapters.HelpSuggestionsListViewAdapter;
import com.amazon.mShop.voice.assistant.metrics.VoiceAssistantSubPageMetric;
import com.amazon.mShop.voice.assistant.utils.HeaderTextMessage;
import com.amazon.mShop.voice.assistant.utils.Log;
import com.amazon.mShop.voice.assistant.utils.PlaySoundUtil;
import com.amazon.mShop.voice.assistant.utils.VoiceFeaturesUtil;

import java.util.ArrayList;

/**
 * First Run screen
 */
public class FirstRunFragment extends VoiceFragment {

    private static final String TAG = FirstRunFragment.class.getSimpleName();

    private SoundPool mSoundPool = null;

    public static FirstRunFragment newInstance() {
        FirstRunFragment fragment = new FirstRunFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes, so onCreate is not repeated
        // on rotation; onCreateView and onActivityCreated still run, so the list, buttons and
        // listeners are rebuilt each time.
        setRetainInstance(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the PlaySoundUtil singleton's player on each pause, before the stop metric that
        // pairs with firstRunPageStart.
        PlaySoundUtil.getInstance().releasePlayer();

        getMetricsRecorder().firstRunPageStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.va_fragment_first_run, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            ListView lv = (ListView) getView().findViewById(R.id.first_run_list);
            if (lv != null) {
                String[] headersArray;
                String[] textsArray;

                // The two feature flags give four combinations, each mapped to one array pair.
                // Add-to-list support selects the add-to-list headers, while best-selling support
                // only changes the text array; for example, best-selling without add-to-list gives
                // the plain headers with the best-selling texts.
                if (VoiceFeaturesUtil.isVoiceAddToListsSupported()
                        && VoiceFeaturesUtil.isVoiceBestSellingSupported()) {
                    headersArray = getResources().getStringArray(
                            R.array.va_suggestion_headers_add_to_list);
                    textsArray = getResources().getStringArray(
                            R.array.va_suggestion_texts_add_to_list_best_selling);
                } else if (VoiceFeaturesUtil.isVoiceBestSellingSupported()) {
                    headersArray = getResources().getStringArray(R.array.va_suggestion_headers);
                    textsArray = getResources().getStringArray(
                            R.array.va_suggestion_texts_best_selling);
                } else if (VoiceFeaturesUtil.isVoiceAddToListsSupported()) {
                    headersArray = getResources().getStringArray(
                            R.array.va_suggestion_headers_add_to_list);
                    textsArray = getResources().getStringArray(
                            R.array.va_suggestion_texts_add_to_list);
                } else {
                    headersArray = getResources().getStringArray(R.array.va_suggestion_headers);
                    textsArray = getResources().getStringArray(R.array.va_suggestion_texts);
                }

                ArrayList<HeaderTextMessage> headerTextMessageList = new ArrayList<HeaderTextMessage>();
                // Stops at the shorter of the two arrays, so a length mismatch drops the extra
                // entries instead of throwing; with 5 headers and 4 texts, 4 items are built.
                for (int i = 0; i < headersArray.length && i < textsArray.length; i++) {
                    headerTextMessageList.add(new HeaderTextMessage(headersArray[i], textsArray[i]));
                }

                HelpSuggestionsListViewAdapter listAdapter = new HelpSuggestionsListViewAdapter(getActivity(),
                        headerTextMessageList, R.layout.va_first_run_list_item);
                lv.setAdapter(listAdapter);
                // Disable clicking on items
                lv.setEnabled(false);
                lv.setOnItemClickListener(null);
            }

            // Both buttons start transparent and fade in after the same configured delay; an id
            // with no view is skipped by the null check in showButtonWithAnimation.
            showButtonWithAnimation(R.id.start_voice_button);
            showButtonWithAnimation(R.id.close_btn);

            // Click start_voice Button
            getView().findViewById(R.id.start_voice_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both metrics use StartVoice and are recorded before changeToState
                        // replaces this screen with audio capture.
                        recordPMETMetricForCurrentPage("StartVoice");
                        recordClickStreamMetricForCurrentPage("StartVoiceClick", "StartVoice");

                        changeToState(VoiceActivity.VoiceAssistantScreen.CAPTURE_AUDIO, null);
                    }
                });

            // Record metrics
            getMetricsRecorder().firstRunPageStart();
        } catch (Exception ex) {
            // Because everything sits in one try block, a failure before the last step also skips
            // firstRunPageStart.
            Log.e(TAG, "Error", ex);
        }
    }

    /**
     * Sets alpha to 0 and then animates it to 1, starting after the
     * va_first_run_buttons_animation_delay integer resource, which ViewPropertyAnimator reads as
     * milliseconds.
     */
    private void showButtonWithAnimation(int buttonId) {
        final int buttonsAnimationDelay = getResources().getInteger(
                R.integer.va_first_run_buttons_animation_delay);

        final View buttonView = getView().findViewById(buttonId);
        if (buttonView != null) {
            buttonView.setAlpha(0f);
            buttonView.animate().alpha(1f).setStartDelay(buttonsAnimationDelay);
        }
    }

    @Override
    protected String getSubPageMetricName() {
        // Supplies the FIRST_RUN sub-page name as this screen's metric name.
        return VoiceAssistantSubPageMetric.FIRST_RUN.getName();
    }
}
