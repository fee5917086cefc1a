/*
 * Camera entry widget for the chrome action bar. It forwards window attach and detach events to an
 * optional presenter and sets its accessibility label from a marketplace-specific string when
 * built. The presenter is stored in one field, which the setters replace and the getter returns.
 */
package com.amazon.mShop.chrome.actionbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amazon.mShop.chrome.actionbar.presenter.ChromeCameraIconPresenter;
import com.amazon.mShop.util.ResourcesUtils;

public class ChromeCameraIconView extends FrameLayout implements ChromeWidgetView<ChromeCameraIconPresenter> {
    private ChromeCameraIconPresenter chromeCameraIconPresenter;

    /**
     * Generic setter that narrows its argument to the camera presenter type before storing it. A
     * wrong type fails with ClassCastException.
     */
    public void setPresenter(Object o) {
        setPresenter((ChromeCameraIconPresenter) o);
    }

    public ChromeCameraIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The content description is fixed at construction, and nothing in this class updates it
        // afterwards.
        setContentDescription(ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/ingress_scan_it_content_desc"));
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Events reach the presenter only while one is set. If none is set when the view attaches,
        // that attach is not replayed later.
        ChromeCameraIconPresenter presenter = this.chromeCameraIconPresenter;
        if (presenter != null) {
            presenter.onAttachedToWindow();
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ChromeCameraIconPresenter presenter = this.chromeCameraIconPresenter;
        if (presenter != null) {
            presenter.onDetachedFromWindow();
        }
    }

    public void setPresenter(ChromeCameraIconPresenter presenter) {
        this.chromeCameraIconPresenter = presenter;
    }

    public ChromeCameraIconPresenter getPresenter() {
        return this.chromeCameraIconPresenter;
    }
}
