/*
 * Binds the camera-icon view to a ChromeCameraIconModel, passing the idle-state flag through to
 * the model, and applies the image, visibility and background that the model reports while
 * attached. It also serves as the camera-icon listener, whose refresh request it routes back into
 * the model.
 */
package com.amazon.mShop.chrome.actionbar.presenter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.actionbar.WidgetAttributes;
import com.amazon.mShop.chrome.actionbar.model.ChromeCameraIconModel;
import com.amazon.mShop.chrome.actionbar.model.ChromeWidgetModel;
import com.amazon.mShop.chrome.actionbar.view.ChromeCameraIconView;
import com.amazon.mShop.util.BitmapUtil;

public class ChromeCameraIconPresenter implements ChromeCameraIconModel.CameraIconModelListener {

  private ChromeCameraIconView cameraIconView;
  private ChromeCameraIconModel cameraIconModel;

  /**
   * isIdleState is only forwarded to the model; the presenter keeps no copy of it.
   */
  ChromeCameraIconPresenter(
      final AmazonActivity activityContext,
      final ChromeCameraIconView view,
      final boolean isIdleState,
      final WidgetAttributes widgetAttributes) {
    this.cameraIconView = view;
    this.cameraIconModel =
        new ChromeCameraIconModel(activityContext, view, isIdleState, widgetAttributes);
    this.cameraIconView.setPresenter(this);
    this.cameraIconView.setOnClickListener(this.cameraIconModel.getOnClickListener());
  }

  public ChromeWidgetModel getModel() {
    return this.cameraIconModel;
  }

  /**
   * Registration comes before the model's attach step, and detaching only unregisters.
   */
  public void onAttachedToWindow() {
    this.cameraIconModel.addListener(this);
    this.cameraIconModel.onAttachedToWindow();
  }

  public void onDetachedFromWindow() {
    this.cameraIconModel.removeListener(this);
  }

  @Override
  public void onImageDrawableUpdated(final Drawable drawable) {
    BitmapUtil.setImageDrawable(
        (ImageView) this.cameraIconView.findViewById(R.id.chrome_action_bar_camera_icon), drawable);
  }

  @Override
  public void onVisibilityUpdated(final int visibility) {
    this.cameraIconView.setVisibility(visibility);
  }

  @Override
  public void onBackgroundUpdated(final Drawable drawable) {
    this.cameraIconView.setBackground(drawable);
  }

  /**
   * The model's request comes back here and goes straight to the model's own drawable update, so
   * this refresh runs only while the presenter is registered.
   */
  @Override
  public void updateActionBarCameraIcon() {
    this.cameraIconModel.updateActionBarCameraIconDrawable();
  }
}
