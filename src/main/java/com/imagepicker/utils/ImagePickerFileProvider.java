/*
 * Registers a FileProvider subclass for the imagepicker package, adding no behaviour.
 */
package com.imagepicker.utils;

import android.support.v4.content.FileProvider;

public class ImagePickerFileProvider extends FileProvider {
}
