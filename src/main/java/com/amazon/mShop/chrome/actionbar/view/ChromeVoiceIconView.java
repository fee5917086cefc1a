/*
 * Voice search widget for the chrome action bar. It forwards attach and detach events to an
 * optional presenter and, when built, sets its accessibility label from a marketplace-specific
 * string. The single presenter field is written by the setters and read by the getter and both
 * lifecycle methods.
 */
package com.amazon.mShop.chrome.actionbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.amazon.mShop.chrome.actionbar.presenter.ChromeVoiceIconPresenter;
import com.amazon.mShop.util.ResourcesUtils;

public class ChromeVoiceIconView extends LinearLayout implements ChromeWidgetView<ChromeVoiceIconPresenter> {
    private ChromeVoiceIconPresenter chromeVoiceIconPresenter;

    public void setPresenter(Object o) {
        // Narrows the argument to the voice presenter type. Mismatched types throw
        // ClassCastException.
        setPresenter((ChromeVoiceIconPresenter) o);
    }

    public ChromeVoiceIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The label is applied only in this constructor.
        setContentDescription(ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/open_voice_search"));
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skips forwarding when no presenter is set, so attaching without one is harmless.
        ChromeVoiceIconPresenter presenter = this.chromeVoiceIconPresenter;
        if (presenter != null) {
            presenter.onAttachedToWindow();
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ChromeVoiceIconPresenter presenter = this.chromeVoiceIconPresenter;
        if (presenter != null) {
            presenter.onDetachedFromWindow();
        }
    }

    public void setPresenter(ChromeVoiceIconPresenter presenter) {
        this.chromeVoiceIconPresenter = presenter;
    }

    public ChromeVoiceIconPresenter getPresenter() {
        return this.chromeVoiceIconPresenter;
    }
}
