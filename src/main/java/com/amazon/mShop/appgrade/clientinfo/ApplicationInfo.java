/*
 * Value holder for the app details that ClientInfoProvider gathers, exposed through Lombok
 * getters.
 */
package com.amazon.mShop.appgrade.clientinfo;

import java.util.List;

import lombok.Getter;

@Getter
public class ApplicationInfo {
    String version;
    String buildNumber;
    String name;
    String installId;
    /**
     * Start counts arrive as decimal text, so a count of 12 is stored as "12".
     */
    String appStartCount;
    String versionStartCount;
    /**
     * Holds the text form of the deeplink-start flag from the startup listener, not a boolean.
     */
    String isDeeplinkStart;
    /**
     * Names of the interstitials that applied; the list is empty when none did.
     */
    List<String> interstitials;

    public ApplicationInfo(String version, String buildNumber, String name, String installId, String appStartCount,
                           String versionStartCount, String isDeeplinkStart, List<String> interstitials) {
        this.version = version;
        this.buildNumber = buildNumber;
        this.name = name;
        this.installId = installId;
        this.appStartCount = appStartCount;
        this.versionStartCount = versionStartCount;
        this.isDeeplinkStart = isDeeplinkStart;
        this.interstitials = interstitials;
    }
}
