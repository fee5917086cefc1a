/*
 * Holds resource references as string constants in "package:type/name" form, grouped in nested
 * bool and string classes like a generated R class. The values are strings, not integer ids, so
 * they name a resource and can be passed to Resources.getIdentifier, which accepts that combined
 * form. Each constant's value ends with the constant's own name, and the Javadoc above each field
 * repeats that name.
 */
package com.amazon.vsearch;

/**
 * Marketplace R.java class for com.amazon.vsearch namespace.
 */
public final class MarketplaceR {

    /**
     * Every value here is "com.amazon.vsearch:bool/" followed by the field's own name; a new entry
     * keeps that match so the string names the same resource as the field.
     */
    public static final class bool {
        /**
         * weblab_a9vs_android_guidance
         */
        public static final java.lang.String weblab_a9vs_android_guidance = "com.amazon.vsearch:bool/weblab_a9vs_android_guidance";
        /**
         * config_style_mode_enabled
         */
        public static final java.lang.String config_style_mode_enabled = "com.amazon.vsearch:bool/config_style_mode_enabled";
        /**
         * config_iss_enabled
         */
        public static final java.lang.String config_iss_enabled = "com.amazon.vsearch:bool/config_iss_enabled";
        /**
         * config_softlines_react
         */
        public static final java.lang.String config_softlines_react = "com.amazon.vsearch:bool/config_softlines_react";
        /**
         * config_scan_pay_qr_code_enabled
         */
        public static final java.lang.String config_scan_pay_qr_code_enabled = "com.amazon.vsearch:bool/config_scan_pay_qr_code_enabled";
        /**
         * config_enable_gallery_share
         */
        public static final java.lang.String config_enable_gallery_share = "com.amazon.vsearch:bool/config_enable_gallery_share";
        /**
         * config_upload_photo_mode_enabled
         */
        public static final java.lang.String config_upload_photo_mode_enabled = "com.amazon.vsearch:bool/config_upload_photo_mode_enabled";
        /**
         * fse_needs_full_res_frames
         */
        public static final java.lang.String fse_needs_full_res_frames = "com.amazon.vsearch:bool/fse_needs_full_res_frames";
        /**
         * config_hasQRCode
         */
        public static final java.lang.String config_hasQRCode = "com.amazon.vsearch:bool/config_hasQRCode";
        /**
         * config_a9_vs_mode_last_jedi
         */
        public static final java.lang.String config_a9_vs_mode_last_jedi = "com.amazon.vsearch:bool/config_a9_vs_mode_last_jedi";
        /**
         * config_a9_vs_mode_greatest_showman
         */
        public static final java.lang.String config_a9_vs_mode_greatest_showman = "com.amazon.vsearch:bool/config_a9_vs_mode_greatest_showman";
        /**
         * config_hasCode128
         */
        public static final java.lang.String config_hasCode128 = "com.amazon.vsearch:bool/config_hasCode128";
        /**
         * config_enable_smilecode_in_product_search
         */
        public static final java.lang.String config_enable_smilecode_in_product_search = "com.amazon.vsearch:bool/config_enable_smilecode_in_product_search";
    }

    /**
     * Same pattern as bool, with the "com.amazon.vsearch:string/" prefix in front of each field's
     * name.
     */
    public static final class string {
        /**
         * modes_tutorial_conditions_of_use_link
         */
        public static final java.lang.String modes_tutorial_conditions_of_use_link = "com.amazon.vsearch:string/modes_tutorial_conditions_of_use_link";
        /**
         * gc_scan_help_page
         */
        public static final java.lang.String gc_scan_help_page = "com.amazon.vsearch:string/gc_scan_help_page";
        /**
         * modes_tutorial_privacy_policy_link
         */
        public static final java.lang.String modes_tutorial_privacy_policy_link = "com.amazon.vsearch:string/modes_tutorial_privacy_policy_link";
    }
}
