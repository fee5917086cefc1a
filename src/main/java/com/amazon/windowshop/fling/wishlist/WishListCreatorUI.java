/*
 * Starts wish list creation through a WishListServiceWrapper and supplies the listeners that link
 * a creation dialog and the service reply to a WishListCreationCallback. The create button and the
 * keyboard Done action read the name from the EditText and the privacy choice from the radio
 * group. They then start creation, set mProgrammaticDismiss and dismiss the dialog. Cancel,
 * dismiss and cancel-button events report onCancel, except a dismissal flagged as programmatic.
 * When the service replies, WishListCreationResponseListener reports to the callback and shows an
 * alert on error.
 */
package com.amazon.windowshop.fling.wishlist;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import com.amazon.mShop.util.UIUtils;
import android.widget.EditText;
import android.widget.RadioGroup;
import com.amazon.windowshop.R;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.app.AlertDialog;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.CreateListResponse;
import com.amazon.rio.j2me.client.services.mShop.CreateListResponseListener;

/**
 * UI support for creating a new wish list.
 */
public final class WishListCreatorUI {

    /**
     * Set by the create button and the Done action just before they dismiss the dialog, so that
     * the dismiss listener does not report that dismissal as a cancel.
     */
    boolean mProgrammaticDismiss = false;
    Context mContext;
    WishListServiceWrapper mWishListServiceWrapper;

    public WishListCreatorUI(final Context context, final WishListServiceWrapper wishListServiceWrapper) {
        this.mContext = context;
        this.mWishListServiceWrapper = wishListServiceWrapper;
    }

    /**
     * The callback may be null; each listener below checks for that before calling it.
     */
    void createWishList(final String listName, final boolean isPrivate, final WishListCreationCallback callback) {
        // The outcome arrives through WishListCreationResponseListener, which turns an error or a cancellation
        // into onCancel.
        this.mWishListServiceWrapper.createWishList(listName, isPrivate, true, -1, new WishListCreationResponseListener(this, callback));
    }

    /**
     * Reports the dialog's cancel event to the callback.
     */
    static final class WishListCreationCancelListener implements DialogInterface.OnCancelListener {
        final WishListCreatorUI creator;
        final WishListCreationCallback callback;

        WishListCreationCancelListener(WishListCreatorUI ui, WishListCreationCallback c) {
            this.creator = ui;
            this.callback = c;
        }

        public final void onCancel(DialogInterface dialogInterface) {
            if (this.callback != null)
                this.callback.onCancel();
        }
    }

    static final class WishListCreationDismissListener implements DialogInterface.OnDismissListener {
        final WishListCreatorUI creator;
        final WishListCreationCallback callback;

        WishListCreationDismissListener(WishListCreatorUI ui, WishListCreationCallback c) {
            this.creator = ui;
            this.callback = c;
        }

        /**
         * Reports onCancel for every dismissal unless the creator's flag marks it as started by a
         * create action.
         */
        public final void onDismiss(DialogInterface dialogInterface) {
            if ((!this.creator.mProgrammaticDismiss) && (this.callback != null))
                this.callback.onCancel();
        }
    }

    static final class WishListCreationCancelButtonListener implements DialogInterface.OnClickListener {
        final WishListCreatorUI creator;
        final View view;
        final WishListCreationCallback callback;

        WishListCreationCancelButtonListener(WishListCreatorUI ui, View v, WishListCreationCallback c) {
            this.creator = ui;
            this.view = v;
            this.callback = c;
        }

        public final void onClick(DialogInterface dialogInterface, int which) {
            // Closes the keyboard before the dialog goes away, then dismisses the dialog and
            // reports the cancel.
            UIUtils.closeSoftKeyboard(this.view);
            dialogInterface.dismiss();
            if (this.callback != null)
                this.callback.onCancel();
        }
    }

    static final class WishListCreationCreateButtonListener implements DialogInterface.OnClickListener {
        final WishListCreatorUI creator;
        final View view;
        final EditText editText;
        final WishListCreationCallback callback;

        WishListCreationCreateButtonListener(WishListCreatorUI ui, View v, EditText edtxt, WishListCreationCallback c) {
            this.creator = ui;
            this.view = v;
            this.editText = edtxt;
            this.callback = c;
        }

        public final void onClick(DialogInterface dialogInterface, int which) {
            UIUtils.closeSoftKeyboard(this.view);
            // The list is private only when radioPrivate is checked; another button, or no button
            // checked (id -1), means public.
            RadioGroup privacyGroup = (RadioGroup) this.view.findViewById(R.id.radioGroupPrivacy);
            boolean isPrivate = privacyGroup.getCheckedRadioButtonId() == R.id.radioPrivate;

            this.creator.createWishList(this.editText.getText().toString(), isPrivate, this.callback);

            // The flag is set before dismiss so that the dismiss listener sees it and does not
            // also report a cancel.
            this.creator.mProgrammaticDismiss = true;
            dialogInterface.dismiss();
        }
    }

    static final class WishListCreationDoneActionListener implements TextView.OnEditorActionListener {
        final WishListCreatorUI creator;
        final View view;
        final EditText editText;
        final WishListCreationCallback callback;
        final Dialog dialog;

        WishListCreationDoneActionListener(WishListCreatorUI ui, View v, EditText edtxt, WishListCreationCallback c, Dialog d) {
            this.creator = ui;
            this.view = v;
            this.editText = edtxt;
            this.callback = c;
            this.dialog = d;
        }

        public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            boolean handled = false;
            // Only the Done action is handled; any other action returns false so the TextView
            // keeps its default handling. This listener dismisses through the stored dialog, since
            // no DialogInterface is passed here.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                handled = true;
                UIUtils.closeSoftKeyboard(textView);
                RadioGroup privacyGroup = (RadioGroup) this.view.findViewById(R.id.radioGroupPrivacy);
                boolean isPrivate = privacyGroup.getCheckedRadioButtonId() == R.id.radioPrivate;

                this.creator.createWishList(this.editText.getText().toString(), isPrivate, this.callback);
                this.creator.mProgrammaticDismiss = true;
                this.dialog.dismiss();
            }
            return handled;
        }
    }

    /**
     * completed passes the list taken from the response to onCreation.
     */
    static final class WishListCreationResponseListener implements CreateListResponseListener {
        final WishListCreatorUI creator;
        final WishListCreationCallback callback;

        WishListCreationResponseListener(WishListCreatorUI ui, WishListCreationCallback c) {
            this.creator = ui;
            this.callback = c;
        }

        public final void error(final Exception e, final ServiceCall serviceCall) {
            // The callback hears of the failure before the alert appears; the alert is built on
            // the creator's context.
            if (this.callback != null)
                this.callback.onCancel();
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.creator.mContext);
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

    static final class WishListCreationErrorOkListener implements DialogInterface.OnClickListener {
        final WishListCreationResponseListener responseListener;

        WishListCreationErrorOkListener(WishListCreationResponseListener listener) {
            this.responseListener = listener;
        }

        /**
         * The OK button only closes the alert; the callback has already been told.
         */
        public final void onClick(final DialogInterface dialog, final int which) {
            dialog.dismiss();
        }
    }
}
