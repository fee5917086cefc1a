/*
 * Draws the cart icon and its item-count badge. setupCustomCartView must run first: it stores the
 * bar item, finds the child views, sets the icon and badge colours and shows a count of 0. Each
 * later updateCartCount stores the quantity and chooses a layout by digit count. In the default
 * path the badge sits by the icon with a separate "+" view. For custom counters the view swaps
 * between the empty and full icon images and uses the item's offsets and font sizes.
 */
package com.amazon.mShop.storemodes.bottomnav;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amazon.mShop.chrome.R;
import com.amazon.mShop.storemodes.modeNav.ModeNavConstants;
import com.amazon.mShop.storemodes.utils.StoreConfigUtils;
import com.amazon.mShop.storemodes.utils.StoreDrawableUtils;
import com.amazon.mShop.ui.EmberTextView;

public class BottomBarCartView extends RelativeLayout {

	ImageView mCartImageView;
	EmberTextView mCartCountView;
	EmberTextView mCartCountPlus;
	StoreBottomNavBarItem barItem;

	/**
	 * Holds the last quantity shown; updateCartView redraws from it, so the owning button can
	 * refresh the badge without supplying a new count.
	 */
	private int mCurrentQuantity;

	public BottomBarCartView(Context context) {
		this(context, null);
	}

	public BottomBarCartView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BottomBarCartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The child views come from the inflated layout, so this must run after inflation. The closing
	 * updateCartCount(0) reads barItem, which setupCustomCartView sets before calling this method.
	 */
	private void setupCartView() {
		mCartCountView = (EmberTextView) findViewById(R.id.cart_count_id);
		mCartImageView = (ImageView) findViewById(R.id.bottom_tab_cart_icon);
		mCartCountPlus = (EmberTextView) findViewById(R.id.cart_plus_id);
		mCartCountPlus.setText("+");

		mCartCountView.setTypefaceStyle(Typeface.BOLD, false);
		mCartCountPlus.setTypefaceStyle(Typeface.BOLD, false);
		updateCartCount(0);
	}

	public void setupCustomCartView(StoreBottomNavBarItem barItem, String color) {
		this.barItem = barItem;
		setupCartView();
		mCartImageView.setImageDrawable(StoreConfigUtils.getDrawableImage(getContext(), barItem.getImage(), 
				ModeNavConstants.DEFAULT_CART_BOTTOM_NAV_BAR_ICON));
		// Color.parseColor throws IllegalArgumentException for an unparseable colour string, so
		// the configured icon colour must be valid.
		mCartImageView.setColorFilter(Color.parseColor(color));

		// Custom counters use the item's counter colour, and all others match the icon colour;
		// white is passed to getColorValue as the default in both cases.
		if (barItem.shouldUseCustomCartCounter()) {
			mCartCountPlus.setTextColor(StoreConfigUtils.getColorValue(barItem.getCartCounterColor(), Color.WHITE));
			mCartCountView.setTextColor(StoreConfigUtils.getColorValue(barItem.getCartCounterColor(), Color.WHITE));
		} else {
			mCartCountPlus.setTextColor(StoreConfigUtils.getColorValue(color, Color.WHITE));
			mCartCountView.setTextColor(StoreConfigUtils.getColorValue(color, Color.WHITE));
		}
	}

	public void updateCartCount(int quantity) {
		mCurrentQuantity = quantity;
		updateCartView();
	}

	/**
	 * There are three ranges. A count of 9 or less uses single-digit offsets and size 15, and 10
	 * to 99 uses double-digit offsets and size 12. Anything larger shows "99" with the plus flag
	 * set, so a count of 150 draws "99" and "+". Negative counts fall into the first range.
	 */
	public void updateCartView() {
		Boolean plusVisible = false;

		if (mCurrentQuantity <= 9) {
			updateCartTextView(R.dimen.single_digit_cart_count_xpos, R.dimen.single_digit_cart_count_ypos, 
					15f, String.valueOf(mCurrentQuantity), plusVisible);
		} else if (mCurrentQuantity <= 99) {
			updateCartTextView(R.dimen.double_digit_cart_count_xpos, 
					R.dimen.double_digit_cart_count_ypos, 12f, String.valueOf(mCurrentQuantity), plusVisible);
		} else { 
			updateCartTextView(R.dimen.double_digit_cart_count_xpos, 
					R.dimen.double_digit_cart_count_ypos, 12f, String.valueOf(99), true);
		}
	}

