package com.amazon.windowshop.fling.wishlist;

import android.content.DialogInterface;

final class WishListCreatorUI$6$1 implements DialogInterface.OnClickListener {
    final WishListCreatorUI$6 responseListener;

    WishListCreatorUI$6$1(WishListCreatorUI$6 listener) {
        this.responseListener = listener;
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        // Only closes the error alert. The caller was already told through onCancel.
        dialog.dismiss();
    }
}
