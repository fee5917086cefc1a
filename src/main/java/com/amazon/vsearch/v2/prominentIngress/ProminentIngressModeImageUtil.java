/*
 * Maps a mode id string to the drawable resource shown for that mode's tab in the prominent
 * ingress strip. The style mode chooses between two images using a feature flag read from the
 * shared modes listener. Any unrecognised id falls back to the camera image.
 */
package com.amazon.vsearch.v2.prominentIngress;

import com.amazon.vsearch.R;
import com.amazon.vsearch.modes.ModesCommonListenerUtil;

public class ProminentIngressModeImageUtil {

    public static int getProminentIngressModeImage(String modeId) {
        // A switch on a String calls modeId.hashCode(), so a null id throws NullPointerException
        // instead of reaching the default case.
        switch (modeId) {
            case "product_search":
                return R.drawable.prominent_ingress_camera;
            case "stylesnap":
                if (ModesCommonListenerUtil.getInstance().getModesCommonListeners().getFeaturesProvider().isStyleForHomeEnabled()) {
                    return R.drawable.prominent_ingress_style_for_home;
                } else {
                    return R.drawable.prominent_ingress_stylesnap;
                }
            case "barcode_scanner":
                return R.drawable.prominent_ingress_barcode;
            case "apparelhome":
                return R.drawable.prominent_ingress_upload_photo_unselected;
            default:
                return R.drawable.prominent_ingress_camera;
        }
    }
}
