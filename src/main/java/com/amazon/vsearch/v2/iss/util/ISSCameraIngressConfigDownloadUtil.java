package com.amazon.vsearch.v2.iss.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;

import com.amazon.vsearch.R;
import com.amazon.vsearch.modes.util.NetworkConnectivityUtil;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Loads the ISS camera ingress config. It reads the last downloaded copy if there is one,
 * otherwise the packaged raw resource, then downloads at most once per process.
 */
public class ISSCameraIngressConfigDownloadUtil {

    private static final String TAG = ISSCameraIngressConfigDownloadUtil.class.getSimpleName();

    /**
     * Stores the current singleton object of {@link ISSCameraIngressConfigDownloadUtil}
     */
    private static ISSCameraIngressConfigDownloadUtil sInstance = null;
    /**
     * Parsed ISS camera ingress configuration.
     */
    private static ISSCameraIngressConfigParser mISSCameraIngressConfig = null;
    /**
     * Executor that loads the config JSON and writes downloaded copies to storage.
     */
    private ExecutorService mISSCameraIngressConfigLoaderService;
    /**
     * Downloaded config JSON filename, in the app files directory.
     */
    private static final String ISS_LOCAL_FILENAME = "a9vs_iss_s3_config.json";

    /**
     * Config JSON filename used when no filename is given.
     */
    private static final String DEFAULT_JSON_FILENAME = "a9vsissconfig.json";
    /**
     * True once the configuration downloaded from the server has been saved
     * during this process.
     */
    private static boolean hasConfigBeenDownloaded = false;
    /**
     * True, if we successfully measured there is a network connection
     */
    private static boolean hasNetworkConnectivity = false;
    /**
     * Instance of RequestQueue class.
     */
    private static RequestQueue mRequestQueue;
    /**
     * Reference to context
     */
    private WeakReference<Context> mContextRef;
    /**
     * Contents ISS Config values stored as a JSON object.
     */
    private String mJSONString;

    /**
     * Raw resource id of the packaged copy used as the fallback.
     */
    private static final int ISS_CONFIG_FILENAME = R.raw.a9vsissconfig;
    /**
     * Private constructor per singleton pattern
     *
     * @param context The application context
     */
    private ISSCameraIngressConfigDownloadUtil(final Context context) {
        // A single thread keeps loads and file writes in order. Daemon threads do not keep the
        // process alive.
        mISSCameraIngressConfigLoaderService = Executors.newSingleThreadExecutor(new ThreadFactoryBuilder()
                .setNameFormat("ISSCameraIngressConfigLoaderService")
                .setDaemon(true)
                .build());
        mContextRef = new WeakReference<Context>(context);
        // Connectivity is measured once, here; later network changes are not seen by
        // loadJSONConfigFile.
        checkNetworkConnectivity();
    }

