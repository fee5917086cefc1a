/*
 * Receives a broadcast and starts LocaleChangeService, ignoring the incoming intent's contents, so
 * the work runs in that service.
 */
package com.amazon.windowshop.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CORPFMChangeListener extends BroadcastReceiver
{

    @Override
    public void onReceive(Context ctx, Intent intent)
    {
        Intent srv = new Intent(ctx, LocaleChangeService.class);
        ctx.startService(srv);
    }
}
