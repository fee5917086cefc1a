package com.amazon.mShop.parentalControlsServiceApi;

/**
 * The kind of Amazon app that a link opens; parental controls may block some kinds.
 * Each kind names the package that holds it and the block category that the blocked dialog shows
 * (packages and categories as the tablet's parental controls map them, RestrictionsManagerWrapper).
 */
public enum AppType {
    BOOKS("com.amazon.kindle", "BOOKS"),
    NEWSSTAND("com.amazon.kindle", "NEWSSTAND"),
    AUDIBLE("com.audible.application.store", "AUDIOBOOKS"),
    BROWSER("com.amazon.cloud9", "BROWSER");

    private final String mPackageName;
    private final String mBlockCategory;

    AppType(final String packageName, final String blockCategory) {
        mPackageName = packageName;
        mBlockCategory = blockCategory;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getBlockCategory() {
        return mBlockCategory;
    }
}
