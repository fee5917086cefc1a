package com.amazon.mobile.kyc.sampling;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.amazon.mShop.sampling.config.SamplingConfigSyncCallback;
import com.amazon.mShop.sampling.exception.SamplingConfigSyncException;
import com.amazon.mobile.kyc.util.ContextUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

public class ConfigSyncCallback implements SamplingConfigSyncCallback<JSONObject> {
    private static final String TAG = ConfigSyncCallback.class.getSimpleName();

    private final Context mContext;
    private final String mVersionName;
    private final String mPreferenceName;
    /**
     * The trailing 'Z' is a quoted literal, so the zone is not read from the string. It comes from
     * the GMT setting in the static block below.
     */
    private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    static {
        SIMPLE_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    public ConfigSyncCallback(Context context, String preferenceName) {
        mContext = context;
        mVersionName = ContextUtil.getInstance().getVersionName();
        mPreferenceName = preferenceName;
    }

    @Override
    public void onSuccess(JSONObject configJsonObj) {
        try {
            JSONObject targetConfig = configJsonObj.optJSONObject(mVersionName);
            if (targetConfig == null) {
                // If the version is not available, use the default config.
                targetConfig = configJsonObj.optJSONObject("default");
            }
            // If neither a version entry nor a "default" entry exists, the stored preferences are
            // left untouched.
            if (targetConfig != null) {
                writeSharedPreferences(targetConfig);
            }
        } catch (Exception e) {
            // Any exception, including one from a null configJsonObj, goes to onFailure, which
            // only logs it.
            onFailure(new SamplingConfigSyncException("Failed to sync config!", e));
        }
    }

    @Override
    public void onFailure(Exception e) {
        Log.w(TAG, "Failed to sync config!", e);
    }

    /**
     * Write shared preferences if necessary.
     * 1. No need to update the shared preferences if the config is unchanged.
     * 2. No need to update the shared preferences if the start time has not been reached yet.
     * @param configJson config for the current version
     */
    private void writeSharedPreferences(JSONObject configJson) {
        String currentVersion = mVersionName;
        String timeString = configJson.optString("startTime", "");
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(mPreferenceName, Context.MODE_PRIVATE);

        // The cached config counts as unchanged only if its stored string exactly equals
        // configJson.toString().
        if ((sharedPreferences.getString("versionName", "").equals(currentVersion) &&
                sharedPreferences.getString(currentVersion, "").equals(configJson.toString())) ||
                !isTimeBreached(timeString)) {
            return;
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // clear() drops entries stored for other versions. The file then holds only versionName
        // and the current version's config.
        editor.clear();
        editor.putString("versionName", currentVersion);
        editor.putString(currentVersion, configJson.toString());

        // Asynchronously commit the change!
        editor.apply();
    }

    /**
     * Returns true when the start time has already passed. A null or unparseable time also returns
     * true, so that config applies at once.
     */
    private boolean isTimeBreached(String rawTimeString) {
        if (rawTimeString == null || rawTimeString.trim() == "") {
            return true;
        }
        try {
            Date targetDate = SIMPLE_DATE_FORMAT.parse(rawTimeString);
            Date curDate = new Date();
            return curDate.after(targetDate);
        } catch (ParseException e) {
            Log.w(TAG, "Failed to parse time: " + rawTimeString + "!", e);
            // If we cannot parse the time, we misconfigured the JSON, just return the default value.
            return true;
        }
    }
}
