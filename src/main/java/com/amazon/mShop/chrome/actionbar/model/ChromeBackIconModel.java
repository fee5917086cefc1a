/*
 * Models the back button widget: a click calls the activity's onBackPressed, and in the CXI
 * experience each resource update swaps in the business or the standard back icon, depending on
 * the user.
 */
package com.amazon.mShop.chrome.actionbar.model;

import android.view.ViewGroup;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.actionbar.WidgetAttributes;

public class ChromeBackIconModel extends ChromeWidgetModel {

    private static final String TAG = ChromeBackIconModel.class.getSimpleName();

    public ChromeBackIconModel(AmazonActivity amazonActivity, ViewGroup viewGroup,
            WidgetAttributes widgetAttributes) {
        super(amazonActivity, viewGroup, widgetAttributes);
        setupOnClickListener();
    }

    @Override
    protected void updateResources() {
        // The base update runs first, so the CXI icon chosen here is the one left set.
        super.updateResources();
        if (isCXIExperience()) {
            if(isBusinessUser()) {
                setImageDrawable(amazonActivity.getDrawable(R.drawable.ic_business_back));
            } else {
                setImageDrawable(amazonActivity.getDrawable(R.drawable.chrome_action_bar_back));
            }
        }
    }

    private void setupOnClickListener() {
        onClickListener = view -> amazonActivity.onBackPressed();
    }
}
