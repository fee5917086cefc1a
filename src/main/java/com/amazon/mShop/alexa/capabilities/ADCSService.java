/*
 * Decides whether to publish the app's capabilities and, when it does, sends them through the
 * capability client with an ADCSClientCallback that saves them on success. If the migration weblab
 * is on, it resets the store instead of publishing. Otherwise it publishes only when the publish
 * weblab is on and at least one of envelope version, capability list or legacy flags differs from
 * what the store last saved. Comparison failures count as no change.
 */
package com.amazon.mShop.alexa.capabilities;

import com.amazon.alexa.sdk.capabilities.CapabilityRequest;
import com.amazon.alexa.sdk.primitives.capabilitiesclient.CapabilityClient;
import com.amazon.mShop.alexa.a4a.A4AMigrationHandler;
import com.amazon.mShop.alexa.capabilities.interfaces.CapabilityService;
import com.amazon.mShop.alexa.capabilities.interfaces.CapabilityStore;
import com.amazon.mShop.alexa.config.ConfigService;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;

public class ADCSService implements CapabilityService {
    private final CapabilityClient mClient;
    private final CapabilityFactory mCapabilityFactory;
    private final ConfigService mConfigService;
    private final CapabilityStore mCapabilityStore;
    private final MShopMetricsRecorder mMetricsRecorder;
    private final A4AMigrationHandler mA4AMigrationHandler;

    public ADCSService(CapabilityClient client, CapabilityFactory factory, ConfigService configService, CapabilityStore capabilityStore, MShopMetricsRecorder metricsRecorder, A4AMigrationHandler a4AMigrationHandler) {
        this.mClient = client;
        this.mCapabilityFactory = factory;
        this.mConfigService = configService;
        this.mCapabilityStore = capabilityStore;
        this.mMetricsRecorder = metricsRecorder;
        this.mA4AMigrationHandler = a4AMigrationHandler;
    }

    public void publishCapabilities() {
        // The migration check takes precedence, so while it is on nothing is published, whatever
        // the other weblab says.
        if (isA4AWeblabEnabled()) {
            this.mCapabilityStore.resetCapabilities();
        } else if (this.mConfigService.isPublishCapabilityWeblabEnabled() && (hasEnvelopeVersionChanged() || haveCapabilitiesChanged() || haveLegacyFlagsChanged())) {
            this.mClient.publishCapabilities(getPublishRequest(), getCallback());
        }
    }

    private CapabilityRequest getPublishRequest() {
        return new CapabilityRequest(this.mCapabilityFactory.getEnvelopeVersion(), this.mCapabilityFactory.getDefaultCapabilities(), this.mCapabilityFactory.getLegacyFlags());
    }

    /**
     * Package-private and builds a new callback on every call, sharing this service's store,
     * factory and recorder.
     */
    CapabilityClient.ResultCallback<Boolean> getCallback() {
        return new ADCSClientCallback(this.mCapabilityStore, this.mCapabilityFactory, this.mMetricsRecorder);
    }

    private boolean hasEnvelopeVersionChanged() {
        try {
            // The factory side is a non-null constant, so a null stored version (nothing saved
            // yet) counts as changed.
            return !this.mCapabilityFactory.getEnvelopeVersion().equals(this.mCapabilityStore.getEnvelopeVersion());
        } catch (CapabilityStore.CapabilityStoreException e) {
            // A read failure counts as unchanged, so a broken store alone never triggers a
            // publish.
            return false;
        }
    }

    private boolean haveCapabilitiesChanged() {
        try {
            // List.equals compares element by element in order, using Capability's equals, so
            // reordering or a weblab adding an entry counts as a change.
            return !this.mCapabilityFactory.getDefaultCapabilities().equals(this.mCapabilityStore.getCapabilities());
        } catch (CapabilityStore.CapabilityStoreException e) {
            return false;
        }
    }

    private boolean haveLegacyFlagsChanged() {
        try {
            // Map.equals ignores entry order; an empty stored map, returned when nothing was
            // saved, differs from the factory's non-empty flags.
            return !this.mCapabilityFactory.getLegacyFlags().equals(this.mCapabilityStore.getLegacyFlags());
        } catch (CapabilityStore.CapabilityStoreException e) {
            return false;
        }
    }

    private boolean isA4AWeblabEnabled() {
        return this.mA4AMigrationHandler.isA4AMigrationWeblabEnabled();
    }
}
