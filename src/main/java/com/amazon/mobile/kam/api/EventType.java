/*
 * Lists the metric events the app reports. Each carries the name that the publisher uses as the
 * prefix of its counters, such as "AllCrash/ALL".
 */
package com.amazon.mobile.kam.api;

/**
 * KnowMobileApp Event Types.
 */
public enum EventType {
   // General Application Usage metrics
   START("AppStart"), CRASH("AllCrash"),
   FIRST_START("FirstStart"), COOL_START("CoolStart"), UPGRADE_START("UpgradeStart"),
   FIRST_START_CRASH("FirstStartCrash"), COOL_START_CRASH("CoolStartCrash"), UPGRADE_START_CRASH("UpgradeStartCrash"),
   FOREGROUND_CRASH("ForegroundCrash"), ACTIVE_CRASH("ActiveCrash");

   private final String metricName;

   private EventType(final String metricName) {
      this.metricName = metricName;
   }

   public String metricName() {
      return metricName;
   }
}
