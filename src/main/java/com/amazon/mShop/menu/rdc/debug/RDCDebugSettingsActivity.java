/*
 * Shows and edits the RDC debug settings for one group and menu, both read from the launching
 * intent. onCreate injects the service and fetcher and loads the current state and any saved
 * attributes into static fields. It then builds the endpoint toggles and wires every control to
 * change currentAttributes in memory; nothing is handed to the service until Save is tapped. The
 * static fields and the weakly held view let the static listener classes reach the same state and
 * layout. After registering with the service, each state update rewrites the host field and status
 * label, and a sandbox search fills two index-aligned lists shown in the list view.
 */
package com.amazon.mShop.menu.rdc.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.ChromeComponentProvider;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.menu.rdc.config.RDCConfig;
import com.amazon.mShop.platform.Platform;
import com.android.volley.VolleyError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Activity that interfaces with @RDCDebugService to show the user the state of RDC for a given group and menu
 * and allows the user to change settings
 */
public class RDCDebugSettingsActivity extends AmazonActivity implements RDCDebugService.RDCDebugServiceStateListener {

    /**
     * Set by the members injector during the inject call in onCreate, so it is null until that
     * call and must not be read earlier.
     */
    @Inject
    protected RDCDebugService rdcDebugService;

    /**
     * Static so the static toggle listener can find the layout, and weak so every reader checks
     * get() for null and does nothing once the view has been collected.
     */
    static WeakReference<ScrollView> mDebugView;
    protected String groupName;
    protected String menuName;
    
    /**
     * Status text last shown; it is replaced by Unknown host when the state carries no host.
     */
    public String lastKnownDataStateLabel;
    /**
     * Static and shared with the static toggle listener; each onCreate and each state update
     * replaces currentState, and every control writes into currentAttributes.
     */
    public static RDCDebugState currentState;
    public static RDCDebugAttributes currentAttributes;

    /**
     * Parallel lists: entry i of mListOfSandboxIds is the key for row i of
     * mListOfDisplayedSandboxIds, which backs the adapter, so a tapped row position maps straight
     * to its id.
     */
    private static List<String> mListOfSandboxIds;
    private static List<String> mListOfDisplayedSandboxIds;
    private static ArrayAdapter<String> mSandboxIdArrayAdapter;

    /**
     * Used only by the sandbox search to request the id list.
     */
    @Inject
    SandboxDataFetcher mSandboxDataFetcher;


