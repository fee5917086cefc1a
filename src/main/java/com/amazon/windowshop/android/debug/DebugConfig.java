package com.amazon.windowshop.android.debug;

import android.os.Environment;
import android.util.Log;

import com.amazon.windowshop.util.WSAppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dynamic Debug configurations for local and QA testing
 */
public class DebugConfig {

    /**
     * Log tag for every message from this class.
     */
    private static final String TAG = DebugConfig.class.getSimpleName ();

    /** Configuration file fields */
    public enum ConfigField {

        /** Enable page metrics logging */
        LOG_PAGE_METRICS,

        /** Disable tutorial display */
        TUTORIAL_DISABLE,

        /** Disable debug menu */
        DEBUG_MENU_DISABLE,
        
        /** Enable DCM Events Toast */
        DCM_TOAST,
        
        /** Enable DCM Events Logcat */
        DCM_LOGCAT

    }

    /** Configuration values */
    private static Map<ConfigField, Boolean> sBooleanValues = new HashMap<ConfigField, Boolean> ();

    /** Track if the configuration file was read already */
    private static boolean sInitialized = false;

    /**
     * Get boolean config value by specified field.
     *
     * @param field
     *            what field to use to locate the specified value.
     * @param defaultValue
     *            what default return value to use if no value was found
     * @return boolean value of the config if field was found. Otherwise, the defaultValue will be returned
     */
    public boolean getBooleanValue(final ConfigField field, final boolean defaultValue) {
        // Non-debuggable builds always get defaultValue and never touch the file.
        boolean value = defaultValue;

        // we should check configuration stuff if app is debuggable
        if (WSAppUtils.isAppDebuggable()) {
            if (!sInitialized) {
                // The flag is set before the existence check, so the file is looked for at most
                // once per process. A file added later is not picked up until the process
                // restarts.
                sInitialized = true;

                if (!configFileExists()) {
                    Log.w (TAG, "Cannot read configuration file: windowshop.config");
                    return defaultValue;
                }

                // read config file
                readConfigFile();
            }

            // check for field boolean value
            if (sBooleanValues.containsKey(field)) {
                // Fields missing from the file, or whose value was rejected, fall back to
                // defaultValue.
                value = sBooleanValues.get(field).booleanValue();
            }
        }

        return value;
    }

    /**
     * Getter to get config file location
     *
     * @return file for reading
     */
    private File getConfigFile() {
        // The file is windowshop.config in the public Downloads directory of external storage.
        final File path = Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_DOWNLOADS);
        final File file = new File(path, "windowshop.config");
        return file;
    }

    /**
     * Check if config file exists or not.
     *
     * @return true if file exists, false otherwise
     */
    private boolean configFileExists() {
        final File file = getConfigFile();
        return file != null ? file.exists() : false;
    }

    /**
     * Converts a value to Boolean if possible (null if not able to).
     *
     * @param value
     *            to convert to Boolean object
     * @return Boolean if the conversion was possible, null otherwise.
     */
    private Boolean getBooleanValue(final String value) {
        // Matching is exact and case-sensitive. "on", "1" and "yes" give true; "off", "0" and "no"
        // give false. "ON" or "true" give null, and the line is rejected.
        if (("on").equals(value) || ("1").equals(value) || ("yes").equals(value)) {
            return Boolean.valueOf (true);
        } else if (("off").equals(value) || ("0").equals(value) || ("no").equals(value)) {
            return Boolean.valueOf (false);
        }

        return null;
    }

    /**
     * Read config file and populate hashmap values for boolean
     */
    private void readConfigFile() {
        // clear map
        sBooleanValues.clear();

        BufferedReader reader = null;
        try {
            // read file
            reader = new BufferedReader(new FileReader(getConfigFile()));

            // regEx compile for faster processing
            final Pattern pattern = Pattern.compile("(\\w+)\\s*=\\s*(\\w+)");

            // read every line from file
            String line = null;
            Matcher matcher = null;
            int lineNumber = 0;
            // lineNumber counts every line, including empty ones, so logged numbers match the
            // file.
            while ((line = reader.readLine()) != null) {
                lineNumber++;

                // skip empty lines
                if (line.length() != 0) {
                    // match the pattern we set
                    matcher = pattern.matcher(line);
                    // matches() needs the whole line to fit. Leading spaces, trailing comments, or
                    // a value containing '.' or '-' make the line invalid. Example: "DCM_TOAST =
                    // on" passes.
                    if (!matcher.matches()) {
                        Log.e (TAG, "Invalid format for config file entry in windowshop.config line: " + lineNumber);
                        continue;
                    }

                    // let's see if the field is a valid config field
                    final String fieldValue = matcher.group(1);
                    ConfigField field = null;
                    try {
                        // valueOf is case-sensitive, so field names must be written exactly as the
                        // enum constants.
                        field = ConfigField.valueOf(fieldValue);
                    } catch (IllegalArgumentException e) {
                        Log.e (TAG, "Invalid config file entry: '" + fieldValue + "' on line: " + lineNumber);
                        continue;
                    }

                    // let's see if the value is a boolean
                    final String value = matcher.group(2);
                    // A repeated field keeps its last valid value. An invalid value leaves any
                    // earlier one in place.
                    final Boolean booleanValue = getBooleanValue(value);
                    if (booleanValue != null) {
                        // it's a boolean value, add it to boolean map
                        sBooleanValues.put(field, booleanValue);
                    } else {
                        Log.e (TAG, "Invalid config value: '" + value + "' on line: " + lineNumber);
                        continue;
                    }
                }
            }
        } catch (IOException e) {
            // On a read error, entries parsed before it stay in the map.
            Log.v (TAG, "Error reading config file: " + e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e (TAG, "Error closing BufferedReader '" + e);
                }
            }
        }
    }
}
