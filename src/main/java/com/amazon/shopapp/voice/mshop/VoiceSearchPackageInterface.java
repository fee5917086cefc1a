package com.amazon.shopapp.voice.mshop;

import android.app.Activity;

/**
 * Interface for the MShop voice search package.
 */
public interface VoiceSearchPackageInterface {
    /**
     * VoiceSearchPackage passes suggestionsFlow unchanged to VoiceSearchController and never
     * throws.
     */
    void startVoiceSearch(final Activity activity, final boolean suggestionsFlow);
}
