package com.amazon.mobile.notifications.spear;

import com.amazon.mobile.notifications.spear.event.PushNotificationClickedEvent;
import com.amazon.mobile.notifications.spear.event.PushNotificationDismissedEvent;
import com.amazon.mobile.notifications.spear.event.PushNotificationReceivedEvent;
import com.amazon.mobile.notifications.spear.policy.PFEReportingPolicy;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Constant values used by the Spear module.
 */
public class Constants {

    /**
     * Spear library version.
     */
    public static final String SPEAR_VERSION = "pfe=" + "0.2";

    /**
     * List of country specific MShop URLs grouped under the JP override.
     */
    public static final List<String> MSHOP_URLS_TO_OVERRIDE_JP = new ArrayList<String>(
            Arrays.asList("https://msh.amazon.com.au/", "https://msh.amazon.sg/"));

    /**
     * List of country specific MShop URLs grouped under the FR override.
     */
    public static final List<String> MSHOP_URLS_TO_OVERRIDE_FR = new ArrayList<String>(
            Arrays.asList("https://msh.amazon.com.tr/", "https://msh.amazon.sa/",
                    "https://msh.amazon.ae/", "https://msh.amazon.eg/"));

    /**
     * Map associating push notification events with a {@link String} key under which the
     * marketplace is stored in the incoming intent.
     */
    public static final Map<Class, String> PUSH_NOTIFICATION_EVENT_INTENT_MARKETPLACE_KEY_MAP = ImmutableMap
            .<Class, String>builder()
            .put(PushNotificationClickedEvent.class, "NotificationMarketPlace")
            .put(PushNotificationDismissedEvent.class, "NotificationMarketPlace")
            .put(PushNotificationReceivedEvent.class, "marketplace")
            .build();

    /**
     * Default {@link PFEReportingPolicy} that has an empty {@link List} of accepted events.
     */
    public static final PFEReportingPolicy DEFAULT_PFE_REPORTING_POLICY = new PFEReportingPolicy(
            Collections.emptyList(), 1, 3.0);

    /**
     * Map between push notification event and its identifier.
     */
    public static final Map<Class, String> PUSH_NOTIFICATION_EVENT_IDENTIFIER_MAP = ImmutableMap
            .<Class, String>builder().put(PushNotificationClickedEvent.class, "C")
            .put(PushNotificationDismissedEvent.class, "D")
            .put(PushNotificationReceivedEvent.class, "R").build();
}
