/*
 * A FrameLayout that holds the sub navigation and forwards window attach and detach events to its
 * presenter. The presenter is injected through setPresenter and exposed through getPresenter. With
 * no presenter set, both lifecycle hooks run only the FrameLayout base behaviour.
 */
package com.amazon.mShop.chrome.subnav.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amazon.mShop.chrome.actionbar.view.ChromeWidgetView;
import com.amazon.mShop.chrome.subnav.presenter.ChromeSubNavPresenter;

/**
 * Class for handling visual elements for ChromeSubNav
 */
public class ChromeSubNavView extends FrameLayout implements ChromeWidgetView<ChromeSubNavPresenter> {
  /**
   * Null until setPresenter is called; both lifecycle hooks check for null before using it.
   */
  private ChromeSubNavPresenter chromeSubNavPresenter;

  public ChromeSubNavView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onAttachedToWindow() {
    // The super call comes first, so the presenter only sees a view that is already attached.
    super.onAttachedToWindow();
    if (chromeSubNavPresenter != null) {
      chromeSubNavPresenter.onAttachedToWindow();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (chromeSubNavPresenter != null) {
      chromeSubNavPresenter.onDetachedFromWindow();
    }
  }

  public void setPresenter(final ChromeSubNavPresenter chromeSubNavPresenter) {
    this.chromeSubNavPresenter = chromeSubNavPresenter;
  }

  @Override
  public ChromeSubNavPresenter getPresenter() {
    return chromeSubNavPresenter;
  }
}
