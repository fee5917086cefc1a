/*
 * Binds the burger-icon view to a ChromeBurgerIconModel built from the same view and attributes.
 * Clicks on the view go to the model's listener, and while attached the presenter, as the model's
 * listener, applies reported image, visibility and background changes to the view.
 */
package com.amazon.mShop.chrome.actionbar.presenter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.actionbar.WidgetAttributes;
import com.amazon.mShop.chrome.actionbar.model.ChromeBurgerIconModel;
import com.amazon.mShop.chrome.actionbar.model.ChromeWidgetModel;
import com.amazon.mShop.chrome.actionbar.view.ChromeBurgerIconView;
import com.amazon.mShop.util.BitmapUtil;

public class ChromeBurgerIconPresenter implements ChromeWidgetModel.Listener {

  private ChromeBurgerIconView burgerIconView;
  private ChromeBurgerIconModel burgerIconModel;

  ChromeBurgerIconPresenter(
      final AmazonActivity activityContext,
      final ChromeBurgerIconView view,
      final WidgetAttributes widgetAttributes) {
    this.burgerIconView = view;
    this.burgerIconModel = new ChromeBurgerIconModel(activityContext, view, widgetAttributes);
    this.burgerIconView.setPresenter(this);
    this.burgerIconView.setOnClickListener(this.burgerIconModel.getOnClickListener());
  }

  public ChromeWidgetModel getModel() {
    return this.burgerIconModel;
  }

  /**
   * Hands the attributes to the model, then invalidates so the view redraws with whatever the
   * model has pushed to it.
   */
  public void updateWithNewAttrs(final WidgetAttributes attributes) {
    this.burgerIconModel.updateWithNewWidgetAttrs(attributes);
    this.burgerIconView.invalidate();
  }

  /**
   * The listener is added before the model's own attach step so updates reported during that step
   * are applied; detaching only removes the listener.
   */
  public void onAttachedToWindow() {
    this.burgerIconModel.addListener(this);
    this.burgerIconModel.onAttachedToWindow();
  }

  public void onDetachedFromWindow() {
    this.burgerIconModel.removeListener(this);
  }

  @Override
  public void onImageDrawableUpdated(final Drawable drawable) {
    // The image child is looked up by id on every update rather than cached.
    BitmapUtil.setImageDrawable(
        (ImageView) this.burgerIconView.findViewById(R.id.chrome_action_bar_burger_icon), drawable);
  }

  @Override
  public void onVisibilityUpdated(final int visibility) {
    this.burgerIconView.setVisibility(visibility);
  }

  @Override
  public void onBackgroundUpdated(final Drawable drawable) {
    this.burgerIconView.setBackground(drawable);
  }
}
