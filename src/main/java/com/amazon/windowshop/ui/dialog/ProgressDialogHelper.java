/*
 * Shows and hides an indeterminate progress dialog, held as a fragment under a fixed tag in a
 * BaseActivity's support fragment manager. showProgressDialog first dismisses any progress
 * fragment and any AlertDialogFragment found under their tags, so the new progress dialog replaces
 * whatever dialog this code was showing. It then adds a new ProgressDialogFragment carrying the
 * optional title in its arguments. dismissProgressDialog removes the fragment found under the same
 * tag. Both return early for a destroyed activity, and showing returns null in that case.
 */
package com.amazon.windowshop.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.amazon.mShop.android.BaseActivity;

/**
 * Helper class for displaying the simple ProgressDialog.
 *
 */
public class ProgressDialogHelper
{
    /**
     * Show the progress dialog with the given title. If title is not set, then pass in null.
     *
     * @return ProgressDialogFragment being shown
     */
    public static ProgressDialogFragment showProgressDialog(final BaseActivity activity,
            final String title, final OnCancelListener onCancelListener)
    {
        // No fragment transaction is attempted once the activity is destroyed; callers get null
        // and must handle it.
        if (activity.isActivityDestroyed()) {
            return null;
        }

        // Remove the existing progress dialog
        final DialogFragment oldDialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(
                "com.amazon.windowshop.ui.dialog.ProgressDialog");
        if (oldDialog != null) {
            oldDialog.dismissAllowingStateLoss();
        }

        // Remove the existing alert dialog
        final DialogFragment oldAlertDialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(
                AlertDialogFragment.class.getName());
        if (oldAlertDialog != null) {
            oldAlertDialog.dismissAllowingStateLoss();
        }

        final ProgressDialogFragment dialog = new ProgressDialogFragment();
        if (title != null) {
            // The title goes into the arguments, which a recreated fragment gets back. The cancel
            // listener is only a field, which a recreated fragment won't have.
            final Bundle args = new Bundle();
            args.putString(ProgressDialogFragment.KEY_TITLE, title);
            dialog.setArguments(args);
        }

        if (onCancelListener != null) {
            dialog.setOnCancelListener(onCancelListener);
        }

        // Add our new dialog
        final FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.add(dialog, "com.amazon.windowshop.ui.dialog.ProgressDialog");
        ft.commitAllowingStateLoss();
        // Runs the add now so that a tag lookup, in isShowing or in a later call here, finds this
        // fragment straight away.
        activity.getSupportFragmentManager().executePendingTransactions();

        return dialog;
    }

    /**
     * Dismiss the progress dialog if there is one.
     */
    public static void dismissProgressDialog(final BaseActivity activity)
    {
        if (activity.isActivityDestroyed()) {
            return;
        }

        final DialogFragment oldDialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(
                "com.amazon.windowshop.ui.dialog.ProgressDialog");
        // With no progress fragment present, this call does nothing.
        if (oldDialog != null) {
            oldDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * The fragment itself.
     */
    public static class ProgressDialogFragment
            extends DialogFragment
    {
        /**
         * Argument key for the optional title; when the key is missing, the dialog has no title.
         */
        private static final String KEY_TITLE = "title";
        private OnCancelListener mOnCancelListener;

        /**
         * Specify a OnCancelListener to be called when the dialog is canceled.
         */
        private void setOnCancelListener(OnCancelListener onCancelListener)
        {
            mOnCancelListener = onCancelListener;
        }

        @Override
        public Dialog onCreateDialog(final Bundle savedInstanceState) {
            final ProgressDialog dialog = new ProgressDialog(getActivity());
            // Shows a spinner with no progress value. Back press cancels it, but touching outside
            // does not.
            dialog.setIndeterminate(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);

            final Bundle args = getArguments();
            if (args != null && args.containsKey(KEY_TITLE)) {
                dialog.setTitle(args.getString(KEY_TITLE));
            }

            return dialog;
        }

        @Override
        public void onCancel(DialogInterface dialog)
        {
            // Without a listener, cancelling only closes the dialog.
            if (mOnCancelListener != null) {
                mOnCancelListener.onCancel(dialog);
            }
        }

        /**
         * Dismisses the dialog, also catches exceptions.
         */
        @Override
        public void dismiss()
        {
            // Same logging wrapper as AlertDialogFragment.dismiss(), and it writes under that
            // class's log tag.
            try {
                super.dismiss();
            } catch (Exception e) {
                // ignore this.
                Log.e("AlertDialogFragment",
                      "Error trying to dismiss a ProgressDialogFragment dialog, exception is: "
                              + e.toString());
            }
        }
    }
}
