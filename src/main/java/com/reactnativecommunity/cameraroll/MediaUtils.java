package com.reactnativecommunity.cameraroll;

import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Pair;

import java.io.ByteArrayOutputStream;

class MediaUtils {

    /**
     * Returns a power of 2 for BitmapFactory.Options.inSampleSize, or 1 when the image already
     * fits. For a 4000x3000 image and a 500x500 request, the halves are 2000x1500 and the loop
     * stops at 4, decoding 1000x750, which is still at least 500 on both sides.
     */
    public static int calculateInSampleSize(
    		final int width,
            final int height,
            final int reqWidth,
            final int reqHeight) {
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // halved height and width at least the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Create a target Width/Height for scaling, but keep the aspect ratio.
     *
     * @param width  Current width.
     * @param height Current height.
     * @param targetW Target width.
     * @param targetH Target height.
     * @return The target width and height.
     */
    public static Pair<Integer, Integer> calculateSizeForTargetSize(
    		final int width,
    		final int height,
            final int targetW,
    		final int targetH) {

    	// Only an image strictly smaller on both sides keeps its size; an image exactly equal to
    	// the target is recomputed.
    	if (width < targetW && height < targetH) {
    		return new Pair<>(width, height);
        }

        int newHeight;
        int newWidth;

        final float ratio = (float) width / height;
        final float targetRatio = (float) targetW / targetH;

        // For a 4000x3000 image (ratio 1.33) into 500x500 (ratio 1.0), width is bound: 500x375.
        // The int casts truncate, so a side can come out one pixel short.
        if (targetRatio > ratio) {
        	newHeight = targetH;
            newWidth = (int) (targetH * ratio);
        } else {
        	newHeight = (int) (targetW / ratio);
            newWidth = targetW;
        }

        return new Pair<>(newWidth, newHeight);
     }

    /**
     * Simple utility function for converting a bitmap image into a base64 image string
     * @param bitmap Bitmap
     * @param quality image quality
     * @return base64 image string
     */
    public static String bitmapToBase64(Bitmap bitmap, int quality) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so transparent pixels are lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);

        byte[] byteArray = outputStream.toByteArray();

        // NO_WRAP keeps the result on one line with no embedded newlines.
        return Base64.encodeToString(byteArray, Base64.NO_WRAP);
    }
}
