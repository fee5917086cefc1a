/*
 * Lets a developer pick an SSnap experiment from a spinner, fill in its feature name and launch
 * point, and store the three values with ModesPreference when Apply is pressed. The spinner lists
 * the keys of defaultData in insertion order, so the hint entry appears first. Choosing an entry
 * clears both text fields and gives each a one-item suggestion list taken from that entry's pair.
 * Focusing a field opens its suggestion dropdown once a real experiment is chosen. Apply saves
 * only when the experiment and both fields are non-empty, and shows a toast either way.
 */
package com.amazon.vsearch.modes.experiment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.amazon.vsearch.modes.R;
import com.amazon.vsearch.modes.util.ModesPreference;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * A view for entering and saving SSnap experiment data (experiment name, feature name and launch point).
 */
public class SsnapExperimentView extends LinearLayout {

    private Button apply;
    private Spinner experimentsList;
    private AutoCompleteTextView featureName;
    private AutoCompleteTextView launchPoint;
    private OnFocusChangeListener onFocusChangeListener;
    public static final String REDESIGN_EXPERIMENT_NAME = "Redesign";

    /**
     * Shown as the spinner's first entry; getSelectedExperimentName treats it as no selection.
     */
    public final String EXPERIMENT_LIST_HINT = "Please select your feature";

    /**
     * Maps each spinner label to its (feature name, launch point) suggestion pair. The hint maps
     * to two empty strings, so selecting it still yields a pair rather than null from get.
     */
    Map<String, Pair<String, String>> defaultData = ImmutableMap.of(
            // ALWAYS HAVE the first item in the list!
            EXPERIMENT_LIST_HINT, new Pair<>("", ""),

            // ADD YOUR EXPERIMENTS AND LAUNCHPOINTS HERE
            REDESIGN_EXPERIMENT_NAME, new Pair<>("a9vs-search-experience-stylesnap-beta-2", // feature name
                    "a9vs-search-experience-stylefeed-v2")
    );


    public SsnapExperimentView(Context context) {
        super(context);
        initViews();
    }

    public SsnapExperimentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SsnapExperimentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * All three constructors end here, so the layout is inflated and the listeners wired however
     * the view is built.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.ssnap_experiment_view_layout, this);
        apply = findViewById(R.id.ssnap_experiment_apply_btn);
        experimentsList = findViewById(R.id.ssnap_experiment_list);
        featureName = findViewById(R.id.ssnap_experiment_feature_name);
        launchPoint = findViewById(R.id.ssnap_experiment_launch_point);


        // Shared by both text fields and run on focus gained and lost. It opens the dropdown only
        // when a real experiment is chosen, and always hides the soft keyboard, so values are
        // picked from the suggestions rather than typed.
        onFocusChangeListener = (view, hasFocus) -> {
            if (getSelectedExperimentName(experimentsList) != null) {
                ((AutoCompleteTextView) view).showDropDown();
            }
            InputMethodManager imm = (InputMethodManager)
                    getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        };

        featureName.setOnFocusChangeListener(onFocusChangeListener);
        launchPoint.setOnFocusChangeListener(onFocusChangeListener);

        // Labels come from defaultData's key set, so the spinner and the lookup in onItemSelected
        // stay in step; a label added to the map appears here without other changes.
        experimentsList.setAdapter(new ArrayAdapter(getContext(), R.layout.ssnap_experiment_list_item,
                new ArrayList(defaultData.keySet())));
        experimentsList.setSelected(false);
        experimentsList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The selected label is always a key of defaultData, so get returns a pair; for
                // the hint entry both suggestions become empty strings.
                Pair<String, String> experimentDetails = defaultData.get(experimentsList.getSelectedItem().toString());
                setupAutofillTextView(experimentDetails.first, featureName);
                setupAutofillTextView(experimentDetails.second, launchPoint);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        apply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String feature = featureName.getText().toString();
                String launchPt = launchPoint.getText().toString();

                // Null when the hint or an empty label is selected, which fails the check below
                // and shows the error toast.
                String experimentName = getSelectedExperimentName(experimentsList);

                if (null == experimentName
                        || TextUtils.isEmpty(feature)
                        || TextUtils.isEmpty(launchPt)) {
                    Toast.makeText(getContext(), "Experiment data malformed. Please check experiment name, " +
                            "feature name and launch point", Toast.LENGTH_LONG)
                            .show();
                } else {

                    ModesPreference.saveSsnapExperimentData(experimentName, feature, launchPt);
                    Toast.makeText(getContext(), "Data for experiment " + experimentName + " saved",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Returns the selected label, or null for an empty label or the hint; e.g. "Redesign" yields
     * "Redesign", while "Please select your feature" yields null.
     */
    private String getSelectedExperimentName(Spinner experimentsList) {
        String experiment = experimentsList.getSelectedItem().toString();
        if (TextUtils.isEmpty(experiment) || EXPERIMENT_LIST_HINT.equals(experiment)) {
            experiment = null;
        }
        return experiment;
    }

    /**
     * Resets the field and replaces its suggestions with the single value data. Threshold 1 means
     * one typed character filters that list. Clearing focus means the next tap gains focus again,
     * which runs the focus listener and reopens the dropdown.
     */
    private void setupAutofillTextView(String data, AutoCompleteTextView view) {
        view.setText("");
        view.clearListSelection();
        view.clearComposingText();
        ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.ssnap_experiment_list_item,
                Arrays.asList(new String[]{data}));
        view.setAdapter(adapter);
        view.setThreshold(1);
        view.clearFocus();
    }

}
