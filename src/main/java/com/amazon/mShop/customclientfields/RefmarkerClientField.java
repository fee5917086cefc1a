package com.amazon.mShop.customclientfields;

import com.amazon.mShop.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * custom client field info for refMarker.
 *
 */
public class RefmarkerClientField {

    private final static Map<String, String> SERVICECALL_TO_REFMARKER = new HashMap<String, String>();

    /**
     * Start sending refmarkers for a specific serviceMethodName
     *
     * @param serviceMethodName
     *            service method name
     * @param refmarker
     *            refmarker to be sent
     * @return true if success
     */
    public synchronized static boolean logServiceMethodNameAndRefmarker(String serviceMethodName, String refmarker) {
        // An empty service method name or refmarker stores nothing and returns false.
        if (Util.isEmpty(serviceMethodName) || Util.isEmpty(refmarker)) {
            return false;
        }
        // A later call with the same service method name replaces the earlier refmarker. The
        // synchronized method guards the shared HashMap.
        SERVICECALL_TO_REFMARKER.put(serviceMethodName, refmarker);
        return true;
    }
}
