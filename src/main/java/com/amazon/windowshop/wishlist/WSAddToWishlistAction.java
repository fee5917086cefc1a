/*
 * Handles the wish-list dialog buttons: the positive button opens the wish list screen through the
 * base activity and then dismisses the dialog, the negative button only dismisses it, and any
 * other button is ignored.
 */
package com.amazon.windowshop.wishlist;

import android.content.DialogInterface;
import android.content.Intent;

import com.amazon.mShop.control.wishlist.AddToWishlistAction;

public final class WSAddToWishlistAction extends AddToWishlistAction {
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// Take user to the Wish List Activity
			final Intent i = WSWishListActivity.createIntentWithAction();
			mBaseActivity.startActivity(i);
			dialog.dismiss();
		} else if (which == DialogInterface.BUTTON_NEGATIVE) {
			dialog.dismiss();
		}
	}
}
