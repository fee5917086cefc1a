/*
 * Gates outgoing network calls during app startup: a caller runs waitForAccess before a request
 * and blocks on a shared lock until the current policy allows the URI's path. At first a whitelist
 * policy lets through only a fixed set of paths, plus the gateway URL's path once it can be
 * resolved. Startup, activity and navigation listeners swap the policy through setPolicy, which
 * wakes any waiting threads. Once the app is ready for user interaction the gate turns off and
 * every call passes. In debug builds each URI is handed to a test helper after its wait ends.
 */
package com.amazon.mShop.net;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.amazon.mShop.bottomTabs.BottomTabService;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.startup.AppStartupListener;
import com.amazon.mShop.startup.latency.UserStartupTimeDetector;
import com.amazon.mShop.util.HtmlUrlUtil;
import com.amazon.platform.extension.ConfigurationException;
import com.amazon.platform.extension.core.NoOpActivityLifecycleCallbacks;
import com.amazon.platform.navigation.api.state.Navigable;
import com.amazon.platform.navigation.api.state.NavigationLocationsRemovedEvent;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEventListener;
import com.amazon.platform.service.ShopKitProvider;

import java.net.URI;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The single class responsible for all of the network access management.
 */
public class NetworkAccessManager {
    private static final String TAG = NetworkAccessManager.class.getSimpleName();

    private NetworkEspressoTestHelper mNetworkEspressoTestHelper;

    /**
     * The helper exists only when debug is enabled; otherwise it stays null, and each use below
     * checks for null.
     */
    NetworkAccessManager() {
        if (DebugSettings.isDebugEnabled()) {
            mNetworkEspressoTestHelper = new NetworkEspressoTestHelper();
        }
    }

    // Paths that are allowed regardless of the application start policy
    public static final Set<String> DEFAULT_WHITELIST = Collections.unmodifiableSet(new HashSet<String>() {{
        // Paths are matched exactly against URI.getPath(), so a query string does not matter, but
        // a subpath such as "/auth/token/x" does not match.
        add("/mShop/signed");
        add("/benefits/authenticated-customer/facets");
        add("/benefits/authenticated-customer/benefits");
        add("/auth/token");
        add("/getCustomerAttribute");
        add("/maes/v2");
        add("/ap/exchangetoken/cookies");
        add("/deeplink/generate/v1");
    }});

    /**
     * Serves as the monitor for both waiting and notifying; fetchGatewayUri is also called while
     * holding it.
     */
    private final Object mLock = new Object();
    /**
     * Starts true, and only appReadyForUserInteraction sets it false. After that nothing blocks
     * and the listeners stop installing policies.
     */
    private boolean mNetworkAccessManagerEnabled = true;
    private NetworkAccessPolicy mPolicy = new ApplicationStartPolicy();
    /**
     * Stays null until fetchGatewayUri succeeds; while it is null there is no gateway exemption.
     */
    private URI mGatewayUri;

    /**
     * The holder interface is initialised on the first call, so the JVM builds exactly one
     * instance.
     */
    public static NetworkAccessManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Opens access only if no activity has been created yet; otherwise the policy installed for
     * that activity stays in force.
     */
    void appStartedInBackground() {
        if(!UserStartupTimeDetector.getInstance().isAnyActivityCreated()) {
            enableNetworkAccess();
        }

        if (mNetworkEspressoTestHelper != null) {
            mNetworkEspressoTestHelper.onAppStartedInBackground();
        }
    }

    /**
     * Clearing the flag first makes isNetworkingBlocked false, so the notifyAll in setPolicy wakes
     * waiters that then return.
     */
    void appReadyForUserInteraction() {
        mNetworkAccessManagerEnabled = false;
        enableNetworkAccess();

        if (mNetworkEspressoTestHelper != null) {
            mNetworkEspressoTestHelper.onReadyForUserInteraction();
        }
    }

    private void enableNetworkAccess() {
        setPolicy(NetworkAccessPolicy.ALLOW_ALL);
    }

