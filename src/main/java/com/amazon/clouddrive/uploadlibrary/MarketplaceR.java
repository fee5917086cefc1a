/*
 * Holds string constants, each naming a string resource of the upload library by its full
 * "package:string/entry" identifier rather than by a generated integer ID. Android's
 * Resources.getIdentifier accepts names in this form, so callers can look up these entries by name
 * at run time.
 */
package com.amazon.clouddrive.uploadlibrary;

/**
* A class to resolve marketplace strings
*/
public final class MarketplaceR {
    /**
    * Resolve marketplace strings
    */
    public static final class string {
        /**
         * Each value is the package prefix, then "string/", then the field's own name, so a new
         * entry keeps lookups consistent only if it follows the same pattern.
         */
        public static final String adrive_lib_android_app_manages_backups = "com.amazon.clouddrive.uploadlibrary:string/adrive_lib_android_app_manages_backups";
        public static final String adrive_lib_android_autosave_info = "com.amazon.clouddrive.uploadlibrary:string/adrive_lib_android_autosave_info";
        public static final String adrive_lib_android_autosave_paused_country = "com.amazon.clouddrive.uploadlibrary:string/adrive_lib_android_autosave_paused_country";
        public static final String adrive_lib_android_backup_and_view = "com.amazon.clouddrive.uploadlibrary:string/adrive_lib_android_backup_and_view";
        public static final String adrive_lib_android_cloud_drive_almost_full_message = "com.amazon.clouddrive.uploadlibrary:string/adrive_lib_android_cloud_drive_almost_full_message";
        public static final String adrive_lib_android_tos_agree_statement = "com.amazon.clouddrive.uploadlibrary:string/adrive_lib_android_tos_agree_statement";
        public static final String adrive_lib_android_upgrade_storage = "com.amazon.clouddrive.uploadlibrary:string/adrive_lib_android_upgrade_storage";
        /**
         * The final entry follows the same rule as the rest.
         */
        public static final String adrive_lib_android_upload_no_wifi_message = "com.amazon.clouddrive.uploadlibrary:string/adrive_lib_android_upload_no_wifi_message";
    }
}
