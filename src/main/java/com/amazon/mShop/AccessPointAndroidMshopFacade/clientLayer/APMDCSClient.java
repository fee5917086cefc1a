/*
 * Receives topic data through the MDCSClient callbacks and, when a weblab treatment allows it,
 * passes the payload string to the injected APDataProcessor. The public constructor fills both
 * fields by building a new Dagger component from APModule and injecting this instance. The
 * package-private constructor takes both collaborators directly, so a caller can supply its own.
 * onTopicData checks the treatment on every call before reading the payload, while onConnected and
 * onError only log.
 */
package com.amazon.mShop.AccessPointAndroidMshopFacade.clientLayer;

import android.util.Log;

import androidx.annotation.Keep;

import com.amazon.core.services.weblab.WeblabService;
import com.amazon.mShop.AccessPointAndroidMshopFacade.businessLayer.APDataProcessor;
import com.amazon.mShop.AccessPointAndroidMshopFacade.dagger.APModule;
import com.amazon.mShop.AccessPointAndroidMshopFacade.dagger.DaggerAPComponent;
import com.amazon.mShop.mdcs.api.MDCSClient;
import com.amazon.mShop.mdcs.model.ClientTopicData;

import javax.inject.Inject;

@Keep
public class APMDCSClient implements MDCSClient {

    private static final String TAG = "APMDCSClient";

    @Inject
    WeblabService weblabService;

    @Inject
    APDataProcessor dataProcessor;

    public APMDCSClient() {
        // Each construction builds its own component, so APModule's @Singleton bindings are shared
        // only within this client's graph, not across separate clients.
        DaggerAPComponent.builder()
                .aPModule(new APModule())
                .build()
                .inject(this);
    }

    APMDCSClient(APDataProcessor dataProcessor, WeblabService weblabService) {
        this.dataProcessor = dataProcessor;
        this.weblabService = weblabService;
    }

    /**
     * Method to determine if offline pickup should be available based on the weblab.
     * @return true if the treatment is T1, else false.
     */

    private boolean shouldEnableOfflinePickup() {
        // The treatment is read on every call and not cached, so a changed treatment applies from
        // the next message; only the exact string T1 enables processing.
        String treatment = weblabService.getTreatmentWithTrigger("OFFLINE_PICKUP_ANDROID_768157", "C");
        return "T1".equals(treatment);
    }

    @Override
    public boolean onTopicData(ClientTopicData clientTopicData) {
        if(!shouldEnableOfflinePickup()) {
            Log.i(TAG, "Offline Pickup feature is not Enabled");
            // The result is true on this path as on every other path, and the payload is left
            // unread.
            return true;
        }
        String payloadInformation = clientTopicData.getPayload();
        // A null payload is skipped without error.
        if(payloadInformation != null) {
            dataProcessor.process(payloadInformation);
        }
        return true;
    }

    @Override
    public void onConnected() {
        Log.i(TAG, "onConnected");
    }

    @Override
    public void onError() {
        Log.e(TAG, "onError");
    }
}
