/*
 * Shows a cancelable alert whose body is a CartMessagesView listing the given messages, with a
 * close button handled by the dialog itself.
 */
package com.amazon.windowshop.cart;

import android.app.Activity;
import android.content.DialogInterface;

import com.amazon.mShop.AmazonAlertDialog;
import com.amazon.windowshop.R;

import java.util.List;

public class CartMessagesDialog extends AmazonAlertDialog implements DialogInterface.OnClickListener {
	private final Activity mActivity;
	private final List<String> mMessages;

	public CartMessagesDialog(Activity activity, List<String> messages) {
		super(activity);

		mActivity = activity;
		mMessages = messages;

		setView(new CartMessagesView(mActivity, mMessages), 0, 0, 0, 0);
		setCanceledOnTouchOutside(true);

		setTitle(R.string.cart_messages_title);
		setCancelable(true);

		setButton(DialogInterface.BUTTON_POSITIVE, activity.getText(R.string.close_button), this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive close button is wired to this listener; back and outside touches close
		// the dialog through the cancelable settings.
		if (DialogInterface.BUTTON_POSITIVE == which) {
			dismiss();
		}
	}

}
