/*
 * Holds the platform name, OS release and phone-or-tablet classification that ClientInfoProvider
 * places in ClientInfo's os field.
 */
package com.amazon.mShop.appgrade.clientinfo;

import lombok.Getter;

@Getter
public class DeviceInfo {
    private String platform;
    private String version;
    private String deviceType;

    public DeviceInfo(String platform, String version, String deviceType) {
        this.platform = platform;
        this.version = version;
        this.deviceType = deviceType;
    }
}