    /**
     * Load and inflate the view, setup listeners, and populate the fields
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize the sandbox id arrays
        mListOfSandboxIds = new ArrayList<>();
        mListOfDisplayedSandboxIds = new ArrayList<>();

        // Initialize the view
        ScrollView layout = (ScrollView)getLayoutInflater().inflate(R.layout.rdc_debug_settings, getViewAnimator(), false);
        // Must be set before onStateUpdated runs below, because that method returns early when the
        // weak reference is empty.
        mDebugView = new WeakReference<>(layout);

        Intent intent = getIntent();
        // Either extra may be absent, in which case the name is null and is passed as is to the
        // service.
        groupName = intent.getStringExtra("groupName");
        menuName = intent.getStringExtra("menuName");

        // Inject dependencies
        ChromeComponentProvider.getComponent().inject(this);

        // Reads rdcDebugService, so it depends on the inject call just above having run first.
        currentState = rdcDebugService.getRDCStateForGroup(groupName,menuName);

        // If there's existing attributes for this config, use those- otherwise create the defaults based on settings
        currentAttributes = rdcDebugService.getDebugAttributesForGroup(groupName,menuName);
        // Null means nothing was saved for this group and menu; the defaults then copy only
        // supportsRemoteFetch from the state.
        if (currentAttributes == null){
            currentAttributes = populateAttributesFromState(currentState);
        }

        // Fills the host field and status label once now, before any update arrives from the
        // service.
        onStateUpdated(currentState);

        FlowRadioGroup endpointRadioGroup = (FlowRadioGroup) layout.findViewById(R.id.rdc_debug_endpoint_radio_group_buttons);
        ToggleButton localDataRefresh = (ToggleButton) layout.findViewById(R.id.rdc_debug_localDataRefresh);
        ToggleButton fetchRemoteData = (ToggleButton) layout.findViewById(R.id.rdc_debug_fetchRemoteData);
        ToggleButton remoteDataFetchInterval = (ToggleButton) layout.findViewById(R.id.rdc_debug_dataFetchInterval);
        EditText customEndpointInput = (EditText) layout.findViewById(R.id.custom_endpoint_input);

        // Build toggle buttons for each endpoint defined in RDCEndpoint
        onToggleListener toggleListener = new onToggleListener();
        // One toggle per enum constant, in declaration order; all of them share one listener.
        for (RDCConfig.RDCEndpoint endpoint : RDCConfig.RDCEndpoint.values()) {
            ToggleButton toggle = new ToggleButton(this);
            // The enum name is used for the on, off and current text because the listener turns
            // the text back into the enum with valueOf.
            toggle.setTextOn(endpoint.name());
            toggle.setTextOff(endpoint.name());
            toggle.setText(endpoint.name());
            toggle.setTextSize(10);
            toggle.setId(endpoint.hashCode());
            toggle.setOnClickListener(toggleListener);
            endpointRadioGroup.addView(toggle);
        }

        // Each toggle starts from the loaded attributes and writes its new value straight into
        // currentAttributes; the change stays in memory until Save.
        localDataRefresh.setChecked(currentAttributes.shouldOverrideRefreshInterval());
        localDataRefresh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                currentAttributes.setShouldOverrideRefreshInterval(isChecked);
            }
        });
        fetchRemoteData.setChecked(currentAttributes.shouldUseRemoteData());
        fetchRemoteData.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                currentAttributes.setUseRemoteData(isChecked);
            }
        });
        remoteDataFetchInterval.setChecked(currentAttributes.shouldOverrideRemoteFetchInterval());
        remoteDataFetchInterval.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                currentAttributes.setShouldOverrideRemoteFetchInterval(isChecked);
            }
        });

        customEndpointInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                return;
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Called on each keystroke, so the custom host always holds the full current text,
                // including an empty string after the field is cleared.
                currentAttributes.setCustomHost(s.toString());
            }
            @Override
            public void afterTextChanged(Editable s) {
                return;
            }
        });

        ListView sandboxListView = (ListView) layout.findViewById(R.id.rdc_debug_sandboxes_list_view);
        // The adapter shows only the display strings; the keys stay in the parallel id list.
        mSandboxIdArrayAdapter = new ArrayAdapter<>(this,android.R.layout.simple_list_item_1, mListOfDisplayedSandboxIds);
        sandboxListView.setAdapter(mSandboxIdArrayAdapter);

        sandboxListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false leaves the event unconsumed, so the list still scrolls and
                // handles taps itself.
                return false;
            }
        });

        Button sandboxSearch = (Button) layout.findViewById(R.id.btn_rdc_debug_sandbox_search);
        // The listener holds the activity weakly and calls sandboxOnClickListener on each click
        // while the activity is still reachable.
        sandboxSearch.setOnClickListener(new SandboxOnClickListener(this));

        sandboxListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the id list, not the shown text; with two results, tapping row
                // 1 stores the key from the second JSON object.
                currentAttributes.setSandboxId(mListOfSandboxIds.get(position));
            }
        });

        Button btnSave = (Button) layout.findViewById(R.id.btn_save);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveAction();
            }
        });

        // Registered last, after the layout is built and stored, so updates from the service find
        // the views that onStateUpdated looks up.
        rdcDebugService.registerDebugStateListener(this,groupName, menuName);
        pushView(layout);
    }

    /**
     * Runs the sandbox search: reads the user id typed in the search field, asks the fetcher for
     * sandboxes of the current state's tree, then fills both lists from the reply or shows a toast
     * on error.
     */
    private void sandboxOnClickListener() {
        SandboxDataFetcher.SandboxDataFetcherListener callbacks = new SandboxDataFetcher.SandboxDataFetcherListener() {
            final Context context = (Context) Platform.Factory.getInstance().getApplicationContext();
            @Override
            public void onDataReceived(JSONArray response) {
                try {
                    // Both lists are cleared first to stay aligned. If a JSONException hits
                    // midway, they keep only the entries before the bad one, and the adapter is
                    // still notified.
                    mListOfSandboxIds.clear();
                    mListOfDisplayedSandboxIds.clear();
                    // Each JSON object must have key, comment, created.when and promoted; a
                    // missing one throws and is handled in the catch below.
                    for (int i = 0; i < response.length(); ++i) {
                        mListOfSandboxIds.add(response.getJSONObject(i).getString("key"));
                        // Three-line row of comment, created time, then yes or no; promoted reads
                        // no only when its string form is exactly null, as for a JSON null, and
                        // yes for any other value.
                        String sandboxIdDisplay = String.format("%s\nCreated: %s\nPromoted: %s",
                                response.getJSONObject(i).getString("comment"),
                                response.getJSONObject(i).getJSONObject("created").getString("when"),
                                (response.getJSONObject(i).getString("promoted").equals("null")) ? "no" : "yes"
                        );
                        mListOfDisplayedSandboxIds.add(sandboxIdDisplay);
                    }
                    // Tells the list view that the backing list changed, so the new rows are
                    // drawn.
                    mSandboxIdArrayAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    mSandboxIdArrayAdapter.notifyDataSetChanged();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The view may be gone by the time the error arrives; then no toast is shown.
                if (mDebugView.get() == null ) return;

                EditText sandboxSearchInput = (EditText) mDebugView.get().findViewById(R.id.rdc_debug_sandbox_user_id_input);
                // Reads the search field again at reply time, so the toast shows its current text,
                // which may differ from the name that was sent.
                Toast.makeText(context,
                        String.format("Could not get sandbox ids for username: %s\n%s",
                        sandboxSearchInput.getText().toString(),
                        error.getMessage()), Toast.LENGTH_SHORT).show();

            }
        };

        // Without the view there is no user id to read, so no request is sent.
        if (mDebugView.get() == null) return;

        EditText sandboxSearchInput = (EditText) mDebugView.get().findViewById(R.id.rdc_debug_sandbox_user_id_input);

        // The search uses the tree of the state stored most recently, whether from onCreate or a
        // later update.
        mSandboxDataFetcher.createServiceCallRequest(callbacks, sandboxSearchInput.getText().toString(), currentState.treeName);
    }


    /**
     * This is the @RDCDebugServiceStateListener protocol event for activities to respond to service updates
     * @param state
     */
    @Override
    public void onStateUpdated(RDCDebugState state) {
        // Does nothing when the layout is gone; in that case currentState is also left unchanged.
        if (mDebugView.get() == null) return;
        ScrollView currentView = mDebugView.get();
        currentState = state;

        lastKnownDataStateLabel = state.lastKnownDataState.getText();

        String currentHost = state.currentHost;
        // A missing host replaces the data-state text; a state with fresh data but an empty host
        // still shows Unknown host.
        if( currentHost == null || TextUtils.isEmpty(currentHost)){
            lastKnownDataStateLabel = "Unknown host";
        }
        EditText currentHostTextView = (EditText) currentView.findViewById(R.id.ants_rdc_current_host);
        TextView stateTextView = (TextView) currentView.findViewById(R.id.ants_rdc_state_text);

        currentHostTextView.setText(currentHost);
        stateTextView.setText(lastKnownDataStateLabel);
    }

    /**
     * Populate attributes with current state
     * @param state  an RDCDebugState to use as the base for our attributes
     * @return returns a RDCDebugAttributes object that contains the user set values of our RDC Group settings
     */
    private RDCDebugAttributes populateAttributesFromState(RDCDebugState state){
        // Attributes start from the state's group and menu names; only the remote-data flag is
        // taken from the state, and other settings keep the constructor's values.
        RDCDebugAttributes attributes = new RDCDebugAttributes(state.groupName, state.menuName);
        attributes.setUseRemoteData(state.supportsRemoteFetch);
        return attributes;
    }

    /**
     * Responds to the save button and calls rdcDebugService to store the attributes in the service.
     */
    private void saveAction() {
        // The controls only change the in-memory object; this is the single call that passes it to
        // the service.
        rdcDebugService.saveDebugAttributes(currentAttributes);
    }

    /**
     * Static and shared by all endpoint toggles; it reaches the layout and attributes through the
     * static fields.
     */
    private static class onToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Does nothing if the layout has been collected.
            if (mDebugView.get() == null) return;
            ScrollView layout = mDebugView.get();

            final FlowRadioGroup endpointRadioGroup = (FlowRadioGroup) layout.findViewById(R.id.rdc_debug_endpoint_radio_group_buttons);
            final LinearLayout customEndpointInput = (LinearLayout) layout.findViewById(R.id.rdc_debug_custom_endpoint);
            final LinearLayout sandboxInput = (LinearLayout) layout.findViewById(R.id.rdc_debug_sandbox_endpoint);

            ToggleButton tv = (ToggleButton) v;
            // Works because each toggle's text is exactly its enum name, set when the buttons were
            // built.
            RDCConfig.RDCEndpoint endpoint = RDCConfig.RDCEndpoint.valueOf(tv.getText().toString());

            int toggleButtonCount = endpointRadioGroup.getChildCount();

            // Unchecks every other toggle by comparing texts, so the buttons act like a radio
            // group; the clicked button is left as its own click set it.
            for (int i = 0; i < toggleButtonCount; ++i) {
                View toggleButton = endpointRadioGroup.getChildAt(i);
                if (toggleButton instanceof ToggleButton) {
                    ToggleButton tb = (ToggleButton) toggleButton;
                    String bText = tb.getText().toString();
                    if (!tv.getText().toString().equals(bText)) {
                        tb.setChecked(false);
                    }
                }
            }

            currentAttributes.setEndpoint(endpoint);
            // Both panels are first hidden and collapsed to height 0, since INVISIBLE alone still
            // reserves space. Switching from CUSTOM to SANDBOX then collapses the custom panel and
            // expands the sandbox one, while any other endpoint leaves both collapsed.
            customEndpointInput.setVisibility(View.INVISIBLE);
            sandboxInput.setVisibility(View.INVISIBLE);

            customEndpointInput.getLayoutParams().height = 0;
            sandboxInput.getLayoutParams().height = 0;

            if (endpoint == RDCConfig.RDCEndpoint.CUSTOM){
                customEndpointInput.getLayoutParams().height = WindowManager.LayoutParams.WRAP_CONTENT;
                customEndpointInput.setVisibility(View.VISIBLE);
                sandboxInput.setVisibility(View.INVISIBLE);
            }else if (endpoint == RDCConfig.RDCEndpoint.SANDBOX) {
                sandboxInput.getLayoutParams().height = WindowManager.LayoutParams.WRAP_CONTENT;
                sandboxInput.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holds the activity only weakly; a click after the activity has been collected does nothing.
     */
    private static class SandboxOnClickListener implements View.OnClickListener {

        WeakReference<RDCDebugSettingsActivity> mActivity;

        public SandboxOnClickListener(RDCDebugSettingsActivity debugActivity ) {
            mActivity = new WeakReference<>( debugActivity );
        }

        @Override
        public void onClick(View v) {
            if ( mActivity.get() == null ) return;
            mActivity.get().sandboxOnClickListener();
        }
    }
}
