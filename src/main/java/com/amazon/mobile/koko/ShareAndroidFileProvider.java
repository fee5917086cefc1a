/*
 * Subclasses the support library FileProvider without adding or changing any behavior.
 */
package com.amazon.mobile.koko;

import android.support.v4.content.FileProvider;

public class ShareAndroidFileProvider extends FileProvider {
}
