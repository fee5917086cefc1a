/*
 * At app start, builds every LifecycleObserver declared in the extension registry under the
 * "com.amazon.app.lifecycle" extension point's "class" attribute. It attaches each one to the
 * process-wide lifecycle, so it gets foreground and background events for the whole app rather
 * than for one activity.
 */
package com.amazon.mShop.core.features.applicationinformation;

import android.app.Application;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.ProcessLifecycleOwner;

import com.amazon.platform.extension.ExecutableFactory;
import com.amazon.platform.extension.RegistryFactory;
import com.amazon.platform.extension.core.AppStartListener;

/**
 * Registers the lifecycle observers from the extension registry with the process lifecycle owner.
 */
public class PLORegistrar implements AppStartListener {

    @Override
    public void onAppStarting(final Application application) {
        final ExecutableFactory<LifecycleObserver> factory = new ExecutableFactory<>("com.amazon.app.lifecycle", "class");
        for (final LifecycleObserver executable : factory.getExecutables(RegistryFactory.getRegistry())) {
            // The process lifecycle brings a newly added observer up to its current state, so
            // observers added here still receive the earlier events they missed.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(executable);
        }
    }
}
