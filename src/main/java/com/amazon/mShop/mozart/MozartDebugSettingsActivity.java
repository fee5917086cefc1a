/*
 * A debug screen that loads every setting from MozartDebugPreferences into its widgets in onCreate
 * and writes them all back in a single commit in saveDebugSettings. The endpoint spinner's
 * position is an EndpointTypes ordinal, and the host field is shown only for CUSTOM. Two switches
 * splice canned JSON objects into the config response text under fixed keys. Typing a country or
 * language moves the start-type choice from NONE to FIRST. The toast tells the user that saved
 * values apply only after a restart.
 */
package com.amazon.mShop.mozart;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.amazon.mShop.AmazonActivity;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A debug menu to toggle overriding the Prod stack endpoints.
 */
public class MozartDebugSettingsActivity extends AmazonActivity {

    private static final String TAG = MozartDebugSettingsActivity.class.getSimpleName();

    private EditText mHost;
    private EditText mCountry;
    private EditText mLanguage;
    private Spinner mEndpointType;
    private SwitchCompat mCopToggle;
    private SwitchCompat mCopSignInToggle;
    private SwitchCompat mOldSchoolToggle;
    private RadioGroup mStartOverrideGroup;
    private EditText mConfigResponse;

    private MozartDebugPreferences mPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pushView(R.layout.mozart_debug_settings);

        // This uses the default constructor, so the screen needs a debug build. Otherwise the
        // first get dereferences null preferences.
        mPreferences = new MozartDebugPreferences();

        mHost = (EditText) findViewById(R.id.host_input);
        // A null value for a missing key shows as an empty field.
        mHost.setText(mPreferences.get(MozartDebugSettings.EndpointValue));

        mCountry = (EditText) findViewById(R.id.country_code_input);
        mCountry.setText(mPreferences.get(MozartDebugSettings.Country));
        // The watcher is added after setText, so loading saved text does not fire it. The watcher
        // reads mStartOverrideGroup, which is not assigned until the end of onCreate.
        mCountry.addTextChangedListener(new StartTypeUpdater());

        mLanguage = (EditText) findViewById(R.id.language_code_input);
        mLanguage.setText(mPreferences.get(MozartDebugSettings.Language));
        mLanguage.addTextChangedListener(new StartTypeUpdater());

