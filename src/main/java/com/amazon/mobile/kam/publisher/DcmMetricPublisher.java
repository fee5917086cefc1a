/*
 * Records metric events with counters broken down by client, app, platform and OS. The constructor
 * parses the application id string into key/value entries and derives a fixed set of dimension
 * strings, filling clientProgram and fullOSName as side effects. logMetricEvent then tags each
 * event with those values and the current marketplace, and adds one counter per dimension. If
 * building the dimensions fails, events still get the ALL counter and an exception counter is
 * recorded.
 */
package com.amazon.mobile.kam.publisher;

import android.util.Log;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.core.services.context.ContextService;
import com.amazon.mobile.kam.api.EventType;
import com.amazon.mobile.kam.event.DcmMetricEvent;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * MetricPublisher implements dcm metric publishing for
 * Know Mobile App , KMA metrics.
 */
public class DcmMetricPublisher implements BaseMetricPublisher {

   private final MetricsFactory dcmMetricsFactory;
   private static final String TAG = DcmMetricPublisher.class.getSimpleName();

   // Supported App Name prefixes
   private static final Map<String, String> APP_NAME_PREFIXES = ImmutableMap.<String, String>builder()
      .put("amazonbeta", "AmazonBeta")
      .put("amazon", "Amazon")
      .put("windowshop", "WindowShop")
      .put("animal", "WindowShop")
      .build();

   /**
    * Both fields are set only while buildDimensionMatrix runs, so they may stay null if parsing
    * fails before that point.
    */
   private String clientProgram;
   private String fullOSName;

   /**
    * Set to an empty set when the constructor's try block fails.
    */
   private Set<String> dimensionMatrix;

   public DcmMetricPublisher() {
      this(AndroidMetricsFactoryImpl.getInstance(
            ShopKitProvider.getService(ContextService.class).getAppContext()));
   }

   /*package*/ DcmMetricPublisher(final MetricsFactory factory) {
      // Assigned before the try so that logExceptionMetrics in the catch block has a factory to
      // use.
      dcmMetricsFactory = factory;
      try {
         final String applicationId = getApplicationId();
         dimensionMatrix = buildDimensionMatrix(applicationId);
      } catch (final Exception e) {
         Log.e(TAG, "Exception caught while trying to create metric publisher: ", e);
         dimensionMatrix = ImmutableSet.of();
         logExceptionMetrics(TAG + ":Exception in creating publisher:" + e.getMessage());
      }
   }

   @Override
   public void logMetricEvent(final EventType eventType) {
      if (eventType == null) {
         Log.d(TAG, "Trying to log null event");
         return;
      }
      final DcmMetricEvent metricEvent = new DcmMetricEvent(dcmMetricsFactory, "KnowAppMetrics", "DcmMetricPublisher", eventType);
      // These values are fixed at construction, except the marketplace id, which is read from the
      // localization service on each call.
      metricEvent.getMetricEvent().addString("ClientProgram", clientProgram);
      metricEvent.getMetricEvent().addString("systemVersion", fullOSName);
      metricEvent.getMetricEvent().addString("MarketplaceID",
            ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getObfuscatedId());
      addCount(metricEvent);
      dcmMetricsFactory.record(metricEvent.getMetricEvent(), metricEvent.getPriority(), metricEvent.getChannel());
   }

   private void addCount(final DcmMetricEvent metricEvent) {
      // Example: a CRASH event with the full dimension set gets "AllCrash/ALL" plus seven counters
      // such as "AllCrash/app/UnknownApp", eight in all. With an empty set it gets only the ALL
      // counter.
      metricEvent.getMetricEvent().addCounter(metricEvent.getMetricName() + "/ALL", 1.0);
      for (final String dimension : dimensionMatrix) {
         metricEvent.getMetricEvent().addCounter(metricEvent.getMetricName() + "/" + dimension, 1.0);
      }
   }

   private String getApplicationId() {
      return ShopKitProvider.getService(ApplicationInformation.class).getApplicationId();
   }

   private Set<String> buildDimensionMatrix(final String applicationId) {
      final ImmutableSet.Builder<String> builder = ImmutableSet.builder();
      final Map<String, String> appIdEntries = getAppIdEntries(applicationId);
      final String platformName = cleanMetric(getPlatformName());
      final String name = cleanMetric(getShortAppName(appIdEntries));
      final String version = cleanMetric(getAppVersion(appIdEntries));
      final String osVersion = cleanMetric(getOSVersion(appIdEntries));

      // Built from the cleaned parts. Example: os "Android 4.4.2", ver "1.2", no beta and an
      // unmatched name give "Android/UnknownApp-1.2", with dimensions such as "os/Android_4.4".
      clientProgram = platformName + "/" + name + "-" + version;
      builder.add("client/" + clientProgram);
      builder.add("app/" + name);
      builder.add("platform/" + platformName);
      builder.add("platformapp/" + platformName + "/" + name);
      builder.add("os/" + osVersion);
      builder.add("osapp/" + osVersion + "/" + name);
      builder.add("osclient/" + osVersion + "/" + name + "-" + version);
      return builder.build();
   }

