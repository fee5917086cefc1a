package com.amazon.traffic.automation.notification.activity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The callback types of notification payloads (the "type" of a schedule or a geofence) and the class names of their
 * handlers.
 */
public final class ReceiverTypes {

    public static final Map<String, String> receiverTypesClassName;

    static {
        final Map<String, String> classNames = new HashMap<>();
        classNames.put("NTN", NotificationTypeHandler.class.getName());
        classNames.put("third_party", ThirdPartySampleHandler.class.getName());
        receiverTypesClassName = Collections.unmodifiableMap(classNames);
    }

    private ReceiverTypes() {
    }
}
