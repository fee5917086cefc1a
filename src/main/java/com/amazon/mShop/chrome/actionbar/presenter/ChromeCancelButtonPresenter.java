/*
 * Binds the cancel-button view to a ChromeCancelButtonModel. Clicks go to the model's listener,
 * and visibility changes pass through the model, which reports them back here while this presenter
 * is attached.
 */
package com.amazon.mShop.chrome.actionbar.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.actionbar.WidgetAttributes;
import com.amazon.mShop.chrome.actionbar.model.ChromeCancelButtonModel;
import com.amazon.mShop.chrome.actionbar.model.ChromeWidgetModel;
import com.amazon.mShop.chrome.actionbar.view.ChromeCancelButtonView;

public class ChromeCancelButtonPresenter implements ChromeWidgetModel.Listener {

  private ChromeCancelButtonView mView;
  private ChromeCancelButtonModel mModel;

  /**
   * Public, unlike the other presenters here, so it can be constructed from outside the package.
   */
  public ChromeCancelButtonPresenter(
      final AmazonActivity activityContext,
      final ChromeCancelButtonView view,
      final WidgetAttributes attributes) {
    this.mView = view;
    this.mModel = new ChromeCancelButtonModel(activityContext, view, attributes);
    this.mView.setPresenter(this);
    this.mView.setOnClickListener(mModel.getOnClickListener());
  }

  public void updateVisibility(final int visibility) {
    this.mModel.setVisibility(visibility);
  }

  public void onAttachedToWindow() {
    this.mModel.addListener(this);
    this.mModel.onAttachedToWindow();
  }

  public void onDetachedFromWindow() {
    this.mModel.removeListener(this);
  }

  @Override
  public void onVisibilityUpdated(int visibility) {
    // update view appearance when views are shown
    if (visibility == View.VISIBLE) {
      // Appearances are applied before setVisibility so the button does not appear with stale
      // styling.
      mView.applyAppearances();
    }

    this.mView.setVisibility(visibility);
  }

  @Override
  public void onBackgroundUpdated(Drawable drawable) {
    this.mView.setBackground(drawable);
  }

  /**
   * Drawable updates are ignored; only visibility and background reach this view.
   */
  @Override
  public void onImageDrawableUpdated(Drawable drawable) {}
}
