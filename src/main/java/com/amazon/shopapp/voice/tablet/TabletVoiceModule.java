/*
 * Keeps one lazily made tablet module and, at app start, installs it as the VoiceModule instance
 * and initializes it with the given settings.
 */
package com.amazon.shopapp.voice.tablet;

import android.util.Log;

import com.amazon.shopapp.voice.module.VoiceInitSettings;
import com.amazon.shopapp.voice.module.VoiceModule;

/**
 * The tablet app's voice module: voice search in the action bar wherever the device supports it.
 */
public class TabletVoiceModule extends VoiceModule {
    private static final String TAG = TabletVoiceModule.class.getSimpleName();

    private static TabletVoiceModule sInstance;

    /**
     * Synchronized so that threads racing on first use still share one instance.
     */
    public static synchronized TabletVoiceModule getInstance() {
        if (sInstance == null) {
            sInstance = new TabletVoiceModule();
        }
        return sInstance;
    }

    public static void initializeApp(final VoiceInitSettings settings) {
        try {
            final TabletVoiceModule module = getInstance();
            VoiceModule.setInstance(module);
            module.initialize(settings);
        } catch (Throwable e) {
            // Any failure, even an Error, is logged and swallowed, so app start goes on without
            // voice search being initialized.
            Log.e(TAG, "Error", e);
        }
    }
}
