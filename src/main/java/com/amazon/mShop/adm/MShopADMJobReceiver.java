package com.amazon.mShop.adm;

import com.amazon.device.messaging.ADMMessageReceiver;

// As an ADM messages portal, this class extends ADMMessageReceiver to fire up
// the MShopADMJobService.
public class MShopADMJobReceiver extends ADMMessageReceiver {
    private static final int JOB_ID = 1001;

    /**
     * Enabled instead of the broadcast receiver when ADMMessageHandlerJobBase is found; passes the
     * job service and JOB_ID to ADM.
     */
    public MShopADMJobReceiver() {
        super(MShopADMJobService.class, JOB_ID);
    }
}
