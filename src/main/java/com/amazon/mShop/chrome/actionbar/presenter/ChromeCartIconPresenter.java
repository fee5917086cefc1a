/*
 * Binds the cart-icon view to a ChromeCartIconModel and applies everything the model reports:
 * image, tag, visibility and background, plus the count text's content, visibility, padding, size,
 * typeface and colour. The image and count child views are found and cached in onAttachedToWindow,
 * so callbacks that touch them depend on attach having run first. updateWithNewAttrs refreshes the
 * click listener, and detaching stops the model before unregistering.
 */
package com.amazon.mShop.chrome.actionbar.presenter;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.actionbar.WidgetAttributes;
import com.amazon.mShop.chrome.actionbar.model.ChromeCartIconModel;
import com.amazon.mShop.chrome.actionbar.model.ChromeWidgetModel;
import com.amazon.mShop.chrome.actionbar.view.ChromeCartIconView;
import com.amazon.mShop.util.BitmapUtil;
import com.amazon.mShop.util.ResourcesUtils;

public class ChromeCartIconPresenter implements ChromeCartIconModel.CartIconModelListener {

  private ChromeCartIconView cartIconView;
  private ChromeCartIconModel cartIconModel;
  /**
   * Both child views are cached on attach and are null until then.
   */
  private ImageView cartIconImageView;
  private TextView cartIconTextView;

  ChromeCartIconPresenter(
      final AmazonActivity activityContext,
      final ChromeCartIconView view,
      final WidgetAttributes widgetAttributes) {
    this.cartIconView = view;
    this.cartIconModel = new ChromeCartIconModel(activityContext, view, widgetAttributes);
    this.cartIconView.setPresenter(this);
    this.cartIconView.setOnClickListener(this.cartIconModel.getOnClickListener());
  }

  public ChromeWidgetModel getModel() {
    return this.cartIconModel;
  }

  /**
   * Re-reads the click listener after the model takes the new attributes, so the view uses
   * whichever listener the model holds afterwards.
   */
  public void updateWithNewAttrs(final WidgetAttributes attributes) {
    this.cartIconModel.updateWithNewWidgetAttrs(attributes);
    this.cartIconView.setOnClickListener(this.cartIconModel.getOnClickListener());
  }

  /**
   * Adds the listener, caches the child views and sets the cart image's accessibility description
   * before the model's attach step, so updates reported during that step find the views ready.
   */
  public void onAttachedToWindow() {
    this.cartIconModel.addListener(this);
    this.cartIconTextView =
        (TextView) this.cartIconView.findViewById(R.id.chrome_action_bar_cart_count);
    // EN cart count number should be ltr.
    this.cartIconTextView.setTextDirection(View.TEXT_DIRECTION_LTR);

    // AT settings
    this.cartIconImageView =
        (ImageView) this.cartIconView.findViewById(R.id.chrome_action_bar_cart_image);
    // The description is looked up as a marketplace-specific string by its resource name.
    this.cartIconImageView.setContentDescription(
        ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/cart"));

    this.cartIconModel.onAttachedToWindow();
  }

  public void onDetachedFromWindow() {
    // The model's own detach step runs while this presenter is still registered.
    this.cartIconModel.onDetachedFromWindow();
    this.cartIconModel.removeListener(this);
  }

  @Override
  public void onImageDrawableUpdated(final Drawable drawable) {
    // Guarded because the image view is cached only on attach; the other image and text callbacks
    // have no such guard and need attach to have run first.
    if (this.cartIconImageView != null) {
      BitmapUtil.setImageDrawable(this.cartIconImageView, drawable);
    }
  }

  @Override
  public void onVisibilityUpdated(final int visibility) {
    this.cartIconView.setVisibility(visibility);
  }

  @Override
  public void onBackgroundUpdated(final Drawable drawable) {
    this.cartIconView.setBackground(drawable);
  }

  @Override
  public void onImageResourceIdUpdated(final int id) {
    this.cartIconImageView.setImageResource(id);
  }

  @Override
  public void onImageTagUpdated(final int tag) {
    this.cartIconImageView.setTag(tag);
  }

  @Override
  public void onTextViewTextUpdated(final CharSequence text) {
    this.cartIconTextView.setText(text);
  }

  @Override
  public void onTextViewVisibilityUpdated(final int visibility) {
    this.cartIconTextView.setVisibility(visibility);
  }

  @Override
  public void onTextViewPaddingUpdated(final int[] padding) {
    // Indices 0 to 3 map to left, top, right and bottom, so the array needs at least four entries.
    this.cartIconTextView.setPadding(padding[0], padding[1], padding[2], padding[3]);
  }

  @Override
  public void onTextViewTextSizeUpdated(final int unit, final float size) {
    this.cartIconTextView.setTextSize(unit, size);
  }

  @Override
  public void onTextViewTypeFaceUpdated(final Typeface typeface) {
    this.cartIconTextView.setTypeface(typeface);
  }

  @Override
  public void onTextViewTextColorUpdated(final int color) {
    this.cartIconTextView.setTextColor(color);
  }
}