    /**
     * Provide an instance of {@link ISSCameraIngressConfigDownloadUtil}
     *
     * @param context The application context
     * @return The {@link ISSCameraIngressConfigDownloadUtil} instance
     */
    public static synchronized ISSCameraIngressConfigDownloadUtil getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new ISSCameraIngressConfigDownloadUtil(context);
        }
        return sInstance;
    }

    private void checkNetworkConnectivity() {
        // False when the context has already been collected.
        hasNetworkConnectivity = isContextValid() && NetworkConnectivityUtil.isNetworkConnectionAvailable(mContextRef.get());
    }

    /**
     * Ensure mContextRef holds a valid reference to caller's context.
     *
     * @return True, if mContextRef was successfully initialized.
     */
    private boolean isContextValid() {
        return (mContextRef != null && mContextRef.get() != null);
    }

    private boolean isISSDevConfigEnabled() {
        // Expects the context to still be reachable when this is called.
        final ContextWrapper contextWrapper = new ContextWrapper(mContextRef.get());
        SharedPreferences preferences = contextWrapper.getSharedPreferences("com.amazon.mShop.search.viewit", Context.MODE_PRIVATE);
        return preferences.getBoolean("scan_it_modes_v2_dev_enabled", false);
    }

    /**
     * Load the config JSON. The last downloaded copy is read from local storage; if there is
     * none, the copy packaged as a raw resource is read. Then, if there is network connectivity
     * and nothing has been downloaded yet, a fresh copy is downloaded from the development or
     * production URL, depending on the dev setting.
     */
    public void loadJSONConfigFile() {
        // Nothing is loaded once the context is gone; the parsed config keeps its previous value,
        // which is null before the first load.
        if (!isContextValid()) {
            return;
        }
        mISSCameraIngressConfigLoaderService.submit(new Runnable() {
            @Override
            public void run() {
                final Context context = mContextRef.get();
                Log.d(TAG, "Modes V2 dev checkbox:" + isISSDevConfigEnabled());
                // The downloaded copy takes priority over the packaged one, so the last download
                // is used again on later launches.
                if (!readConfigFileFromLocalStorage(ISS_LOCAL_FILENAME, context)) {
                    readConfigFileFromRawFolder(context);
                }

                // hasConfigBeenDownloaded becomes true only after a successful write, so a failed
                // download or write lets a later call try again.
                if (hasNetworkConnectivity && !hasConfigBeenDownloaded) {
                    if (isISSDevConfigEnabled()) {
                        downloadAndSaveJSONFile(context.getResources().getString(R.string.iss_config_development_url),
                                ISS_LOCAL_FILENAME, context);
                    } else {
                        downloadAndSaveJSONFile(context.getResources().getString(R.string.iss_config_production_url),
                                ISS_LOCAL_FILENAME, context);
                    }
                }
            }
        });
    }

    /**
     * Download the config JSON file, store it in the app files directory and parse it.
     */
    private void downloadAndSaveJSONFile(final String url, final String jsonFileName, final Context context) {
        // The request queue is created on the first download and reused afterwards.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mContextRef.get());
        }
        JsonObjectRequest myJSONObjectRequest =
                new JsonObjectRequest(Request.Method.GET, url,
                        null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        // The write and the parse are both queued on the executor, so they run in
                        // order with the loads.
                        writeJSONContentToFile(response, jsonFileName, context);
                        mISSCameraIngressConfigLoaderService.submit(new Runnable() {
                            @Override
                            public void run() {
                                mJSONString = response.toString();
                                populateISSConfigProvider();
                            }
                        });
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG, "Error downloading the JSON file");
                    }
                }
                ); // end of GET request constructor

        mRequestQueue.add(myJSONObjectRequest);

    }


    private void writeJSONContentToFile(final JSONObject jsonObject, final String jsonFileName, final Context context) {
        mISSCameraIngressConfigLoaderService.submit(new Runnable() {
            @Override
            public void run() {
                FileOutputStream outputStream = null;
                final File configFile = getConfigFile(jsonFileName, context);
                try {

                    outputStream = new FileOutputStream(configFile);
                    outputStream.write(jsonObject.toString().getBytes());
                    outputStream.close();

                    // After this, later loads in this process read the local file and skip the
                    // download.
                    hasConfigBeenDownloaded = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "Error writing JSON content to file.");
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private File getConfigFile(final String jsonFileName, final Context applicationContext) {
        // Builds "<filesDir>/a9vs_iss_s3_config.json"; a null name falls back to
        // DEFAULT_JSON_FILENAME.
        final StringBuffer pathName = new StringBuffer();
        pathName.append(applicationContext.getFilesDir().getAbsolutePath());
        pathName.append("/");
        pathName.append((jsonFileName != null) ? jsonFileName : DEFAULT_JSON_FILENAME);
        return new File(pathName.toString());
    }


    /**
     * Parse the current JSON string into the ISS camera ingress config.
     */
    private void populateISSConfigProvider() {
        Gson gson = new GsonBuilder().create();
        // Replaces the shared static config. A null string gives a null config, and malformed JSON
        // throws to the caller.
        mISSCameraIngressConfig = gson.fromJson(mJSONString, ISSCameraIngressConfigParser.class);
    }

    /**
     * Read config JSON properties from local storage.
     *
     * @param jsonFileName name of the file in the app files directory
     * @return True, if the file exists and is readable
     */
    private boolean readConfigFileFromLocalStorage(final String jsonFileName, final Context applicationContext) {
        boolean isSuccessful = true;
        final File fileJSONConfig = getConfigFile(jsonFileName, applicationContext);
        // A missing or unreadable file, or a read or parse error, returns false so the raw
        // resource is read instead.
        if ((fileJSONConfig != null) && fileJSONConfig.exists() && fileJSONConfig.canRead()) {
            try {
                final FileInputStream inputStream = new FileInputStream(fileJSONConfig);
                final InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

                mJSONString = com.google.common.io.CharStreams.toString(inputStreamReader);
                inputStream.close();
                populateISSConfigProvider();
            } catch (Exception e) {
                Log.e(TAG, "Error reading JSON file from local storage", e);
                isSuccessful = false;
            }
        } else {
            isSuccessful = false;
        }

        return isSuccessful;
    }

    /**
     * Fall-back method, reads the Config JSON file, packaged inside the MShop APK.
     */
    private void readConfigFileFromRawFolder(final Context context) {
        try {
            final Resources resources = context.getResources();
            final InputStream inputStream = resources.openRawResource(ISS_CONFIG_FILENAME);
            final InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

            mJSONString = com.google.common.io.CharStreams.toString(inputStreamReader);
            inputStream.close();
        } catch (Exception e) {
            Log.e(TAG, "Error reading JSON file from Assets folder", e);
        }
        // Runs even when reading failed. It then parses whatever mJSONString already held, which
        // is null on a first load and gives a null config.
        populateISSConfigProvider();
    }

    public ISSCameraIngressConfigParser getISSCameraIngressConfig() {
        return mISSCameraIngressConfig;
    }
}
