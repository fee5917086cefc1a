package com.amazon.mShop.crash;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's first handler of uncaught exceptions: it notes the time of the crash, while it has a
 * context (during the start), then hands the exception on to the handler installed before it.
 */
public final class AmazonCrashHandler implements Thread.UncaughtExceptionHandler {

    static final String PREFERENCES = "AmazonCrashHandler";
    static final String LAST_CRASH_TIME = "LastCrashTime";

    private static final AmazonCrashHandler INSTANCE = new AmazonCrashHandler();

    private Context mContext;
    private Thread.UncaughtExceptionHandler mPreviousHandler;
    private boolean mInstalled;

    private AmazonCrashHandler() {
    }

    public static AmazonCrashHandler getInstance() {
        return INSTANCE;
    }

    public synchronized void setContext(Context context) {
        mContext = context;
    }

    /**
     * Installs this handler as the default one, once.
     */
    public synchronized void setupCrashHandler() {
        if (!mInstalled) {
            mInstalled = true;
            mPreviousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            Context context;
            synchronized (this) {
                context = mContext;
            }
            if (context != null) {
                SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
                preferences.edit().putLong(LAST_CRASH_TIME, System.currentTimeMillis()).commit();
            }
        } finally {
            if (mPreviousHandler != null) {
                mPreviousHandler.uncaughtException(thread, throwable);
            }
        }
    }
}
