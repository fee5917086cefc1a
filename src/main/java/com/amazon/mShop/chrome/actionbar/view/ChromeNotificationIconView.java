/*
 * Notification widget for the chrome action bar. It forwards window attach and detach events to an
 * optional presenter and labels itself for accessibility at construction. Unlike most siblings,
 * the label comes from a string in the chrome resource package, not the shared android lib one.
 */
package com.amazon.mShop.chrome.actionbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amazon.mShop.chrome.actionbar.presenter.ChromeNotificationIconPresenter;
import com.amazon.mShop.util.ResourcesUtils;

public class ChromeNotificationIconView extends FrameLayout implements ChromeWidgetView<ChromeNotificationIconPresenter> {
    private ChromeNotificationIconPresenter chromeNotificationIconPresenter;

    public void setPresenter(Object o) {
        // Delegates to the typed setter after a cast. Any non-matching type throws
        // ClassCastException.
        setPresenter((ChromeNotificationIconPresenter) o);
    }

    public ChromeNotificationIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The label is looked up once, per marketplace, only in this constructor.
        setContentDescription(ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.chrome:string/accessibility_nav_notification_hub"));
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach is relayed only if a presenter is already set. Setting one later does not trigger
        // a catch-up call.
        ChromeNotificationIconPresenter presenter = this.chromeNotificationIconPresenter;
        if (presenter != null) {
            presenter.onAttachedToWindow();
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ChromeNotificationIconPresenter presenter = this.chromeNotificationIconPresenter;
        if (presenter != null) {
            presenter.onDetachedFromWindow();
        }
    }

    public void setPresenter(ChromeNotificationIconPresenter presenter) {
        this.chromeNotificationIconPresenter = presenter;
    }

    public ChromeNotificationIconPresenter getPresenter() {
        return this.chromeNotificationIconPresenter;
    }
}
