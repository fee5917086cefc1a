package com.amazon.mShop.mozart;

/**
 * Read access to debug settings plus the debug-build check; Updater is an empty marker type.
 */
public interface MozartDebugPreferencesService {

    String get(MozartDebugSettings preference);

    boolean isDebugApp();

    interface Updater {
    }

}
