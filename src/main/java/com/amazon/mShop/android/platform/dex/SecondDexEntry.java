package com.amazon.mShop.android.platform.dex;

import amazon.android.dexload.SupplementalDexLoader;

/**
 * Entry to the classes that ship in the app's secondary dex files.
 */
public final class SecondDexEntry {

    private static final SecondDexEntry INSTANCE = new SecondDexEntry();

    private SecondDexEntry() {
    }

    public static SecondDexEntry getInstance() {
        return INSTANCE;
    }

    /**
     * The class loader that holds the secondary dex files' classes, or null before the app has
     * loaded them.
     */
    public ClassLoader getClassLoader() {
        return SupplementalDexLoader.getInstance().getClassLoader();
    }
}
