/*
 * Binds the logo view to a ChromeLogoModel and, while attached, applies the image, visibility,
 * background, layout params and content description that the model reports. It also sets the start
 * margin of the CXI logo child according to whether a back icon shows, using two sizes read once
 * from dimension resources.
 */
package com.amazon.mShop.chrome.actionbar.presenter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.actionbar.ActionBarUtils;
import com.amazon.mShop.chrome.actionbar.WidgetAttributes;
import com.amazon.mShop.chrome.actionbar.model.ChromeLogoModel;
import com.amazon.mShop.chrome.actionbar.model.ChromeWidgetModel;
import com.amazon.mShop.chrome.actionbar.view.ChromeLogoView;
import com.amazon.mShop.util.BitmapUtil;

public class ChromeLogoPresenter implements ChromeLogoModel.LogoModelListener {

  private ChromeLogoView logoView;
  private ChromeLogoModel logoModel;
  /**
   * Pixel sizes are read once, at construction.
   */
  private int backIconNotVisibleMarginStart;
  private int backIconVisibleMarginStart;

  ChromeLogoPresenter(
      final AmazonActivity activityContext,
      final ChromeLogoView view,
      final WidgetAttributes widgetAttributes) {
    this.logoView = view;
    this.logoModel = new ChromeLogoModel(activityContext, view, widgetAttributes);
    this.backIconNotVisibleMarginStart =
        activityContext
            .getResources()
            .getDimensionPixelSize(R.dimen.cxi_margin_start_with_no_back_button);
    this.backIconVisibleMarginStart =
        activityContext
            .getResources()
            .getDimensionPixelSize(R.dimen.cxi_app_bar_badge_padding_back_button_visible);
    this.logoView.setPresenter(this);
    this.logoView.setOnClickListener(this.logoModel.getOnClickListener());
  }

  /**
   * The flag is unboxed, so a null value throws, and the CXI logo child must carry RelativeLayout
   * params or the cast fails. For example, true sets the start margin to the back-button-visible
   * size and false sets it to the no-back-button size; requestLayout then applies the change.
   */
  void updateMarginsForBackIcon(final Boolean isBackIconVisible) {
    final RelativeLayout.LayoutParams params =
        (RelativeLayout.LayoutParams)
            this.logoView.findViewById(R.id.chrome_action_bar_logo_cxi).getLayoutParams();

    if (isBackIconVisible) {
      params.setMarginStart(backIconVisibleMarginStart);
    } else {
      params.setMarginStart(this.backIconNotVisibleMarginStart);
    }

    this.logoView.requestLayout();
  }

  public ChromeWidgetModel getModel() {
    return this.logoModel;
  }

  /**
   * The model takes the attributes first, then the view is invalidated so it redraws.
   */
  public void updateWithNewAttrs(final WidgetAttributes newAttributes) {
    this.logoModel.updateWithNewWidgetAttrs(newAttributes);
    this.logoView.invalidate();
  }

  /**
   * The listener is added before the model's attach step; detaching only removes it.
   */
  public void onAttachedToWindow() {
    this.logoModel.addListener(this);
    this.logoModel.onAttachedToWindow();
  }

  public void onDetachedFromWindow() {
    this.logoModel.removeListener(this);
  }

  @Override
  public void onImageDrawableUpdated(final Drawable drawable) {
    // The target is chosen on every call: the CXI image when ActionBarUtils.isCXIExperience() is
    // true, otherwise the home logo.
    BitmapUtil.setImageDrawable(
        ActionBarUtils.isCXIExperience()
            ? (ImageView) this.logoView.findViewById(R.id.chrome_action_bar_logo_image_cxi)
            : (ImageView) this.logoView.findViewById(R.id.chrome_action_bar_home_logo),
        drawable);
  }

  @Override
  public void onVisibilityUpdated(final int visibility) {
    this.logoView.setVisibility(visibility);
  }

  @Override
  public void onBackgroundUpdated(final Drawable drawable) {
    this.logoView.setBackground(drawable);
  }

  @Override
  public void onLayoutParamsUpdated(RelativeLayout.LayoutParams layoutParams) {
    // Replaces the logo view's own params wholesale; the margin set by updateMarginsForBackIcon
    // sits on the child's params instead.
    this.logoView.setLayoutParams(layoutParams);
  }

  @Override
  public void onContentDescriptionUpdated(String contentDescription) {
    this.logoView.setContentDescription(contentDescription);
  }
}
