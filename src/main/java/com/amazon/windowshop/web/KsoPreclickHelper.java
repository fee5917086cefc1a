package com.amazon.windowshop.web;

import java.util.Collections;
import java.util.Map;

/**
 * Stores information about preclicking a KSO link
 *
 */
public final class KsoPreclickHelper {

    /**
     * Whether the preclick has finished
     */
    boolean mFinished;

    /**
     * Preclick target
     */
    String mPreclickUrl;

    /** The header of a page loaded before the customer asks for it, as WebFragment's preclick load sends it. */
    public static Map<String, String> createPrecacheHeader() {
        return Collections.singletonMap("X-Purpose", "instant");
    }
}
