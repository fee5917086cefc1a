/*
 * Side-panel toggle widget for the chrome action bar. It keeps an optional presenter and hands
 * attach and detach events to it after the framework's own handling runs. It labels itself for
 * accessibility from a marketplace-specific string at construction.
 */
package com.amazon.mShop.chrome.actionbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amazon.mShop.chrome.actionbar.presenter.ChromeBurgerIconPresenter;
import com.amazon.mShop.util.ResourcesUtils;

public class ChromeBurgerIconView extends FrameLayout implements ChromeWidgetView<ChromeBurgerIconPresenter> {
    private ChromeBurgerIconPresenter chromeBurgerIconPresenter;

    /**
     * Casts to the burger presenter type and delegates. A null passes through and clears the
     * presenter, and any other type throws ClassCastException.
     */
    public void setPresenter(Object o) {
        setPresenter((ChromeBurgerIconPresenter) o);
    }

    public ChromeBurgerIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The accessibility label is applied once, in the constructor only.
        setContentDescription(ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/open_side_panel"));
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ChromeBurgerIconPresenter presenter = this.chromeBurgerIconPresenter;
        if (presenter != null) {
            presenter.onAttachedToWindow();
        }
    }

    protected void onDetachedFromWindow() {
        // Calling super first lets the base view finish detaching before the presenter reacts.
        // With no presenter set, detaching does nothing extra.
        super.onDetachedFromWindow();
        ChromeBurgerIconPresenter presenter = this.chromeBurgerIconPresenter;
        if (presenter != null) {
            presenter.onDetachedFromWindow();
        }
    }

    public void setPresenter(ChromeBurgerIconPresenter presenter) {
        this.chromeBurgerIconPresenter = presenter;
    }

    public ChromeBurgerIconPresenter getPresenter() {
        return this.chromeBurgerIconPresenter;
    }
}
