package com.amazon.mShop.chrome.searchbar.model;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.ChromeContainerWidgetConfig;
import com.amazon.mShop.chrome.actionbar.model.ChromeContainerWidgetModel;
import com.amazon.mShop.chrome.searchbar.view.ConfigurableSearchBarView;

/**
 * Model of the configurable search bar: a container whose visibility follows the rules of its
 * config's container attributes.
 */
public class ConfigurableSearchBarModel extends ChromeContainerWidgetModel {

    public ConfigurableSearchBarModel(AmazonActivity amazonActivity, ConfigurableSearchBarView view,
                                      ChromeContainerWidgetConfig config) {
        super(amazonActivity, view, config.getContainerAttrs());
    }
}
