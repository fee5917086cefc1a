package com.amazon.mobileads;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.mobileads.mraid.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * AmazonOOAdRegistration is the entry point for registering the application
 * with SIS, retrieving device information and locating the advertising
 * preferences page.
 * 
 * setApplicationContext() must be called before any other method of this
 * class.
 */
public final class AmazonOOAdRegistration {

    /**
     * The relative file path to locate the ad network configuration file on the
     * server.
     */
    private static final String configFilePath = "images/G/01/mobile/advertising/amazonMobileSDK._TTD_.json";

    /**
     * The default location of the advertising preferences used if we fail to
     * retrieve it from the SDK configuration files on the server.
     */
    private static final String defaultPreferencesLocation = "http://www.vendor.example/gp/aw/aap/app/";
    
    /**
     * The domain of the website from which to get ads.
     */
    public enum AmazonAdDomain {
        USAMAZON("amazon.com"),
        IMDB("imdb.com"),
        THIRD_PARTY("3p");

        public final String domain;

        AmazonAdDomain(String domain) {
            this.domain = domain;
        }
    }
    
    private static boolean isInited_ = false;

    /*
     * Stores the paths for the Amazon Ad Symphony Media Central servers
     */   
    private static final int ADALPHA = 0;
    private static final int ALPHA = 1;
    private static final int INTEG = 2;
    private static final int SDET = 3;
    private static final int PROD = 4;
    private static final int TRUNK = 5;
    private static final int ADLPROD = 6;

    // The key associated with the time of the last identify user with SIS
    // operation. See note in #shouldIdentifyUser.
    private static String LAST_IDENTIFY_USER_WITH_SIS_TIME_KEY = "lastIdentifyUserWithSisTime";

    // User identification is performed at most once every 8 hours. This
    // time is persisted between application launches. See note in
    // #shouldIdentifyUser.
    private static final long IDENTIFY_USER_WITH_SIS_INTERVAL_MSEC = 28800000;

    // A cache of the last identify user with SIS time.
    private static long sLastIdentifyUserWithSisTime = 0;

    /**
     * Sets the application Context and creates the internal registration
     * instance.
     * 
     * @param context <code>Android Context</code> for the application.
     */
    public static void setApplicationContext(Context context) {

        AmazonInternalAdRegistration.getInstance(context);
        isInited_ = true;
    }

    /**
     * Sets the application Context, creates the internal registration
     * instance and enables or disables logging.
     * 
     * @param context <code>Android Context</code> for the application.
     * @param enableLogging if <code>true</code> logging is enabled.
     */
    public static void setApplicationContext(Context context,
            boolean enableLogging) {

        AmazonInternalAdRegistration.getInstance(context).setLoggingEnabled(
                enableLogging);
        isInited_ = true;
    }

    /**
     * Overrides the Application ID used for the application.
     * 
     * @param applicationId Application ID to be used in operations up to the
     *        next re-registration with SIS
     */
    public static void setApplicationId(String applicationId)
            throws AmazonAdUserException {
        if (false == isInited_) {
            throw new IllegalArgumentException(
                    "setApplicationContext() has not been called");
        }

        AmazonInternalAdRegistration.getInstance()
                .setApplicationId(applicationId);

    }

    /**
     * Sets the application name for the application.
     * 
     * @param appName Application name for the app
     */
    public static void setApplicationName(String appName) {
        if (false == isInited_) {
            throw new IllegalArgumentException(
                    "setApplicationContext() has not been called");
        }

        AmazonInternalAdRegistration.getInstance().setApplicationName(appName);

    }

    /**
     * Overrides the authentication domain used in registration.
     * 
     * @param domain the authentication domain for the user
     */
    public static void setAuthenticationDomain(AmazonAdDomain domain) {
        if (false == isInited_) {
            throw new IllegalArgumentException(
                    "setApplicationContext() has not been called");
        }

        AmazonInternalAdRegistration.getInstance().setAuthenticationDomain(domain.domain);
    }
    
    /**
     * Retrieves a map of device information data such as application id and
     * application name.
     * 
     * @param shouldUrlDecode whether the values should be url decoded.
     * @return A map of different Device information data
     */
    public static Map<String, String> getDeviceInfoParams(boolean shouldUrlDecode) {

        if (false == isInited_) {
            throw new IllegalArgumentException(
                    "setApplicationContext() has not been called");
        }

        return AmazonInternalAdRegistration.getInstance().getDeviceInfoParams(
                shouldUrlDecode);
    }

