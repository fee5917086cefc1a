/*
 * Converts a Bundle to a text string and back. toBase64String writes the Bundle into a Parcel,
 * gzips the marshalled bytes and Base64-encodes them, and toBundle undoes those steps in reverse
 * order. Each method returns null if an IOException occurs, and each recycles its Parcel in a
 * finally block.
 */
package com.amazon.mobile.mash.util;

import android.os.Bundle;
import android.os.Parcel;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Utility class for converting Bundle objects to base64 strings and vice versa.
 */
@SuppressWarnings("unused")
public final class BundleUtil {

  private static final String TAG = BundleUtil.class.getSimpleName();

  private BundleUtil() {}

  public static Bundle toBundle(String data) {
    final Parcel parcel = Parcel.obtain();
    Bundle bundle = null;

    try {
      final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
      final byte[] buffer = new byte[1024];
      // Decoding reverses the encoding order: Base64 is decoded first, and the result is then
      // gunzipped.
      final GZIPInputStream inputStream = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));

      int read;
      // Copies the decompressed bytes into outputStream 1024 bytes at a time until read returns -1
      // at the end of the stream.
      while ((read = inputStream.read(buffer)) != -1) {
        outputStream.write(buffer, 0, read);
      }

      inputStream.close();

      parcel.unmarshall(outputStream.toByteArray(), 0, outputStream.size());
      // Rewinds the parcel so that readBundle starts at the beginning of the unmarshalled data
      // rather than at its end.
      parcel.setDataPosition(0);

      bundle = parcel.readBundle();
      outputStream.close();
    } catch (IOException e) {
      Log.d(TAG, "Base64 to Bundle conversion failed: " + e.getMessage());
    } finally {
      // Runs on success and on failure, so the Parcel is always returned to the pool.
      parcel.recycle();
    }
    return bundle;
  }

  public static String toBase64String(Bundle data) {
    final Parcel parcel = Parcel.obtain();
    String encodedData = null;

    try {
      parcel.writeBundle(data);
      final ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
      final GZIPOutputStream gzipOutputStream = new GZIPOutputStream(new BufferedOutputStream(byteOutputStream));

      gzipOutputStream.write(parcel.marshall());
      // Closing before toByteArray flushes the buffered bytes and the gzip trailer into
      // byteOutputStream; reading earlier would give truncated data.
      gzipOutputStream.close();
      encodedData = Base64.encodeToString(byteOutputStream.toByteArray(), Base64.DEFAULT);
      byteOutputStream.close();
    } catch (IOException e) {
      Log.d(TAG, "Bundle to Base64 conversion failed: " + e.getMessage());
    } finally {
      parcel.recycle();
    }
    return encodedData;
  }

}
