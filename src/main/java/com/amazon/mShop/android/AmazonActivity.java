package com.amazon.mShop.android;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A tablet screen that shows one view of a stack at a time (pushing a view shows it, popping goes
 * back to the one below, and the back key pops while there is one), and one dialog at a time (the
 * dialog set last is the open one, and it goes away with the screen).
 */
public abstract class AmazonActivity extends BaseActivity {

    /** Where the app's shared screens send the user: the app decides which of its screens serves each step. */
    public interface GlobalNavigationController {
        /** The intent that starts the app's checkout (order placement). */
        Intent getIntentToOpl(Context context);
    }

    private static GlobalNavigationController sGlobalNavigationController;

    public static GlobalNavigationController getGlobalNavigationController() {
        return sGlobalNavigationController;
    }

    public static void setGlobalNavigationController(GlobalNavigationController controller) {
        sGlobalNavigationController = controller;
    }

    private final List<View> mViews = new ArrayList<View>();
    private Dialog mDialog;

    /** Shows the view on top of the ones pushed before. */
    public void pushView(View view) {
        mViews.add(view);
        setContentView(view);
    }

    /** Goes back to the view below the top one; with none below, the screen closes. */
    public void popView() {
        if (mViews.size() <= 1) {
            mViews.clear();
            finish();
            return;
        }
        mViews.remove(mViews.size() - 1);
        setContentView(mViews.get(mViews.size() - 1));
    }

    /** The view on top, or null before any was pushed. */
    public View getCurrentView() {
        return mViews.isEmpty() ? null : mViews.get(mViews.size() - 1);
    }

    @Override
    public void onBackPressed() {
        if (mViews.size() > 1) {
            popView();
        } else {
            super.onBackPressed();
        }
    }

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
