package com.amazon.mShop.mag;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.net.NetworkAccessManager;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.platform.service.ShopKitProvider;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Client for the MAG service.
 */
public class MagClient {
    private final Gson mGson = new Gson();

    private static final String TAG = MagClient.class.getSimpleName();

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static String sAllowedCharacters = null;

    static {
        // Tab plus chars 32 (space) through 126 ('~'). As Uri.encode's allow list, these pass
        // through unchanged and everything else is percent-encoded as UTF-8: "café" becomes
        // "caf%C3%A9". This keeps control characters such as CR or LF out of header values.
        StringBuilder allRFC2396ValidCharacters = new StringBuilder();
        allRFC2396ValidCharacters.append('\t');
        for(char c = 32; c < 127; c++) {
            allRFC2396ValidCharacters.append(c);
        }
        sAllowedCharacters = allRFC2396ValidCharacters.toString();
    }

    /**
     * Invoked from the background task thread, never from the main thread.
     */
    private final Callback mCallback;
    private URL mUrl;
    private OkHttpClient mHttpClient;

    private final ClientDataProvider mClientDataProvider;

    /**
     * Callback interface
     */
    public interface Callback {
        void onSuccess(int code, String response);
        void onFailure(int code, Exception e);
    }

    /**
     * Data provider to to the MagClient. These values are sent as headers of HTTP requests.
     */
    public interface ClientDataProvider {
        URL getUrl();
        String getSessionId();
        String getApplicationId();
        String getUserAgent();
        String getCookieString();
    }

    /**
     * Default constructor. Uses a default ClientDataProvider backed by the app config and cookies.
     *
     * @param callback Callback to invoke on success and failure.
     */
    public MagClient(Context applicationContext, Callback callback) {
        // Every provider method except getUrl is re-read on each request, so session, cookies and
        // user agent stay current.
        this(callback, new ClientDataProvider() {
            @Override
            public URL getUrl() {
                URL url;
                try {
                    // A malformed configured URL yields null rather than throwing; the constructor
                    // stores that null as mUrl.
                    final String mMagServiceUrl = ConfigUtils.getString(applicationContext, R.string.config_mag_serviceURL);
                    url = new URL(mMagServiceUrl);
                } catch (MalformedURLException e) {
                    url = null;
                }

                return url;
            }

            @Override
            public String getSessionId() {
                return CookieBridge.getCurrentSessionId();
            }

            @Override
            public String getApplicationId() {
                return AndroidPlatform.getInstance().getApplicationId();
            }

            @Override
            public String getUserAgent() {
                ApplicationInformation infoService = ShopKitProvider
                        .getService(ApplicationInformation.class);
                return infoService.getUserAgent();
            }

            @Override
            public String getCookieString() {
                return CookieBridge.getCookieString(applicationContext);
            }
        });
    }

    /**
     * Constructor with an override for the ClientDataProvider.
     *
     * @param callback Callback to invoke on success and failure.
     */
    public MagClient(Callback callback, ClientDataProvider clientDataProvider) {
        mCallback = callback;
        mClientDataProvider = clientDataProvider;

        // Resolved once here and never re-read, so a changed config URL only takes effect for a
        // new client.
        mUrl = mClientDataProvider.getUrl();
    }

    /**
     * Does lazy initialization of the HTTP Client.
     */
    private synchronized void init() {
        // Synchronized because call runs on background threads. The client is built on first use
        // and then reused, with 30 s connect and read timeouts.
        if (mHttpClient == null) {
            mHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                    .readTimeout(30000L, TimeUnit.MILLISECONDS)
                    .build();
        }
    }

    /**
     * Async task that makes the call to MAG.
     */
    private class MagCallTask extends AsyncTask<Void, Void, Void> {
        MagClient magClient;
        MagPayload payload;

        /**
         * Constructor with MagClient
         *
         * @param magClient the HTTP client to call MAG with
         * @param payload the payload to send to MAG
         */
        MagCallTask(MagClient magClient, MagPayload payload) {
            this.magClient = magClient;
            this.payload = payload;
        }

        /**
         *
         * @param params Unused
         * @return null
         */
        @Override
        protected Void doInBackground(Void... params) {
            // Runs on an AsyncTask worker thread, so both callback methods run off the main
            // thread.
            magClient.call(payload);
            return null;
        }
    }

    /**
     * Actually makes the call to MAG. Should run in its own thread.
     *
     * @param payload the payload to send to MAG.
     */
    protected void call(MagPayload payload) {
        if (mUrl == null) {
            mCallback.onFailure(HttpURLConnection.HTTP_UNAVAILABLE, new MalformedURLException("MAG service URL is not valid"));
            return;
        }
        try {
            // Blocks until NetworkAccessManager grants access to this URL, before any client setup
            // or request.
            NetworkAccessManager.getInstance().waitForAccess(mUrl.toURI());
            init();

            if (DebugSettings.DEBUG_ENABLED) {
                Log.d(TAG, String.format("Sending a request to MAG : %s", payload.toString()));
            }

            Request request = buildRequest(payload);

            // try-with-resources closes the response, releasing its connection, only after the
            // callback has returned.
            try (Response response = mHttpClient.newCall(request).execute()) {
                // Only 2xx counts as success. Any other status goes to onFailure with that status
                // and an IOException naming it.
                if(response.code() >= 200 && response.code() < 300) {
                    try {
                        mCallback.onSuccess(response.code(), response.body().string());
                    } catch (IOException e) {
                        // A body read failure reports the real status code, not the 503 used
                        // below.
                        mCallback.onFailure(response.code(), e);
                    }
                } else {
                    mCallback.onFailure(response.code(), new IOException("Invalid response code: " + response.code()));
                }
            }
        } catch(URISyntaxException | IOException | IllegalArgumentException e) {
            // A bad URI, a transport failure or a rejected argument carries no HTTP status, so 503
            // is reported in its place.
            mCallback.onFailure(HttpURLConnection.HTTP_UNAVAILABLE, e);
        }
    }

