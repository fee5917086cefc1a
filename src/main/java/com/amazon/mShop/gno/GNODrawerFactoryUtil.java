/*
 * Creates drawers through a factory that is loaded by class name via reflection on first use and
 * then cached in a static field, so this class holds no compile-time reference to the
 * implementation.
 */
package com.amazon.mShop.gno;

import android.content.Context;

public class GNODrawerFactoryUtil {

    private static GNODrawerFactory sGnoDrawerFactory;

    /**
     * @return GNODrawer instance based on the architecture of build.
     */
    public static GNODrawer createGNODrawerInstance(Context context) {
        GNODrawer gnoDrawer;

        try {
            if (sGnoDrawerFactory == null) {
                sGnoDrawerFactory = (GNODrawerFactory) Class
                        .forName("com.amazon.mShop.gno.GNODrawerFactoryImpl")
                        .asSubclass(GNODrawerFactory.class)
                        .newInstance();
            }

            gnoDrawer = sGnoDrawerFactory.create(context);
        } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
            // Reflection failures are rethrown unchecked, so callers never see a null drawer from
            // this path.
            throw new RuntimeException(e);
        }

        return gnoDrawer;
    }

    public interface GNODrawerFactory {
        GNODrawer create(Context context);
    }

}
