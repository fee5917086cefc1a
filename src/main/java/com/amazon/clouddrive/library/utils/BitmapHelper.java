package com.amazon.clouddrive.library.utils;

/**
 * Bitmap work shared by the library's screens.
 */
public class BitmapHelper {
    public BitmapHelper() {
    }
}
