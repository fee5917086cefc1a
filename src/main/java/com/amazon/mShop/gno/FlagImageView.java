/*
 * An ImageView that, when inflated from XML, shows the current marketplace's flag drawable, looked
 * up by resource name in the marketplace resources.
 */
package com.amazon.mShop.gno;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.amazon.mShop.chrome.ChromeShopkitModule;

public class FlagImageView extends ImageView {

	public FlagImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		Drawable flag = ChromeShopkitModule.getSubcomponent().getMarketplaceResources().getDrawable("com.amazon.mShop.chrome:drawable/flag", null);
		this.setImageDrawable(flag);
	}
}
