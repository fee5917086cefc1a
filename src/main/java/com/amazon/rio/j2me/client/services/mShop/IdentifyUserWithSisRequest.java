/*
 * Request body for the identify-user-with-SIS call. It holds two KeyValuePair lists, deviceInfo
 * and deviceNativeData, each public, with a getter and setter, and null until set.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.Vector;

public class IdentifyUserWithSisRequest {

    public Vector<KeyValuePair> deviceInfo;
    public Vector<KeyValuePair> getDeviceInfo() { return deviceInfo; }
    public void setDeviceInfo(Vector<KeyValuePair> value_) { deviceInfo = value_; }

    public Vector<KeyValuePair> deviceNativeData;
    public Vector<KeyValuePair> getDeviceNativeData() { return deviceNativeData; }
    public void setDeviceNativeData(Vector<KeyValuePair> value_) { deviceNativeData = value_; }
}
