package com.amazon.mShop.permission.v2.util;

import com.amazon.platform.extension.weblab.Weblab;
import com.amazon.platform.extension.weblab.Weblabs;

/**
 * Looks weblabs up by their resource id.
 */
public class WeblabAdapter {

    public Weblab getWeblab(final int weblabId) {
        return Weblabs.getWeblab(weblabId);
    }
}
