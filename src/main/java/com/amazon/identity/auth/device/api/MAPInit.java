/*
 * On the first initialize, hands the app context to CallingApplicationInfo and looks up the
 * account manager communicator service once through a wrapped context. The singleton's flag turns
 * every later initialize into a no-op.
 */
package com.amazon.identity.auth.device.api;

import android.content.Context;

import com.amazon.identity.auth.device.CallingApplicationInfo;
import com.amazon.identity.auth.device.framework.ServiceWrappingContext;

/**
 * Prepares the identity library for an app: the library learns the app's context and its
 * account service is created.
 */
public final class MAPInit {
    private static MAPInit sInstance;

    private final Context mContext;
    private boolean mInitialized;

    private MAPInit(final Context context) {
        // Prefers the application context, falling back to the given one when it is null.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized MAPInit getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new MAPInit(context);
        }
        return sInstance;
    }

    public synchronized void initialize() {
        if (!mInitialized) {
            CallingApplicationInfo.setContext(mContext);
            // The returned service is discarded; the call is made only for the lookup itself.
            ServiceWrappingContext.create(mContext).getSystemService(ServiceWrappingContext.ACCOUNT_MANAGER_COMMUNICATOR);
            mInitialized = true;
        }
    }
}
