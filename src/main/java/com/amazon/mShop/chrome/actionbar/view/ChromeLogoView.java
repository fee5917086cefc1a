/*
 * Logo widget for the chrome action bar. It keeps an optional presenter and forwards attach and
 * detach events to it. It sets no accessibility label itself.
 */
package com.amazon.mShop.chrome.actionbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.amazon.mShop.chrome.actionbar.presenter.ChromeLogoPresenter;

public class ChromeLogoView extends LinearLayout implements ChromeWidgetView<ChromeLogoPresenter> {
    private ChromeLogoPresenter chromeLogoPresenter;

    public void setPresenter(Object o) {
        // Cast-and-delegate setter. Passing null clears the presenter, and a wrong type throws
        // ClassCastException.
        setPresenter((ChromeLogoPresenter) o);
    }

    public ChromeLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ChromeLogoPresenter presenter = this.chromeLogoPresenter;
        if (presenter != null) {
            presenter.onAttachedToWindow();
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Reads the field once into a local. If no presenter is set, detaching triggers nothing
        // beyond the base view's work.
        ChromeLogoPresenter presenter = this.chromeLogoPresenter;
        if (presenter != null) {
            presenter.onDetachedFromWindow();
        }
    }

    public void setPresenter(ChromeLogoPresenter presenter) {
        this.chromeLogoPresenter = presenter;
    }

    public ChromeLogoPresenter getPresenter() {
        return this.chromeLogoPresenter;
    }
}
