/*
 * Gathers the account, the server addresses and the per-request metadata for the visual search
 * servers through setters alone; getLocale is the only direct read, and toJsonObject is how the
 * metadata leaves the object. Setters may run in any order and any number of times, and the last
 * value wins. No setter checks its argument, so a field left unset stays null, or false for the
 * scan flag, until toJsonObject copies it. Nothing here guards the fields against calls from
 * several threads at once.
 */
package com.valrorel.android.engine.library.impl.servermatch;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the client tells the visual search servers about itself: the client account (user name,
 * application, secret), the servers it talks to, and the device, app and session metadata that goes
 * with each request (toJsonObject: the metadata only, never the account or the servers).
 */
public class ClientDeviceInfo {

    private Context mContext;
    private String mKey;
    private String mSecret;
    private String mApplication;
    private String mAmazonSessionId;
    private String mClientVersion;
    private String mClientDeviceId;
    private String mClientId;
    private String mDeviceVersion;
    private String mClientDevice;
    private String mHttpTextServer;
    private String mHttpImageMatchServer;
    private String mHttpErrorReportingServer;
    private String mLocale;
    private String mCurrentMode;
    private String mCardsVersion;
    private String mClientMessageVersion;
    private String mAmazonDirectedId;
    private String mPackageName;
    private String mSignature;
    /**
     * A primitive, so it reads false until setSingleImageScan runs. Unlike the String fields,
     * which are null when unset, it always reaches the JSON as a true or false value.
     */
    private boolean mSingleImageScan;

    public void setContext(final Context context) {
        mContext = context;
    }

    public void setKey(final String key) {
        mKey = key;
    }

    public void setSecret(final String secret) {
        mSecret = secret;
    }

    public void setApplication(final String application) {
        mApplication = application;
    }

    public void setAmazonSessionId(final String amazonSessionId) {
        mAmazonSessionId = amazonSessionId;
    }

    public void setClientVersion(final String clientVersion) {
        mClientVersion = clientVersion;
    }

    public void setClientDeviceId(final String clientDeviceId) {
        mClientDeviceId = clientDeviceId;
    }

    public void setClientId(final String clientId) {
        mClientId = clientId;
    }

    public void setDeviceVersion(final String deviceVersion) {
        mDeviceVersion = deviceVersion;
    }

    public void setClientDevice(final String clientDevice) {
        mClientDevice = clientDevice;
    }

    public void setHttpTextServer(final String httpTextServer) {
        mHttpTextServer = httpTextServer;
    }

    public void setHttpImageMatchServer(final String httpImageMatchServer) {
        mHttpImageMatchServer = httpImageMatchServer;
    }

    public void setHttpErrorReportingServer(final String httpErrorReportingServer) {
        mHttpErrorReportingServer = httpErrorReportingServer;
    }

    public void setLocale(final String locale) {
        mLocale = locale;
    }

    public void setCurrentMode(final String currentMode) {
        mCurrentMode = currentMode;
    }

    public void setCardsVersion(final String cardsVersion) {
        mCardsVersion = cardsVersion;
    }

    public void setClientMessageVersion(final String clientMessageVersion) {
        mClientMessageVersion = clientMessageVersion;
    }

    public void setAmazonDirectedId(final String amazonDirectedId) {
        mAmazonDirectedId = amazonDirectedId;
    }

    public void setPackageName(final String packageName) {
        mPackageName = packageName;
    }

    public void setSignature(final String signature) {
        mSignature = signature;
    }

    public void setSingleImageScan(final boolean singleImageScan) {
        mSingleImageScan = singleImageScan;
    }

    public String getLocale() {
        return mLocale;
    }

    /**
     * Puts the metadata into the given object (or a new one when null) under the field names.
     */
    public JSONObject toJsonObject(final JSONObject into) throws JSONException {
        // Passing an existing object merges into it. Keys already present under these names are
        // overwritten, other keys are left alone, and the same object comes back, so several
        // writers can fill one request body in turn. Passing null starts a fresh object instead.
        final JSONObject json = into != null ? into : new JSONObject();
        // Any String field still unset is null here. With the Android org.json library, put with a
        // null value leaves the key out, and it also removes a key of that name already in a
        // merged object. The result therefore carries only the fields that were set, plus
        // singleImageScan.
        json.put("clientId", mClientId);
        json.put("clientDeviceId", mClientDeviceId);
        json.put("clientDevice", mClientDevice);
        json.put("deviceVersion", mDeviceVersion);
        json.put("clientVersion", mClientVersion);
        json.put("packageName", mPackageName);
        json.put("signature", mSignature);
        json.put("amazonSessionId", mAmazonSessionId);
        json.put("amazonDirectedId", mAmazonDirectedId);
        json.put("locale", mLocale);
        json.put("currentMode", mCurrentMode);
        json.put("cardsVersion", mCardsVersion);
        json.put("clientMessageVersion", mClientMessageVersion);
        // The boolean overload of put always writes this key. Its value is false when
        // setSingleImageScan was never called.
        json.put("singleImageScan", mSingleImageScan);
        // The same instance that was filled is returned. When the caller passed its own object,
        // this is that object, now updated in place.
        return json;
    }
}
