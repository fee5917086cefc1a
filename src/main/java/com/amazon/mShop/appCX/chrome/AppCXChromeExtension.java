package com.amazon.mShop.appCX.chrome;

/** An enumeration of available AppCX chrome extensions. */
public enum AppCXChromeExtension {
    /**
     * name() of these constants is the key used to look up the extension, so renaming one changes
     * the lookup.
     */
    NON_BLOCKING_BOTTOM_SHEET, APPCX_BOTTOM_SHEET;
}
