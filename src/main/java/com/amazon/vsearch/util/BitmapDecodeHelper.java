/*
 * Decodes an image Uri into a Bitmap on a background AsyncTask, capped at 1024 by 1024 and rotated
 * by its EXIF orientation through ImageUtil.getBitmapFromUri. On the main thread, a non-null
 * result goes to the listener. Afterwards, the copy written by GalleryShareImageStorageUtil is
 * deleted when the Uri path contains that class's file name. decodeBitmap stores the Uri and
 * bounds in fields, and the task reads those fields when it runs.
 */
package com.amazon.vsearch.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

public class BitmapDecodeHelper {

    private static final String TAG = BitmapDecodeHelper.class.getName();
    /**
     * Both caps go to ImageUtil, which subsamples by an integer factor only when the image exceeds
     * them in either dimension.
     */
    private static final int UPLOAD_PHOTO_MAX_WIDTH = 1024;
    private static final int UPLOAD_PHOTO_MAX_HEIGHT = 1024;
    private final Context mContext;
    private final BitmapDecodeListener mBitmapDecodeListener;
    private Uri mImageUri;
    private int mImageMaxWidth;
    private int mImageMaxHeight;

    public BitmapDecodeHelper(Context context, BitmapDecodeListener bitmapDecodeListener) {
        mContext = context;
        mBitmapDecodeListener = bitmapDecodeListener;
    }

    /**
     * The fields must be set before execute because doInBackground reads them rather than taking
     * parameters.
     */
    public void decodeBitmap(Uri imageUri) {
        mImageUri = imageUri;
        mImageMaxWidth = UPLOAD_PHOTO_MAX_WIDTH;
        mImageMaxHeight = UPLOAD_PHOTO_MAX_HEIGHT;
        new DecodeBitmapAsyncTask().execute();
    }

    private void deleteImageIfSavedToInternalStorage() {
        String path = mImageUri.getPath();
        // A Uri with no path counts as not stored, so nothing is deleted.
        boolean isGoogleSavedImage = path == null ? false :
                path.contains(GalleryShareImageStorageUtil.GALLERY_SHARE_IMAGE_FILE_NAME);
        if (isGoogleSavedImage) {
            // A false result, meaning either no file existed or the delete failed, is only logged.
            if(!GalleryShareImageStorageUtil.getInstance(mContext).deleteImageFromInternalStorage()){
                Log.e(TAG , "ERROR - Gallery share file was not deleted - " + mImageUri.toString());
            }
        }
    }

    /**
     * This class is used for decoding bitmap.
     */
    private class DecodeBitmapAsyncTask extends AsyncTask<Void, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            return ImageUtil.getBitmapFromUri(mContext, mImageUri, mImageMaxWidth, mImageMaxHeight, true);
        }

        /**
         * Hands the decoded bitmap to the listener and removes the temporarily stored shared image.
         */
        @Override
        protected void onPostExecute(Bitmap decodedBitmap) {
            super.onPostExecute(decodedBitmap);
            // When decoding fails, the result is null and the listener gets no callback at all.
            if (decodedBitmap != null) {
                mBitmapDecodeListener.onBitmapDecoded(decodedBitmap);
            }
            // Runs whether or not decoding succeeded, so the stored copy is removed in both cases.
            deleteImageIfSavedToInternalStorage();
        }
    }

    /**
     * Receives the bitmap decoded by BitmapDecodeHelper.
     */
    public interface BitmapDecodeListener {
        /**
         * Called on the main thread, since AsyncTask runs onPostExecute there.
         */
        void onBitmapDecoded(Bitmap decodedBitmap);
    }
}
