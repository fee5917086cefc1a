/*
 * Stores debug-menu settings in a private SharedPreferences file, with each MozartDebugSettings
 * value's text as the key. The default constructor opens that file only when
 * DebugSettings.DEBUG_ENABLED is set. Otherwise mPreferences stays null, and the getters and
 * startUpdate, which all dereference it, need a debug build or the constructor that takes
 * preferences. Reads return fixed defaults for missing keys. Writes go through an Updater that
 * collects edits on one Editor and commits them together in endUpdate.
 */
package com.amazon.mShop.mozart;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.platform.service.ShopKitProvider;

/**
 * A class used by the debug menu to dynamically override prod endpoints and country.
 */
public class MozartDebugPreferences implements MozartDebugPreferencesService {

    private static final String TAG = MozartDebugPreferences.class.getSimpleName();
    /**
     * This is null after the default constructor in a non-debug build.
     */
    private SharedPreferences mPreferences;

    @Override
    public boolean isDebugApp() {
        return DebugSettings.DEBUG_ENABLED;
    }

    /**
     * Creates an Updater for this preferences instance.
     */
    public Updater startUpdate() {
        // Each call opens a fresh Editor. None of its edits reach the file until endUpdate commits
        // them.
        return new Updater(mPreferences.edit());
    }

    /**
     * Convenience class for updating the mozart preferences in one statement:
     * sharedPreferencesUpdater.put(a, 1).put(b, "hello").put(c, true).endUpdate();
     */
    public static class Updater implements MozartDebugPreferencesService.Updater {
        private SharedPreferences.Editor mEditor;

        Updater(SharedPreferences.Editor editor) {
            mEditor = editor;
        }

        public Updater put(MozartDebugSettings preference, String value) {
            // Empty or null text removes the key rather than storing "", so a later get returns
            // null. The settings screen relies on this when a field is cleared.
            if (TextUtils.isEmpty(value)) {
                mEditor.remove(preference.toString());
            } else {
                mEditor.putString(preference.toString(), value);
            }
            return this;
        }

        public Updater put(MozartDebugSettings preference, int value) {
            mEditor.putInt(preference.toString(), value);
            return this;
        }

        public Updater put(MozartDebugSettings preference, boolean value) {
            mEditor.putBoolean(preference.toString(), value);
            return this;
        }

        public void endUpdate() {
            // commit writes synchronously on the calling thread. Its boolean result is not checked
            // here.
            mEditor.commit();
        }
    }

    /**
     * Creates a new DebugPreferences instance. You should not be creating new instances of these unnecessarily. Be sure
     * to check isDebugApp() before using any instance of DebugPreferences!
     */
    public MozartDebugPreferences() {
        if (DebugSettings.DEBUG_ENABLED) {
            mPreferences = ShopKitProvider.getService(ContextService.class).getAppContext()
                    .getSharedPreferences("com.amazon.internationalization.MOZART_DEBUG_SETTINGS", Context.MODE_PRIVATE);
        }
    }

    public MozartDebugPreferences(SharedPreferences preferences) {
        // This constructor uses the given preferences whatever DEBUG_ENABLED says.
        mPreferences = preferences;
    }


    @Override
    public String get(MozartDebugSettings preference) {
        // Missing keys yield defaults: null here, 0 from getInt (which EndpointTypes.fromInt reads
        // as PROD) and false from getBoolean.
        return mPreferences.getString(preference.toString(), null);
    }

    public int getInt(MozartDebugSettings preference) {
        return mPreferences.getInt(preference.toString(), 0);
    }

    public boolean getBoolean(MozartDebugSettings preference) {
        return mPreferences.getBoolean(preference.toString(), false);
    }


    /**
     * Log the current debug settings.
     */
    public void log() {
        // The values are read back through the same getters, so a removed key logs as null and an
        // unset int logs as 0.
        Log.d(TAG, "EndpointType value in Debug Settings is: " + getInt(MozartDebugSettings.EndpointType));
        Log.d(TAG, "Endpoint value in Debug Settings is: " + get(MozartDebugSettings.EndpointValue));
        Log.d(TAG, "Country value in Debug Settings is: " + get(MozartDebugSettings.Country));
        Log.d(TAG, "Language value in Debug Settings is: " + get(MozartDebugSettings.Language));
        Log.d(TAG, "Preferences on gateway Debug Settings is: " + getBoolean(MozartDebugSettings.SHOW_PREFS_BEFORE_GW));
    }
}
