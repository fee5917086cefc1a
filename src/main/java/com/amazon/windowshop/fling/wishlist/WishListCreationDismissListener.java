package com.amazon.windowshop.fling.wishlist;

import android.content.DialogInterface;

final class WishListCreationDismissListener implements DialogInterface.OnDismissListener {
    final WishListCreatorUI creator;
    final WishListCreationCallback callback;

    WishListCreationDismissListener(WishListCreatorUI ui, WishListCreationCallback c) {
        this.creator = ui;
        this.callback = c;
    }

    public final void onDismiss(DialogInterface dialogInterface) {
        // Any dismiss not preceded by a create request is reported as a cancel.
        if ((!this.creator.mProgrammaticDismiss) && (this.callback != null))
            this.callback.onCancel();
    }
}
