package com.amazon.vsearch.modes.util;

import android.content.Context;
import android.util.Log;

import com.amazon.core.services.context.ContextService;
import com.amazon.platform.service.ShopKitProvider;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import org.json.JSONObject;

/**
 * Base class to queue the network request to download JSON config files.
 * Uses the shared preference class to check the timeout for the config file and runs the network
 * requests accordingly. Fetches the JSON object from the requested file
 * (downloaded or from resources)
 */
public class BaseDownloadUtil {
  /**
   * Always the application context from the service. The constructor's context argument is
   * ignored.
   */
  private final Context mContext;
  private RequestQueue mRequestQueue;
  private String mConfigUrl;
  private String mConfigFileName;
  private JSONObject mJSONObject;
  private int mRawResFile;

  private static final String TAG = BaseDownloadUtil.class.getSimpleName();

  // If there is no default config file in resources
  private static final int NOT_FOUND = -1;

  public BaseDownloadUtil(Context context, String configUrl, String configFileName) {
    this(context, configUrl, configFileName, NOT_FOUND);
  }

  public BaseDownloadUtil(
      Context context, String configUrl, String configFileName, int configResArray) {
    this.mContext = ShopKitProvider.getService(ContextService.class).getAppContext();
    mConfigUrl = configUrl;
    mConfigFileName = configFileName;
    // NOT_FOUND means there is no bundled default to fall back on.
    mRawResFile = configResArray;
  }

  /**
   * Method to initiate the network request to download the config JSON if the timeout has expired.
   * Otherwise, fetch the JSON object from the file (either previously downloaded JSON object or
   * default config from resources).
   */
  public void getConfigFile() {
    try {
      // An expiry at or before now starts a download. Until it completes, mJSONObject keeps its
      // previous value, possibly null.
      if (SharedPreferencesUtil.getInstance().getConfigFileExpiry(mConfigFileName)
          <= System.currentTimeMillis()) {
        downloadConfigFile();
      } else {
        mJSONObject = getJSONObjectFromFile(mContext);
      }
    } catch (Exception ex) {
      Log.e(TAG, "Exception on fetching config file " + ex);
    }
  }

  /** Method to obtain JSON object of the required config */
  public JSONObject getJSONObject() {
    // Lazily loads from disk while null. A failed read leaves null, so the next call tries again.
    if (null == mJSONObject && mContext != null && null != mContext) {
      mJSONObject = getJSONObjectFromFile(mContext);
    }
    return mJSONObject;
  }

  /**
   * Method to construct and queue a network request to download config file. A callback function
   * writes the downloaded file to disk and sets the timeout for the config in shared preferences
   * file (for future use)
   */
  private synchronized void downloadConfigFile() {
    if (null == mContext) {
      return;
    }

    // The request queue is created on the first download and reused afterwards.
    if (null == mRequestQueue) {
      mRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
    }
    JsonObjectRequest jsonObjectRequest =
        new JsonObjectRequest(
            Request.Method.GET,
            mConfigUrl,
            null,
            new Response.Listener<JSONObject>() {

              @Override
              public void onResponse(JSONObject jsonObject) {
                try {
                  // Replaced before the disk write finishes, so callers see the new config
                  // immediately.
                  mJSONObject = jsonObject;
                  Log.d(TAG, "JSON download complete.");

                  // Writing the downloaded JSON file content to disk.
                  writeJSONContentToFile(mContext, jsonObject);
                  // The timeout is recorded as soon as the write thread starts, not when the write
                  // succeeds.
                  SharedPreferencesUtil.getInstance()
                      .setConfigFileTimeout(mContext, mConfigFileName);
                } catch (Exception ex) {
                  Log.e(TAG, "Config download failed " + ex);
                }
              }
            },
            new Response.ErrorListener() {

              @Override
              public void onErrorResponse(VolleyError volleyError) {
                // Only logged. The expiry is not updated, so the next getConfigFile call downloads
                // again.
                Log.d(TAG, "Error in fetching JSON object: " + volleyError);
              }
            });

    mRequestQueue.add(jsonObjectRequest);
  }

