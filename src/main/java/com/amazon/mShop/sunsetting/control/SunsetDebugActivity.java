/*
 * Debug screen that lets a tester choose a production or debug URL for each of the rules, version
 * update and black days configs, and a single refresh interval. onCreate inflates the layout,
 * keeps the three radio groups and the interval field, and tags each radio button with the URL
 * string resource it stands for. On save, the click listener reads the tag of each checked button
 * and converts the seconds entered to milliseconds. It writes everything to the
 * sunsetSharedPreferences store that SunsetConfigDownloaderService reads, and then exits the app.
 */
package com.amazon.mShop.sunsetting.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.sunsetting.R;
import com.amazon.mShop.util.AppUtils;

public class SunsetDebugActivity extends AmazonActivity {

    private RadioGroup mRulesEnvironmentGroup;
    private RadioGroup mVersionUpdateEnvironmentRadioGroup;
    private RadioGroup mBlackDaysEnvironmentRadioGroup;
    private EditText mRefreshIntervalEditText;

    /**
     * onClick is synchronized on the anonymous listener instance, so overlapping clicks run one at
     * a time.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public synchronized void onClick(final View v) {
            // Each group must have a checked button whose tag was set in onCreate. The interval
            // field must hold a whole number, because Long.parseLong rejects anything else.
            final View rulesSelectedRadioButton = mRulesEnvironmentGroup.findViewById(mRulesEnvironmentGroup.getCheckedRadioButtonId());
            final String sunsetConfigUrl = rulesSelectedRadioButton.getTag().toString();

            final View blackDayInterstitialSelectedButton = mBlackDaysEnvironmentRadioGroup.findViewById(mBlackDaysEnvironmentRadioGroup.getCheckedRadioButtonId());
            final String blackDaysConfigUrl = blackDayInterstitialSelectedButton.getTag().toString();

            // interval is entered in seconds
            final Long configRefreshInterval = Long.parseLong(mRefreshIntervalEditText.getText().toString()) * 1000;

            final View versionUpdateSelectedRadioButton = mVersionUpdateEnvironmentRadioGroup.findViewById(mVersionUpdateEnvironmentRadioGroup.getCheckedRadioButtonId());
            final String commonConfigUrl = versionUpdateSelectedRadioButton.getTag().toString();

            // Preferences are saved before exitApp so that a later run of the downloader service
            // picks up the chosen URLs and interval.
            saveToSharedPreferences(sunsetConfigUrl, blackDaysConfigUrl, commonConfigUrl, configRefreshInterval);
            AppUtils.exitApp();
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final View rootView = View.inflate(SunsetDebugActivity.this, R.layout.activity_sunset_debug, null);
        pushView(rootView);

        final Button saveSettingsButton = (Button) rootView.findViewById(R.id.btn_save);

        mRulesEnvironmentGroup = (RadioGroup) rootView.findViewById(R.id.group_radio_rules);
        mVersionUpdateEnvironmentRadioGroup = (RadioGroup) rootView.findViewById(R.id.group_radio_common_config);
        mBlackDaysEnvironmentRadioGroup = (RadioGroup) rootView.findViewById(R.id.group_radio_black_days);
        mRefreshIntervalEditText = (EditText) rootView.findViewById(R.id.et_config_refresh_interval);

        // The URL for each button is stored as its tag, and the click listener reads the tags
        // back, so every button in the three groups needs one.
        rootView.findViewById(R.id.rbtn_sunset_config_prod_url).setTag(getString(R.string.urlSunsetConfigProd));
        rootView.findViewById(R.id.rbtn_sunset_config_debug_url).setTag(getString(R.string.urlSunsetConfigDebug));

        rootView.findViewById(R.id.rbtn_version_update_config_prod_url).setTag(getString(R.string.urlVersionUpdateConfigProd));
        rootView.findViewById(R.id.rbtn_version_update_config_debug_url).setTag(getString(R.string.urlVersionUpdateConfigDebug));

        rootView.findViewById(R.id.rbtn_black_days_prod_url).setTag(getString(R.string.urlBlackDaysConfigProd));
        rootView.findViewById(R.id.rbtn_black_days_debug_url).setTag(getString(R.string.urlBlackDaysConfigDebug));

        saveSettingsButton.setOnClickListener(mClickListener);
    }

    /**
     * The single interval is stored under all three interval keys, so every config refreshes on
     * the same schedule. For example, entering 3600 seconds stores 3,600,000 ms under each key.
     */
    private void saveToSharedPreferences(final String sunsetConfigUrl, final String blackDaysConfigUrl,
                                         final String versionUpdateUrl, final Long configRefreshInterval) {
        final SharedPreferences.Editor sharedPreferencesEditor = getSharedPreferences("sunsetSharedPreferences",
                Context.MODE_PRIVATE).edit();
        // Key names must match those read in SunsetConfigDownloaderService, or the downloader
        // falls back to the production defaults.
        sharedPreferencesEditor.putString("sunsetConfigUrl", sunsetConfigUrl);
        sharedPreferencesEditor.putString("sunsetConfigBlackDaysUrl",
                blackDaysConfigUrl);
        sharedPreferencesEditor.putString("sunsetConfigVersionUpdateUrl",
                versionUpdateUrl);
        sharedPreferencesEditor.putLong("sunsetConfigRefreshInterval",
                configRefreshInterval);
        sharedPreferencesEditor.putLong("sunsetBlackDaysConfigRefreshInterval",
                configRefreshInterval);
        sharedPreferencesEditor.putLong("sunsetVersionUpdateConfigRefreshInterval",
                configRefreshInterval);
        sharedPreferencesEditor.apply();
    }
}
