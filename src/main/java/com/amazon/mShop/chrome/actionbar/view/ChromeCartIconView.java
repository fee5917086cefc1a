/*
 * Cart widget for the chrome action bar. It stores an optional presenter and relays window attach
 * and detach events to it. Unlike most sibling widgets, it sets no content description of its own.
 */
package com.amazon.mShop.chrome.actionbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amazon.mShop.chrome.actionbar.presenter.ChromeCartIconPresenter;

public class ChromeCartIconView extends FrameLayout implements ChromeWidgetView<ChromeCartIconPresenter> {
    private ChromeCartIconPresenter chromeCartIconPresenter;

    public void setPresenter(Object o) {
        // Narrows the argument to the cart presenter type. A mismatched object throws
        // ClassCastException.
        setPresenter((ChromeCartIconPresenter) o);
    }

    public ChromeCartIconView(Context context, AttributeSet attrs) {
        // Only the framework constructor runs here, so no label or children are set up by this
        // class.
        super(context, attrs);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The presenter is notified only after super has run, and only if one is set at that
        // moment.
        ChromeCartIconPresenter presenter = this.chromeCartIconPresenter;
        if (presenter != null) {
            presenter.onAttachedToWindow();
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ChromeCartIconPresenter presenter = this.chromeCartIconPresenter;
        if (presenter != null) {
            presenter.onDetachedFromWindow();
        }
    }

    public void setPresenter(ChromeCartIconPresenter presenter) {
        this.chromeCartIconPresenter = presenter;
    }

    public ChromeCartIconPresenter getPresenter() {
        return this.chromeCartIconPresenter;
    }
}
