package com.amazon.shop.android.util;

/**
 * Utility enum for Audible source codes for
 * Exclusive Audiobook.
 */
public enum AudibleSourceCode {

    /**
     * Source codes for Tate.
     */
    StorePicker_Tate("KDLDG902CWS051712", "KDLDG902AWS051712"),

    /**
     * Source codes for Otter 2.
     */
    StorePicker_Otter2("KDLDG902DWS051712", "KDLDG902BWS051712"),

    /**
     * Source codes for Jem.
     */
    StorePicker_Jem("KDLOR9030WS072512", "KDLOR902ZWS072512"),

    /**
     * Source codes for Jem WAN.
     */
    StorePicker_JemWan("KDLOR903AWS072512", "KDLOR9039WS072512");

    /**
     * Each constant lists the storefront code first and the detail-page code second.
     */
    private final String mStoreFrontCode;
    private final String mDetailPageCode;

    /**
     * Arguments are stored by position, so swapping them in a constant would exchange the two
     * codes without any error.
     */
    private AudibleSourceCode(final String cs, final String cd) {
        mStoreFrontCode = cs;
        mDetailPageCode = cd;
    }

    /**
     * @return the Audible source code used for the storefront gallery image.
     */
    public final String getStoreFrontCode() {
        return mStoreFrontCode;
    }

    /**
     * @return the Audible source code to be used with this image on detail pages.
     */
    public final String getDetailPageCode() {
        return mDetailPageCode;
    }
}
