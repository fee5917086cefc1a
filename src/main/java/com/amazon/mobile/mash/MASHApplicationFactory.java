/*
 * Keeps one process-wide MASHApplication, and on each set configures debug mode, URL interception,
 * log level and Cordova Config from it. getInstance returns null until setInstance has run.
 */
package com.amazon.mobile.mash;

import com.amazon.mobile.mash.interception.MASHUrlIntercepter;
import com.amazon.mobile.mash.interception.UrlIntercepterConfigManager;
import com.amazon.mobile.mash.util.MASHDebug;

import org.apache.cordova.Config;
import org.apache.cordova.LOG;

public final class MASHApplicationFactory {

    private static MASHApplication sMASHApplication;

    private MASHApplicationFactory() {
    }

    public static synchronized void setInstance(MASHApplication application) {
        sMASHApplication = application;
        // The argument is dereferenced here, after the field is assigned.
        MASHDebug.setEnabled(sMASHApplication.isDebugEnabled());
        
        // Url interception is on by default.
        MASHUrlIntercepter.setShouldInterceptUrl(true);
        // The returned object is discarded; the call runs only for its initialization.
        UrlIntercepterConfigManager.getInstance();
        
        // Set the LOG Level
        if (sMASHApplication.isDebugEnabled()) {
        	// The level is only raised here and is never lowered when debugging is off.
        	LOG.setLogLevel(LOG.VERBOSE);
        }
        
        Config.init(sMASHApplication.getApplicationContext());
    }

    public static synchronized MASHApplication getInstance() {
        return sMASHApplication;
    }
}
