package com.valrorel.android.engine.library.userdata;

import android.content.Context;
import android.provider.Settings;

import com.valrorel.android.engine.library.impl.servermatch.ClientDeviceInfo;

import org.json.JSONObject;

/**
 * The device and client data that the flow state engine sends with its requests.
 */
public final class FlowUserDataManager {

    private static FlowUserDataManager sInstance;

    /**
     * The client metadata that the engine reports after a session; none until then.
     */
    private JSONObject mFseClientMetadata;

    /**
     * The device info that the engine sends with its requests. Only the engine library sets it, and
     * the engine here is a stand-in (stubs/) that sends none, so it stays null; callers skip it.
     */
    private ClientDeviceInfo mClientDeviceInfo;

    private FlowUserDataManager() {
    }

    public static synchronized FlowUserDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new FlowUserDataManager();
        }
        return sInstance;
    }

    /**
     * The device's id, as the system keeps it for this app.
     */
    public String getDeviceIdFromApplicationContext(final Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public ClientDeviceInfo getClientDeviceInfo() {
        return mClientDeviceInfo;
    }

    public JSONObject getFseClientMetadata() {
        return mFseClientMetadata;
    }
}
