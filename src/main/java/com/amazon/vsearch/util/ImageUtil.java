package com.amazon.vsearch.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Static helpers only. The private constructor prevents instances.
 */
public class ImageUtil {

    private static final String TAG = ImageUtil.class.getSimpleName();
    private ImageUtil() {}

    /**
     * Converts an image uri to a bitmap. It also downsizes the bitmap based on the max dimensions
     * and optionally rotates it according to its EXIF orientation.
     *
     * @param maxWidth  max width
     * @param maxHeight max height
     * @param doRotate  whether the EXIF rotation is applied
     * @return bitmap
     */
    public static Bitmap getBitmapFromUri(Context context, Uri imageUri, int maxWidth, int maxHeight, boolean doRotate) {
        InputStream inputStream = null;
        Bitmap decodeBitmap = null;

        try {
            inputStream = context.getContentResolver().openInputStream(imageUri);
            BitmapFactory.Options o = new BitmapFactory.Options();
            ExifInterface exif = new ExifInterface(inputStream);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            inputStream.close();
            inputStream = context.getContentResolver().openInputStream(imageUri);
            // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels
            // are allocated.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, o);

            int rotationDegree = orientation > 8 ? orientation : 0;
            int outWidth = 0, outHeight = 0;
            // For 90 and 270 degrees the sides are swapped, so the limits apply to the image as
            // shown after rotation. For example, a 3000x2000 file is checked as 2000x3000.
            if (orientation != ExifInterface.ORIENTATION_ROTATE_90 && orientation != ExifInterface.ORIENTATION_ROTATE_270) {
                outWidth = o.outWidth;
                outHeight = o.outHeight;
            } else {
                outHeight = o.outWidth;
                outWidth = o.outHeight;
            }

            if(orientation == ExifInterface.ORIENTATION_ROTATE_90){
                rotationDegree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180){
                rotationDegree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270){
                rotationDegree = 270;
            }

            if(!doRotate){
                //reset rotation degree when no rotation is requested
               rotationDegree = 0;
            }

            // The bounds pass has consumed its stream, so the real decode
            // needs a fresh stream.
            inputStream.close();
            inputStream = context.getContentResolver().openInputStream(imageUri);

            // consider the scenario that the image dimension is smaller that max target
            // to prevent image upscale. If not skip this step.
            if (outWidth <= maxWidth && outHeight <= maxHeight) {
                decodeBitmap = BitmapFactory.decodeStream(inputStream);
            } else {
                // check how many times we should scale down to have a image dimension close to the max target
                float scaleFactor = Math.max(outWidth / (float) maxWidth, outHeight / (float) maxHeight);
                // calculate sampling size based on scale factor
                o = new BitmapFactory.Options();
                // Truncation turns 3.91 into 3 and turns any factor below 2 into 1, which means no
                // downsampling. The decoder also rounds a sample size down to a power of two, so 3
                // decodes 4000x3000 at 2000x1500.
                o.inSampleSize = (int) scaleFactor;
                decodeBitmap = BitmapFactory.decodeStream(inputStream, null, o);
            }

            if (rotationDegree > 0 && doRotate) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotationDegree);
                // With filter set to true, the rotated copy is smoothed, and it replaces the
                // decoded bitmap.
                decodeBitmap = Bitmap.createBitmap(decodeBitmap, 0, 0, decodeBitmap.getWidth(), decodeBitmap.getHeight(), matrix, true);
            }
        } catch (Exception exception) {
            // Any failure is logged and the method returns whatever was decoded so far, or null if
            // nothing was.
            Log.e(TAG, "Exception in getBitmapFromUri ", exception);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException exception) {
                    Log.d(TAG, "RunCommand exception: " + exception);
                }
            }
        }
        return decodeBitmap;
    }

}
