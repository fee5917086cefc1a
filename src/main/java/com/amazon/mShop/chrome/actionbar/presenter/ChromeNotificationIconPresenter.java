/*
 * Binds the notification-icon view to a ChromeNotificationIconModel. Clicks go to the model's
 * listener, and the presenter applies the image, visibility and background the model reports while
 * it is registered, between attach and detach.
 */
package com.amazon.mShop.chrome.actionbar.presenter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.actionbar.WidgetAttributes;
import com.amazon.mShop.chrome.actionbar.model.ChromeNotificationIconModel;
import com.amazon.mShop.chrome.actionbar.model.ChromeWidgetModel;
import com.amazon.mShop.chrome.actionbar.view.ChromeNotificationIconView;
import com.amazon.mShop.util.BitmapUtil;

public class ChromeNotificationIconPresenter implements ChromeWidgetModel.Listener {

  private ChromeNotificationIconView notificationIconView;
  private ChromeNotificationIconModel notificationIconModel;

  /**
   * Package-private; the click listener is taken from the model once here and nowhere else in this
   * class.
   */
  ChromeNotificationIconPresenter(
      final AmazonActivity activityContext,
      final ChromeNotificationIconView view,
      final WidgetAttributes widgetAttributes) {
    this.notificationIconView = view;
    this.notificationIconModel =
        new ChromeNotificationIconModel(activityContext, view, widgetAttributes);
    this.notificationIconView.setPresenter(this);
    this.notificationIconView.setOnClickListener(this.notificationIconModel.getOnClickListener());
  }

  public ChromeWidgetModel getModel() {
    return this.notificationIconModel;
  }

  /**
   * Unlike the other icon models, this one's update method is named updateWithNewAttrs; invalidate
   * then asks the view to redraw.
   */
  public void updateWithNewAttrs(final WidgetAttributes widgetAttributes) {
    this.notificationIconModel.updateWithNewAttrs(widgetAttributes);
    this.notificationIconView.invalidate();
  }

  /**
   * The listener is added first, so anything the model reports during its attach step reaches the
   * view.
   */
  public void onAttachedToWindow() {
    this.notificationIconModel.addListener(this);
    this.notificationIconModel.onAttachedToWindow();
  }

  public void onDetachedFromWindow() {
    this.notificationIconModel.removeListener(this);
  }

  @Override
  public void onImageDrawableUpdated(final Drawable drawable) {
    // The image child is looked up by id on each update, not cached.
    BitmapUtil.setImageDrawable(
        (ImageView)
            this.notificationIconView.findViewById(R.id.chrome_action_bar_notification_icon),
        drawable);
  }

  @Override
  public void onVisibilityUpdated(final int visibility) {
    this.notificationIconView.setVisibility(visibility);
  }

  @Override
  public void onBackgroundUpdated(final Drawable drawable) {
    this.notificationIconView.setBackground(drawable);
  }
}
