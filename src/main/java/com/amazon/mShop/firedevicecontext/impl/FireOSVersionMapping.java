package com.amazon.mShop.firedevicecontext.impl;

/**
 * The Fire OS versions and the Android API level that each is based on.
 */
enum FireOSVersionMapping {
    FIRE_OS_5(5, 22),
    FIRE_OS_6(6, 25),
    FIRE_OS_7(7, 28),
    FIRE_OS_8(8, 30);

    private final int mFireOSVersion;
    private final int mAndroidAPILevel;

    FireOSVersionMapping(int fireOSVersion, int androidAPILevel) {
        mFireOSVersion = fireOSVersion;
        mAndroidAPILevel = androidAPILevel;
    }

    int getFireOSVersion() {
        return mFireOSVersion;
    }

    /**
     * @return the Fire OS version based on the given API level, or null when none is
     */
    static FireOSVersionMapping getFireOSVersionByAndroidAPILevel(int androidAPILevel) {
        for (FireOSVersionMapping mapping : values()) {
            if (mapping.mAndroidAPILevel == androidAPILevel) {
                return mapping;
            }
        }
        return null;
    }
}
