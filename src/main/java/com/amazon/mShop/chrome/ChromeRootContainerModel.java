/*
 * Holds the root chrome container's current ChromeRootConfig and its root widget attributes,
 * handing those attributes to the base container model at construction and replacing the config
 * when a newer one arrives.
 */
package com.amazon.mShop.chrome;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.actionbar.WidgetAttributes;
import com.amazon.mShop.chrome.actionbar.model.ChromeContainerWidgetModel;

public class ChromeRootContainerModel extends ChromeContainerWidgetModel {
    private WidgetAttributes attrs;
    private ChromeRootConfig config;

    public ChromeRootContainerModel(AmazonActivity activity, ChromeRootContainerView rootContainerView,
                                        ChromeRootConfig config) {
        // config is used before any null check here, so the constructor needs a non-null config.
        super(activity, rootContainerView, config.getRootContainerAttrs());
        updateWithNewConfig(config);
    }

    public String getConfigId() {
        return config.getConfigId();
    }

    public void updateWithNewConfig(ChromeRootConfig config) {
        this.config = config;
        // A null config is still stored, but the previous attrs are kept.
        if (config != null) {
            attrs = config.getRootContainerAttrs();
        }
    }
}
