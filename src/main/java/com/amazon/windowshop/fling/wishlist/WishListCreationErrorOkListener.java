package com.amazon.windowshop.fling.wishlist;

import android.content.DialogInterface;

final class WishListCreationErrorOkListener implements DialogInterface.OnClickListener {
    final WishListCreationResponseListener responseListener;

    WishListCreationErrorOkListener(WishListCreationResponseListener listener) {
        this.responseListener = listener;
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        // Only closes the error alert. The caller was already told through onCancel.
        dialog.dismiss();
    }
}
