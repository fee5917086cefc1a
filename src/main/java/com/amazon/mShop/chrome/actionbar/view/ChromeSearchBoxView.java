/*
 * Search box widget for the chrome action bar, built on a linear layout. It relays attach and
 * detach events to an optional presenter. It takes its accessibility label from the same
 * marketplace-specific search string that the search icon widget uses.
 */
package com.amazon.mShop.chrome.actionbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.amazon.mShop.chrome.actionbar.presenter.ChromeSearchBoxPresenter;
import com.amazon.mShop.util.ResourcesUtils;

public class ChromeSearchBoxView extends LinearLayout implements ChromeWidgetView<ChromeSearchBoxPresenter> {
    private ChromeSearchBoxPresenter chromeSearchBoxPresenter;

    public void setPresenter(Object o) {
        // Casts the argument to the search box presenter type and stores it. A wrong type throws
        // ClassCastException.
        setPresenter((ChromeSearchBoxPresenter) o);
    }

    public ChromeSearchBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The label is fixed once, at construction.
        setContentDescription(ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/search_action_bar_accessibility"));
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ChromeSearchBoxPresenter presenter = this.chromeSearchBoxPresenter;
        if (presenter != null) {
            presenter.onAttachedToWindow();
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Super runs first. The presenter is told about detaching only if one is set at that
        // moment.
        ChromeSearchBoxPresenter presenter = this.chromeSearchBoxPresenter;
        if (presenter != null) {
            presenter.onDetachedFromWindow();
        }
    }

    public void setPresenter(ChromeSearchBoxPresenter presenter) {
        this.chromeSearchBoxPresenter = presenter;
    }

    public ChromeSearchBoxPresenter getPresenter() {
        return this.chromeSearchBoxPresenter;
    }
}
