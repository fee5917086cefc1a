/*
 * Turns image files into data for motion detection. It decodes a file path into a Bitmap, giving
 * null on failure, and reduces a Bitmap to a GrayscaleImage with one byte per pixel plus its width
 * and height.
 */
package com.amazon.detect.motion.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.nio.IntBuffer;

/**
 * Utility class to perform bitmap related operations on images
 */

public class ImageFormatConverter {
    private static final String TAG = ImageFormatConverter.class.getSimpleName();

    private ImageFormatConverter() {
        //util class
    }

    public static GrayscaleImage bitmapToGrayscaleImage(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Sized at one int per pixel, so 640×480 gives 307200 ints. The bitmap's pixel data must
        // fit in four bytes per pixel.
        IntBuffer intBuffer = IntBuffer.allocate(width * height);
        bitmap.copyPixelsToBuffer(intBuffer);
        int[] intFrameContainer = intBuffer.array();
        byte[] byteFrameContainer = new byte[intFrameContainer.length];
        for (int i = 0; i < intFrameContainer.length; i++) {
            // The shift and cast keep bits 16 to 23 of each pixel int. Which channel that is
            // depends on the bitmap's pixel layout.
            byteFrameContainer[i] = (byte) (intFrameContainer[i] >> 16);
        }

        Log.d(TAG, "Converted bitmap to grayscale image");
        return new GrayscaleImage(byteFrameContainer, width, height);
    }

    /**
     * Method to convert file to Bitmap
     *
     * @param filePath File path of the image file
     * @return Bitmap of the image
     */
    public static Bitmap getBitmapFromFile(String filePath) {
        Bitmap bitmap = null;
        Log.i(TAG, "Computing Bitmap the file located at: " + filePath);

        try {
            bitmap = BitmapFactory.decodeFile(filePath);
            Log.d(TAG, "Bitmap for the image file is made successfully " + bitmap);
        }
        catch (Exception ex) {
            Log.e(TAG, "Error while making bitmap from file " + ex);
        }

        // The result is null when decoding fails or throws, so callers must check it.
        return bitmap;
    }
}
