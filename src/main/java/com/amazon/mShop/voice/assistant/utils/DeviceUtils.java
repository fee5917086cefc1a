package com.amazon.mShop.voice.assistant.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.amazon.blueshift.bluefront.android.common.AndroidDevice;
import com.amazon.blueshift.bluefront.android.common.NetworkAnalyzer;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.shopapp.voice.communication.ClientContext;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Builds the client context and device description sent with each speech request.
 */
public class DeviceUtils {

    private static final String TAG = DeviceUtils.class.getSimpleName();


    /**
     * Builds a ClientContext that includes AndroidDevice specific parameters.
     * 
     * @param androidDevice The device that is making Speech Request
     * @param context The Android application Context.
     * @param customerProvider The Provider for Android device and customer specific info.
     * @param requestId RequestId for Speech request.
     * 
     * @return the ClientContext with AndroidDevice specific parameters.
     */
    public static ClientContext buildAndroidClientContext(final AndroidDevice androidDevice, final Context context, final CustomerProvider customerProvider, final String requestId) {
        // The parameter map is built before the context so it is complete when attached.
        final Map<String, String> clientParams = DeviceUtils.buildClientParameters(androidDevice, context, customerProvider, requestId);
        final ClientContext clientContext = new ClientContext();
        // Fixed profile id, the same for every request.
        clientContext.setProfileId("voice1.5");
        // Read from the device default on every call, so a time zone change applies to the next
        // request.
        clientContext.setTimeZoneId(TimeZone.getDefault().getID());
        clientContext.setClientParameters(clientParams);
        return clientContext;
    }

    /**
     * Build Blueshift Android Device.
     * 
     * @param context The Android Context.
     * @return return the built Android Device object
     */
    public static AndroidDevice buildAndroidDevice(final Context context) {
        final AndroidDevice.Builder builder = new AndroidDevice.Builder(context);
        final String deviceId = AndroidPlatform.getInstance().getDeviceId();
        // A null or empty platform device id is not passed to the builder, which then gets no
        // explicit device id.
        if (!TextUtils.isEmpty(deviceId)) {
            builder.deviceId(deviceId);
        }
        return builder.build();
    }

    /**
     * Builds the client parameters map from the AndroidDevice, Context and customer Provider.
     * 
     * @param androidDevice The device that is making Speech Request
     * @param context The Android application Context.
     * @param customerProvider The Provider for Android device and customer specific info.
     * @param requestId RequestId for Speech request.
     * 
     * @return the map with AndroidDevice specific parameters.
     */
    private static Map<String, String> buildClientParameters(final AndroidDevice androidDevice, final Context context, final CustomerProvider customerProvider, final String requestId) {
        final Map<String, String> clientParams = new HashMap<String, String>();

        clientParams.put("requestId", requestId);
        // Device fields are added only when the device has an id. Otherwise the map holds just the
        // request id and the locale, session, account and OS entries. Individual getters may still
        // put null values, which HashMap accepts.
        if (androidDevice.getId() != null) {
            clientParams.put("deviceId", androidDevice.getId());
            clientParams.put("appVersion", androidDevice.getAppVersion());
            clientParams.put("deviceBrand", androidDevice.getBrand());
            clientParams.put("deviceManufacturer", androidDevice.getManufacturer());
            clientParams.put("deviceSerialNumber", androidDevice.getSerialNumber());
            clientParams.put("deviceModel", androidDevice.getModel());
            clientParams.put("carrier", androidDevice.getCarrier());
            final NetworkAnalyzer.NetworkType networkType = androidDevice.getConnectedNetworkType();
            // The network type is left out when unknown, rather than stored as "null".
            if (networkType != null) {
                clientParams.put("networkType", networkType.toString());
            }
        } else {
            android.util.Log.v(TAG, "Device was not set.");
        }
        // getCurrentLocale is called twice, so both calls must return the same locale.
        if (customerProvider.getCurrentLocale() != null) {
            final Locale locale = customerProvider.getCurrentLocale();
            clientParams.put("language", locale.getLanguage());
            // Language, underscore, country: English in the US gives "en_US", and a locale with no
            // country gives "en_".
            clientParams.put("locale", (new StringBuilder(locale.getLanguage())).append('_').append(locale.getCountry()).toString());
        } else {
            android.util.Log.v(TAG, "Locale was not set.");
        }
        // Left out when null or empty.
        if (!TextUtils.isEmpty(customerProvider.getSessionId())) {
            clientParams.put("sessionId", customerProvider.getSessionId());
        }
        final String directedId = customerProvider.getDirectedId(context);
        if (!TextUtils.isEmpty(directedId)) {
            clientParams.put("directedId", directedId);
        }
        // Stored as the string "true", while SpeechClientUtils puts the same flag into metadata as
        // a Boolean.
        clientParams.put("isLiveTraffic", String.valueOf(SpeechClientUtils.LIVE_TRAFIC_METADATA_VALUE));
        clientParams.put("os", "Android");
        clientParams.put("osVersion", Build.VERSION.RELEASE);
        clientParams.put("platform", "Android");
        return clientParams;
    }
}
