/*
 * Configures and registers a single process-wide voice module for the shopping app, and decides
 * which voice-related features the UI shows. initializeApp fills in the given settings, makes the
 * lazily created singleton the base VoiceModule instance, and then initializes it with those
 * settings. Every voice entry point requires a package-loaded flag set through setPackageLoaded
 * plus device support. Until that flag is true, those entry points report off.
 */
package com.amazon.shopapp.voice.mshop;

import android.util.Log;

import com.amazon.shopapp.voice.R;
import com.amazon.shopapp.voice.module.VoiceInitSettings;
import com.amazon.shopapp.voice.module.VoiceModule;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * MShop-specific implementation of VoiceModule. Voice search is only considered supported once the
 * package has been marked as loaded and the device supports it.
 */
public class MShopVoiceModule extends VoiceModule {
    private static final String TAG = MShopVoiceModule.class.getSimpleName();

    private static final String PHONE_PROGRAM_NAME = "TorriFenPhoneApp";

    private static MShopVoiceModule sInstance;

    public static synchronized MShopVoiceModule getInstance() {
        // Lazy creation happens under the class lock, so concurrent first calls still produce one
        // shared instance.
        if (sInstance == null) {
            sInstance = new MShopVoiceModule();
        }
        return sInstance;
    }

    public static void initializeApp(final VoiceInitSettings settings) {

        try {
            settings.setProgramName(PHONE_PROGRAM_NAME);
            settings.setCloseButton(R.drawable.vs_close_btn);
            settings.setUseRingAudioStream(true);
            settings.setMinDialogWidth(310);
            settings.setListeningSoundEnabled(true);
            settings.setSoundFeature("SX_mShop_Android_Voice_Search_Notification_Sound");

            final MShopVoiceModule module = getInstance();
            VoiceModule.setInstance(module);
            module.initialize(settings);

        } catch (Throwable e) {
            // Any Throwable, including Errors, is logged and swallowed, so startup continues even
            // if registration or initialization did not complete.
            Log.e(TAG, "Error", e);
        }
    }

    // *********************************************************************************************
    // Members
    // *********************************************************************************************

    private AtomicBoolean mPackageLoaded = new AtomicBoolean(false);

    // *********************************************************************************************
    // Public functions
    // *********************************************************************************************

    public void setPackageLoaded(final boolean packageLoaded) {
        // The AtomicBoolean lets this flag be written on one thread and read by voiceSupported on
        // another without extra locking.
        mPackageLoaded.set(packageLoaded);
    }

    // *********************************************************************************************
    // Voice experiment helpers
    // *********************************************************************************************

    @Override
    public boolean voiceSearchInNavEnabled() {
        return voiceSupported() && isExperimentActive("SX_mShop_Android_Voice_Search_Nav");
    }

    @Override
    public boolean voiceSearchInResultEnabled() {
        // Results-page voice is on if its own feature is active or if nav voice is already on.
        // Either way, voiceSupported must also hold.
        return voiceSupported() && (isFeatureActive("SX_mShop_Android_Voice_Search_Result_Nav") || voiceSearchInNavEnabled());
    }

    @Override
    public boolean voiceSearchInSuggestionsEnabled() {
        return voiceSupported() && isFeatureActive("SX_mShop_Android_Voice_Search_Access");
    }

    @Override
    public boolean barcodeSearchEnabled() {
        // Barcode stays available whenever nav voice is off. With nav voice on, it shows only if
        // the barcode feature is active.
        return !voiceSearchInNavEnabled() || isFeatureActive("SX_mShop_Android_Voice_Search_Barcode");
    }

    @Override
    public boolean shopByDepartmentEnabled() {
        // The department entry is hidden only when nav voice is on and the department feature is
        // active. Every other combination keeps it.
        return !voiceSearchInNavEnabled() || !isFeatureActive("SX_mShop_Android_Voice_Search_Shop_By_Department");
    }

    @Override
    public String flowButtonTreatment() {
        return getExperimentTreatment("SX_mShop_Android_Voice_Search_Scan_Flow");
    }

    // *********************************************************************************************
    // Private functions
    // *********************************************************************************************

    private boolean voiceSupported() {
        // The loaded flag is tested first, so the device check is skipped entirely while the
        // package is not loaded.
        return mPackageLoaded.get() && checkDeviceSupport();
    }
}
