package com.amazon.identity.auth.device.framework;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.amazon.identity.auth.device.utils.MAPLog;

/**
 * Wrapper around a context, also used for some utility functions.
 */
public class ServiceUtilityContext extends ContextWrapper {

    public static final String CLASS_NAME = ServiceUtilityContext.class.getName();

    public static final String ACTION_INNER_ACTIVITY_RESULT = CLASS_NAME + ".ACTION_INNER_ACTIVITY_RESULT";

    public static final String EXTRA_INNER_ACTIVITY_RESULT_CODE = CLASS_NAME + ".EXTRA_INNER_ACTIVITY_RESULT_CODE";
    public static final String EXTRA_INNER_ACTIVITY_RESULT_DATA = CLASS_NAME + ".EXTRA_INNER_ACTIVITY_RESULT_DATA";

    public ServiceUtilityContext(final Context base) {
        super(base);
    }

    public interface IActivityResultListener {
        void onActivityResult(final int requestCode, final int resultCode, final Intent data);
    }

    /**
     * Starts intent through {@link ActivityInvocationHelper}; its result comes back to listener
     * through a one-shot {@link ActivityResultReceiver}.
     */
    public void startActivityForResult(final Intent intent, final int requestCode, final IActivityResultListener listener) {
        final ActivityResultReceiver receiver = new ActivityResultReceiver();
        receiver.listener = listener;
        receiver.requestCode = requestCode;
        final String action = ACTION_INNER_ACTIVITY_RESULT + "." + requestCode;
        registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        final PendingIntent callback = PendingIntent.getBroadcast(this, requestCode,
                new Intent(action).setPackage(getPackageName()),
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE);
        startActivity(new Intent(this, ActivityInvocationHelper.class)
                .putExtra(ActivityInvocationHelper.EXTRA_INNER_ACTIVITY_INTENT, intent)
                .putExtra(ActivityInvocationHelper.EXTRA_CALLBACK_INTENT, callback)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * A more relaxed version of startActivityForResult which allows launching any activity but with a
     * caveat that the mechanism to receive the result is hidden from the object invoking the method.
     * To make it possible for a caller to receive the result, the caller passes a PendingIntent that
     * expects 2 extras:
     * EXTRA_INNER_ACTIVITY_RESULT_CODE holding a result code of the activity that was launched.
     * EXTRA_INNER_ACTIVITY_RESULT_DATA holding data Intent of the activity that was launched.
     * It is caller's responsibility to fill in a callback that can handle the result of activity launched
     * by this method. The callback can be a service that expects the same 2 parameters as mentioned above.
     */
    public static class ActivityInvocationHelper extends Activity {

        public static final String CLASS_NAME = ActivityInvocationHelper.class.getName();

        public static final String EXTRA_INNER_ACTIVITY_INTENT = CLASS_NAME + ".EXTRA_INNER_ACTIVITY_INTENT";
        public static final String EXTRA_CALLBACK_INTENT = CLASS_NAME + ".EXTRA_CALLBACK_INTENT";

        private static final String TAG = CLASS_NAME;

        @Override
        protected void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Activity result will be delivered in onActivityResult
            if (savedInstanceState == null) {
                final Intent toInvoke = (Intent) getIntent().getParcelableExtra(EXTRA_INNER_ACTIVITY_INTENT);
                startActivityForResult(toInvoke, 0);
            }
        }

        @Override
        protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // When the activity launched in above is finished, the result will be delivered here
            final PendingIntent callback = (PendingIntent) getIntent().getParcelableExtra(EXTRA_CALLBACK_INTENT);
            final Intent extras = new Intent();
            extras.putExtra(EXTRA_INNER_ACTIVITY_RESULT_CODE, resultCode);
            extras.putExtra(EXTRA_INNER_ACTIVITY_RESULT_DATA, data);
            try {
                callback.send(this, resultCode, extras);
            } catch (PendingIntent.CanceledException e) {
                MAPLog.e(TAG, "Failed to send activity result", e);
            }
            finish();
        }
    }
}
