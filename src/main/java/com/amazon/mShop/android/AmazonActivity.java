package com.amazon.mShop.android;

import android.app.Dialog;

/**
 * A tablet screen that shows one dialog at a time: the dialog set last is the one that is open,
 * and it goes away with the screen.
 */
public abstract class AmazonActivity extends BaseActivity {
    private Dialog mDialog;

    public Dialog getDialog() {
        return mDialog;
    }

    /** Makes the dialog the screen's open one, closing the one it replaces. */
    public void setDialog(Dialog dialog) {
        if (mDialog != null && mDialog != dialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = dialog;
    }

    /** Closes the screen's open dialog, if any. */
    public void clearDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    @Override
    protected void onDestroy() {
        clearDialog();
        super.onDestroy();
    }
}
