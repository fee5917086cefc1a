/*
 * Registers the receiver for the permission-response action and sends it answers: a
 * PersistableBundle wrapped in an intent extra. After each send the main looper is drained, so the
 * receiver has run before any assertion. A recording PurchaseCallback appends one token per
 * outcome to a shared StringBuilder. The assertions therefore check which callback fired, how many
 * times, and in what order.
 */
package com.amazon.mShop.parentalControlsService;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PersistableBundle;

import com.amazon.mShop.parentalControlsServiceApi.PurchaseCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The parent's answer to a purchase request reaches the purchase callback once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParentalControlsReceiverTest {
    private static final String ACTION = "android.content.action.PERMISSION_RESPONSE_RECEIVED";

    private final StringBuilder mOutcomes = new StringBuilder();

    private final PurchaseCallback mCallback = new PurchaseCallback() {
        @Override
        public void onPurchaseNotBlocked() {
            mOutcomes.append("not-blocked;");
        }

        @Override
        public void onPurchaseBlockedAndAllowed() {
            mOutcomes.append("allowed;");
        }

        @Override
        public void onPurchaseBlockedAndNotAllowed() {
            mOutcomes.append("refused;");
        }
    };

    /**
     * When result is null the result key is left out, so the receiver sees a bundle with no
     * result; the test expects that to end in the refusal callback.
     */
    private void answer(final Context context, final Integer result) {
        final PersistableBundle response = new PersistableBundle();
        if (result != null) {
            response.putInt("android.response.result", result);
        }
        context.sendBroadcast(new Intent(ACTION).putExtra("android.content.extra.RESPONSE_BUNDLE", response));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void allowedAnswerIsDeliveredOnceAndOthersRefuse() {
        final Context context = RuntimeEnvironment.getApplication();
        context.registerReceiver(new ParentalControlsReceiver(mCallback), new IntentFilter(ACTION), Context.RECEIVER_EXPORTED);
        answer(context, 1);
        // A second identical answer to the same receiver adds nothing, so the expected text is
        // still one token.
        answer(context, 1);
        assertEquals("allowed;", mOutcomes.toString());

        // A fresh receiver is registered for the next answer, and the first one stays registered
        // as well.
        context.registerReceiver(new ParentalControlsReceiver(mCallback), new IntentFilter(ACTION), Context.RECEIVER_EXPORTED);
        answer(context, null);
        // Both receivers get this broadcast, yet only one token is added, so the first receiver
        // stays silent after its single delivery.
        assertEquals("allowed;refused;", mOutcomes.toString());
    }
}
