package com.amazon.mobile.ssnap.debug;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.amazon.core.services.context.ContextService;
import com.amazon.platform.service.ShopKitProvider;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Debuggability contains debug logic built on top of ApplicationInfo.FLAG_DEBUGGABLE. */
@Singleton
public class Debuggability {
    private Context mAppContext;

    @Inject
    public Debuggability(Application app) {
        mAppContext = app;
    }

    /** Reads the application context from the registered ContextService. */
    public Debuggability() {
        mAppContext = ShopKitProvider.getService(ContextService.class).getAppContext();
    }
    /**
     * Checks whether or not the current application is a Debug build.
     *
     * @return true if the current application is a debug build, false otherwise
     */
    public boolean isDebugBuild() {
        // FLAG_DEBUGGABLE comes from the installed app's manifest and is read on each call, not
        // fixed at compile time.
        return (mAppContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
