package com.amazon.windowshop.fling.wishlist;

import android.app.AlertDialog;

import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.CreateListResponse;
import com.amazon.rio.j2me.client.services.mShop.CreateListResponseListener;
import com.amazon.windowshop.R;

final class WishListCreationResponseListener implements CreateListResponseListener {
    final WishListCreatorUI creator;
    final WishListCreationCallback callback;

    WishListCreationResponseListener(WishListCreatorUI ui, WishListCreationCallback c) {
        this.creator = ui;
        this.callback = c;
    }

    public final void error(final Exception e, final ServiceCall serviceCall) {
        // The caller gets onCancel before the alert is shown, so a failure looks like a cancel to
        // it.
        if (this.callback != null)
            this.callback.onCancel();
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.creator.mContext);
        // The OK button only closes the alert.
        builder.setTitle(R.string.wl_creation_heading).setMessage(R.string.wp_error).setNegativeButton(R.string.alert_dialog_ok_button, new WishListCreationErrorOkListener(this));
        builder.show();
    }

    public final void cancelled(final ServiceCall serviceCall) {
        if (this.callback != null)
            this.callback.onCancel();
    }

    public final void completed(final CreateListResponse createdListResponse, final ServiceCall serviceCall) {
        if (this.callback != null)
            this.callback.onCreation(createdListResponse.getList());
    }
}
