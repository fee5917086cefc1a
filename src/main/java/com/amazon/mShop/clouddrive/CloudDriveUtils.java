/*
 * Loads a library class by name through the secondary dex class loader and calls its static
 * initialize(Context) by reflection; each reflective failure propagates to the caller.
 */
package com.amazon.mShop.clouddrive;

import android.content.Context;

import com.amazon.mShop.android.platform.dex.SecondDexEntry;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CloudDriveUtils {

    private CloudDriveUtils() { }

    public static void setupCloudDriveLibrary(Context context) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // Passing true runs the class's static initializers while it loads.
        Class<?> cloudDriveLibraryClass = Class.forName("com.amazon.clouddrive.library.CloudDriveLibrary", true, SecondDexEntry.getInstance()
                .getClassLoader());
        Method initialize = cloudDriveLibraryClass.getDeclaredMethod("initialize", new Class[]{
                Context.class
        });
        // The null receiver works only because initialize is static.
        initialize.invoke(null, context);
    }
}
