/*
 * Holds a store context string until the glow side says it is waiting for one, then sends it once
 * as a MASH event broadcast. Two flags must both be true before anything is sent: setStoreContext
 * sets one, and a "glow.waitingForStoreContext" intent sets the other. They can arrive in either
 * order, and whichever comes second triggers the send. After sending, both flags and the stored
 * context are cleared, so a later send needs both signals again.
 */
package com.amazon.mShop.packard.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.mShop.packard.util.MASHNotificationHandler;
import com.amazon.mShop.util.DebugUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreContextListener extends BroadcastReceiver {
    private boolean isGoingToSendStoreContext = false;
    private boolean isReadyToSendContext = false;
    private String storeContext;
    private MASHNotificationHandler mashNotificationHandler;

    public StoreContextListener(MASHNotificationHandler mashNotificationHandler) {
        this.mashNotificationHandler = mashNotificationHandler;
    }

    public void setStoreContext(Context context, String storeContext) {
        this.storeContext = storeContext;
        this.isReadyToSendContext = true;
        emitStoreContext(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.mashNotificationHandler.intentIsMashActionType(intent, "glow.waitingForStoreContext")) {
            isGoingToSendStoreContext = true;
            emitStoreContext(context);
        }
    }

    private void emitStoreContext(Context context) {
        // Sends only once both the store context is set and the receiver side is waiting for it.
        if (!isGoingToSendStoreContext || !isReadyToSendContext) {
            return;
        }
        JSONObject storeContextData;
        try {
            storeContextData = new JSONObject().put("storeContext", this.storeContext);
        } catch (JSONException ex) {
            // On a JSONException the event is still broadcast below, but with null data.
            storeContextData = null;
            DebugUtil.Log.e(this.getClass().getSimpleName(), String.format("Invalid storeContext: %s", this.storeContext), ex);
        }
        mashNotificationHandler.sendMASHEventBroadcast("glow.storeContext", storeContextData, context);
        // Resetting here means a repeated waiting intent alone cannot resend the old context.
        isReadyToSendContext = false;
        isGoingToSendStoreContext = false;
        storeContext = null;
    }
}
