package com.amazon.mobile.ssnap.clientstore.manifeststore;

import com.amazon.mobile.ssnap.internal.AssetFile;
import com.amazon.mobile.ssnap.util.Log;
import com.google.common.io.CharStreams;
import com.google.common.io.Closeables;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Responsible for parsing a manifest from JSON
 */
public class ManifestParser {
  private static final String TAG = ManifestParser.class.getSimpleName();

  @Inject
  public ManifestParser() {
    // no-op
  }

  /**
   * Parses a {@link SsnapManifest} instance from a {@link File}
   */
  public SsnapManifest parse(File manifestFile) throws IOException, JSONException {
    // Both handles start as null so the finally block can close whatever was opened before a
    // failure.
    InputStreamReader reader = null;
    InputStream inputStream = null;

    try {
      // An AssetFile is read through its own open() stream rather than as a path on the file
      // system.
      if (manifestFile instanceof AssetFile) {
        inputStream = ((AssetFile) manifestFile).open();
      } else {
        inputStream = new FileInputStream(manifestFile);
      }

      // When reading the file, be sure to specify UTF-8 encoding.
      reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
      String manifestString = CharStreams.toString(reader);
      return parse(manifestString);
    } finally {
      // closeQuietly accepts null and swallows close errors. This way a failed open or read is not
      // masked by a second exception.
      Closeables.closeQuietly(reader);
      Closeables.closeQuietly(inputStream);
    }
  }

  /**
   * Parses a {@link SsnapManifest} instance from a {@link String}
   */
  public SsnapManifest parse(String manifestString) throws JSONException {
    try {
      JSONObject manifestJSON = new JSONObject(manifestString);

      // The text is parsed twice. org.json first rejects malformed input with a JSONException, and
      // then Gson maps it onto the model. validate() runs before the JSON object is attached.
      SsnapManifest manifest = SsnapManifest.getGson().fromJson(manifestJSON.toString(), SsnapManifest.class);
      manifest.validate();

      // Preserve a reference to the manifest JSON in memory
      manifest.setManifestJSON(manifestJSON);

      return manifest;
    } catch (JSONException e) {
      // Only JSONException is caught. It is logged and rethrown unchanged.
      Log.e(TAG, "Error parsing a manifest from a String.");
      throw e;
    }
  }
}
