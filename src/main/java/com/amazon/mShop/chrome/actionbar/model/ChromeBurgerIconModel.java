/*
 * Models the hamburger menu button: a click toggles the activity's GNO drawer and logs the tap.
 * The default image comes from the skin config's hamburger entry, and a change of attributes
 * reapplies the image before updateListeners runs.
 */
package com.amazon.mShop.chrome.actionbar.model;

import android.view.ViewGroup;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.actionbar.ActionBarUtils;
import com.amazon.mShop.chrome.actionbar.WidgetAttributes;
import com.amazon.mShop.skin.SkinConfig;
import com.amazon.mShop.skin.SkinConfigService;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Optional;

public class ChromeBurgerIconModel extends ChromeWidgetModel {

    public ChromeBurgerIconModel(AmazonActivity amazonActivity, ViewGroup viewGroup,
            WidgetAttributes widgetAttributes) {
        super(amazonActivity, viewGroup, widgetAttributes);
        onClickListener = view -> {
            // When there is no activity or no drawer, the click does nothing and logs no metrics.
            if (amazonActivity != null && amazonActivity.getGNODrawer() != null) {
                amazonActivity.getGNODrawer().toggle();
                ActionBarUtils.logMetrics(amazonActivity, "nav_c_m", "hamburger");
                logConfigurableChromeWidgetClick(amazonActivity);
            }
        };

        SkinConfig skinConfig = ShopKitProvider.getService(SkinConfigService.class).getSkinConfig();
        Optional<Integer> defaultResourceId = skinConfig.getTopNavButtonDefaultImageDrawableResId(
                SkinConfig.TopNavItemType.HAMBURGER_BUTTON);
        // Both a null Optional and an absent value leave defaultImageDrawable as it was.
        if (defaultResourceId != null && defaultResourceId.isPresent()) {
            defaultImageDrawable = amazonActivity.getResources().getDrawable(defaultResourceId.get());
        }

        updateImageDrawableIfNeeded(widgetAttributes);
    }

    @Override
    public void updateWithNewWidgetAttrs(WidgetAttributes newWidgetAttributes) {
        super.updateWithNewWidgetAttrs(newWidgetAttributes);
        updateImageDrawableIfNeeded(newWidgetAttributes);
        // This is called after the image update, so it runs with the new drawable already in
        // place.
        updateListeners();
    }
}
