/*
 * Records navigation counters and timers through a MetricsFactory, each as a separate event tagged
 * with a source string built once from the app's beta flag and version name. It also builds the
 * string metadata maps attached to those events. A map from one of the createMetadata overloads,
 * optionally extended by addExceptionInfoToMetadata, can be passed to logCounter or logTimer,
 * which copy its entries onto the event as string values. Recording failures are caught and logged
 * rather than thrown, so a metrics problem never interrupts the caller.
 */
package com.amazon.platform.navigation.metrics;

import android.util.Log;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.core.services.context.ContextService;
import com.amazon.platform.navigation.api.state.Navigable;
import com.amazon.platform.navigation.api.state.NavigationLocation;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.navigation.api.state.NavigationStackInfo;
import com.amazon.platform.service.ShopKitProvider;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Wrapper around the MetricsFactory.
 */
public class NavigationMetricsHelper {
    private final MetricsFactory mMetricsFactory;
    /**
     * Built once per helper: a beta build with version name 4.5 yields
     * Navigation/BetaRelease/Android/4.5, and a non-beta build yields
     * Navigation/Release/Android/4.5.
     */
    private final String mSource;

    /**
     * Resolves the application context through ShopKitProvider, so ContextService must be
     * available when this runs; each OrderedRoutingRuleSequence creates its own helper through
     * this constructor.
     */
    public NavigationMetricsHelper() {
        this(AndroidMetricsFactoryImpl.getInstance(ShopKitProvider.getService(ContextService.class).getAppContext()));
    }

    /**
     * Package-private so a different MetricsFactory can be supplied, though ApplicationInformation
     * is still looked up through ShopKitProvider. The debug flag passed to getAppType is fixed to
     * false, so the source's build part always ends in Release.
     */
    NavigationMetricsHelper(MetricsFactory metricsFactory) {
        ApplicationInformation applicationInformation = ShopKitProvider.getService(ApplicationInformation.class);

        mMetricsFactory = metricsFactory;
        mSource = MessageFormat.format("Navigation/{0}/Android/{1}",
                getAppType(applicationInformation.isBetaVersion(), false), applicationInformation.getVersionName());
    }

    /**
     * Each call creates, fills and records its own event with a counter of 1 under the given name.
     * Any exception from the factory, the event or the metadata copy is caught and only logged, so
     * nothing reaches the caller.
     */
    public void logCounter(@Nonnull String name, @Nullable Map<String, String> metadata) {
        try {
            MetricEvent metricEvent = mMetricsFactory.createConcurrentMetricEvent("TorriFenPhoneApp", mSource);
            metricEvent.addCounter(name, 1);
            addMetadataToMetricEvent(metricEvent, metadata);
            mMetricsFactory.record(metricEvent);
        } catch (Exception e) {
            Log.e("NavigationMetricsHelper", "Failed to log metrics for " + name, e);
        }
    }

    /**
     * Same flow as logCounter, but records value as a timer; the routing sequences pass elapsed
     * milliseconds here.
     */
    public void logTimer(@Nonnull String name, double value, @Nullable Map<String, String> metadata) {
        try {
            MetricEvent metricEvent = mMetricsFactory.createConcurrentMetricEvent("TorriFenPhoneApp", mSource);
            metricEvent.addTimer(name, value);
            addMetadataToMetricEvent(metricEvent, metadata);
            mMetricsFactory.record(metricEvent);
        } catch (Exception e) {
            Log.e("NavigationMetricsHelper", "Failed to log metrics for " + name, e);
        }
    }

    /**
     * A null map adds nothing; otherwise each entry becomes a string value on the event, in the
     * map's iteration order.
     */
    private void addMetadataToMetricEvent(@Nonnull MetricEvent metricEvent, @Nullable Map<String, String> metadata) {
        if (metadata != null) {
            for (Map.Entry<String, String> entry : metadata.entrySet()) {
                metricEvent.addString(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Joins an optional Beta prefix with Debug or Release, giving Release, Debug, BetaRelease or
     * BetaDebug.
     */
    private String getAppType(boolean isBeta, boolean isDebug) {
        return String.format("%s%s", isBeta ? "Beta" : "", (isDebug ? "Debug" : "Release"));
    }

    /**
     * Returns a new mutable HashMap holding only the non-null arguments, so callers can add more
     * keys. The navigable is stored by its class's canonical name, which is null for anonymous or
     * local classes, and the origin is stored by its toString.
     */
    public Map<String, String> createMetadata(@Nullable Navigable navigable, @Nullable String navigationGroup,
            @Nullable String navigationStack, @Nullable NavigationOrigin navigationOrigin) {
        Map<String, String> metadata = new HashMap<>();

        if (navigable != null) {
            metadata.put("navigable", navigable.getClass().getCanonicalName());
        }

        if (navigationGroup != null) {
            metadata.put("navigationGroup", navigationGroup);
        }

        if (navigationStack != null) {
            metadata.put("navigationStack", navigationStack);
        }

        if (navigationOrigin != null) {
            metadata.put("navigationOrigin", navigationOrigin.toString());
        }

        return metadata;
    }

    /**
     * Unlike the four-argument overload, a null stackInfo yields an empty map even when navigable
     * or navigationOrigin is set.
     */
    public Map<String, String> createMetadata(@Nullable Navigable navigable, @Nullable NavigationStackInfo stackInfo,
                                              @Nullable NavigationOrigin navigationOrigin) {
        if (stackInfo != null) {
            return createMetadata(navigable, stackInfo.getNavigationGroupName(), stackInfo.getStackName(),
                    navigationOrigin);
        } else {
            return new HashMap<>();
        }
    }

    /**
     * Unpacks the location into the four-argument overload; a null location yields an empty
     * mutable map.
     */
    public Map<String, String> createMetadata(@Nullable NavigationLocation navigationLocation) {
        if (navigationLocation != null) {
            return createMetadata(navigationLocation.getNavigable(),
                    navigationLocation.getNavigationGroupName(), navigationLocation.getStackName(),
                    navigationLocation.getNavigationOrigin());
        } else {
            return new HashMap<>();
        }
    }

    /**
     * Mutates the given map in place. A null exception leaves it unchanged; otherwise
     * ExceptionType and the full stack trace text are added, replacing any earlier values under
     * those keys.
     */
    public void addExceptionInfoToMetadata(@Nonnull final Map<String, String> metadata, final Exception e) {
        if (e != null) {
            metadata.put("ExceptionType", e.getClass().getCanonicalName());
            metadata.put("ExceptionStackTrace", Log.getStackTraceString(e));
        }
    }
}
