package com.amazon.mShop.chrome.subnav.model;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.ChromeContainerWidgetConfig;
import com.amazon.mShop.chrome.actionbar.model.ChromeContainerWidgetModel;
import com.amazon.mShop.chrome.subnav.view.ChromeSubNavView;

/**
 * Model of the configurable subnav bar: a container of tab button models whose visibility follows
 * the rules of its config's container attributes.
 */
public class ChromeSubNavModel extends ChromeContainerWidgetModel {

    public ChromeSubNavModel(AmazonActivity amazonActivity, ChromeSubNavView view,
                             ChromeContainerWidgetConfig config) {
        super(amazonActivity, view, config.getContainerAttrs());
    }
}
