/*
 * Back-navigation widget for the chrome action bar. It holds an optional presenter and passes
 * window attach and detach events on to it. When built, it gives itself an accessibility label
 * from a marketplace-specific string.
 */
package com.amazon.mShop.chrome.actionbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.amazon.mShop.chrome.actionbar.presenter.ChromeBackIconPresenter;
import com.amazon.mShop.util.ResourcesUtils;

public class ChromeBackIconView extends LinearLayout implements ChromeWidgetView<ChromeBackIconPresenter> {
    private ChromeBackIconPresenter backIconPresenter;

    /**
     * Untyped entry point that casts and delegates to the typed setter. A non-null argument of any
     * other type throws ClassCastException.
     */
    public void setPresenter(Object o) {
        setPresenter((ChromeBackIconPresenter) o);
    }

    public ChromeBackIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The label is set only here, once per instance, and nothing in this class changes it
        // later.
        setContentDescription(ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/back"));
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The field is read once into a local before the null check. A presenter set after the
        // view is already attached gets no attach call until the view is attached again.
        ChromeBackIconPresenter chromeBackIconPresenter = this.backIconPresenter;
        if (chromeBackIconPresenter != null) {
            chromeBackIconPresenter.onAttachedToWindow();
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ChromeBackIconPresenter chromeBackIconPresenter = this.backIconPresenter;
        if (chromeBackIconPresenter != null) {
            chromeBackIconPresenter.onDetachedFromWindow();
        }
    }

    public void setPresenter(ChromeBackIconPresenter presenter) {
        this.backIconPresenter = presenter;
    }

    public ChromeBackIconPresenter getPresenter() {
        return this.backIconPresenter;
    }
}
