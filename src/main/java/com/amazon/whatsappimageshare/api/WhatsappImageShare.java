package com.amazon.whatsappimageshare.api;

import android.app.Activity;
import android.content.Intent;

/**
 * The optional feature that shares a product to WhatsApp with its image.
 */
public interface WhatsappImageShare {

    /**
     * @return true when the feature started the share itself
     */
    boolean startWhatsappImageShare(Intent shareIntent, Activity activity);
}
