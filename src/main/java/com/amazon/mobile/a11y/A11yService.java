package com.amazon.mobile.a11y;

import org.json.JSONArray;

/**
 * Which accessibility services the device has and which of them are turned on.
 */
public interface A11yService {

    /**
     * Whether the service is installed and turned on.
     */
    boolean isServiceEnabled(A11yServiceName serviceName);

    /**
     * The names ({@link A11yServiceName#name()}) of the services installed on the device, as a JSON
     * array.
     */
    JSONArray getAvailableServices();
}
