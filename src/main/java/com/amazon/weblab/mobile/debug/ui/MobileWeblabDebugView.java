package com.amazon.weblab.mobile.debug.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.amazon.weblab.mobile.IMobileWeblabClient;
import com.amazon.weblab.mobile.MobileWeblabClientFactory;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;

/**
 * MobileWeblabDebugView is a view which allows for viewing and setting Weblabs and Treatments.
 */
public class MobileWeblabDebugView extends LinearLayout {

    private String                         TAG             = "MobileWeblabDebugView";

    private Spinner                        mWeblabClientSpinner;
    private ListView                       mWeblabListView;
    private EditText                       mWeblabFilterEditText;
    private EditText                       mTreatmentEditText;
    private RadioGroup                     mTreatmentRadioGroup;
    private ToggleButton                   mTreatmentToggleButton;
    private IMobileWeblabClient                     mClient;
    private Map<String, WeakReference<IMobileWeblabClient>> mClientMap;
    private WeblabClientAdapter            mWeblabClientAdapter;
    private WeblabAdapter                  mWeblabAdapter;

    private AlertDialog.Builder            alertDialogBuilder;

    public MobileWeblabDebugView(Context context) {
        super(context);
        initialize(context);
    }

    public MobileWeblabDebugView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * Creates the MobileWeblabDebugView, which contains all of the components and the Adapters
     * needed to display the available clients and weblabs and their current treatments.
     * 
     * @param context
     */
    private void initialize(Context context) {
        // Must come before the findViewById calls, which look up children of the inflated layout.
        inflate(context, R.layout.mobile_weblab_debug_settings, this);

        mWeblabClientSpinner = (Spinner) findViewById(R.id.weblab_clients_spinner);
        mWeblabListView = (ListView) findViewById(R.id.weblabs_list_view);
        mTreatmentRadioGroup = (RadioGroup) findViewById(R.id.treatment_radio_group);
        mTreatmentToggleButton = (ToggleButton) findViewById(R.id.treatment_toggle_button);
        mTreatmentEditText = (EditText) findViewById(R.id.treatment_edit_text);
        mTreatmentEditText.addTextChangedListener(new TreatmentEditTextListener());
        mWeblabFilterEditText = (EditText) findViewById(R.id.weblab_filter);
        mWeblabFilterEditText.addTextChangedListener(new WeblabFilterEditTextListener());

        // Must run before the client adapter is created, because its constructor reads this map.
        // The spinner list is filled only once, there.
        mClientMap = MobileWeblabClientFactory.getClients();

        mWeblabClientAdapter = new WeblabClientAdapter(context);
        mWeblabAdapter = new WeblabAdapter(context);

        mWeblabClientSpinner.setOnItemSelectedListener(new WeblabClientSpinnerListener());
        // Single choice mode makes getCheckedItemPosition track one weblab. getSelectedWeblab
        // depends on this.
        mWeblabListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mWeblabListView.setOnItemClickListener(new WeblabSpinnerListener());
        // The spinner reports its initial selection to the listener, so the first client in sorted
        // order becomes mClient after layout.
        mWeblabClientSpinner.setAdapter(mWeblabClientAdapter);
        mWeblabListView.setAdapter(mWeblabAdapter);

        mTreatmentToggleButton.setOnClickListener(new TreatmentToggleListener());

        // One builder serves both dialogs. Message and title are set again before each create().
        alertDialogBuilder = new AlertDialog.Builder(context);
    }

    /**
     * Private helper method that updates the UI to reflect wether a treatment is already set or
     * not. If treatment is set, the correct Radio button is clicked or the text of the EditText
     * field is set to the treatment assignment.
     * 
     * @param treatmentAssignment
     */
    private void setTreatmentRadioAndText(String treatmentAssignment) {

        // Cleared first so a stale custom value never sits beside a checked radio. lockTreatment
        // reads the text only when no radio is checked.
        mTreatmentEditText.setText("");

        if (treatmentAssignment == null) {
            mTreatmentRadioGroup.clearCheck();
        } else if (treatmentAssignment.matches("C")) {
            mTreatmentRadioGroup.check(R.id.c_treatment_radio);
        } else if (treatmentAssignment.matches("T1")) {
            mTreatmentRadioGroup.check(R.id.t1_treatment_radio);
        } else if (treatmentAssignment.matches("T2")) {
            mTreatmentRadioGroup.check(R.id.t2_treatment_radio);
        } else if (treatmentAssignment.matches("T3")) {
            mTreatmentRadioGroup.check(R.id.t3_treatment_radio);
        } else {
            mTreatmentRadioGroup.clearCheck();
            mTreatmentEditText.setText(treatmentAssignment);
        }
    }

