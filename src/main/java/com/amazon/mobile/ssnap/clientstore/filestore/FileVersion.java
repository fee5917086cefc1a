/*
 * Holds an HTTP response's Last-Modified and ETag values as a version marker for a stored file. A
 * version is built either from response headers or from the JSON form that toJSONString writes.
 * Either field may be null. equals and hashCode compare both fields null-safely, so two versions
 * match only when both values agree, which lets a stored version be compared with a freshly parsed
 * one.
 */
package com.amazon.mobile.ssnap.clientstore.filestore;

import android.text.TextUtils;

import com.amazon.mobile.ssnap.util.Log;
import com.google.common.collect.ImmutableMap;

import java.util.Objects;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public class FileVersion {

    private static final String TAG = FileVersion.class.getSimpleName();

    /**
     * The header names double as the JSON keys, so the header form and the JSON form use identical
     * names.
     */
    private static final String LAST_MODIFIED_HEADER = "Last-Modified";
    private static final String ETAG_HEADER = "ETag";

  private final String mLastModified;
  private final String mEtag;

  public FileVersion(String lastModified, String etag) {
    this.mLastModified = lastModified;
    this.mEtag = etag;
  }

  /**
   * Null headers give a version with both fields null, and a missing header likewise leaves its
   * own field null.
   */
  public static FileVersion parse(Headers headers) {
    String lastModified = null;
    String etag = null;

    if (headers != null) {
      lastModified = headers.get(FileVersion.LAST_MODIFIED_HEADER);
      etag = headers.get(FileVersion.ETAG_HEADER);
    }

    return new FileVersion(lastModified, etag);
  }

  /**
   * A null or empty string, or text the JSONObject constructor rejects, yields both fields null.
   * Keys holding JSON null are skipped, so a null written by toJSONString reads back as null.
   */
  public static FileVersion parse(String jsonString) {
    String lastModified = null;
    String etag = null;

    try {
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = new JSONObject(jsonString);

            if (json.has(LAST_MODIFIED_HEADER) && !json.isNull(LAST_MODIFIED_HEADER)) {
                lastModified = json.getString(LAST_MODIFIED_HEADER);
            }
            if (json.has(ETAG_HEADER) && !json.isNull(ETAG_HEADER)) {
                etag = json.getString(ETAG_HEADER);
            }
        }
    } catch (JSONException e) {
        Log.d(TAG, "Error parsing file version information.");
    }

    return new FileVersion(lastModified, etag);
  }

  public String toJSONString() {
    // Null fields are written as JSONObject.NULL because ImmutableMap.of rejects null values. For
    // example, (null, "abc") is written with Last-Modified as JSON null and ETag "abc", and parse
    // reads that back as an equal version.
    return new JSONObject(ImmutableMap.of(
            LAST_MODIFIED_HEADER, mLastModified != null ? mLastModified : JSONObject.NULL,
            ETAG_HEADER         , mEtag != null ? mEtag : JSONObject.NULL
    )).toString();
  }

  /** @return The Last-Modified date returned by the HTTP server. */
  public String getLastModifiedDate() {
    return mLastModified;
  }

  /** @return The Etag returned by the HTTP server. */
  public String getEtag() {
    return mEtag;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof FileVersion && (
            (
                    getEtag() == null ? ((FileVersion) o).getEtag() == null :
                            getEtag().equals(((FileVersion) o).getEtag())
            ) && (
                    getLastModifiedDate() == null ? ((FileVersion) o).getLastModifiedDate() == null :
                            getLastModifiedDate().equals(((FileVersion) o).getLastModifiedDate())
            )
    );
  }

  @Override
  public int hashCode() {
    return Objects.hash(getEtag(), getLastModifiedDate());
  }
}
