package com.amazon.mShop.android.platform.dex;

/**
 * Entry to the classes that ship in the app's second dex (features loaded apart from the main
 * dex). This build packs every class into the app's one class path, so the second dex's loader is
 * the one that loaded the app's own classes.
 */
public final class SecondDexEntry {
    private static final SecondDexEntry INSTANCE = new SecondDexEntry();

    private SecondDexEntry() {
    }

    public static SecondDexEntry getInstance() {
        return INSTANCE;
    }

    /**
     * @return the class loader that holds the second dex's classes
     */
    public ClassLoader getClassLoader() {
        return SecondDexEntry.class.getClassLoader();
    }
}
