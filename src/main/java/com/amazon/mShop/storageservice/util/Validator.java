/*
 * Static gates for the storage service. isServiceEnable asks a weblab on every call, with "C" as
 * the default. It returns true only for treatment "T1" and false if anything throws. isBetaVersion
 * caches the first answer from ApplicationInformation, or false if that lookup throws, in a
 * nullable Boolean.
 */
package com.amazon.mshop.storageservice.util;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.core.services.weblab.WeblabService;
import com.amazon.platform.service.ShopKitProvider;

public class Validator {

    private static Boolean isBetaVersion = null;

    public static boolean isServiceEnable() {
        try {
            // Not cached, so each call triggers the weblab again.
            String treatment = ShopKitProvider.getService(WeblabService.class).getWeblab(
                    "MSF_MSS_ANDROID_308645", "C").triggerAndGetTreatment();
            if ("T1".equals(treatment)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static Boolean isBetaVersion() {
        // Null means not looked up yet; once set, the value never changes for the life of the
        // process.
        if (isBetaVersion == null) {
            try {
                isBetaVersion = ShopKitProvider.getService(ApplicationInformation.class).isBetaVersion();
            } catch (Exception e) {
                isBetaVersion = false;
            }
        }
        return isBetaVersion;
    }

}