    /**
     * Private helper method used to lock treatment for the specified Weblab. UI is also updated
     * with correct status and assignment values.
     * 
     * @param weblabName
     *            Name of the weblab to lock treatment for.
     */
    private void lockTreatment(String weblabName) {
        Log.i(TAG, "lockTreatment() - weblabName = " + weblabName + ", mClient != null ? "
                        + (mClient != null));

        // Get the value of the selected radio button
        int assignmentRadioSelected = mTreatmentRadioGroup.getCheckedRadioButtonId();
        String assignment = "";
        // -1 means no radio is checked. The assignment then comes from the edit text.
        if (assignmentRadioSelected != -1) {
            // The radio's visible label is sent as the assignment. For a locked value to show
            // again on its radio, the label must equal one of the strings compared in
            // setTreatmentRadioAndText.
            assignment = ((RadioButton) findViewById(assignmentRadioSelected)).getText().toString();
        } else {
            assignment = mTreatmentEditText.getText().toString();
            System.out.println(assignment);
        }

        // If no assignment is specified, notify the user of error
        if (assignment.equals("")) {
            alertDialogBuilder.setMessage(R.string.invalid_treatment_error_dialog_msg)
                            .setTitle(R.string.invalid_treatment_error_dialog_title);
            alertDialogBuilder.create().show();
            // The click had already turned the toggle on. It is turned off again because nothing
            // was locked.
            mTreatmentToggleButton.setChecked(false);
        } else {
            // Lock the Weblab with the specified assignment
            mClient.lockWeblab(weblabName, assignment);

            // update and disable assignment settings
            mWeblabAdapter.updateWeblabs();
            lockTreatmentSettings(true);
        }
    }

    /**
     * Private helper method used to unlock treatment for the specified Weblab. UI is also updated
     * with correct status and assignment values.
     * 
     * @param weblabName
     *            Name of the weblab to unlock treatment for.
     */
    private void unlockTreatment(String weblabName) {
        Log.i(TAG, "unlockTreatment() - weblabName = " + weblabName + ", mClient != null ? "
                        + (mClient != null));

        // Unlock the Weblab, remembering the assignment it was locked with
        String lockedAssignment = mClient.getWeblab(weblabName).getTreatmentAssignment();
        mClient.unlockWeblab(weblabName);

        // update and enable assignment settings
        loadTreatmentSettings(weblabName);

        mWeblabAdapter.updateWeblabs();
        // Forces the unlocked UI state even though loadTreatmentSettings already applied the
        // client's lock state.
        lockTreatmentSettings(false);
        // A custom value that is not one of the four radio values is put back into the edit text
        // so it can be locked again.
        if (!lockedAssignment.matches("(C|T1|T2|T3)")) {
            mTreatmentEditText.setText(lockedAssignment);
        }
    }

    /**
     * Loads the current treatment for the specified Weblab and sets the UI to show the correct
     * assignment. Also the UI treatment settings are locked if the specified Weblab already has
     * locked treatment.
     * 
     * @param weblabName
     *            Name of the Weblab to load treatment assignment for.
     */
    private void loadTreatmentSettings(String weblabName) {
        // update locked status
        if (mClient != null) {
            mTreatmentEditText.setText("");
            setTreatmentRadioAndText(mClient.getWeblab(weblabName).getTreatmentAssignment());
            // The controls are locked to match the client's lock state for this weblab.
            lockTreatmentSettings(mClient.isWeblabLocked(weblabName));
        }
    }

    /**
     * Private helper method, locks or unlocks treatment assignment settings in the UI depending on
     * the value of lockSettings. If lockSettings is true, treatment settings are disabled in the
     * UI. If lockSettings is false, treatment settings are enabled in the UI.
     * 
     * @param lockSettings
     *            True to lock the treatment settings and false to unlock them.
     */
    private void lockTreatmentSettings(boolean lockSettings) {
        disableTreatmentRadios(lockSettings);
        mTreatmentEditText.setEnabled(!lockSettings);
        // setChecked does not call the OnClickListener, so this never re-enters lockTreatment or
        // unlockTreatment.
        mTreatmentToggleButton.setChecked(lockSettings);
    }