    /**
     * Start a call to MAG. Should be called from the main thread.
     * @param payload the payload to send to MAG.
     */
    public void callAsync(MagPayload payload) {
        // AsyncTask.execute must be started on the main thread, and a task instance runs only
        // once, so each call creates a new task.
        new MagCallTask(MagClient.this, payload).execute();
    }

    private Request buildRequest(MagPayload payload) {
        Request.Builder requestBuilder = new Request.Builder();
        // Every value is encoded before use. A null value drops that header entirely instead of
        // sending an empty one.
        String requestId = fixHeaderValue(payload.getRequestId());
        String sessionId = fixHeaderValue(mClientDataProvider.getSessionId());
        String applicationId = fixHeaderValue(mClientDataProvider.getApplicationId());
        String userAgent = fixHeaderValue(mClientDataProvider.getUserAgent());
        String cookieString = fixHeaderValue(mClientDataProvider.getCookieString());

        if(requestId != null) {
            requestBuilder.addHeader("x-amz-msh-rid", requestId);
        }

        if(sessionId != null) {
            requestBuilder.addHeader("x-amz-msh-sid", sessionId);
        }

        if(applicationId != null) {
            requestBuilder.addHeader("x-amz-msh-appid", applicationId);
        }

        if(userAgent != null) {
            requestBuilder.addHeader("User-Agent", userAgent);
        }

        if(cookieString != null) {
            requestBuilder.addHeader("Cookie", cookieString);
        }

        // The body is POSTed as "application/json; charset=utf-8".
        requestBuilder.url(mUrl)
                .post(RequestBody.create(JSON, createRequestBody(payload)));

        return requestBuilder.build();
    }

    private String fixHeaderValue(String header) {
        if(header == null) {
            return null;
        }

        return Uri.encode(header, sAllowedCharacters);
    }

    /**
     * Produces {"input":{"applicationStartCount":3,"applicationStarted":true,"crashInfo":"..."}}.
     * The request id travels only in the x-amz-msh-rid header, not in the body.
     */
    private String createRequestBody(MagPayload payload) {
        JsonObject body = new JsonObject();

        // Build the inner data object
        JsonObject data = new JsonObject();
        data.addProperty("applicationStartCount", payload.getAppStartCount());
        data.addProperty("applicationStarted", payload.isAppStarted());
        data.addProperty("crashInfo", payload.getCrashInfo());

        // Wrap data in input object
        body.add("input", data);

        return mGson.toJson(body);
    }

    /**
     * Holds the data required to complete the call to MAG.
     */
    public static class MagPayload {
        private int mAppStartCount;
        private boolean mAppStarted;
        private String mCrashInfo;
        private String mRequestId;

        /**
         * Set the request ID for the message.
         * @param requestId the unique identifier to set for the message.
         */
        public void setRequestId(String requestId) {
            mRequestId = requestId;
        }

        /**
         * Get the request ID for the message.
         * @return request ID
         */
        public String getRequestId() {
            return mRequestId;
        }

        /**
         * Set the number of times the app has been started.
         * @param appStartCount the number of times the app has been started.
         */
        public void setAppStartCount(int appStartCount) {
            mAppStartCount = appStartCount;
        }

        /**
         * Get the number of times the app has been started.
         * @return the number of times the app has been started.
         */
        public int getAppStartCount() {
            return mAppStartCount;
        }

        /**
         * Set if this app has been started.
         */
        public void setAppStarted(boolean appStarted) {
            mAppStarted = appStarted;
        }

        /**
         * Get if this app has been started.
         * @return <code>true</code> if app has been started, <code>false</code> otherwise.
         */
        public boolean isAppStarted() {
            return mAppStarted;
        }

        /**
         * Set the crash info.
         */
        public void setCrashInfo(String crashInfo) {
            mCrashInfo = crashInfo;
        }

        /**
         * Get the crash info.
         */
        public String getCrashInfo() {
            return mCrashInfo;
        }

        /**
         * toString
         * @return MagPayload as a string
         */
        @Override
        public String toString() {
            // Includes the crash info and request id verbatim; call logs this only when debug is
            // enabled.
            return "MagPayload{" +
                    "mAppStartCount=" + mAppStartCount +
                    ", mAppStarted=" + mAppStarted +
                    ", mCrashInfo='" + mCrashInfo + '\'' +
                    ", mRequestId='" + mRequestId + '\'' +
                    '}';
        }
    }
}
