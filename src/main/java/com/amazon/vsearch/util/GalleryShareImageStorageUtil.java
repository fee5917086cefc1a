/*
 * Copies an image from a content Uri into one fixed file in an app-private directory and returns a
 * file Uri to that copy. The copy can later be decoded and removed. The instance is a lazily built
 * singleton, and the first context passed decides the directory. Each write re-encodes the image
 * as JPEG at quality 100 into the same file, so only one shared image is kept at a time.
 */
package com.amazon.vsearch.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GalleryShareImageStorageUtil {

    /**
     * BitmapDecodeHelper also matches this name as a substring of a Uri path to decide whether to
     * delete the stored file.
     */
    public static final String GALLERY_SHARE_IMAGE_FILE_NAME  = "GallerySharedImage";
    public static final String GOOGLE_PHOTOS_URI_AUTHORITY = "com.google.android.apps.photos.contentprovider";
    private static GalleryShareImageStorageUtil INSTANCE;
    private static final String IMAGE_DIRECTORY_NAME = "ScanItSharedImages";

    private File mDirectory;
    private File mImgPath;

    private GalleryShareImageStorageUtil(Context context) {
        // getDir creates the directory if it is absent; MODE_PRIVATE keeps it inside the app's own
        // data.
        mDirectory = context.getDir(IMAGE_DIRECTORY_NAME, Context.MODE_PRIVATE);
        mImgPath = new File(mDirectory, GALLERY_SHARE_IMAGE_FILE_NAME);
    }

    /**
     * Later calls ignore their context argument and return the instance built with the first one.
     */
    public static GalleryShareImageStorageUtil getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new GalleryShareImageStorageUtil(context);
        }
        return INSTANCE;
    }

    /**
     * Returns null for a Uri without an authority, when the stream cannot be opened, or when
     * saving fails.
     */
    public Uri writeImageToInternalStorage(Context context, Uri imageUri) {
        InputStream inputStream = null;
        if (imageUri.getAuthority() != null) {
            try {
                inputStream = context.getContentResolver().openInputStream(imageUri);
                // An undecodable stream gives a null bitmap; compress then throws inside
                // saveToInternalStorage, which catches it and returns null.
                Bitmap bmp = BitmapFactory.decodeStream(inputStream);
                return saveToInternalStorage(bmp);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return null;
    }

    private Uri saveToInternalStorage(Bitmap bitmapImage){
        FileOutputStream fos = null;

        try {
            // Opening the stream truncates any earlier file, so a new share replaces the previous
            // one.
            fos = new FileOutputStream(mImgPath);
            // A false result from compress means nothing usable was written, so no Uri is
            // returned.
            if (!bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only after compress reports success.
        return Uri.fromFile(mImgPath);
    }

    /**
     * False covers both a missing file and a failed delete.
     */
    public boolean deleteImageFromInternalStorage(){
        if(mImgPath.exists()){
            return mImgPath.delete();
        }

        return false;
    }

}
