/*
 * Reads the distribution channel from a build configuration class, loaded and invoked by
 * reflection, and turns it into three flags by matching substrings of its string form. init runs
 * lazily the first time any public query is called. The token prefix methods map the lite and beta
 * flags to fixed prefix strings.
 */
package com.amazon.mShop.util;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A util class for getting the mShop version information
 */
public class VersionUtil {
    private static boolean sIsLiteVersion;

    private static boolean sIsFOSBuild;

    private static boolean sIsBetaVersion;

    /**
     * Set after the first attempt even when reflection fails, which leaves every flag false and
     * prevents a retry.
     */
    private static boolean sInitialized;

    /**
     * Synchronized so that concurrent first callers run the reflection only once.
     */
    private static synchronized void init() {
        if (!sInitialized) {
            try {
                Class<?> mShopBuildConfigure = Class.forName("com.amazon.mShop.config.MShopBuildConfigurationImpl");
                Constructor<?> constructor = mShopBuildConfigure.getConstructor();
                Object mshopBuildConfig = constructor.newInstance();
                Method method = mShopBuildConfigure.getMethod("getDistributionChannel");
                Object channel = method.invoke(mshopBuildConfig);
                // The flags are independent substring tests, so a channel string that matches none
                // of them leaves all three false.
                sIsLiteVersion = channel.toString().contains("GOOGLE_PLAY");
                sIsFOSBuild = channel.toString().contains("FIRE_OS");
                sIsBetaVersion = channel.toString().contains("MADS");
            } catch (ClassNotFoundException e) {
                Log.e("VersionUtil", "Can't find MShopBuildConfigurationImpl class");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            sInitialized = true;
        }
    }

    public static boolean isLiteVersion() {
        init();
        return sIsLiteVersion;
    }

    public static boolean isBetaVersion() {
        init();
        return sIsBetaVersion;
    }

    public static boolean isFOSBuild() {
        init();
        return sIsFOSBuild;
    }

    public static String getLiteTokenPrefix() {
        // Returns an empty string when the build is not lite, so callers can prepend the result
        // unconditionally.
        return isLiteVersion() ? "lite.m2b." : "";
    }

    public static String getBetaTokenPrefix() {
        return isBetaVersion() ? "beta.m2b." : "";
    }
}
