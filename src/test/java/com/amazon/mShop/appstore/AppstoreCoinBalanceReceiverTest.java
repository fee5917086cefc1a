/*
 * Sends the appstore's coin balance report to the receiver that the manifest declares, and checks
 * that AppstoreUtils keeps the reported value and passes each report, a missing balance included,
 * to the observers of its coin observable. report() builds an explicit intent, resolves the
 * declared receiver class through the package manager and calls onReceive directly, so the test
 * also fails if the manifest entry is missing.
 */
package com.amazon.mShop.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The appstore reports the coin balance by broadcast: the app keeps it and tells the menu items.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppstoreCoinBalanceReceiverTest {

    /** Delivers the appstore's explicit broadcast to the receiver that the manifest declares. */
    private static void report(final Context context, final String coins) throws Exception {
        final Intent intent = new Intent().setClass(context, AppstoreCoinBalanceReceiver.class);
        // Leaving the extra out, rather than putting a null value, models a report that carries no
        // balance.
        if (coins != null) {
            intent.putExtra("coinValue", coins);
        }
        final ActivityInfo declared = context.getPackageManager().getReceiverInfo(intent.getComponent(), 0);
        ((BroadcastReceiver) Class.forName(declared.name).getDeclaredConstructor().newInstance()).onReceive(context, intent);
    }

    @Test
    public void balanceIsKeptAndObserversHearIt() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final List<Object> heard = new ArrayList<>();
        final Observer observer = new Observer() {
            @Override
            public void update(final Observable observable, final Object coins) {
                heard.add(coins);
            }
        };
        AppstoreUtils.getCoinObservable().addObserver(observer);
        try {
            report(context, "120");
            assertEquals("120", AppstoreUtils.getCoinValue(context));

            // A report without a balance forgets the one kept before.
            report(context, null);
            assertNull(AppstoreUtils.getCoinValue(context));
            // Both reports reach the observer in order, the second as null, matching the value
            // kept after each.
            assertEquals("[120, null]", heard.toString());
        } finally {
            // Removed in finally so a failed assertion doesn't leave this observer attached to the
            // observable.
            AppstoreUtils.getCoinObservable().deleteObserver(observer);
        }
    }
}