    /**
     * Retrieves a map of the device data with native labels.
     * 
     * @return map containing native version of data
     */
    public static Map<String, String> getDeviceNativeParams() {

        if (false == isInited_) {
            throw new IllegalArgumentException(
                    "setApplicationContext() has not been called");
        }

        return AmazonInternalAdRegistration.getInstance()
                .getDeviceNativeDataParams();
    }

    /**
     * Registers with SIS right away, unlike doSISRegisterIfNeeded.
     */
    public static void doSISRegister() {

        if (false == isInited_) {
            throw new IllegalArgumentException(
                    "setApplicationContext() has not been called");
        }

        AmazonInternalAdRegistration.getInstance().register();
    }

    /**
     * Updates the information stored on the SIS server related to the advertise
     * device.
     */
    public static void doSISUpdateDeviceInfo() {

        if (false == isInited_) {
            throw new IllegalArgumentException(
                    "setApplicationContext() has not been called");
        }

        AmazonInternalAdRegistration.getInstance().updateDeviceInfo();
    }

    /**
     * Pings SIS.
     */
    public static void doSISPing() {

        if (false == isInited_) {
            throw new IllegalArgumentException(
                    "setApplicationContext() has not been called");
        }

        AmazonInternalAdRegistration.getInstance().ping();

    }

    /**
     * Registers with SIS only if the registration is needed.
     */
    public static void doSISRegisterIfNeeded() {

        if (false == isInited_) {
            throw new IllegalArgumentException(
                    "setApplicationContext() has not been called");
        }

        AmazonInternalAdRegistration.getInstance().registerIfNeeded();
    }

    /**
     * Check whether or not we should identify the user with SIS. We do not
     * want to perform this operation for every pageview, therefore this method
     * ensures that the identify user operation is performed at most once every
     * 8 hours.
     * 
     * @return <code>true</code> if the user identification operation should be
     *         performed, <code>false</code> otherwise.
     */
    public static boolean shouldIdentifyUser() {
        if (false == isInited_) {
            throw new IllegalArgumentException(
                    "setApplicationContext() has not been called");
        }
        long now = System.currentTimeMillis();
        return (now - getLastIdentifyUserWithSisTime() > IDENTIFY_USER_WITH_SIS_INTERVAL_MSEC) ? true
                : false;
    }

    /**
     * Get the last identify user with SIS time stamp from cache or shared
     * preferences.
     * 
     * @return The time in milliseconds of the last identify user with SIS
     *         operation.
     */
    private static long getLastIdentifyUserWithSisTime() {
        // Load the cache from the shared preferences if we don't have it
        if (sLastIdentifyUserWithSisTime <= 0) {
            SharedPreferences settings = AmazonInternalAdRegistration
                    .getInstance().context_.getSharedPreferences(
                            "AmazonMobileAds", 0);
            sLastIdentifyUserWithSisTime = settings.getLong(LAST_IDENTIFY_USER_WITH_SIS_TIME_KEY, 0);
        }
        return sLastIdentifyUserWithSisTime;
    }

