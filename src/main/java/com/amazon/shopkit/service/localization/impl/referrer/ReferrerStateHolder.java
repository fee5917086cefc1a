/*
 * Keeps one referrer state in memory and mirrors it in the platform data store under
 * "referrer_sync_key", so it survives a restart. The field is loaded from the store when the
 * holder is built. The setter accepts a new state only while the current one is EVENT_DEFAULT.
 * Reset writes EVENT_DEFAULT back to both the store and the field.
 */
package com.amazon.shopkit.service.localization.impl.referrer;

import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.shopkit.service.localization.referrer.ReferrerState;

public class ReferrerStateHolder {
    private static final String TAG = "lopReferralCampaign:" + ReferrerStateHolder.class.getSimpleName();

    /**
     * Read from the store only here at construction; after that the field changes only through
     * this class's setters, which also write the store.
     */
    ReferrerState mReferrerState = ReferrerState.fromString(Platform.Factory.getInstance()
            .getDataStore().getString("referrer_sync_key"));

    public void setReferrerState(ReferrerState eventStage) {
        // Calling toString on a null argument throws here, before the default-state check.
        DebugUtil.Log.d(TAG, "entering setReferrerState(ReferrerState: " + eventStage.toString() + ")");
        // Only a state in its default value may be replaced; reset first to change it again.
        if (ReferrerState.EVENT_DEFAULT != mReferrerState) {
            return;
        }
        mReferrerState = eventStage;
        // Stored in the same string form that fromString reads back on the next construction.
        Platform.Factory.getInstance().getDataStore().putString("referrer_sync_key", eventStage.toString());
    }

    public ReferrerState getReferrerState() {
        return mReferrerState;
    }

    public void resetReferrerState() {
        Platform.Factory.getInstance().getDataStore().putString("referrer_sync_key",
                ReferrerState.EVENT_DEFAULT.toString());
        mReferrerState = ReferrerState.EVENT_DEFAULT;
    }

}
