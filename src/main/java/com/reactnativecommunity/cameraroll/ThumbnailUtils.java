/*
 * Builds small bitmaps for an image file or a video file given by path. For photos, the file is
 * decoded twice: first for its bounds only, then at a power-of-two sample size from MediaUtils.
 * The result is then rotated upright from its EXIF orientation tag. For videos, a
 * MediaMetadataRetriever reads the file and is released in every case. On API 27 and above the
 * platform scales the frame; older releases take a full frame and scale it to a size from
 * MediaUtils.calculateSizeForTargetSize.
 */
package com.reactnativecommunity.cameraroll;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.util.Pair;

import java.io.FileInputStream;
import java.io.IOException;

class ThumbnailUtils {
    /**
     * Rotation angles in degrees for Matrix.setRotate, kept separate from the ExifInterface
     * orientation codes that the switch maps onto them.
     */
    private static final int ORIENTATION_ROTATE_90 = 90;
    private static final int ORIENTATION_ROTATE_180 = 180;
    private static final int ORIENTATION_ROTATE_270 = 270;
    private static final int ORIENTATION_NORMAL = 0;

    public static Bitmap getThumbnailForPhoto(
            final String path,
            final int targetW,
            final int targetH) throws IOException {

        FileInputStream fis = null;
        try {
            // First pass only reads the image bounds to compute the sample size.
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The bounds-only decode fills outWidth and outHeight without allocating pixels; the
            // stream is closed afterwards and reopened for the real decode because this read has
            // consumed it.
            options.inJustDecodeBounds = true;

            fis = new FileInputStream(path);
            BitmapFactory.decodeStream(fis, null, options);
            fis.close();

            // Example: a 4000x3000 photo with a 500x500 target has halves 2000 and 1500, so the
            // sample size goes 1→2→4 and stops when 1500/4=375 drops below 500; the decode then
            // yields about 1000x750.
            options.inSampleSize = MediaUtils.calculateInSampleSize(options.outWidth, options.outHeight, targetW, targetH);

            //get EXIF attributeOrientation information from path
            ExifInterface exif = new ExifInterface(path);
            // A missing tag yields 0, which falls to the default branch, so the image is left
            // unrotated.
            int attributeOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

            int orientationDegrees;
            switch (attributeOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: orientationDegrees = ORIENTATION_ROTATE_90; break;
                case ExifInterface.ORIENTATION_ROTATE_180: orientationDegrees = ORIENTATION_ROTATE_180; break;
                case ExifInterface.ORIENTATION_ROTATE_270: orientationDegrees = ORIENTATION_ROTATE_270; break;

                // We either have an orientation of TRANSPOSE, TRANSVERSE, FLIP or NORMAL in which
                // case we will not rotate the image.
                default: orientationDegrees = ORIENTATION_NORMAL; break;
            }

            Bitmap bitmap = null;
            fis = new FileInputStream(path);
            // This must be reset, or the second decode would again read only bounds and return no
            // pixels.
            options.inJustDecodeBounds = false;

            bitmap = BitmapFactory.decodeStream(fis, null, options);
            if (bitmap != null) {
                // If the file cannot be decoded as an image, bitmap stays null and the method
                // returns null without rotating.
                bitmap = rotateThumbnail(bitmap, orientationDegrees);
            }
            fis.close();

            return bitmap;

        } finally {
            // This covers exceptions thrown between the opens; closing a FileInputStream that is
            // already closed has no effect.
            if (fis != null) { fis.close(); }
        }
    }

    private static Bitmap rotateThumbnail(
            final Bitmap bitmap,
            final int orientationDegrees) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Matrix matrix = new Matrix();
        // The rotation is about the centre, and createBitmap sizes the output to the transformed
        // bounds, so 90 or 270 degrees swaps the dimensions, e.g. 1000x750 becomes 750x1000.
        matrix.setRotate(orientationDegrees, width / 2, height / 2);

        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }

    public static Bitmap getThumbnailForVideo(
            final String path,
            final int targetWidth,
            final int targetHeight) {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                return getThumbnailForVideoApi27AndAbove(retriever, targetWidth, targetHeight);
            } else{
                return getThumbnailForVideoBelowApi27(retriever, targetWidth, targetHeight);
            }
        } finally {
            try {
                // The catch stops a failing release from throwing out of finally, which would
                // replace the returned thumbnail or an exception from the try block.
                retriever.release();
            } catch (Exception ignored) {
                // Nothing more can be done if releasing fails.
            }
        }

    }

    private static Bitmap getThumbnailForVideoApi27AndAbove(
            final MediaMetadataRetriever retriever,
            final int targetWidth,
            final int targetHeight) {

        // Time -1 lets the retriever pick the frame; the platform scales it to fit within
        // targetWidth by targetHeight while keeping the aspect ratio.
        return retriever.getScaledFrameAtTime(
                -1, //give a frame of our choice
                MediaMetadataRetriever.OPTION_PREVIOUS_SYNC,
                targetWidth,
                targetHeight);
    }

    private static Bitmap getThumbnailForVideoBelowApi27(
            final MediaMetadataRetriever retriever,
            final int targetWidth,
            final int targetHeight) {

        Bitmap thumbnail = retriever.getFrameAtTime();
        // Example: a 1920x1080 frame with a 500x500 target has ratio 1.78 against 1.0, so the
        // width is fixed at 500 and the height becomes (int)(500/1.78)=281; a 320x240 frame fits
        // inside in both directions and keeps its size.
        Pair<Integer, Integer> targetSize = MediaUtils.calculateSizeForTargetSize(
                thumbnail.getWidth(),
                thumbnail.getHeight(),
                targetWidth,
                targetHeight
        );

        return Bitmap.createScaledBitmap(
                thumbnail,
                targetSize.first,
                targetSize.second,
                true);
    }
}
