/*
 * Builds the JSON body of an application-state log event, holding the state type, a foreground id
 * and the device type. The body is built on the first getJsonContent call and cached, so providers
 * are read only once per event.
 */
package com.amazon.csa.metrics.applicationstateevent;

import com.amazon.mls.api.events.json.BaseJsonEvent;

import org.json.JSONException;
import org.json.JSONObject;

class ApplicationStateEvent extends BaseJsonEvent {

    private final ForegroundIdProvider mForegroundIdProvider;
    private final DeviceTypeProvider mDeviceTypeProvider;
    private final String mEventType;

    private JSONObject mJsonObject;

    ApplicationStateEvent(final String eventType, final ForegroundIdProvider foregroundIdProvider,
                          final DeviceTypeProvider deviceTypeProvider) {
        // Both strings are fixed for every event of this class.
        super("MShop.ApplicationState.1", "mbm");
        mForegroundIdProvider = foregroundIdProvider;
        mDeviceTypeProvider = deviceTypeProvider;
        mEventType = eventType;
    }

    @Override
    public synchronized JSONObject getJsonContent() {
        // Synchronization ensures concurrent callers build the object only once and all get the
        // same instance.
        if (mJsonObject == null) {
            mJsonObject = buildJSONObject();
        }
        return mJsonObject;
    }

    private JSONObject buildJSONObject() {
        try {
            // A JSONException from any put is swallowed, so the partly filled object is returned
            // and cached, and later calls do not retry.
            mJsonObject = new JSONObject();
            mJsonObject.put("type", mEventType);
            // Without a provider the foregroundId field is the empty string rather than absent.
            if (mForegroundIdProvider != null) {
                mJsonObject.put("foregroundId", mForegroundIdProvider.getUUID());
            } else {
                mJsonObject.put("foregroundId", "");
            }
            mJsonObject.put("appContext", buildAppContextObject());
        } catch (JSONException ignored) {
        }
        return mJsonObject;
    }

    private JSONObject buildAppContextObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // The device type sits in a nested object under the appContext key.
        jsonObject.put("deviceType", mDeviceTypeProvider.getDeviceType());
        return jsonObject;
    }
}