   private Map<String, String> getAppIdEntries(final String applicationId) {
      final ImmutableMap.Builder<String, String> applicationIdBuilder = ImmutableMap.<String, String>builder();
      if (applicationId == null) {
         Log.d(TAG, "Fail to get Application id");
         return applicationIdBuilder.build();
      }
      // Application id is a ';'-separated list of key=value entries
      final String entries[] = applicationId.split(";");
      for (final String entry : entries) {
         // An entry with one part gets an empty value, and one with more than one '=' is dropped.
         // Example: "name=Foo;ver=1.2;beta" yields name Foo, ver 1.2 and an empty beta. Repeated
         // keys, including two empty entries, make build throw, and the constructor catches that.
         final String pair[] = entry.split("=");
         if (pair.length == 2) {
            applicationIdBuilder.put(pair[0].trim(), pair[1].trim());
         } else if (pair.length == 1) {
            applicationIdBuilder.put(pair[0].trim(), "");
         }
      }
      return applicationIdBuilder.build();
   }

   private String getShortAppName(final Map<String, String> appIdMap) {
      final String name = appIdMap.get("name");
      if (name == null) {
         return "UnknownApp";
      }
      final String nameInLowerCase = name.toLowerCase(Locale.ROOT);
      for (final Map.Entry<String, String> entry : APP_NAME_PREFIXES.entrySet()) {
         // The first match wins in the map's insertion order, so the longer beta prefix is tested
         // before the shorter prefix it begins with.
         if (nameInLowerCase.startsWith(entry.getKey())) {
            return entry.getValue();
         }
      }
      return "UnknownApp";
   }

   private String getAppVersion(final Map<String, String> appIdMap) {
      String version = appIdMap.get("ver");
      final String betaVersion = appIdMap.get("beta");

      if (version == null) {
         version = "UnknownVersion";
      }

      // Add the beta version if available
      if (betaVersion != null) {
         // Example: ver 1.2 with beta 3 gives "1.2-3", and beta alone gives "UnknownVersion-3". An
         // empty beta entry leaves a trailing dash: "1.2-".
         version += "-" + betaVersion;
      }
      return version;
   }

   private String getOSVersion(final Map<String, String> appIdMap) {
      // Keeps the full OS string for the systemVersion tag; only the returned value is shortened
      // for dimensions.
      this.fullOSName = appIdMap.get("os");
      if (this.fullOSName == null) {
         this.fullOSName = "UnknownOS";
         return "UnknownOS";
      }
      final Pattern fullOSPattern = Pattern.compile("^(\\D+)((\\d+\\.\\d+)(?:\\.\\d+)*)");
      final Matcher regexMatcher = fullOSPattern.matcher(this.fullOSName);
      if(regexMatcher.find()) {
         // Group 1 is the non-digit prefix and group 3 holds the first two numeric parts, so
         // "Android 4.4.2" gives "Android 4.4". A string starting with a digit, or lacking a
         // dotted number (such as "Android 4"), is returned whole.
         return regexMatcher.group(1) + regexMatcher.group(3);
      }
      return this.fullOSName;
   }

   public void logExceptionMetrics(final String name) {
      if (name == null) {
         Log.d(TAG, "Trying to log null exception metric");
         return;
      }
      final MetricEvent metricEvent = dcmMetricsFactory.createMetricEvent("KnowAppMetrics","DcmMetricPublisher");
      metricEvent.addCounter(cleanMetric(name), 1.0);
      // Recorded without the explicit priority and channel that logMetricEvent passes.
      dcmMetricsFactory.record(metricEvent);      
   }

   private static String cleanMetric(String value) {
      // All values should contain only alpha-num and some special characters
      if (value == null) {
         return null;
      }
      // Metric values should not be more than 300 characters long
      value = value.length() > 300 ? value.substring(0, 300) : value;
      // Spaces become underscores before the second pass, which turns any other character outside
      // letters, digits, underscore and / : . @ - into '@'. Example: "a b+c" gives "a_b@c".
      return value.replaceAll(" ", "_").replaceAll("[^\\w/:.@-]", "@");
   }

   private String getPlatformName() {
      return "Android";
   }
}
