/*
 * Expands a single start or crash event into a set of published metric events. logMetricEvent
 * first publishes the given type, then asks the application information service for the start
 * type. For START or CRASH it adds the matching start-specific event. For crashes it also reads
 * app visibility: a visible app adds foreground and active crash events, and a background app adds
 * only the active crash event if it left the foreground within five minutes. Any exception is
 * logged and counted through a freshly built publisher instead of propagating.
 */
package com.amazon.mobile.kam;

import android.os.SystemClock;
import android.util.Log;

import com.amazon.core.services.applicationinformation.AppVisibilityInfo;
import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.core.services.applicationinformation.StartType;
import com.amazon.mobile.kam.api.EventType;
import com.amazon.mobile.kam.api.KnowAppMetricsHandler;
import com.amazon.mobile.kam.publisher.BaseMetricPublisher;
import com.amazon.mobile.kam.publisher.DcmMetricPublisher;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

/**
 * Implementation of KMA Handler that logs metrics to DCM.
 * Logs the start and crash counts for the provided dimensions.
 */
public class KnowAppMetricsHandlerImpl implements KnowAppMetricsHandler {
   
   private static final String TAG = KnowAppMetricsHandlerImpl.class.getSimpleName();

   /**
    *  Internal Constants
    */
   private final static Map<StartType, EventType> START_TO_EVENT_MATRIX = ImmutableMap.<StartType, EventType>builder()
      .put(StartType.FIRST, EventType.FIRST_START)
      .put(StartType.UPGRADE, EventType.UPGRADE_START)
      .put(StartType.SUBSEQUENT, EventType.COOL_START)
      .build();
   private final static Map<StartType, EventType> START_TO_CRASH_MATRIX = ImmutableMap.<StartType, EventType>builder()
         .put(StartType.FIRST, EventType.FIRST_START_CRASH)
         .put(StartType.UPGRADE, EventType.UPGRADE_START_CRASH)
         .put(StartType.SUBSEQUENT, EventType.COOL_START_CRASH)
         .build();

   /**
    * Five minutes in milliseconds: the window after leaving the foreground during which a
    * background crash still counts as active.
    */
   static final long APP_ACTIVE_DURATION = 300000l;

   private final BaseMetricPublisher metricPublisher;

   public KnowAppMetricsHandlerImpl() {
      this(new DcmMetricPublisher());
   }

   /**
    * Package-private so a publisher can be supplied directly; the public constructor passes a
    * default one.
    */
   KnowAppMetricsHandlerImpl(final DcmMetricPublisher publisher) {
      this.metricPublisher = publisher;
   }

   @Override
   public void logMetricEvent(final EventType type) {
      try {
         metricPublisher.logMetricEvent(type);
         // Fetched for every type, even types with no start-specific event, so a failing service
         // lookup stops logging after the first publish.
         final StartType startType = getStartType();
         if (type == EventType.START) {
            // A start type absent from the map gives null, which the publisher ignores with a
            // debug log.
            metricPublisher.logMetricEvent(START_TO_EVENT_MATRIX.get(startType));
         } else if (type == EventType.CRASH) {
            metricPublisher.logMetricEvent(START_TO_CRASH_MATRIX.get(startType));
            final AppVisibilityInfo visibilityInfo = getAppVisibilityInfo();
            if (visibilityInfo.isVisible()) {
               metricPublisher.logMetricEvent(EventType.FOREGROUND_CRASH);
               metricPublisher.logMetricEvent(EventType.ACTIVE_CRASH);
            } else if (isAppActive(visibilityInfo.getTimeEntered())) {
               metricPublisher.logMetricEvent(EventType.ACTIVE_CRASH);
            }
         }
      } catch(final Exception e) {
         Log.e(TAG, "Exception caught while logging metrics: ", e);
         // Uses a new default publisher rather than the injected one, so this counter goes through
         // a factory obtained from the app context.
         new DcmMetricPublisher().logExceptionMetrics(TAG + ":Exception in logging metrics:"+ e.getMessage());
      }
   }

   StartType getStartType() {
      return ShopKitProvider.getService(ApplicationInformation.class).getStartType();
   }
   
   AppVisibilityInfo getAppVisibilityInfo() {
      return ShopKitProvider.getService(ApplicationInformation.class).getAppVisibilityInfo();
   }
   
   private boolean isAppActive(final long timeEntered) {
      // timeEntered must come from the same elapsed-realtime clock. Example: entered at 1,000,000
      // ms, now 1,250,000 ms gives 250,000, which is within 300,000, so the app is active; exactly
      // 300,000 still counts.
      return (SystemClock.elapsedRealtime() - timeEntered) <= KnowAppMetricsHandlerImpl.APP_ACTIVE_DURATION;
   }
}
