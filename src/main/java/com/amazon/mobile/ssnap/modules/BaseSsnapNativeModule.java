package com.amazon.mobile.ssnap.modules;

import com.amazon.mobile.ssnap.internal.core.Core;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.lang.ref.WeakReference;

import javax.annotation.Nullable;

/**
 * Base native module class for every SSNAP native module. Provides functionality such as
 * a weak reference to the receiver's Core.
 */
public abstract class BaseSsnapNativeModule extends ReactContextBaseJavaModule {

    /**
     * Held weakly so a native module does not keep its Core alive.
     */
    private WeakReference<Core> mCoreWeak;

    public BaseSsnapNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Sets the Ssnap core of this native module.
     *
     * @param core Core
     */
    public void setCore(Core core) {
        mCoreWeak = new WeakReference<>(core);
    }

    @Nullable
    public Core getCore() {
        // Null before setCore, after teardown, or once the Core has been collected. Callers must
        // check each time.
        return mCoreWeak != null? mCoreWeak.get() : null;
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        // Drops the Core link on bridge teardown.
        mCoreWeak = null;
    }
}