    /**
     * Example: under the startup policy "/auth/token" returns at once, while "/search" blocks
     * until a policy allows it or the app is ready.
     */
    public void waitForAccess(URI uri) {
        // This check runs without the lock, so allowed calls never contend for it.
        if (isNetworkingBlocked(uri)) {
            try {
                synchronized (mLock) {
                    // The gateway is resolved lazily on a blocked call; if configuration is not
                    // ready it stays null and is retried on the next blocked call.
                    fetchGatewayUri();
                    // The condition is re-checked after every wakeup, because notifyAll fires on
                    // any policy change and the new policy may still refuse this URI.
                    while (isNetworkingBlocked(uri)) {
                        mLock.wait();
                    }
                }
            } catch (InterruptedException e) {
                // On interrupt the wait is abandoned and the call goes ahead even though access
                // was never released. The interrupt status is restored so callers can see it.
                Thread.currentThread().interrupt();
                Log.e(TAG, "Error waiting for app start to release network call", e);
            }
        }

        if (mNetworkEspressoTestHelper != null) {
            mNetworkEspressoTestHelper.recordUri(uri);
        }
    }

    private boolean isNetworkingBlocked(URI uri) {
        // A call is blocked only when all three hold: the gate is on, the policy refuses the URI,
        // and its path differs from the gateway path.
        return mNetworkAccessManagerEnabled && !mPolicy.isNetworkingAllowed(uri)
                && (mGatewayUri == null || !mGatewayUri.getPath().equals(uri.getPath()));
    }

    private static final class ApplicationStartPolicy implements NetworkAccessPolicy {
        @Override
        public boolean isNetworkingAllowed(URI uri) {
            return DEFAULT_WHITELIST.contains(uri.getPath());
        }
    }

    public static final class ActivityPolicyInstaller extends NoOpActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Does nothing once the gate is off, or when bottom tabs are enabled.
            if (!getInstance().isNetworkAccessManagerEnabled()
                    || ShopKitProvider.getService(BottomTabService.class).isTabsEnabled()) {
                return;
            }
            // An activity that does not provide a policy opens all access.
            NetworkAccessPolicy policy = activity instanceof NetworkAccessPolicyProvider
                ? ((NetworkAccessPolicyProvider)activity).getNetworkAccessPolicy()
                : NetworkAccessPolicy.ALLOW_ALL;
            getInstance().setPolicy(policy);
        }
    }

    public static final class AppStartupEventHandler extends AppStartupListener {
        @Override
        public void onAppStartedInBackground() {
            getInstance().appStartedInBackground();
        }

        @Override
        public void onReadyForUserInteraction() {
            getInstance().appReadyForUserInteraction();
        }
    }

    public static final class PolicyInstaller implements NavigationStateChangeEventListener {
        /** Called when location on the current navigation stack changes. */
        public void onCurrentLocationChanged(NavigationStateChangeEvent event) {
            if (!getInstance().isNetworkAccessManagerEnabled()) {
                return;
            }
            NavigationStateChangeEvent.EventType eventType = event.getEventType();
            // Only these three event types install a policy; other events leave the current one in
            // place.
            if(eventType == NavigationStateChangeEvent.EventType.STACK_SELECTION_UPDATE
                    || eventType == NavigationStateChangeEvent.EventType.PUSH
                    || eventType == NavigationStateChangeEvent.EventType.GROUP_DELETE) {
                installPolicy(event.getFinalNavigationState().getLocation().getNavigable());
            }
        }

        /** Called when locations on any navigation stack(s) are removed. */
        public void onNavigationLocationsRemoved(NavigationLocationsRemovedEvent event) { /* No-op */ }

        private void installPolicy(final Navigable navigable) {
            NetworkAccessPolicy policy = navigable instanceof NetworkAccessPolicyProvider
                ? ((NetworkAccessPolicyProvider)navigable).getNetworkAccessPolicy()
                : NetworkAccessPolicy.ALLOW_ALL;
            getInstance().setPolicy(policy);
        }
    }

    /**
     * A null policy is ignored and the current one is kept. notifyAll must be called while holding
     * mLock, and woken threads then re-check against the new policy.
     */
    private void setPolicy(NetworkAccessPolicy policy) {
        if (policy != null) {
            mPolicy = policy;
            synchronized (mLock) {
                mLock.notifyAll();
            }
        }
    }


    private boolean isNetworkAccessManagerEnabled() {
        return mNetworkAccessManagerEnabled;
    }

    /**
     * A ConfigurationException is only logged; its only caller holds mLock.
     */
    private void fetchGatewayUri() {
        if (mGatewayUri == null) {
            try {
                mGatewayUri = URI.create(HtmlUrlUtil.getGatewayUrl());
            } catch (ConfigurationException e) {
                Log.d(TAG, "Localization not yet ready; failed to retrieve gateway url.", e);
            }
        }
    }

    private interface LazyHolder {
        NetworkAccessManager INSTANCE = new NetworkAccessManager();
    }
}
