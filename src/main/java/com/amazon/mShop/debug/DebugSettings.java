package com.amazon.mShop.debug;

import android.util.Log;

import com.amazon.mShop.config.MShopBuildConfiguration;

/**
 * Static class to determine if this is a debug build
 */
public class DebugSettings
{
    /**
     * Returns true if this is a debug build, false otherwise.
     * @return true if this is a debug build, false otherwise.
     */
    public static boolean isDebugEnabled()
    {
        // DEBUG_ENABLED is computed once, when the class initializes, and never changes
        // afterwards.
        return DEBUG_ENABLED;
    }

    /**
     * Init for the value of {@link #DEBUG_ENABLED}
     * @return true if this is a debug build, false otherwise.
     */
    private static boolean initializeDebugEnabled()
    {
        try {
            // The implementation is loaded by name, so this class has no compile-time reference to
            // it. newInstance needs a no-argument constructor it can access.
            Class<?> aClass = Class.forName("com.amazon.mShop.config.MShopBuildConfigurationImpl");
            // A ClassCastException, or an exception thrown by the constructor or by isDebuggable,
            // is not caught here and escapes class initialization.
            MShopBuildConfiguration buildConfig = (MShopBuildConfiguration) aClass.newInstance();
            return buildConfig.isDebuggable();
        }
        catch (ClassNotFoundException e) {
            Log.e(DebugSettings.class.getSimpleName(), "class com.amazon.mShop.config.MShopBuildConfigurationImpl "
                    + "not found", e);
        }
        catch (InstantiationException e) {
            Log.e(DebugSettings.class.getSimpleName(), "MShopBuildConfigurationImpl is unable to "
                    + "initialize", e);
        }
        catch (IllegalAccessException e) {
            Log.e(DebugSettings.class.getSimpleName(),
                  "MShopBuildConfigurationImpl.isDebuggable() can't be "
                          + "accessed", e);
        }
        // Any caught lookup or instantiation failure is treated as a non-debug build.
        return false;
    }

    /**
     * Property for the debug enabled flag
     */
    public static final boolean DEBUG_ENABLED = initializeDebugEnabled();
}
