package com.amazon.mobile.mash.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Simple utility class for supporting static bitmaps in data urls (i.e. inline image data in page).
 */
public final class DataUrls {

  private static final String TAG = DataUrls.class.getSimpleName();

  private DataUrls() {}

  /**
   * Attempts to load a bitmap from a data url.
   * @param imageUrl data url representing the bitmap.
   * @return bitmap represented by the given url, <code>null</code> if imageUrl is not a data url.
   * @throws IllegalArgumentException if the url represents an unsupported encoding.
   */
  public static Bitmap loadDataUrl(final String imageUrl) {
    // A null url throws NullPointerException. Only base64 webp and png are accepted, and
    // decodeByteArray() returns null for bytes it cannot decode.
    if (imageUrl.startsWith("data:")) {
      if (imageUrl.startsWith("data:image/webp;base64,")) {
        // 23 is the length of "data:image/webp;base64,".
        byte[] imageData = Base64.decode(imageUrl.substring(23), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
      } else if (imageUrl.startsWith("data:image/png;base64,")) {
        // 22 is the length of "data:image/png;base64,".
        byte[] imageData = Base64.decode(imageUrl.substring(22), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
      } else {
        throw new IllegalArgumentException("Cannot parse this data URL: " + imageUrl);
      }
    } else {
      return null;
    }
  }
}