    /**
     * Write out the last identify user with SIS time in cache and shared
     * preferences Do not call this unless you have confirmation from the server
     * that the operation was actually performed.
     */
    public static void updateLastIdentifyUserWithSisTime() {
        sLastIdentifyUserWithSisTime = System.currentTimeMillis();
        new Thread(new Runnable() {
            public void run() {
                SharedPreferences settings = AmazonInternalAdRegistration
                        .getInstance().context_.getSharedPreferences(
                                "AmazonMobileAds", 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.putLong(LAST_IDENTIFY_USER_WITH_SIS_TIME_KEY,
                        sLastIdentifyUserWithSisTime);
                editor.commit();
            }
        }).start();
    }

   /**
    * Returns a string containing the URL for the page to manage advertising preferences
    * of the user identified by the current device Id.
    * 
    * @param context <code>Android Context</code> for the application.
    * 
    * @return String containing advertising preferences URL
    */
     
   public static String getAdvertisingPreferencesURL(Context context) {

        if (false == isInited_) {
            throw new IllegalArgumentException(
                    "setApplicationContext() has not been called");
        }

        String preferencesURL = fetchHostingLocation(context);
        preferencesURL += "?adId=";
        String adID = AmazonInternalAdRegistration.getInstance().getDraroRaAdID();

        if (adID == null){
            adID = "1234567890";
        }
        preferencesURL += Utils.getURLEncodedString(adID);
        preferencesURL += "&appId=";
        preferencesURL += Utils.getURLEncodedString(AmazonInternalAdRegistration.getInstance().getAmazonApplicationId());
         
        return preferencesURL;
    }

    /**
     * This method is responsible for fetching the location where the advertising preferences
     * are hosted.
     * 
     * @param context <code>Android Context</code> for the application.
     * 
     * @return The location where the advertising preferences are hosted.
     */
    private static String fetchHostingLocation(Context context) {
        
        String mediaCentralURL = getMediaCentralURL(context);

        HttpParams httpParameters = new BasicHttpParams();
        // Set the timeout in milliseconds until a connection is established.
        // The default value is zero, that means the timeout is not used.
        int timeoutConnection = 20000;
        HttpConnectionParams.setConnectionTimeout(httpParameters,
                timeoutConnection);
        // Set the default socket timeout (SO_TIMEOUT)
        // in milliseconds which is the timeout for waiting for data.
        int timeoutSocket = 20000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);

        // Create an HttpClient with the HttpParams
        HttpClient httpClient = new DefaultHttpClient(httpParameters);

        String url = mediaCentralURL + configFilePath;

        String preferencesLocation = defaultPreferencesLocation;

        try {
            HttpGet httpRequest = new HttpGet(url);

            // Create a response handler
            ResponseHandler<String> responseHandler = new ResponseHandler<String>() {

                @Override
                public String handleResponse(HttpResponse response)
                        throws ClientProtocolException, IOException {
                    // get the string of stream data
                    HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        if (response.getStatusLine() != null
                                && response.getStatusLine().getStatusCode() != 200) {
                            return defaultPreferencesLocation;
                        }
                        if (entity.getContentLength() == 0) {
                            return defaultPreferencesLocation;
                        } else {
                            return parseHttpResponse(entity.getContent());
                        }
                    } else {
                        return defaultPreferencesLocation;
                    }
                }
            };

            preferencesLocation = httpClient.execute(httpRequest,
                    responseHandler);
        } catch (Exception e) {
            Log.w("AmazonOOAdRegistration", "got exception: " + e);
        }
        return preferencesLocation;
    }

    /**
     * Parses the JSON response returned by the server to extract the location
     * where the advertising preferences are hosted.
     * 
     * @param in is the stream of the JSON response returned by the server.
     * 
     * @return the location specified by the server with the JSON document.
     */
    private static String parseHttpResponse(InputStream in) {

        String preferencesLocation = defaultPreferencesLocation;

        try {
            JSONTokener tokener = new JSONTokener(
                    Utils.extractHttpResponse(in).toString());
            JSONObject json = new JSONObject(tokener);

            json = json.optJSONObject("amazonMobileAdsSDK");
            json = json.optJSONObject("platform");
            json = json.optJSONObject("common");
            json = json.optJSONObject("adPreferences");
            preferencesLocation = json.optString("location", defaultPreferencesLocation);

        } catch (Exception e) {
            Log.w("AmazonOOAdRegistration", "not able to parse: " + e);
        }

        return preferencesLocation;
    }

    // Helpers

    /**
     * Returns the MediaCentral URL currently used by the application.
     * 
     * @param context <code>Android Context</code> for the application.
     * 
     * @return the MediaCentral for this application.
     */
    private static String getMediaCentralURL(Context context) {

        // Open the shared preferences file and get the configured environment
        SharedPreferences settings = context.getSharedPreferences(
                "AmazonMobileAds", 0);
        int environment = settings.getInt("0x6164616c706861", 4);

        String mediaCentralEnv = "";

        switch (environment) {
            case(INTEG):
                mediaCentralEnv = "http://media-services.integ.vendor.example:8888/";
                break;
            case(ALPHA):
                mediaCentralEnv = "http://media.vendor.example/";
                break;
            case(ADALPHA):
                mediaCentralEnv = "http://media.vendor.example/";
                break;
            case(SDET):
                mediaCentralEnv = "http://media-services.integ.vendor.example:8888/";
                break;
            case(PROD):
                mediaCentralEnv = "http://media.vendor.example/";
                break;
            case(TRUNK):
                mediaCentralEnv = "http://media.vendor.example/";
                break;
            case(ADLPROD):
                mediaCentralEnv = "http://media-services.integ.vendor.example:8888/";
                break;
            default:
                break;
        }

        return mediaCentralEnv;
    }

}