    /**
     * Private helper method that sets the Enable status of the treatment radios to the opposite of
     * the specified disable.
     * 
     * @param disable
     *            If true, Treatment radios are disabled and if false treatment radio are enabled.
     */
    private void disableTreatmentRadios(boolean disable) {
        // The child count is read once; the loop only enables or disables children and never adds
        // or removes them.
        for (int i = 0, child = mTreatmentRadioGroup.getChildCount(); i < child; i++) {
            View childRadioButton = mTreatmentRadioGroup.getChildAt(i);
            childRadioButton.setEnabled(!disable);
        }
    }

    /**
     * Private helper method which returns the currently selected Weblab or null if no current
     * Weblab is selected.
     * 
     * @return Returns the name of the currently selected Weblab or null is the adapter is empty or
     *         checkedItemPosition does not exist in the listView
     */
    private String getSelectedWeblab() {
        int adapterElementCount = mWeblabAdapter.getCount();
        Log.i(TAG, "getSelectedWeblab() - adapterElementCount = " + adapterElementCount
                        + ", mClient != null ? " + (mClient != null));

        // A checked position can outlive a clear(), so an empty adapter returns null before any
        // lookup.
        if (adapterElementCount == 0) {
            return null;
        }
        int checkedItemPosition = mWeblabListView.getCheckedItemPosition();
        // With nothing checked the position is -1, and getItemAtPosition returns null for negative
        // positions.
        Object checkedItem = checkedItemPosition < adapterElementCount ? mWeblabListView
                        .getItemAtPosition(checkedItemPosition) : null;

        // If the checked item exists, return it
        if (checkedItem != null) {
            String formattedWeblab = checkedItem.toString();
            int colonIndex = formattedWeblab.indexOf(":");
            // Entries are always built as "name:assignment" in updateWeblabs, so a colon is always
            // present. The name ends at the first colon, so a weblab name containing a colon comes
            // back cut short.
            String weblabName = formattedWeblab.substring(0, colonIndex);

            return weblabName;
        } else {
            return null;
        }
    }

    /**
     * Public method which updates the UI with the Weblabs of the selected client. Additionally, if
     * a Weblab is selected the treatment status and assignment is updated.
     */
    public void updateContent() {
        Log.i(TAG, "updateContent() - mClient != null ? " + (mClient != null));

        // Update the weblab list and the currently selected weblab
        mWeblabAdapter.updateWeblabs();
        // The list is rebuilt first. The checked position is kept by index, so afterwards it names
        // whichever entry now sits there.
        String lastSelectedWeblab = getSelectedWeblab();
        if (lastSelectedWeblab != null) {
            loadTreatmentSettings(lastSelectedWeblab);
        }
    }

    //
    // Inner Classes
    //

