/*
 * Stand-in for the device's card library (com.amazon.cardlib: the "smart cards" that products are shared as), which
 * no registry serves: image helpers.
 */
package com.amazon.cardlib;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public final class CardUtils {

    private CardUtils() {
    }

    /** The image as a PNG data URI, or null for no image. */
    public static String imageToDataURI(Bitmap image) {
        if (image == null) {
            return null;
        }
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        return "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }
}
