/*
 * POSTs {"deviceId": id} to devices under the endpoint's API path and returns the answer JSON
 * unchanged. The id is checked when the operation is built, so get() never sends a null or empty
 * one.
 */
package com.amazon.clouddrive.library.service.http;

import com.amazon.identity.auth.device.api.AuthenticationMethod;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers this device (by its library UUID) with the customer's account.
 */
class RegisterDeviceOperation extends SennaHttpClient.AbstractSennaHttpPostMessage<JSONObject> {
    private final String mPath;
    private final String mDeviceId;

    RegisterDeviceOperation(final String path, final AuthenticationMethod authMethod, final String deviceId)
            throws InvalidParameterException {
        super(authMethod);
        SennaOperations.require(deviceId, "deviceId");
        mPath = path;
        mDeviceId = deviceId;
    }

    @Override
    protected URI getURI() {
        return SennaOperations.uri(mPath, "devices");
    }

    @Override
    protected JSONObject getRequestBody() throws TerminalException {
        // JSONObject.put declares JSONException. It becomes a terminal failure because the same
        // body would fail the same way on every retry.
        try {
            return new JSONObject().put("deviceId", mDeviceId);
        } catch (JSONException e) {
            throw new TerminalException(e);
        }
    }

    @Override
    protected JSONObject buildResponse(final JSONObject json) {
        return json;
    }
}