	/**
	 * barItem must already be set. On the custom path the textSize argument is ignored, and the
	 * item's own font sizes are used instead.
	 */
	private void updateCartTextView(int xOffsetResourceId, int yOffsetResourceId, float textSize, String text, Boolean plusVisible) {
		Resources resources = getResources();

		//Update the image and textview of the cart icon if the customer is using a custom image for the cart icon
		if (barItem.shouldUseCustomCartCounter()) {
			updateCustomCartCountImageAndTextView(xOffsetResourceId, yOffsetResourceId, text, plusVisible);
		} else {
			// The badge position is the icon's current X and Y plus a dimension-resource offset,
			// so it is only right once the icon has its laid-out position.
			float xpos = mCartImageView.getX() + resources.getDimension(xOffsetResourceId);
			float ypos = mCartImageView.getY() + resources.getDimension(yOffsetResourceId);
			updateCartCountTextView(xpos, ypos, textSize, text);

			int visibility = View.VISIBLE;
			if(!plusVisible) {
				visibility = View.INVISIBLE;
			}
			mCartCountPlus.setVisibility(visibility);
		}
	}

	/**
	 * On this path the "+" is joined to the badge text, so 150 becomes "99+", and the separate
	 * plus view always stays hidden.
	 */
	private void updateCustomCartCountImageAndTextView(int xOffsetResourceId, int yOffsetResourceId, String text, Boolean plusVisible) {
		Resources resources = getResources();
		float textOffsetX = 0f;
		float textOffsetY = 0f;
		float textSize = 0f;
		Drawable imageDrawable;

		// A count of 0 shows the empty icon, and any other count shows the full image.
		if (mCurrentQuantity == 0) {
			//If count is 0 show the non full image
			imageDrawable = StoreConfigUtils.getDrawableImage(getContext(), barItem.getImage(), 
					ModeNavConstants.DEFAULT_CART_BOTTOM_NAV_BAR_ICON);
		} else {
			if (mCurrentQuantity <= 9) { //Count is a single digit number
				textOffsetX = barItem.getCartCounter99LessOffsetX();
				textOffsetY = barItem.getCartCounterSingleDigitOffsetY();
				textSize = barItem.getCartCounterSingleDigitFontSize();
			} else if (mCurrentQuantity <= 99) { //Count is a double digit number
				// Single-digit and double-digit counts share the same x offset; only the y offset
				// and font size change between them.
				textOffsetX = barItem.getCartCounter99LessOffsetX();
				textOffsetY = barItem.getCartCounterDoubleDigitOffsetY();
				textSize = barItem.getCartCounterDoubleDigitFontSize();
			} else { //Count is 3 or more digits, we display 99 as the number
				// Counts above 99 get their own x and y offsets but reuse the double-digit font
				// size.
				textOffsetX = barItem.getCartCounter99PlusOffsetX();
				textOffsetY = barItem.getCartCounter99PlusOffsetY();
				textSize = barItem.getCartCounterDoubleDigitFontSize();
			}
			imageDrawable = StoreConfigUtils.getDrawableImage(getContext(), barItem.getFullImage(), 
					ModeNavConstants.DEFAULT_CART_BOTTOM_NAV_BAR_ICON);
		}

		mCartImageView.setImageDrawable(imageDrawable);

		//Place the text view onto where the image view is
		float xpos = mCartImageView.getX() + resources.getDimension(xOffsetResourceId);
		// The base position comes from the same dimension resources as the default path; the
		// item's offsets, converted from dp to pixels, are then added on top.
		float ypos = mCartImageView.getY() + resources.getDimension(yOffsetResourceId);

		// Only counts above zero make the badge visible, so a negative count gets the full icon
		// but no badge.
		if (mCurrentQuantity > 0) {
			mCartCountView.setVisibility(View.VISIBLE);

			//The text and plus sign of the counter needs to be a bit to the side at the top
			xpos += StoreDrawableUtils.dpToPixels(resources, textOffsetX);
			ypos += StoreDrawableUtils.dpToPixels(resources, textOffsetY);
			// For example, a count of 150 gives the text "99+" placed at the 99-plus offsets.
			updateCartCountTextView(xpos, ypos, textSize, plusVisible ? text + "+" : text);
		} else {
			mCartCountView.setVisibility(View.INVISIBLE);
		}

		mCartCountPlus.setVisibility(View.INVISIBLE);
	}

	/**
	 * Both badge views get the same pixel size, converted from one dp value, so the default "+"
	 * matches the size of the number. This method does not move the plus view.
	 */
	private void updateCartCountTextView(float xpos, float ypos, float textSize, String text) {
		float textSizeInPx = StoreDrawableUtils.dpToPixels(getResources(), textSize);
		mCartCountView.setX(xpos);
		mCartCountView.setY(ypos);
		mCartCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeInPx);
		mCartCountView.setText(text);
		mCartCountPlus.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeInPx);
	}
}
