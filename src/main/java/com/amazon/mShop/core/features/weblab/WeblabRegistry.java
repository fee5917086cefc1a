/*
 * Gathers weblab names with default treatments from three sources: the static enum, the extension
 * supplier, and dynamic weblabs added before any client exists. It registers them into client
 * attributes in that order. Once a client exists, addWeblab adds to it directly and reports the
 * limit as false. applyTreatmentOverrides unlocks every registered weblab without a test override,
 * then adds and locks each override.
 */
package com.amazon.mShop.core.features.weblab;

import android.text.TextUtils;
import android.util.Log;

import com.amazon.mShop.weblab.WeblabDataProvider;
import com.amazon.mShop.weblab.WeblabTestSupportHelper;
import com.amazon.mShop.weblab.WeblabUtil;
import com.amazon.platform.extension.weblab.Weblab;
import com.amazon.weblab.mobile.IMobileWeblabClient;
import com.amazon.weblab.mobile.TooManyRegisteredWeblabsException;
import com.amazon.weblab.mobile.settings.IMobileWeblabClientAttributes;
import com.google.common.base.Preconditions;
import com.google.common.base.Supplier;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The Mobile Weblab Sdk client has an upper bound on the number of weblabs you can register with it,
 * so registering weblabs is a somewhat involved process. The registry does this on our behalf
 */
class WeblabRegistry {

    private static final String TAG = WeblabRegistry.class.getSimpleName();

    private final WeblabTestSupportHelper testSupport;

    /**
     * Evaluated on each registerWeblabs call, not once at construction.
     */
    private final Supplier<Collection<Weblab>> extensionWeblabs;

    /**
     * Name and default pairs added while no client existed, kept in insertion order;
     * registerWeblabs drains and clears them.
     */
    private final List<Map.Entry<String, String>> pendingDynamicWeblabs;

    WeblabRegistry(final WeblabTestSupportHelper testSupport, final Supplier<Collection<Weblab>> extensionWeblabs) {
        Preconditions.checkArgument(testSupport != null, "testSupport is null");
        Preconditions.checkArgument(extensionWeblabs != null, "supplyExtensionWeblabs is null");
        this.testSupport = testSupport;
        this.extensionWeblabs = extensionWeblabs;
        this.pendingDynamicWeblabs = new LinkedList<>();
    }

    /**
     * An empty or null name or treatment throws IllegalArgumentException. With a null client the
     * pair is queued and true means accepted for later, not yet registered.
     */
    boolean addWeblab(IMobileWeblabClient weblabClient, String weblabName, String defaultTreatment) {
        Preconditions.checkArgument(!TextUtils.isEmpty(weblabName), "weblabName is null or empty.");
        Preconditions.checkArgument(!TextUtils.isEmpty(defaultTreatment), "defaultTreatment is null or empty.");
        if (weblabClient == null) {
            pendingDynamicWeblabs.add(new AbstractMap.SimpleEntry<>(weblabName, defaultTreatment));
            return true;
        }
        return addWeblabToClient(weblabClient, weblabName, defaultTreatment);
    }

    private boolean addWeblabToClient(final IMobileWeblabClient weblabClient, final String weblabName, final String defaultTreatment) {
        try {
            weblabClient.addWeblab(weblabName, defaultTreatment);
        } catch (TooManyRegisteredWeblabsException e) {
            // On a live client the limit is logged and returned as false, unlike registerWeblab,
            // which rethrows.
            Log.w(TAG, String.format("Weblab not added; TooManyRegisteredWeblabs from %s for addWeblab(%s, %s)", weblabClient.getClass().getName(), weblabName, defaultTreatment));
            return false;
        }
        return true;
    }

    void registerWeblabs(final IMobileWeblabClientAttributes attributes) {
        Preconditions.checkArgument(attributes != null, "attributes is null");
        // A limit failure throws out of these loops, so the remaining sources are not registered
        // and the pending list is not cleared.
        for (com.amazon.mShop.weblab.Weblab weblab : com.amazon.mShop.weblab.Weblab.values()) {
            registerWeblab("static", attributes, weblab.getWeblabName(), weblab.getDefaultTreatment());
        }
        for (Weblab weblab : extensionWeblabs.get()) {
            registerWeblab("extension", attributes, weblab.getName(), weblab.getDefaultTreatment());
        }
        for (Map.Entry<String, String> pendingWeblab : pendingDynamicWeblabs) {
            registerWeblab("dynamic", attributes, pendingWeblab.getKey(), pendingWeblab.getValue());
        }
        // Cleared only after all entries register, so they are not added again on a later call.
        pendingDynamicWeblabs.clear();
    }

    private void registerWeblab(String source, IMobileWeblabClientAttributes attributes, String name, String defaultTreatment) {
        try {
            attributes.addWeblab(name, defaultTreatment);
        } catch (TooManyRegisteredWeblabsException e) {
            // With 50 weblabs already in the attributes, the message reads "Failed to add weblab
            // #51 when adding dynamic weblabs".
            String message = String.format(Locale.US, "Failed to add weblab #%d when adding %s weblabs", attributes.getWeblabs().size() + 1, source);
            throw new TooManyRegisteredWeblabsException(message);
        }
    }

    void applyTreatmentOverrides(IMobileWeblabClient weblabClient, WeblabDataProvider dataProvider) {
        Preconditions.checkArgument(weblabClient != null, "weblabClient is null");
        Preconditions.checkArgument(dataProvider != null, "dataProvider is null");
        Map<String, String> testWeblabs = testSupport.getOverriddenWeblabs(dataProvider);
        // Weblabs without an override are unlocked, which clears locks left by an earlier override
        // set. Overridden ones are relocked below.
        for (String name : weblabClient.getIMobileWeblabClientAttributes().getWeblabs().keySet()) {
            if (!testWeblabs.containsKey(name)) {
                weblabClient.unlockWeblab(name);
            }
        }
        for (Map.Entry<String, String> weblab : testWeblabs.entrySet()) {
            lockTreatment(weblabClient, weblab.getKey(), weblab.getValue());
        }
    }

    private void lockTreatment(IMobileWeblabClient weblabClient, String weblabName, String treatment) {
        try {
            // Adds the weblab so the lock has a target. An IllegalArgumentException is swallowed
            // only for names WeblabUtil.isThemisWeblab accepts; any other name rethrows it.
            addWeblab(weblabClient, weblabName, treatment);
        } catch (IllegalArgumentException e) {
            if (!WeblabUtil.isThemisWeblab(weblabName)) {
                throw e;
            }
        }
        // The lock is attempted even when the add returned false or its exception was swallowed.
        weblabClient.lockWeblab(weblabName, treatment);
    }

}
