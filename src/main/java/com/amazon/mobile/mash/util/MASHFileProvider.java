/*
 * Builds content URIs for files through FileProvider, using the authority from the
 * mash_file_provider_authority string resource.
 */
package com.amazon.mobile.mash.util;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.amazon.mShop.android.R;

import java.io.File;

public class MASHFileProvider extends FileProvider {

  public static Uri getUriForFile (Context context, File file) {
    return FileProvider.getUriForFile(context, context.getString(R.string.mash_file_provider_authority), file);
  }
}
