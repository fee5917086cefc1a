/*
 * A RelativeLayout that passes its window attach and detach events to a presenter set from
 * outside. The presenter can then start and stop its work in step with the view's time on screen.
 * Until setPresenter is called, attach and detach run only the base RelativeLayout behaviour.
 */
package com.amazon.mShop.chrome.subnav.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.amazon.mShop.chrome.actionbar.view.ChromeWidgetView;
import com.amazon.mShop.chrome.subnav.presenter.ChromeSubNavTabButtonPresenter;

/**
 * This ChromeSubNavTabButtonView is visual element within vertical tab items in SubNav
 */
public class ChromeSubNavTabButtonView extends RelativeLayout implements ChromeWidgetView<ChromeSubNavTabButtonPresenter>{

    /**
     * Null until setPresenter runs; it can also be set back to null. getPresenter returns whatever
     * was last stored here.
     */
    private ChromeSubNavTabButtonPresenter chromeSubNavTabButtonPresenter;

    public ChromeSubNavTabButtonView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        // The base class runs first, so the view is fully attached before the presenter reacts.
        super.onAttachedToWindow();
        // Skipped when no presenter has been set yet, so the view can be inflated and attached
        // before it is wired up.
        if (chromeSubNavTabButtonPresenter != null) {
            chromeSubNavTabButtonPresenter.onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The same null guard as on attach: a view that never got a presenter detaches without
        // error.
        if (chromeSubNavTabButtonPresenter != null) {
            chromeSubNavTabButtonPresenter.onDetachedFromWindow();
        }
    }

    public void setPresenter(final ChromeSubNavTabButtonPresenter chromeSubNavTabButtonPresenter) {
        this.chromeSubNavTabButtonPresenter = chromeSubNavTabButtonPresenter;
    }

    @Override
    public ChromeSubNavTabButtonPresenter getPresenter() {
        return chromeSubNavTabButtonPresenter;
    }
}
