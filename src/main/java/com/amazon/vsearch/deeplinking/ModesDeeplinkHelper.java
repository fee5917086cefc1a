package com.amazon.vsearch.deeplinking;

import com.amazon.mShop.control.item.ClickStreamTag;

/**
 * Tells whether the modes were opened by a feature deep link, from the click stream origin that
 * the deep link (or the ISS camera ingress) puts on the intent.
 */
public final class ModesDeeplinkHelper {

    private ModesDeeplinkHelper() {
    }

    public static boolean isDeeplinkEnabled(String clickStreamOrigin) {
        return ClickStreamTag.ORIGIN_VIEW_IT_FLOW_ACTIVATED_FROM_DEEP_LINK.getTag().equals(clickStreamOrigin);
    }
}
