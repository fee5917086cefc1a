package com.amazon.mShop.chrome.actionbar.model;

import android.view.View;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.actionbar.WidgetAttributes;

/**
 * Model of the chrome's cancel button: a tap cancels the current page, as the back key does.
 */
public class ChromeCancelButtonModel extends ChromeWidgetModel {

    public ChromeCancelButtonModel(AmazonActivity amazonActivity, View view, WidgetAttributes widgetAttributes) {
        super(amazonActivity, view, widgetAttributes);
        onClickListener = v -> amazonActivity.onBackPressed();
    }
}
