/*
 * Connects the back-icon view to a ChromeBackIconModel built from the same view and attributes.
 * The model supplies the click listener, and the presenter, registered as its
 * ChromeWidgetModel.Listener, copies reported image, visibility and background changes onto the
 * view. Listening runs only between onAttachedToWindow and onDetachedFromWindow, and setters go
 * through the model, except updateHeight.
 */
package com.amazon.mShop.chrome.actionbar.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.bottomTabs.BottomTabService;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.actionbar.WidgetAttributes;
import com.amazon.mShop.chrome.actionbar.model.ChromeBackIconModel;
import com.amazon.mShop.chrome.actionbar.model.ChromeWidgetModel;
import com.amazon.mShop.chrome.actionbar.view.ChromeBackIconView;
import com.amazon.mShop.util.BitmapUtil;
import com.amazon.platform.service.ShopKitProvider;

public class ChromeBackIconPresenter implements ChromeWidgetModel.Listener {

  private ChromeBackIconView backIconView;
  private ChromeBackIconModel backIconModel;

  /**
   * Package-private; the click listener is read from the model once here and nowhere else in this
   * class.
   */
  ChromeBackIconPresenter(
      final AmazonActivity activityContext,
      final ChromeBackIconView view,
      final WidgetAttributes widgetAttributes) {
    this.backIconView = view;
    this.backIconModel = new ChromeBackIconModel(activityContext, view, widgetAttributes);
    this.backIconView.setPresenter(this);
    this.backIconView.setOnClickListener(this.backIconModel.getOnClickListener());
  }

  /**
   * Writes the height straight into the existing layout params, so the view must already have
   * params; requestLayout makes the new height take effect on the next layout pass.
   */
  void updateHeight(final int height) {
    this.backIconView.getLayoutParams().height = height;
    this.backIconView.requestLayout();
  }

  public ChromeWidgetModel getModel() {
    return this.backIconModel;
  }

  public void updateVisibility(final int visibility) {
    this.backIconModel.setVisibility(visibility);
  }

  /**
   * With bottom tabs on, the caller's attributes are overwritten to keep the current visibility: a
   * model at View.GONE gives setVisibility(false), while VISIBLE or INVISIBLE gives true. With no
   * BottomTabService, or with tabs off, the attributes pass through unchanged.
   */
  public void updateWithNewAttrs(final WidgetAttributes newAttributes) {
    final BottomTabService bottomTabService = ShopKitProvider.getService(BottomTabService.class);
    if (bottomTabService != null && bottomTabService.isTabsEnabled()) {
      newAttributes.setVisibility(this.backIconModel.getVisibility() != View.GONE);
    }
    this.backIconModel.updateWithNewWidgetAttrs(newAttributes);
    this.backIconView.invalidate();
  }

  /**
   * Registers before the model's own attach step, so anything the model reports during that step
   * already reaches this presenter.
   */
  public void onAttachedToWindow() {
    this.backIconModel.addListener(this);
    this.backIconModel.onAttachedToWindow();
  }

  public void onDetachedFromWindow() {
    this.backIconModel.removeListener(this);
  }

  @Override
  public void onImageDrawableUpdated(final Drawable drawable) {
    BitmapUtil.setImageDrawable(
        (ImageView) this.backIconView.findViewById(R.id.chrome_action_bar_back_icon_image),
        drawable);
  }

  @Override
  public void onVisibilityUpdated(final int visibility) {
    this.backIconView.setVisibility(visibility);
  }

  @Override
  public void onBackgroundUpdated(final Drawable drawable) {
    this.backIconView.setBackground(drawable);
  }
}
