/*
 * Collects string constants naming a preference file and the keys of its beta URL and enable-flag
 * entries, so callers share one spelling of each key.
 */
package com.amazon.vsearch.modes.util;

public class ScanItDebugConstants {
    public static final String PREFERENCE_FILE_KEY = "com.amazon.mShop.search.viewit";
    public static final String PREF_KEY_BETA_URL = "scan_it_beta_mode_url";
    public static final String PREF_KEY_BETA_ENABLED = "scan_it_beta_mode_enabled";
    public static final String PREF_KEY_LONDON_CALLING_BETA_URL = "scan_it_london_calling_beta_mode_url";
    public static final String PREF_KEY_LONDON_CALLING_BETA_ENABLED = "scan_it_london_calling_beta_mode_enabled";
    public static final String PREF_KEY_DISABLE_ANIMATION_ENABLED = "scan_it_disable_animation_enabled";
    public static final String PREF_KEY_MODES_V2_DEV_ENABLED = "scan_it_modes_v2_dev_enabled";

    /**
     * These switch keys sit apart from the scan_it-prefixed keys above.
     */
    public static final String PREF_A9VS_UI_CAPTURE_SWITCH = "pref_a9vs_ui_capture_switch";

    public static final String PREF_A9VS_STYLEFEED_BETA_ENDPOINT_SWITCH = "pref_sf_endpoint_switch";

}
