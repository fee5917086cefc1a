/*
 * Stand-in for the optional WhatsApp image-share feature library (com.amazon.whatsappimageshare), which no registry
 * serves: the feature that shares a product to WhatsApp with its image.
 */
package com.amazon.whatsappimageshare.api;

import android.app.Activity;
import android.content.Intent;

public interface WhatsappImageShare {

    /**
     * Starts the image share for the share intent; false when it did not start.
     */
    boolean startWhatsappImageShare(Intent shareIntent, Activity activity);
}