  /** Method to create and retrieve absolute file path of the config file downloaded */
  private String getConfigFilePath(Context context) {
    String fileName = mConfigFileName;
    // The file name is appended unchanged to the app's private files directory.
    String fullFilePath = context.getFilesDir().getAbsolutePath() + "/";
    fullFilePath = fullFilePath.concat(fileName);
    return fullFilePath;
  }

  /**
   * Method to write the downloaded JSON with updated content (non timed out) into disk so that it
   * can be used for subsequent config file parsing if network call for config download is skipped.
   */
  private void writeJSONContentToFile(final Context context, final JSONObject jsonObject) {
    // Runs on a separate thread and overwrites the whole file with the serialized JSON.
    Thread thread =
        new Thread(
            new Runnable() {
              @Override
              public void run() {
                String fileName = getConfigFilePath(context);
                File jsonFile = new File(fileName);
                try {
                  FileOutputStream fileOutputStream =
                      new FileOutputStream(jsonFile.getAbsoluteFile());
                  try {
                    fileOutputStream.write(jsonObject.toString().getBytes());
                    Log.d(TAG, "JSON content written to file system(data).");
                  } finally {
                    fileOutputStream.close();
                  }
                } catch (Exception ex) {
                  ex.printStackTrace();
                  Log.d(TAG, "Error in writing JSON content to file system(data).");
                }
              }
            });

    thread.start();
  }

  /**
   * Method to read the JSON object from a file. Fetches the required config JSON object file and
   * returns is as a JSONObject. Looks for the file in file system (if it had been download earlier)
   * and default config file in res/raw.
   */
  private JSONObject getJSONObjectFromFile(Context context) {
    JSONObject jsonObject = null;
    InputStream inputStream;
    String configFilePath = getConfigFilePath(context);
    File file = new File(configFilePath);
    // A downloaded file takes precedence. If it exists but cannot be parsed, this returns null and
    // does not fall back to the resource.
    if (file.exists()) {
      try {
        Log.d(TAG, "Reading configuration information from file system(data)");
        inputStream = new FileInputStream(file.getAbsoluteFile());
        jsonObject = new JSONObject(readFromInputStream(inputStream));
      } catch (Exception ex) {
        Log.e(TAG, "Error in reading configuration file from file system(data): ", ex);
        return null;
      }
    } else {
      jsonObject = readDefaultConfigFileFromResources(context, mRawResFile);
    }

    return jsonObject;
  }

  /**
   * Method to convert an InputStream from file descriptor to String object. Returns the string
   * object constructed from the content of the InputStream.
   */
  private synchronized String readFromInputStream(InputStream inputStream) {
    try {
      Writer writer = new StringWriter();
      char[] buffer = new char[1024];
      try {
        Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        int bytesRead;
        while ((bytesRead = reader.read(buffer)) != -1) {
          writer.write(buffer, 0, bytesRead);
        }
      } finally {
        inputStream.close();
      }
      return writer.toString();
    } catch (Exception e) {
      Log.e(TAG, "Error", e);
    }

    return null;
  }

  /**
   * Method to read the default config file from resources. Return the JSON object built after
   * reading the default config file from resources.
   */
  private JSONObject readDefaultConfigFileFromResources(Context context, int configPath) {
    JSONObject jsonObject = null;
    try {
      // With NOT_FOUND no resource is opened and the result is null.
      if (configPath != NOT_FOUND) {
        Log.d(TAG, "Reading configuration information from default resource");
        InputStream inputStream = context.getResources().openRawResource(configPath);
        jsonObject = new JSONObject(readFromInputStream(inputStream));
      } else return null;
    } catch (Exception ex) {
      Log.e(TAG, "Error in reading configuration file from default resource: ", ex);
      return null;
    }

    return jsonObject;
  }
}