        mEndpointType = (Spinner) findViewById(R.id.host_type);
        // Items are listed in declaration order, so each spinner position equals the EndpointTypes
        // ordinal that fromInt and saveDebugSettings rely on.
        mEndpointType.setAdapter(
                new ArrayAdapter<EndpointTypes>(this, android.R.layout.simple_spinner_dropdown_item, EndpointTypes.values())
        );
        mEndpointType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                updateText(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // no-op
            }
        });
        // An unset preference reads as 0 and selects PROD.
        mEndpointType.setSelection(mPreferences.getInt(MozartDebugSettings.EndpointType));

        mCopToggle = (SwitchCompat) findViewById(R.id.cop_toggle);
        mCopToggle.setChecked(mPreferences.getBoolean(MozartDebugSettings.SHOW_PREFS_BEFORE_GW));

        mCopSignInToggle = (SwitchCompat) findViewById(R.id.cop_signin_toggle);
        mCopSignInToggle.setChecked(mPreferences.getBoolean(MozartDebugSettings.SHOW_SIGNIN_BEFORE_SAVE_COP));

        mOldSchoolToggle = (SwitchCompat) findViewById(R.id.old_school_toggle);
        mOldSchoolToggle.setChecked(mPreferences.getBoolean(MozartDebugSettings.OLD_SCHOOL_LOCALES));

        mConfigResponse = (EditText) findViewById(R.id.config_response);
        mConfigResponse.setText(mPreferences.get(MozartDebugSettings.CONFIG_RESPONSE));

        SwitchCompat loprResponseSwitch = (SwitchCompat) findViewById(R.id.lopr_response);
        try {
            // org.json accepts these unquoted keys. A parse failure is rethrown as
            // IllegalArgumentException and ends onCreate.
            JSONObject loprConfig = new JSONObject("{amount: 128, groupcount: 64, included: 1, duration: 10000}");
            // The switch's checked state is not restored from preferences; toggling it only edits
            // the config response text under "lop_regression".
            loprResponseSwitch.setOnCheckedChangeListener(new ConfigEndpoingSwitchHandler("lop_regression", loprConfig));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }


        SwitchCompat notificationResponseSwitch = (SwitchCompat) findViewById(R.id.notification_response);
        try {
            JSONObject notificationConfig = new JSONObject(
                    "{hash: '4jkl', params: {marketplace: 'US', lang: 'es'},"
                            + "action: 'redirect', executiontime: 'nextappstart'}");
            notificationResponseSwitch.setOnCheckedChangeListener(
                    new ConfigEndpoingSwitchHandler("notification_result", notificationConfig));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }

        mStartOverrideGroup = (RadioGroup) findViewById(R.id.start_override_radio_group);
        // The stored string is mapped to a StartType, and that type's radio button is checked.
        StartType startType = StartType.getEnum(mPreferences.get(MozartDebugSettings.START_TYPE));
        mStartOverrideGroup.check(startType.getRadioId());
    }

    private void updateText(int position) {
        // The spinner position goes through fromInt, so an out-of-range position is treated as
        // PROD.
        EndpointTypes type = EndpointTypes.fromInt(position);
        switch (type) {
            case CUSTOM:
                mHost.setVisibility(View.VISIBLE);
                mHost.requestFocus();
                break;
            case PROD:
            case GAMMA:
            case BETA:
            default:
                mHost.setVisibility(View.GONE);
        }
    }

    public void saveDebugSettings(View view) {
        // Every setting is written in one commit. Empty host, country, language or config text
        // removes that key. Country is upper-cased with Locale.US, so "de" is saved as "DE".
        // START_TYPE stores the StartType of the checked radio button as text.
        mPreferences.startUpdate()
                .put(MozartDebugSettings.EndpointType, mEndpointType.getSelectedItemPosition())
                .put(MozartDebugSettings.EndpointValue, mHost.getText().toString())
                .put(MozartDebugSettings.Country, mCountry.getText().toString().toUpperCase(Locale.US))
                .put(MozartDebugSettings.Language, mLanguage.getText().toString())
                .put(MozartDebugSettings.SHOW_PREFS_BEFORE_GW, mCopToggle.isChecked())
                .put(MozartDebugSettings.SHOW_SIGNIN_BEFORE_SAVE_COP, mCopSignInToggle.isChecked())
                .put(MozartDebugSettings.OLD_SCHOOL_LOCALES, mOldSchoolToggle.isChecked())
                .put(MozartDebugSettings.CONFIG_RESPONSE, mConfigResponse.getText().toString())
                .put(MozartDebugSettings.START_TYPE, StartType.getEnum(mStartOverrideGroup.getCheckedRadioButtonId()).toString())
                .endUpdate();
        // Logging runs after the commit, so it shows what was actually stored.
        mPreferences.log();
        Toast.makeText(this, "Saved. Restart the app.", Toast.LENGTH_LONG).show();
    }

    /**
     * Listens to changes to the country or language edittext
     * and switches the start picker from NONE to FIRST once either has text.
     */
    private class StartTypeUpdater implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only non-empty text triggers the switch from NONE to FIRST. Clearing the field never
            // moves the choice back to NONE, and another choice already made is left alone.
            if (s.length() > 0) {
                StartType selectedType = StartType.getEnum(mStartOverrideGroup.getCheckedRadioButtonId());
                if (selectedType == StartType.NONE) {
                    mStartOverrideGroup.check(StartType.FIRST.getRadioId());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Adds or removes one fixed JSON object under jsonKey in the config response field, keeping
     * any other keys already typed there.
     */
    private class ConfigEndpoingSwitchHandler implements CompoundButton.OnCheckedChangeListener {

        private String jsonKey;
        private JSONObject jsonValue;

        public ConfigEndpoingSwitchHandler(String jsonKey, JSONObject json) {
            this.jsonKey = jsonKey;
            this.jsonValue = json;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


            String rootJsonString = mConfigResponse.getText().toString();
            JSONObject rootJson;
            try {
                // Empty or invalid text starts a new empty object, so text that does not parse is
                // replaced once the field is rewritten.
                rootJson = new JSONObject(rootJsonString);
            } catch (JSONException e) {
                rootJson = new JSONObject();
            }

            try {
                if (isChecked) {
                    rootJson.put(jsonKey, jsonValue);
                } else {
                    rootJson.remove(jsonKey);
                }

                // This uses an indent of 3. For example, checking the lop switch on empty text
                // gives an object with only "lop_regression". Unchecking it leaves an empty
                // object, which becomes "", and saving then removes CONFIG_RESPONSE.
                String newJson = rootJson.length() == 0 ? "" : rootJson.toString(3);

                mConfigResponse.setText(newJson);
            } catch (JSONException e) {
                // A failure is only logged, and the field keeps its previous text.
                Log.d(TAG, "Couldn't parse JSON string.", e);
            }
        }

    }
}
