/*
 * Fills a ClientDeviceInfo with the device, app and session details that go with a London Calling
 * endpoint request. The constructor copies credentials, server URLs, locale, mode and versions
 * from the engine parameters. It then adds values read from Android: OS release, model, app
 * version name, package name and a hash of the signing certificate. It also adds a device id from
 * FlowUserDataManager and a new random client id. LondonCallingEndpointCallHelper builds one in
 * init and later serializes it into the request's metadata part.
 */
package com.amazon.vsearch.modes.v2.londoncalling.endpoint;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.amazon.core.services.context.ContextService;
import com.amazon.platform.service.ShopKitProvider;
import com.valrorel.android.engine.library.fragments.FlowStateEngineParameters;
import com.valrorel.android.engine.library.impl.servermatch.ClientDeviceInfo;
import com.valrorel.android.engine.library.userdata.FlowUserDataManager;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * Device specific information 
 */
public class DeviceInfo extends ClientDeviceInfo {

    private static final String TAG = "DeviceInfo";

    public DeviceInfo(final Context context, FlowStateEngineParameters params) {

        setContext(context);

        // Key, secret and application are set only when credentials exist; otherwise these three
        // setters are not called.
        if (params.getCredentials() != null) {
            setKey(params.getCredentials().getUsername());
            setSecret(params.getCredentials().getSecret());
            setApplication(params.getCredentials().getApplication());
        }

        setAmazonSessionId(params.getAmazonSessionId());
        setClientVersion(getClientVersionString(context));
        setClientDeviceId(getDeviceId());
        // A fresh random UUID is made on each construction, so every helper init produces a new
        // client id while the device id comes from stored user data.
        setClientId(UUID.randomUUID().toString());
        setDeviceVersion(Build.VERSION.RELEASE);
        setClientDevice("Android" + " - " + Build.MODEL);
        setHttpTextServer(params.getTextServerUrl());
        setHttpImageMatchServer(params.getImageServerUrl());
        setHttpErrorReportingServer(params.getErrorReportingUrl());
        setLocale(params.getLocale());
        setCurrentMode(params.getCurrMode());
        setCardsVersion(params.getCardsVersion());
        setClientMessageVersion(params.getClientMessageVersion());
        setAmazonDirectedId(params.getAmznObfuscatedCustomerId());

        try {
            setPackageName(context.getPackageName());
            // GET_SIGNATURES fills info.signatures, and only its first entry is hashed below.
            final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Hash of the first signing certificate
            MessageDigest md = MessageDigest.getInstance("SHA");
            md.update(info.signatures[0].toByteArray());
            final String currentSignature = Base64.encodeToString(md.digest(),
                    Base64.DEFAULT);
            // Base64.DEFAULT ends its output with a newline, which trim removes before the value
            // is stored.
            setSignature(currentSignature.trim());

        } catch (Exception e) {
            // Any failure in this block only logs, whether it is a missing package, an empty
            // signature array or an unavailable digest. The package name stays set if the failure
            // came after it.
            Log.e(TAG, "Error secure info -", e);
        }
    }

    private String getDeviceId() {
        // Uses the application context from ShopKitProvider, not the context passed to the
        // constructor.
        final Context appContext = ShopKitProvider.getService(ContextService.class).getAppContext();
        final FlowUserDataManager userDataManager = FlowUserDataManager.getInstance();
        final String deviceId = userDataManager.getDeviceIdFromApplicationContext(appContext);
        return deviceId;
    }

    /**
     * Returns the app's versionName, or "1.0" when the package lookup throws
     * NameNotFoundException.
     */
    private String getClientVersionString(final Context context) {
        String clientVersion = "1.0";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            clientVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            //Nothing to do
        }
        return clientVersion;
    }
}
