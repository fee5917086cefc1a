package com.amazon.windowshop.fling.wishlist;

import android.content.DialogInterface;

final class WishListCreationCancelListener implements DialogInterface.OnCancelListener {
    final WishListCreatorUI creator;
    final WishListCreationCallback callback;

    WishListCreationCancelListener(WishListCreatorUI ui, WishListCreationCallback c) {
        this.creator = ui;
        this.callback = c;
    }

    /**
     * Cancelling the dialog reports onCancel. A null callback is ignored.
     */
    public final void onCancel(DialogInterface dialogInterface) {
        if (this.callback != null)
            this.callback.onCancel();
    }
}
