/*
 * Search icon widget for the chrome action bar. It passes window attach and detach events to an
 * optional presenter. It labels itself with the same marketplace-specific search string as the
 * search box widget.
 */
package com.amazon.mShop.chrome.actionbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.amazon.mShop.chrome.actionbar.presenter.ChromeSearchIconPresenter;
import com.amazon.mShop.util.ResourcesUtils;

public class ChromeSearchIconView extends LinearLayout implements ChromeWidgetView<ChromeSearchIconPresenter> {
    private ChromeSearchIconPresenter chromeSearchIconPresenter;

    public void setPresenter(Object o) {
        // Cast-and-delegate setter. A null clears the presenter, and any other type throws
        // ClassCastException.
        setPresenter((ChromeSearchIconPresenter) o);
    }

    public ChromeSearchIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The label is set once, here only, and is shared in wording with the search box.
        setContentDescription(ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/search_action_bar_accessibility"));
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a presenter already set receives the attach event. One assigned after attachment
        // misses it until the next attach.
        ChromeSearchIconPresenter presenter = this.chromeSearchIconPresenter;
        if (presenter != null) {
            presenter.onAttachedToWindow();
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ChromeSearchIconPresenter presenter = this.chromeSearchIconPresenter;
        if (presenter != null) {
            presenter.onDetachedFromWindow();
        }
    }

    public void setPresenter(ChromeSearchIconPresenter presenter) {
        this.chromeSearchIconPresenter = presenter;
    }

    public ChromeSearchIconPresenter getPresenter() {
        return this.chromeSearchIconPresenter;
    }
}
