package com.amazon.mobile.ssnap.internal;

import android.text.TextUtils;

import com.amazon.mobile.ssnap.util.Log;
import com.google.common.collect.ImmutableMap;

import javax.annotation.Nullable;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the {Last-Modified+ETag} headers of a file.
 * Provides serialization and deserialization so this information can be stored
 * and reconstructed later.
 */
public class FileVersion {

  private static final String TAG = FileVersion.class.getSimpleName();

  private final String mLastModified;
  private final String mEtag;

  public FileVersion(@Nullable String lastModified, @Nullable String etag) {
    mLastModified = lastModified;
    mEtag = etag;
  }

  /**
   * Constructs a FileVersion object from response headers.
   * @param headers mHeaders instance object associated with a request
   */
  public static FileVersion parse(@Nullable Headers headers) {
    // Null headers, or headers missing either field, leave that field null in the result.
    String lastModified = null;
    String etag = null;

    if (headers != null) {
      // OkHttp's Headers.get matches names case-insensitively and returns null when the header is
      // absent.
      lastModified = headers.get("Last-Modified");
      etag = headers.get("ETag");
    }

    return new FileVersion(lastModified, etag);
  }

  /**
   * Parses a FileVersion object from a cached string.
   * @param fileInformation parsable {Last-Modified+ETag} headers information
   */
  public static FileVersion parse(@Nullable String fileInformation) {
    String lastModified = null;
    String etag = null;

    // Empty input and malformed JSON both yield a version with null fields. A parse error is only
    // logged, never rethrown.
    try {
      if (!TextUtils.isEmpty(fileInformation)) {
        JSONObject signatureJson = new JSONObject(fileInformation);
        lastModified = !signatureJson.isNull("Last-Modified") ?
            signatureJson.getString("Last-Modified") : null;
        etag = !signatureJson.isNull("ETag") ?
            signatureJson.getString("ETag") : null;
      }
    } catch (JSONException jsonException) {
      Log.d(TAG, "Error parsing file version information.");
    }

    return new FileVersion(lastModified, etag);
  }

  /**
   * Serialization function, returns the version information as a JSON string.
   */
  public String toJSONString() {
    // JSONObject.NULL stands in for missing values because Guava's ImmutableMap.of rejects null
    // values. It also keeps both keys present in the output.
    final JSONObject jsonObject = new JSONObject(
        ImmutableMap.of(
            "Last-Modified", mLastModified == null ? JSONObject.NULL : mLastModified,
            "ETag", mEtag == null ? JSONObject.NULL : mEtag));
    return jsonObject.toString();
  }

  public String getLastModifiedDate() {
    return mLastModified;
  }

  public String getEtag() {
    return mEtag;
  }

  /**
   * Check if provided FileVersion object equals to the object or not.
   * @param obj FileVersion to compare
   * @return true if equals, vice versa.
   */
  @Override
  public boolean equals(Object obj) {
    // Each field is compared null-safely, so two versions with both fields null are equal.
    boolean result = false;

    if (obj instanceof FileVersion) {
      final FileVersion versionObj = (FileVersion) obj;
      final boolean etagsEqual = getEtag() == null ? versionObj.getEtag() == null :
          getEtag().equals(versionObj.getEtag());
      final boolean lastModifiedEqual = getLastModifiedDate() == null ? versionObj.getLastModifiedDate() == null :
          getLastModifiedDate().equals(versionObj.getLastModifiedDate());

      result = etagsEqual && lastModifiedEqual;
    }

    return result;
  }
}
