/*
 * Supplies app, device, customer and session values from platform services, returning an empty
 * string (or null for the Context) when a value or service is unavailable. It also relays session
 * id changes. The first listener registration subscribes this object to CookieBridge session
 * callbacks, and each reported id that differs from the last one seen triggers updateAppContext on
 * every registered listener.
 */
package com.amazon.mShop.metrics.mls;

import android.content.Context;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.core.services.context.ContextService;
import com.amazon.core.services.deviceinformation.DeviceInformation;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.sso.DirectedIdProvider;
import com.amazon.platform.extension.ConfigurationException;
import com.amazon.platform.service.ShopKitProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

public class MlsAppContext implements AppContext, CookieBridge.SessionIdCallback {

    private static final String DEFAULT_STRING_VALUE = "";

    /**
     * A copy-on-write list lets notification iterate while listeners are added or removed on other
     * threads without a ConcurrentModificationException.
     */
    private List<AppContextUpdateListener> mUpdateCallbacks = new CopyOnWriteArrayList<>();
    private boolean mRegisterForSessionChanges = true;
    /**
     * Starts as the empty string, so the first reported id counts as a change, even when it is
     * null.
     */
    private String mLastSeenSessionId = DEFAULT_STRING_VALUE;

    @Override
    public String getDirectedCustomerId() {
        @Nullable final String id = DirectedIdProvider.getCachedDirectedId(ShopKitProvider.getService(ContextService.class)
                .getAppContext());
        return id == null ? DEFAULT_STRING_VALUE : id;
    }

    @Override
    public String getSessionId() {
        @Nullable final String sessionId = CookieBridge.getCurrentSessionId();
        return sessionId == null ? DEFAULT_STRING_VALUE : sessionId;
    }

    /**
     * Only ConfigurationException is caught, and it leaves the empty default.
     */
    @Override
    public String getDeviceId() {
        String deviceId = "";
        try {
            final DeviceInformation deviceInfo = ShopKitProvider.getService(DeviceInformation.class);
            deviceId = deviceInfo.getDeviceId();
        } catch (ConfigurationException e) {
            // pass
        }
        return deviceId;
    }

    @Override
    public String getApplicationName() {
        String applicationName = "";
        try {
            final ApplicationInformation applicationInfo = ShopKitProvider.getService(ApplicationInformation.class);
            applicationName = applicationInfo.getApplicationName();
        } catch (ConfigurationException e) {
            // pass
        }
        return applicationName;
    }

    @Override
    public Context getContext() {
        // Null is returned when the ContextService is not configured or not ready; MlsIntegration
        // rejects a null Context.
        Context context = null;
        try {
            context = ShopKitProvider.getService(ContextService.class).getAppContext();
        } catch (ConfigurationException | IllegalStateException e) {
            // pass
        }
        return context;
    }

    @Override
    public synchronized void registerUpdateListener(AppContextUpdateListener aNotifier) {
        if (mRegisterForSessionChanges) {
            CookieBridge.addSessionIdCallback(this);
            mRegisterForSessionChanges = false;
        }
        mUpdateCallbacks.add(aNotifier);
    }

    @Override
    public void removeUpdateListener(AppContextUpdateListener aNotifier) {
        mUpdateCallbacks.remove(aNotifier);
    }

    @Override
    public void sessionIdIsReady(final String aSessionId) {
        final boolean sessionIdChanged = hasSessionIdChanged(aSessionId);
        if (sessionIdChanged) {
            notifyUpdateListeners();
            mLastSeenSessionId = aSessionId;
        }
    }

    private void notifyUpdateListeners() {
        for (final AppContextUpdateListener listener : mUpdateCallbacks) {
            listener.updateAppContext();
        }
    }

    /**
     * Trace: last seen is empty and abc arrives, so it is changed; abc again is unchanged; null is
     * changed and last seen becomes null; null again is unchanged.
     */
    private boolean hasSessionIdChanged(final String aSessionId) {
        boolean hasSessionIdChanged = false;
        if (aSessionId != null && !aSessionId.equals(mLastSeenSessionId)) {
            hasSessionIdChanged = true;
        } else if (aSessionId == null && mLastSeenSessionId != null) {
            hasSessionIdChanged = true;
        }
        return hasSessionIdChanged;
    }
}
