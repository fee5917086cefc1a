/*
 * Collects device, app and network signals that are gathered elsewhere and turns them into JSON
 * with Gson. Values come in through setters only, and no field is read back in this class. Gson
 * reads the fields by reflection, so each field name becomes a JSON key.
 */
package com.amazon.mShop.metrics.listeners.models;

import com.google.gson.Gson;

/**
 * Class holding all information that is related to Fraud detection purpose.
 */
public class FraudDetectionFields {
    private String timezone;
    private String deviceBrand;
    private String deviceModel;
    private String appSignature;
    private String networkType;
    private String deviceBuildType;
    private String mcc;
    private String mnc;
    private String networkInfo;
    /**
     * Primitive flags are always serialized and default to false when never set, while Gson's
     * default settings leave out any String field that is still null.
     */
    private boolean vpnConnected;
    private boolean deviceRooted;
    private boolean appPreInstalledInRom;

    public void setTimezone(final String aTimezone) {
        timezone = aTimezone;
    }

    public void setDeviceBrand(final String aDeviceBrand) {
        deviceBrand = aDeviceBrand;
    }

    public void setDeviceModel(final String aDeviceModel) {
        deviceModel = aDeviceModel;
    }

    public void setDeviceRooted(final boolean aDeviceRooted) {
        deviceRooted = aDeviceRooted;
    }

    public void setAppPreInstalledInRom(final boolean aAppPreInstalledInRom) {
        appPreInstalledInRom = aAppPreInstalledInRom;
    }

    public void setAppSignature(final String aAppSignature) {
        appSignature = aAppSignature;
    }

    public void setVpnConnected(final boolean aVpnConnected) {
        vpnConnected = aVpnConnected;
    }

    public void setNetworkType(final String aNetworkType) {
        networkType = aNetworkType;
    }

    public void setDeviceBuildType(final String aDeviceBuildType) {
        deviceBuildType = aDeviceBuildType;
    }

    public void setMcc(final String aMcc) {
        mcc = aMcc;
    }

    public void setMnc(final String aMnc) {
        mnc = aMnc;
    }

    public void setNetworkInfo(final String aNetworkInfo) {
        networkInfo = aNetworkInfo;
    }

    /**
     * A new Gson instance is built on each call. The output reflects whatever setters have run so
     * far, and renaming or adding a field changes the JSON keys.
     */
    public String getJsonRepresentation() {
        return new Gson().toJson(this);
    }

}
