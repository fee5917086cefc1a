/*
 * Shares a product by sending a plain-text ACTION_SEND intent through a chooser. The text is a
 * subject line followed by the product page URL with the ASIN appended. Marketplace strings are
 * looked up by resource name through the shop kit module, not through R.
 */
package com.amazon.mShop.fling.util;

import android.content.Context;
import android.content.Intent;

import com.amazon.mShop.R;
import com.amazon.mShop.fling.FlingShopKitModule;

import org.apache.commons.lang3.StringUtils;

public class ItemShare {
	
	private static final String TEXT_PLAIN = "text/plain";

	public static void shareProduct(Context mContext, String asin)
	{
		// A null, empty or whitespace-only ASIN starts nothing.
		if (StringUtils.isBlank(asin)) {
			return;
		}
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		String shareItemString = mContext.getResources().getString(R.string.sharing_share);
		shareIntent.setType(TEXT_PLAIN);
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, getShareContent(mContext, asin));
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				getMarketplaceString("com.amazon.mShop.android.lib:string/sharing_subject"));
		shareIntent.putExtra(android.content.Intent.EXTRA_TITLE, mContext.getString(R.string.sharing_share));
		mContext.startActivity(Intent.createChooser(shareIntent, shareItemString));
	}

	private static String getShareContent(Context mContext, String asin)
	{
		// The URL and the ASIN are joined with no separator, so the ASIN is written directly after
		// the URL string, on the line after the subject.
		return String.format("%s\n%s%s",
				getMarketplaceString("com.amazon.mShop.android.lib:string/sharing_subject"),
				getMarketplaceString("com.amazon.mShop.android.lib:string/product_details_web_page_url"),
				asin);
	}
	
	private static String getMarketplaceString(String mpresId)
	{
		return FlingShopKitModule.getSubcomponent().getMarketplaceResources().getString(mpresId);
	}
}
