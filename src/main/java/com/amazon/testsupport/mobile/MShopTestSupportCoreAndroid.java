/*
 * Registers a receiver for the transaction action, and only when the app's flags mark it
 * debuggable. Each broadcast carrying the transaction extra is passed to the core on a new thread,
 * because onReceive runs on the main thread and the call blocks on a future. For an ordered
 * broadcast, goAsync keeps it open until that thread sets the response as result data and finishes
 * it.
 */
package com.amazon.testsupport.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.amazon.testsupport.core.TestSupportCore;

/**
 * Lets a test drive the app's test support from outside the process: in a debuggable build, a
 * broadcast carrying a transaction message runs the transaction, and the response becomes the
 * broadcast's result data.
 */
public final class MShopTestSupportCoreAndroid {
    public static final String ACTION_TRANSACTION = "com.amazon.testsupport.mobile.TRANSACTION";
    public static final String EXTRA_TRANSACTION = "transaction";

    private static final String TAG = MShopTestSupportCoreAndroid.class.getSimpleName();

    private MShopTestSupportCoreAndroid() {
    }

    public static void init(final Context context) {
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            return;
        }
        // The exported flag lets broadcasts sent from outside the app reach this receiver.
        context.registerReceiver(new TransactionReceiver(), new IntentFilter(ACTION_TRANSACTION),
                Context.RECEIVER_EXPORTED);
    }

    static final class TransactionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            if (transaction == null) {
                return;
            }
            // goAsync has to be called here, before onReceive returns; a broadcast that is not
            // ordered carries no result, so it is handled without one.
            final PendingResult pendingResult = isOrderedBroadcast() ? goAsync() : null;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String response = null;
                    try {
                        response = TestSupportCore.getInstance().handleTransactionMessage(transaction).get();
                    } catch (final Exception e) {
                        Log.e(TAG, "Test support transaction failed", e);
                    }
                    // If the transaction fails, the response stays null, and the ordered broadcast
                    // still finishes, with null result data.
                    if (pendingResult != null) {
                        pendingResult.setResultData(response);
                        pendingResult.finish();
                    }
                }
            }).start();
        }
    }
}
