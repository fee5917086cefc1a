package com.amazon.windowshop.fling.wishlist;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amazon.mShop.util.UIUtils;
import com.amazon.windowshop.R;

final class WishListCreationDoneActionListener implements TextView.OnEditorActionListener {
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

    /**
     * The done action works the same as the create button. Other actions return false so the
     * default handling still runs.
     */
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            handled = true;
            UIUtils.closeSoftKeyboard(textView);
            RadioGroup privacyGroup = (RadioGroup) this.view.findViewById(R.id.radioGroupPrivacy);
            boolean isPrivate = privacyGroup.getCheckedRadioButtonId() == R.id.radioPrivate;

            this.creator.createWishList(this.editText.getText().toString(), isPrivate, this.callback);
            this.creator.mProgrammaticDismiss = true;
            // The stored dialog is used because this listener receives no DialogInterface. The
            // flag above is set first for the same reason as in the create button.
            this.dialog.dismiss();
        }
        return handled;
    }
}
