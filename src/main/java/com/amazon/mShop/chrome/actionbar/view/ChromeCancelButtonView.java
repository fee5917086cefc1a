/*
 * Cancel button for the chrome action bar, built on a relative layout with a text child. Like the
 * other widgets, it forwards attach and detach events to an optional presenter. Unlike them, it
 * sets no label in its constructor. Text, text colour and accessibility label are applied only
 * when applyAppearances is called.
 */
package com.amazon.mShop.chrome.actionbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.actionbar.presenter.ChromeCancelButtonPresenter;
import com.amazon.mShop.skin.SkinConfigService;
import com.amazon.mShop.ui.EmberTextView;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.platform.service.ShopKitProvider;

public class ChromeCancelButtonView extends RelativeLayout implements ChromeWidgetView<ChromeCancelButtonPresenter> {
    private ChromeCancelButtonPresenter mPresenter;

    public void setPresenter(Object o) {
        // Casts to the cancel presenter type and delegates. Any other type throws
        // ClassCastException.
        setPresenter((ChromeCancelButtonPresenter) o);
    }

    public ChromeCancelButtonView(Context context, AttributeSet attrs) {
        // No content description is set here, so the view has none until applyAppearances runs.
        super(context, attrs);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Forwarding is skipped when no presenter has been set.
        ChromeCancelButtonPresenter chromeCancelButtonPresenter = this.mPresenter;
        if (chromeCancelButtonPresenter != null) {
            chromeCancelButtonPresenter.onAttachedToWindow();
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ChromeCancelButtonPresenter chromeCancelButtonPresenter = this.mPresenter;
        if (chromeCancelButtonPresenter != null) {
            chromeCancelButtonPresenter.onDetachedFromWindow();
        }
    }

    public void setPresenter(ChromeCancelButtonPresenter presenter) {
        this.mPresenter = presenter;
    }

    public ChromeCancelButtonPresenter getPresenter() {
        return this.mPresenter;
    }

    /**
     * Precondition: the child with the cancel text view id must already be present, for example
     * after the layout has been inflated. Otherwise findViewById returns null and the next calls
     * throw NullPointerException.
     */
    public void applyAppearances() {
        EmberTextView mCancelTextView = (EmberTextView) findViewById(R.id.chrome_action_bar_cancel_button_text_view);
        // The skin config's app-bar text colour value is passed to getColor, so it is used as a
        // colour resource id, not as a raw colour.
        mCancelTextView.setTextColor(getResources().getColor(ShopKitProvider.getService(SkinConfigService.class).getSkinConfig().getAppBarTextColor()));
        mCancelTextView.setText(ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/alert_cancel_button"));
        // The same marketplace-specific string serves as both the visible text and the
        // accessibility label.
        setContentDescription(ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/alert_cancel_button"));
    }
}
