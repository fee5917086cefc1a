/*
 * Provides the CoordinatorLayout that holds the top chrome bars and keeps a reference back to the
 * presenter driving it.
 */
package com.amazon.mShop.chrome;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;

import com.amazon.mShop.chrome.actionbar.view.ChromeWidgetView;

/**
 * Root view of the chrome config, holding the top chrome bars. Paired with a ChromeRootContainerPresenter.
 */
public class ChromeRootContainerView extends CoordinatorLayout implements ChromeWidgetView<ChromeRootContainerPresenter> {
    private ChromeRootContainerPresenter chromeRootContainerPresenter;

    public ChromeRootContainerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * ChromeRootContainerPresenter calls this from its constructor, before adding any bars, so
     * getPresenter returns null until then.
     */
    public void setPresenter(ChromeRootContainerPresenter presenter) {
        chromeRootContainerPresenter = presenter;
    }

    @Override
    public ChromeRootContainerPresenter getPresenter() {
        return this.chromeRootContainerPresenter;
    }
}
