package com.amazon.windowshop.fling.wishlist;

import android.content.DialogInterface;
import android.view.View;

import com.amazon.mShop.util.UIUtils;

final class WishListCreationCancelButtonListener implements DialogInterface.OnClickListener {
    final WishListCreatorUI creator;
    final View view;
    final WishListCreationCallback callback;

    WishListCreationCancelButtonListener(WishListCreatorUI ui, View v, WishListCreationCallback c) {
        this.creator = ui;
        this.view = v;
        this.callback = c;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        // The keyboard is closed while the dialog's view is still attached, then the dialog is
        // dismissed and the cancel reported.
        UIUtils.closeSoftKeyboard(this.view);
        dialogInterface.dismiss();
        if (this.callback != null)
            this.callback.onCancel();
    }
}
