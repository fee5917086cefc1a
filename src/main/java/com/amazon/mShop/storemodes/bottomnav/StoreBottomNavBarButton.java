/*
 * A plain bottom-bar button whose icon is found by drawable resource name and tinted with one
 * colour. setUpButton must run after the button's layout is inflated, because it looks up the
 * image view by id.
 */
package com.amazon.mShop.storemodes.bottomnav;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amazon.mShop.storemodes.R;

public class StoreBottomNavBarButton extends LinearLayout {
	private ImageView imageView;

	public StoreBottomNavBarButton(Context context) {
		this(context, null);
	}

	public StoreBottomNavBarButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StoreBottomNavBarButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setUpButton(String imageURL, String color) {  
		imageView = (ImageView) findViewById(R.id.bottom_nav_bar_item_image);
		// getIdentifier returns 0 when no drawable has this name, and getDrawable(0) then throws
		// Resources.NotFoundException.
		int drawableImage = getResources().getIdentifier(imageURL, "drawable", getContext().getPackageName());
		imageView.setImageDrawable(getResources().getDrawable(drawableImage));
		imageView.setColorFilter(Color.parseColor(color));
	}
}
