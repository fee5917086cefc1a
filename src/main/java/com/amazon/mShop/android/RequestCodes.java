/*
 * Distinct int constants, one for each flow such as login, photo capture, barcode scanning or
 * store lookup; no two share a value, so code comparing against them can tell the flows apart.
 */
package com.amazon.mShop.android;

public class RequestCodes {
    public static final int LOGIN = 0;
    public static final int LOGOUT = 1;
    public static final int PHOTO_CAPTURE = 2;
    public static final int PHOTO_SUBMIT = 3;
    public static final int BARCODE_SCAN = 4;
    public static final int BARCODE_FIRST_TRY = 5;
    public static final int CVSD_MAP = 6;
    public static final int CVSD_STORE_DETAIL = 7;
    public static final int CVSD_REFINEMENTS = 8;
    public static final int CVSD_LOCATION_SOURCE_SETTINGS = 9;
    public static final int SNAP_IT = 10;
    public static final int SNAP_IT_PHOTO_CAPTURE = 11;
    public static final int SNAP_IT_PREVIEW = 12;
    /**
     * Values 13 and 14 are unused here, so a new code can take either of them or any number above
     * 16 without clashing.
     */
    public static final int POP_UP_CLOSE = 15;
    public static final int EMBEDDED_BROWSE = 16;
}
