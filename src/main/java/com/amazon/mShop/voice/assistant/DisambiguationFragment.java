/*
 * Shows the choices from an action JSON held in the fragment arguments under "ActionJsonKey" and
 * acts on the one the user taps. A tap disables every visible row, dims the others and swaps the
 * tapped row's chevron for a spinner. A ServerAction choice is sent to the backend with this
 * fragment as listener, and any other action is handled locally. Backend replies come back through
 * onResult, and failures through onError, which shows a fixed error action.
 */
package com.amazon.mShop.voice.assistant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.amazon.mShop.voice.assistant.adapters.DisambiguationListViewAdapter;
import com.amazon.mShop.voice.assistant.metrics.VoiceAssistantSubPageMetric;
import com.amazon.mShop.voice.assistant.request.BackendActionClient;
import com.amazon.mShop.voice.assistant.request.BackendRequestListener;
import com.amazon.mShop.voice.assistant.request.LarynxConnectionException;
import com.amazon.mShop.voice.assistant.utils.BackendActionRequestHandler;
import com.amazon.mShop.voice.assistant.utils.BackendActionRequestUtils;
import com.amazon.mShop.voice.assistant.utils.Log;
import com.amazon.shopapp.voice.actions.Action;
import com.amazon.shopapp.voice.actions.v1.OpenDisambiguation;
import com.amazon.shopapp.voice.actions.v1.ServerAction;
import com.amazon.shopapp.voice.common.DisambiguationItem;
import com.amazon.shopapp.voice.communication.RecognitionResponse;

/**
 * A {@link VoiceFragment} subclass.
 * Use the {@link DisambiguationFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class DisambiguationFragment extends VoiceFragment implements BackendRequestListener<RecognitionResponse> {
    private static final String TAG = DisambiguationFragment.class.getSimpleName();

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment DisambiguationFragment.
     */
    public static DisambiguationFragment newInstance(Bundle bundle) {
        DisambiguationFragment f = new DisambiguationFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across activity recreation, so the chosen arguments and pending
        // request listener survive configuration changes.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView called.");
        return inflater.inflate(R.layout.va_fragment_disambiguation, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // parsing the OpenDisambiguation from json and setting the view
        try {
            // A failed parse or cast is caught below and only logged, so the screen stays with no
            // list set up.
            OpenDisambiguation data = (OpenDisambiguation) Action.deserialize(getArguments().getString("ActionJsonKey"));

            final DisambiguationListViewAdapter adapter = new DisambiguationListViewAdapter(getActivity(), data.getChoices());

            final ListView listView = (ListView) getView().findViewById(R.id.disambiguation_list);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // Rows are disabled after the first pick, so this return ignores further
                        // taps while a request runs.
                        if(!view.isEnabled()){
                            return;
                        }
                        // Only the rows currently laid out as children are disabled and dimmed;
                        // rows scrolled off screen are not touched.
                        for(int i = 0; i< listView.getChildCount(); i++){
                            View child = listView.getChildAt(i);
                            child.setEnabled(false);
                            if(child != view){
                                child.setAlpha(0.5f);
                            }
                        }
                        View child = view;
                        ImageView chevronView = (ImageView) child.findViewById(R.id.disambig_list_item_chevron);
                        ProgressBar progressBar = (ProgressBar) child.findViewById(R.id.disambig_list_item_progress);
                        chevronView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);

                        // The item comes from the adapter by position, so it matches the order of
                        // the parsed choices.
                        DisambiguationItem item = (DisambiguationItem) listView.getItemAtPosition(position);
                        Action action = item.getActionToPerform();

                        if (action instanceof ServerAction) {
                            startActionRequest((ServerAction) action, DisambiguationFragment.this);
                        } else {
                            handleVoiceAction(getActivity(), Action.serialize(action));
                        }

                        // Metric suffixes are one-based: the first row, position 0, records "_1".
                        recordPMETMetricForCurrentPage("VoiceSelectDisambiguation_" + (position + 1));
                        recordClickStreamMetricForCurrentPage("VoiceSelectDisambiguationClick_" + (position + 1),
                                "Disambiguation");
                    } catch (Exception e) {
                        Log.e(TAG, "Error", e);
                    }
                }
            });
            View textSearchWrapper = getView().findViewById(R.id.va_error_txt_search_btn_wrapper);
            // The text search button is hidden on this screen.
            textSearchWrapper.setVisibility(View.GONE);


        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected String getSubPageMetricName() {
        return VoiceAssistantSubPageMetric.DISAMBIGUATION.getName();
    }


    @Override
    public void onError(LarynxConnectionException exception) {
        // The same built-in error action is shown whatever the exception is; it may be null when
        // called from startActionRequest.
        handleVoiceAction(getActivity(), "{\"action\":\"OpenError_v1\",\"message\":\"We didn't quite get that\",\"suggestionHeader\":\"Say something like\",\"showSuggestions\":\"true\",  \"showVoiceRetryButton\":\"true\",  \"showTextSearchButton\":\"true\",  \"suggestions\":[\"Reorder paper towels\",\"Wheres my package?\"]}");
        Log.e(TAG, "Error Code: " + exception);
    }

    @Override
    public void onResult(RecognitionResponse response) {
        String action = response.getAction();
        // The backend reply's action string is handed on like any other voice action.
        handleVoiceAction(getActivity(), action);
    }


    /**
     * Builds a backend client for the server action, attaches the listener that will receive the
     * reply, and starts it through the shared request handler. Any failure records a metric and
     * reuses onError(null), so the user sees the same error action as for a failed request.
     */
    private void startActionRequest(ServerAction action, BackendRequestListener<RecognitionResponse> propagatingRequestListener) {
        try {
            BackendActionClient<RecognitionResponse> backendActionClient = BackendActionRequestUtils.buildBackendActionClient(
                    getActivity(), action, getCusomterProvider());

            backendActionClient.setTextRequestListener(propagatingRequestListener);

            BackendActionRequestHandler.getInstance().startRequest(backendActionClient);


        } catch (Exception e) {
            recordPMETMetricForCurrentPage("ServerActionFailure");
            Log.e(TAG, "Error", e);
            onError(null);
        }
    }
}
