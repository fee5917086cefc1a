package com.amazon.mShop.startup;

import com.amazon.mShop.android.startupTask.api.StartupTaskDescriptor;

/**
 * The interceptor of release builds: startup tasks are not checked.
 */
class StartupTaskInterceptorImplNoOp extends StartupTaskInterceptor {

    @Override
    public void onTaskRegistered(StartupTaskDescriptor startupTaskDescriptor) {
    }

    @Override
    public void onAppStarted() {
    }
}
