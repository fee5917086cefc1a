/*
 * Loads photos as bitmaps shrunk to size limits and works out how they are oriented. It also maps
 * content Uris to file paths and deletes image files off the calling thread. getBitmapFromUri
 * first reads only the image bounds, then gets the orientation from getBitmapOrientation. That
 * method tries the EXIF tag of the file found by getImageFullPath and falls back to the media
 * store. The image is then decoded again with a sample size, and rotated if asked. Failures are
 * logged and give null, 0 or a fallback path instead of an exception.
 */
package com.amazon.vsearch.uploadphoto;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {
    private static final String TAG = ImageUtil.class.getSimpleName();

    private ImageUtil() {
    }

    /**
     * Makes two passes: the first decode fills in only outWidth and outHeight, and the second
     * decodes pixels using the sample size computed from them. BitmapFactory returns null if the
     * file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmapFromFile(String imageFile, int reqWidth, int reqHeight) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(imageFile, options);
    }

    /**
     * The sample size is doubled only while both halved dimensions stay above the request, so the
     * result is never smaller than requested in either dimension. Example: for a 4000x3000 image
     * with a 1000x1000 request, size 1 passes because 1500>1000 and 2000>1000, giving 2. At 2 the
     * check 750>1000 fails, so the result is 2 and the decode is 2000x1500. A 4000x500 image
     * returns 1, because the height check fails at once.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while (halfHeight / inSampleSize > reqHeight
                    && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Returns before the delete runs, and a failure is only logged, so the caller cannot learn
     * whether the file was removed.
     */
    public static void deleteImageFile(final String imageFilePath) {

        // Perform file delete operation on a separate thread
        (new Thread(new Runnable() {
            public void run() {
                File file = new File(imageFilePath);
                if (!file.delete()) {
                    Log.e(TAG, "Cannot delete Ask Amazon photo at " + file.getAbsolutePath());
                }
            }
        })).start();
    }

    /**
     * Same as the String overload, except that a null file is ignored without logging.
     */
    public static void deleteImageFile(final File imageFile) {

        // Perform file delete operation on a separate thread
        (new Thread(new Runnable() {
            public void run() {
                if (imageFile != null && !imageFile.delete()) {
                    Log.e(TAG, "Cannot delete Ask Amazon photo at " + imageFile.getAbsolutePath());
                }
            }
        })).start();
    }

    /**
     * Returns null when any step fails before decoding. With rotate false, the EXIF angle only
     * affects the sizing, not the pixels.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri imageUri,
                                          int maxSupportedPhotoWidth, int maxSupportedPhotoHeight, boolean rotate) {
        Bitmap bitmap = null;
        try {

            // The stream is opened a second time below because this bounds-only decode uses it up.
            InputStream iStream = context.getContentResolver().openInputStream(imageUri);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(iStream, null, options);
            iStream.close();

            int bitmapOrientation = getBitmapOrientation(context, imageUri);
            // Values above ROTATE_270 can only come from the media store, which reports degrees,
            // so they pass through as is. Only the EXIF 90, 180 and 270 codes are mapped to
            // degrees below; every other EXIF code ends as 0.
            int orientation = bitmapOrientation > ExifInterface.ORIENTATION_ROTATE_270 ? bitmapOrientation : 0;
            // For 90 and 270 degree codes the stored width and height are swapped, so the limits
            // apply to the upright image.
            int width = (bitmapOrientation == ExifInterface.ORIENTATION_ROTATE_90 ||
                    bitmapOrientation == ExifInterface.ORIENTATION_ROTATE_270) ? options.outHeight : options.outWidth;
            int height = (bitmapOrientation == ExifInterface.ORIENTATION_ROTATE_90 ||
                    bitmapOrientation == ExifInterface.ORIENTATION_ROTATE_270) ? options.outWidth : options.outHeight;

            orientation = bitmapOrientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : orientation;
            orientation = bitmapOrientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : orientation;
            orientation = bitmapOrientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : orientation;
            // Needed for post rotation use case only.
            if (!rotate) {
                orientation = 0;
            }

            iStream = context.getContentResolver().openInputStream(imageUri);
            // Example: a 4000x3000 image with code ROTATE_90 counts as 3000x4000. With 1000x1000
            // limits the ratios are 3.0 and 4.0, so inSampleSize is 4 and the decode is 1000x750
            // before rotation. The int cast truncates, and BitmapFactory rounds non-powers of two
            // down, so a ratio of 2.5 samples by 2 and the result can exceed the limits.
            if (width > maxSupportedPhotoWidth || height > maxSupportedPhotoHeight) {
                float widthRatio = (float) width / maxSupportedPhotoWidth;
                float heightRatio = (float) height / maxSupportedPhotoHeight;
                float maxRatio = Math.max(widthRatio, heightRatio);
                BitmapFactory.Options sampleSizeOptions = new BitmapFactory.Options();
                sampleSizeOptions.inSampleSize = (int) maxRatio;
                bitmap = BitmapFactory.decodeStream(iStream, null, sampleSizeOptions);
            } else {
                bitmap = BitmapFactory.decodeStream(iStream);
            }
            iStream.close();

            // For the resized/cropped images, perform rotation manually
            if (orientation > 0 && rotate) {
                Matrix matrix = new Matrix();
                matrix.postRotate(orientation);
                // Rotates the whole decoded bitmap into a new filtered bitmap, which replaces the
                // reference.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        } catch (FileNotFoundException e) {
            // After logging, the method returns whatever bitmap was assigned before the failure,
            // which is null if decoding never finished.
            Log.e(TAG, "Exception in getBitmapFromUri", e);
        } catch (IOException e) {
            Log.e(TAG, "Exception in getBitmapFromUri", e);
        } catch (Exception e) {
            Log.e(TAG, "Exception in getBitmapFromUri", e);
        }

        return bitmap;
    }

    /**
     * A readable file with no orientation tag yields ORIENTATION_NORMAL, which is 1, so the media
     * store is asked only when reading EXIF failed or the tag is undefined (0).
     */
    private static int getBitmapOrientation(Context context, Uri imageUri) {
        int orientation = getOrientationFromExifTag(context, imageUri);
        Log.i(TAG, "Orientation of the image from Exif tag: " + orientation);

        // Get Orientation from intent/media store
        if (orientation <= 0) {
            orientation = getOrientationFromMediaStore(context, imageUri);
            Log.i(TAG, "Orientation of the image from media store: " + orientation);
        }
        return orientation;
    }

    /**
     * Any failure, including a path that cannot be resolved, is logged and returns 0, which makes
     * getBitmapOrientation fall back to the media store.
     */
    private static int getOrientationFromExifTag(Context context, Uri imageUri) {
        try {
            String imageFullPath = getImageFullPath(context, imageUri);
            return new ExifInterface(imageFullPath)
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "Exception in getOrientationFromExifTag", e);
        } catch (Exception e) {
            Log.e(TAG, "Exception in getOrientationFromExifTag", e);
        }

        return 0;
    }

    private static int getOrientationFromMediaStore(Context context, Uri imageUri) {

        String[] projection = { MediaStore.Images.ImageColumns.ORIENTATION };
        int orientation = 0;

        try {
            Cursor cursor = context.getContentResolver().query(imageUri, projection, null, null, null);

            // Anything other than exactly one matching row is treated as unknown orientation (0),
            // and the cursor is still closed.
            if (cursor == null || cursor.getCount() != 1) {
                if (cursor != null) {
                    cursor.close();
                }
                return 0;
            }

            cursor.moveToFirst();
            orientation = cursor.getInt(0);
            cursor.close();
        } catch (Exception e) {
            Log.e(TAG, "Exception in getOrientationFromMediaStore", e);
        }
        return orientation;
    }

    /**
     * KITKAT is the first level where DocumentsContract, used by getRealPathFromURI, exists, so
     * older devices take the CursorLoader path.
     */
    public static String getImageFullPath(Context context, Uri imageUri) {
        String imageFullPath = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            imageFullPath =  ImageUtil.getRealPathFromURI_API11to18(context, imageUri);
        } else {
            imageFullPath =  ImageUtil.getRealPathFromURI(context, imageUri);
        }
        return imageFullPath;
    }

    public static String getRealPathFromURI(Context context, Uri imageUri) {
        // The raw Uri path is the fallback, used when no document id is found or no media row
        // matches it.
        String realPath = null;
        try {
            realPath = imageUri.getPath();
            String docId = getIdFRomUri(imageUri);
            if (docId != null) {
                String[] proj = { MediaStore.Images.Media.DATA };
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = { docId };
                Cursor cursor = context.getContentResolver().
                        query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, selection, selectionArgs, null);
                if (cursor != null) {
                    int column_index = cursor.getColumnIndex(proj[0]);
                    if (cursor.moveToFirst()) {
                        realPath = cursor.getString(column_index);
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception in getRealPathFromURI", e);
        }
        return realPath;
    }

    /**
     * A document id of the form "image:42" gives "42". If the Uri is not a document, or the id has
     * no part after the colon, the exception is logged and the last path segment is used instead,
     * so ".../media/42" also gives "42".
     */
    private static String getIdFRomUri(Uri imageUri) {
        String docId = null;
        String stringUri = imageUri.getPath();
        try {
            String documentId = DocumentsContract.getDocumentId(imageUri);
            if (documentId.contains(":")) {
                docId = documentId.split(":")[1];
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception in getting doc ID", e);
        }

        if ((docId == null) && (stringUri != null) && stringUri.contains("/")) {
            docId = stringUri.substring(stringUri.lastIndexOf("/") + 1);
        }
        return docId;
    }

    public static String getRealPathFromURI_API11to18(Context context, Uri contentUri) {
        String realPath = null;

        String[] proj = { MediaStore.Images.Media.DATA };
        CursorLoader loader = new CursorLoader(context, contentUri, proj, null, null, null);
        // loadInBackground runs the query on the calling thread, so this method blocks until the
        // cursor is returned.
        Cursor cursor = loader.loadInBackground();
        if(cursor != null){
            try {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                realPath = cursor.getString(column_index);
            } finally {
                // The cursor is closed in finally so it is released even when the column lookup or
                // read throws.
                cursor.close();
            }
        }
        return realPath;
    }
}