    /**
     * TreatmentEditTextListener is a TextWatcher responsible for updating the UI whenever a
     * treatment assignment is entered into the treatment EditText box.
     */
    private class TreatmentEditTextListener implements TextWatcher {

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!mWeblabAdapter.isEmpty()) {
                // count != 0 means characters were inserted, so typed text replaces any radio
                // choice.
                if (count != 0) {
                    mTreatmentRadioGroup.clearCheck();
                } else if (before != 0 && count == 0) {
                    String lastSelectedWeblab = MobileWeblabDebugView.this.getSelectedWeblab();
                    if (lastSelectedWeblab != null) {
                        setTreatmentRadioAndText(mClient.getWeblab(lastSelectedWeblab)
                                        .getTreatmentAssignment());
                    }
                }
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
        }

    }

    private class WeblabFilterEditTextListener implements TextWatcher {

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every edit to the filter rebuilds the whole list from the client.
            mWeblabAdapter.updateWeblabs();
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
        }

    }

    /**
     * WeblabSpinnerListener is an OnItemClickListener responsible for updating the treatment
     * settings whenever a different weblab is selected.
     */
    private class WeblabSpinnerListener implements AdapterView.OnItemClickListener {

        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            String lastSelectedWeblab = MobileWeblabDebugView.this.getSelectedWeblab();
            if (lastSelectedWeblab != null) {
                loadTreatmentSettings(lastSelectedWeblab);
            }
        }

    }

    /**
     * TreatmentToggleListener is an OnClickListener that calls lockTreatment or unlockTreatment
     * depending on whether or not the button is ON or OFF.
     */
    private class TreatmentToggleListener implements OnClickListener {

        public void onClick(View v) {
            if (mClient != null) {
                String lastSelectedWeblab = MobileWeblabDebugView.this.getSelectedWeblab();
                if (lastSelectedWeblab != null) {

                    // By the time onClick runs, isChecked already holds the state after this
                    // click. Checked therefore means the user asked to lock.
                    if (mTreatmentToggleButton.isChecked()) {
                        lockTreatment(lastSelectedWeblab);
                    } else {
                        unlockTreatment(lastSelectedWeblab);
                    }
                }
            }

        }
    }

    /**
     * WeblabClientSpinnerListener is an OnItemSelectedListener responsible for updating the weblab
     * adapter based off of the selected client and populating the treatment settings if the a
     * client is selected and creating and showing a dialog box if no client is found.
     */
    private class WeblabClientSpinnerListener implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Update the local client
            Log.i(TAG, "WeblabClientSpinnerListener - onItemSelected() - position = " + position
                            + ", mClient != null ? " + (mClient != null));
            // Clients are held through weak references, so get() returns null once a client has
            // been collected. The else branch below handles that case.
            mClient = mClientMap.get(mWeblabClientAdapter.getItem(position)).get();
            mWeblabAdapter.updateWeblabs();

            // If there's a local client, update the treatment settings and enable the UI components
            if (mClient != null) {

                lockTreatmentSettings(false);
                // Re-enables the toggle, which the no-client branch disables.
                mTreatmentToggleButton.setEnabled(true);
                // Checks the first entry, which is the first weblab in case-insensitive order, so
                // getSelectedWeblab has a selection. With an empty list it still returns null.
                mWeblabListView.setItemChecked(0, true);
                String lastSelectedWeblab = MobileWeblabDebugView.this.getSelectedWeblab();
                if (lastSelectedWeblab != null) {
                    loadTreatmentSettings(lastSelectedWeblab);
                }
            }
            // If no local client, notify the user
            else {
                // set the alert dialog's message and title and show it
                alertDialogBuilder.setMessage(R.string.weblab_client_error_dialog_msg).setTitle(
                                R.string.weblab_client_error_dialog_title);
                alertDialogBuilder.create().show();

                // Disable the UI
                setTreatmentRadioAndText(null);
                mTreatmentToggleButton.setChecked(false);
                disableTreatmentRadios(true);
                mTreatmentEditText.setEnabled(false);
                mTreatmentToggleButton.setEnabled(false);
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * WeblabClientAdapter creates the Adapter responsible for populating the Weblab client
     * spinner.
     */
    private class WeblabClientAdapter extends ArrayAdapter<String> {

        /**
         * Creates the Weblab client Adapter based on the passed in context and the client names
         * from MobileWeblabClientFactory
         * 
         * @param context
         */
        public WeblabClientAdapter(Context context) {
            super(context, R.layout.spinner_item);
            this.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);

            for (String name : mClientMap.keySet()) {
                add(name);
            }

            // Sorted case-insensitively. Positions in the spinner map back to map keys through
            // getItem.
            sort(String.CASE_INSENSITIVE_ORDER);
        }

    }

    /**
     * WeblabAdapter creates the Adapter responsible for populating the Weblabs list view.
     */
    private class WeblabAdapter extends ArrayAdapter<String> {

        /**
         * Creates the Weblab Adapter for the based context. Weblabs will initially come from the
         * selected client and then populated using the updateWeblabs() method.
         * 
         * @param context
         */
        public WeblabAdapter(Context context) {
            super(context, R.layout.list_view_item);
        }

        /**
         * Populates the Weblabs listed from the selected Weblab client and filters them based on
         * the contents of the filtering edittext box.
         */
        public void updateWeblabs() {
            Log.i(TAG, "WeblabAdapter - updateWeblabs(), mClient != null ? " + (mClient != null));
            // Cleared before the null check, so the list is empty whenever there is no client.
            this.clear();
            if (mClient != null) {
                Set<String> weblabs = mClient.getIMobileWeblabClientAttributes().getWeblabs().keySet();
                Log.i(TAG, "WeblabAdapter - updateWeblabs() - adding weblabs, size=" + weblabs.size());
                for (String weblab : weblabs) {
                    // Case-insensitive substring match. An empty filter keeps every weblab.
                    if (weblab.toLowerCase().contains(
                                    mWeblabFilterEditText.getText().toString().toLowerCase())) {
                        // This "name:assignment" form is parsed back by getSelectedWeblab.
                        this.add(weblab + ":"
                                        + mClient.getWeblab(weblab).getTreatmentAssignment());
                    }
                }
                this.sort(String.CASE_INSENSITIVE_ORDER);
            }
            MobileWeblabDebugView.this.mWeblabAdapter.notifyDataSetChanged();
        }

    }

}
