/*
 * Wraps an AlertDialog in a support DialogFragment so it is shown through a fragment manager and
 * kept across orientation changes. Callers fill a Builder and call build() to get a fragment
 * holding that builder, then call show(), which adds the fragment under the class-name tag.
 * onCreateDialog later turns the builder's fields into the dialog. That tag is also the
 * single-dialog guard: isShowing checks it together with the progress dialog tag, so show() does
 * nothing while either is present, whereas forceShow() adds regardless. Cancel and dismiss events
 * are forwarded to the builder's listeners, and dismissal errors are logged rather than thrown.
 */
package com.amazon.windowshop.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;

import com.amazon.mShop.android.BaseActivity;

/**
 * Dialog Fragment that is meant to replicate the AlertDialog. This fragment will only allow one
 * dialog to be shown at a time.
 *
 */
public class AlertDialogFragment extends DialogFragment {

    /**
     * Set only by Builder.build(). A fragment made through its no-argument constructor, as
     * subclasses are, has none, which is why every use here checks for null.
     */
    private Builder mBuilder = null;

    @Override
    public AmazonAlertDialog onCreateDialog(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A fragment that the system brings back after the process died has no builder, so it
        // shows no dialog and removes itself. Subclasses that build their own dialog stay.
        if (mBuilder == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return null;
        }

        return createCustomDialog();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keep the fragment around if the orientation changes
        setRetainInstance(true);
    }

