package com.amazon.windowshop.fling.wishlist;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.amazon.mShop.util.UIUtils;
import com.amazon.windowshop.R;

final class WishListCreationCreateButtonListener implements DialogInterface.OnClickListener {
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
        RadioGroup privacyGroup = (RadioGroup) this.view.findViewById(R.id.radioGroupPrivacy);
        // Any checked ID other than radioPrivate, including none checked, gives a public list.
        boolean isPrivate = privacyGroup.getCheckedRadioButtonId() == R.id.radioPrivate;

        // The name is sent exactly as typed, even when empty. The request starts before the dialog
        // closes.
        this.creator.createWishList(this.editText.getText().toString(), isPrivate, this.callback);

        // Must be set before dismiss, so that the dismiss listener sees it and skips onCancel.
        this.creator.mProgrammaticDismiss = true;
        dialogInterface.dismiss();
    }
}
