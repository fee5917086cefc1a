/*
 * Stand-in for the device messaging library's (ADM) broadcast receiver, which no registry serves: it hands each
 * broadcast of the device's messaging service to the app's handler, an intent service that it starts, or a job
 * intent service to which it gives the broadcast as work under the app's job id.
 */
package com.amazon.device.messaging;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

public class ADMMessageReceiver extends BroadcastReceiver {

    private final Class<?> mHandlerClass;
    private final int mJobId;

    public ADMMessageReceiver(Class<? extends ADMMessageHandlerBase> handlerClass) {
        mHandlerClass = handlerClass;
        mJobId = 0;
    }

    public ADMMessageReceiver(Class<? extends ADMMessageHandlerJobBase> handlerClass, int jobId) {
        mHandlerClass = handlerClass;
        mJobId = jobId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final Intent work = new Intent(intent).setComponent(new ComponentName(context, mHandlerClass));
        if (ADMMessageHandlerJobBase.class.isAssignableFrom(mHandlerClass)) {
            JobIntentService.enqueueWork(context, mHandlerClass, mJobId, work);
        } else {
            context.startService(work);
        }
    }
}