    /**
     * Copies each builder field that was set onto a new dialog; a null field leaves the dialog's
     * default in place.
     */
    private AmazonAlertDialog createCustomDialog()
    {
        final AmazonAlertDialog dialog = new AmazonAlertDialog(getActivity());
        if (mBuilder.getTitle() != null) {
            dialog.setTitle(mBuilder.getTitle());
        }
        if (mBuilder.getMessage() != null) {
            dialog.setMessage(mBuilder.getMessage());
        }
        if (mBuilder.getPositiveButton() != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, mBuilder.getPositiveButton().mButtonText, mBuilder.getPositiveButton().mOnClickListener);
        }
        if (mBuilder.getNeutralButton() != null) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, mBuilder.getNeutralButton().mButtonText, mBuilder.getNeutralButton().mOnClickListener);
        }
        if (mBuilder.getNegativeButton() != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mBuilder.getNegativeButton().mButtonText, mBuilder.getNegativeButton().mOnClickListener);
        }
        if (mBuilder.getIconDrawable() != null) {
            dialog.setIcon(mBuilder.getIconDrawable());
        }
        if (mBuilder.getView() != null) {
            dialog.setView(mBuilder.getView());
        }
        if (mBuilder.getOnShowListener() != null) {
            dialog.setOnShowListener(mBuilder.getOnShowListener());
        }

        // Cancelability is applied to the fragment, not the dialog, because DialogFragment pushes
        // its own cancelable flag onto the dialog it shows.
        setCancelable(mBuilder.getCancelable());
        return dialog;
    }

    /**
     * Only a BaseActivity supplies the support fragment manager used here. Any other context logs
     * an error with a stack trace and shows nothing.
     */
    public void show(final Context context)
    {
        if (context instanceof BaseActivity) {
            show(((BaseActivity) context).getSupportFragmentManager());
        } else {
            Log.e("AlertDialogFragment", "Context passed to show() the AlertDialogFragment is not a BaseActivity : "
                  + getDialogInfo(), new Throwable());
        }
    }

    public void show(final FragmentManager fragmentManager)
    {
        // Skips the add when a dialog from this class or from ProgressDialogHelper is already
        // attached, so at most one of them is shown through this path.
        if (!isShowing(fragmentManager)) {
            forceShow(fragmentManager);
        }
    }

    /**
     * Adds the fragment under the shared tag without the duplicate check. commitAllowingStateLoss
     * lets the add go through after the activity saved its state, and executePendingTransactions
     * runs it at once so a following isShowing call sees the fragment. Any exception is caught and
     * logged by type with the dialog's title and message, so a failed show never reaches the
     * caller.
     */
    public void forceShow(final FragmentManager fragmentManager) {
        try {
            // Add our new fragment to the activity
            fragmentManager.beginTransaction()
                .add(this, AlertDialogFragment.class.getName())
                .commitAllowingStateLoss();

            fragmentManager.executePendingTransactions();
        } catch (final Exception e) {
            if (e instanceof IllegalStateException) {
                Log.e("AlertDialogFragment", "Caught IllegalStateException trying to show AlertDialogFragment : "
                        + getDialogInfo(), new Throwable());
            } else if (e instanceof NullPointerException) {
                Log.e("AlertDialogFragment", "Caught NullPointerException trying to show AlertDialogFragment : "
                        + getDialogInfo(), new Throwable());
            } else {
                Log.e("AlertDialogFragment", "Caught Exception trying to show AlertDialogFragment : "
                        + getDialogInfo(), new Throwable());
            }
        }
    }

    /**
     * Describes the dialog for log messages; subclasses without a builder override it.
     */
    protected String getDialogInfo()
    {
        return mBuilder != null ? "Dialog title: '" + mBuilder.getTitle() + "' and message: '"
                + mBuilder.getMessage() + "' " : "mBuilder is null!";
    }

    /**
     * @param fragmentManager The SupportFragmentManager to look in.
     * @return True if an alert or progress dialog is currently being displayed.
     */
    public static boolean isShowing(final FragmentManager fragmentManager)
    {
        // The second tag is the one ProgressDialogHelper adds its progress fragment under, so a
        // visible progress dialog also counts as showing.
        return fragmentManager.findFragmentByTag(AlertDialogFragment.class.getName()) != null
                || fragmentManager.findFragmentByTag("com.amazon.windowshop.ui.dialog.ProgressDialog") != null;
    }

    @Override
    public void onCancel(final DialogInterface dialog)
    {
        // super runs first, then the builder's cancel listener, and only if both the builder and
        // the listener exist.
        super.onCancel(dialog);
        if (mBuilder != null) {
            if (mBuilder.getOnCancelListener() != null) {
                mBuilder.getOnCancelListener().onCancel(dialog);
            }
        }
    }

    @Override
    public void onDismiss(final DialogInterface dialog)
    {
        // Same order and null handling as onCancel, but for the dismiss listener.
        super.onDismiss(dialog);
        if (mBuilder != null) {
            if (mBuilder.getOnDismissListener() != null) {
                mBuilder.getOnDismissListener().onDismiss(dialog);
            }
        }
    }

    /**
     * Dismisses the dialog, also catches exceptions.
     */
    @Override
    public void dismiss()
    {
        // Exceptions from super.dismiss(), such as the IllegalStateException a fragment commit
        // raises after state is saved, are logged instead of thrown.
        try {
            super.dismiss();
        } catch (final Exception e) {
            // ignore this.
            Log.e("AlertDialogFragment", "Error trying to dismiss an AlertDialogFragment dialog, exception is: " + e.toString());
        }
    }

    /**
     * The dialog type built by this class and its subclasses. Returning true from
     * onSearchRequested reports the search key as handled without opening search, and dismiss()
     * logs exceptions rather than throwing them.
     */
    protected static class AmazonAlertDialog extends AlertDialog
    {

        public AmazonAlertDialog(final Context context)
        {
            super(context);
        }

        @Override
        public boolean onSearchRequested()
        {
            return true;
        }

        @Override
        public void dismiss()
        {
            try {
                super.dismiss();
            } catch (final Exception e) {
                // ignore this.
                Log.e("AlertDialogFragment", "Error trying to dismiss an AlertDialogFragment dialog, exception is: " + e.toString());
            }
        }
    }

    /**
     * Pairs a button label with its click listener; neither can change after construction.
     */
    private static class ButtonData {
        public final String mButtonText;
        public final OnClickListener mOnClickListener;

        public ButtonData(final String buttontext, final OnClickListener onClickListener) {
            mButtonText = buttontext;
            mOnClickListener = onClickListener;
        }
    }

    /**
     * Builder class used to set the parameters for the AlertDialogFragment
     */
    public static class Builder
    {
        /**
         * Every field starts unset, as null, so createCustomDialog skips it. The exception is
         * mCancelable, which defaults to true.
         */
        private String mTitle = null;
        private String mMessage = null;
        private ButtonData mPositiveButtonData = null;
        private ButtonData mNegativeButtonData = null;
        private ButtonData mNeutralButtonData = null;
        private Drawable mIcon = null;
        private View mView = null;
        private boolean mCancelable = true;
        private OnShowListener mOnShowListener = null;
        private OnCancelListener mOnCancelListener = null;
        private OnDismissListener mOnDismissListener = null;

        /**
         * The fragment keeps a reference to this builder, not a copy. Later setter calls therefore
         * change what a not-yet-created dialog will show, and building twice gives two fragments
         * sharing one builder.
         */
        public AlertDialogFragment build() {
            final AlertDialogFragment fragment = new AlertDialogFragment();
            fragment.mBuilder = this;
            return fragment;
        }

        /**
         * Set the titlebar of the dialog to the given String.
         */
        public Builder setTitle(final String title)
        {
            mTitle = title;
            return this;
        }

        public String getTitle()
        {
            return mTitle;
        }

        /**
         * Set the main message of the dialog to the given String.
         */
        public Builder setMessage(final String message)
        {
            mMessage = message;
            return this;
        }

        public String getMessage()
        {
            return mMessage;
        }

        /**
         * Set a button on the dialog with the given String and a OnClickListener.
         */
        public Builder setPositiveButton(final String message, final OnClickListener listener)
        {
            // Calling a button setter again replaces the earlier label and listener for that
            // button.
            mPositiveButtonData = new ButtonData(message, listener);
            return this;
        }

        public ButtonData getPositiveButton()
        {
            return mPositiveButtonData;
        }

        /**
         * Set a button on the dialog with the given String and a OnClickListener.
         */
        public Builder setNeutralButton(final String message, final OnClickListener listener)
        {
            mNeutralButtonData = new ButtonData(message, listener);
            return this;
        }

        public ButtonData getNeutralButton()
        {
            return mNeutralButtonData;
        }

        /**
         * Set a button on the dialog with the given String and a OnClickListener.
         */
        public Builder setNegativeButton(final String message, final OnClickListener listener)
        {
            mNegativeButtonData = new ButtonData(message, listener);
            return this;
        }

        public ButtonData getNegativeButton()
        {
            return mNegativeButtonData;
        }

        public Drawable getIconDrawable()
        {
            return mIcon;
        }

        public View getView()
        {
            return mView;
        }

        /**
         * Set whether the dialog can be canceled or not, defaults to true.
         */
        public Builder setCancelable(final boolean cancelable)
        {
            mCancelable = cancelable;
            return this;
        }

        public boolean getCancelable()
        {
            return mCancelable;
        }

        public Builder setOnShowListener(final OnShowListener listener)
        {
            mOnShowListener = listener;
            return this;
        }

        public OnShowListener getOnShowListener()
        {
            return mOnShowListener;
        }


        /**
         * Cancel and dismiss listeners are not put on the dialog; the fragment's onCancel and
         * onDismiss call them.
         */
        public Builder setOnCancelListener(final OnCancelListener listener)
        {
            mOnCancelListener = listener;
            return this;
        }

        public OnCancelListener getOnCancelListener()
        {
            return mOnCancelListener;
        }

        public Builder setOnDismissListener(final OnDismissListener listener)
        {
            mOnDismissListener = listener;
            return this;
        }

        public OnDismissListener getOnDismissListener() {
            return mOnDismissListener;
        }
    }
}
