/*
 * Builds weblab clients from copies of the caller's attributes and runtime configuration, and
 * records each new client in a static map keyed by the attributes' identifier. The map holds only
 * weak references, so it does not keep a client alive, yet its entry and identifier remain.
 */
package com.amazon.weblab.mobile;

import android.content.Context;

import com.amazon.weblab.mobile.settings.MobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.MobileWeblabRuntimeConfiguration;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Factory for getting Weblab client instances.
 *
 */
public class MobileWeblabClientFactory {

    /**
     * Clients created so far, keyed by client identifier.
     */
    private static HashMap<String, WeakReference<IMobileWeblabClient>>
    sClients = new HashMap<String, WeakReference<IMobileWeblabClient>>();

    /**
     * Creates a client with the specified attributes. The attributes and
     * settings are copied.
     */
    public static IMobileWeblabClient createMobileWeblabClient(
            MobileWeblabClientAttributes clientAttr,
            MobileWeblabRuntimeConfiguration settings,
            String sessionId, String marketplaceId, String directedId,
            Context context) throws IllegalArgumentException {

        // Checked first because the identifier lookup below calls clientAttr.getIdentifier().
        if (clientAttr == null) {
            throw new IllegalArgumentException(
                    "clientAttr has no registered weblabs");
        }

        // Entries are never removed here, so an identifier stays taken even after its client is
        // collected, for as long as this class is loaded.
        if (sClients.containsKey(clientAttr.getIdentifier())) {
            throw new IllegalArgumentException(
                    "attr must have a unique identifier");
        }

        if (context == null) {
            throw new
            IllegalArgumentException("application context cannot be null");
        }

        MobileWeblabClientAttributes clientAttrClone =
                new MobileWeblabClientAttributes(clientAttr);

        MobileWeblabRuntimeConfiguration settingsClone =
                new MobileWeblabRuntimeConfiguration(settings);

        IMobileWeblabClient result =
                new WeblabClientBase(clientAttrClone, settingsClone,
                        sessionId, marketplaceId, directedId,
                        context);

        // Registered only after the client is constructed, so a constructor that throws leaves the
        // identifier free for another attempt.
        sClients.put(clientAttr.getIdentifier(),
                new WeakReference<IMobileWeblabClient>(result));
        return result;
    }

    /**
     * @return a read-only view of the clients created so far, keyed by client identifier
     */
    public static Map<String, WeakReference<IMobileWeblabClient>> getClients() {
        // The view is live: clients created after this call appear in it.
        return Collections.unmodifiableMap(sClients);
    }
}
