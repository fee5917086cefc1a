package com.amazon.windowshop.support.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;

/**
 * A DialogFragment that hosts an AlertDialog configured through a {@link Builder}.
 */
public class AlertDialogFragment extends DialogFragment {

    /**
     * Set only by Builder.build(). A fragment made with the public no-argument constructor has no
     * builder, and the cancel and dismiss callbacks check for that.
     */
    private Builder mBuilder = null;

    /**
     * The framework needs a public no-argument constructor so it can instantiate the fragment
     * again. Use Builder.build() to get a configured instance.
     */
    public AlertDialogFragment() { }

    @Override
    public AmazonAlertDialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        return createCustomDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mBuilder is not saved to the Bundle. Retaining the instance keeps it across
        // configuration changes such as rotation.
        setRetainInstance(true);
        // A fragment that the system brings back after the process died has no builder, so it
        // shows no dialog and removes itself.
        if (mBuilder == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    /**
     * Only builder fields that are non-null are applied. Anything left unset keeps the AlertDialog
     * default.
     */
    private AmazonAlertDialog createCustomDialog() {
        AmazonAlertDialog dialog = new AmazonAlertDialog(getActivity());

        if (mBuilder.getTitle() != null) {
            dialog.setTitle(mBuilder.getTitle());
        }
        if (mBuilder.getMessage() != null) {
            dialog.setMessage(mBuilder.getMessage());
        }
        if (mBuilder.getPositiveButton() != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                    mBuilder.getPositiveButton().mButtonText,
                    mBuilder.getPositiveButton().mOnClickListener);
        }
        if (mBuilder.getNeutralButton() != null) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL,
                    mBuilder.getNeutralButton().mButtonText,
                    mBuilder.getNeutralButton().mOnClickListener);
        }
        if (mBuilder.getNegativeButton() != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    mBuilder.getNegativeButton().mButtonText,
                    mBuilder.getNegativeButton().mOnClickListener);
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

        // Set on the fragment rather than the dialog, so DialogFragment applies it to the dialog
        // it shows. It defaults to true.
        setCancelable(mBuilder.getCancelable());

        return dialog;
    }

    /**
     * This will only work if {@code context} is an instance of
     * {@link FragmentActivity}. If that is not the case, this method
     * will have no effect, but it will log an error.
     *
     * @param context The context to show the dialog in.
     */
    public void show(Context context) {
        // Only a FragmentActivity provides the support FragmentManager that the transaction needs.
        if (context instanceof FragmentActivity) {
            show(((FragmentActivity) context).getSupportFragmentManager());
        } else {
            // The Throwable is created only to record the caller's stack trace in the log. Nothing
            // is thrown.
            Log.e("AlertDialogFragment", "Context passed to show() is not an activity" +
                    " for dialog with title: '" + mBuilder.getTitle() +
                    "' and message: '" + mBuilder.getMessage() + "' ", new Throwable());
        }
    }

    /**
     * Show the dialog if there isn't already one showing.
     *
     * @param manager The manager to make the transaction in.
     */
    public void show(FragmentManager manager) {
        // Skipped while any fragment with a tag checked by isShowing() is attached. Through this
        // path, at most one such dialog is shown at a time.
        if (!AlertDialogFragment.isShowing(manager)) {
            forceShow(manager);
        }
    }

    /**
     * This will only work if {@code context} is an instance of
     * {@link FragmentActivity}. If that is not the case, this method
     * will have no effect, but it will log an error.
     *
     * @param context The context to show the dialog in.
     */
    public void forceShow(Context context) {
        if (context instanceof FragmentActivity) {
            forceShow(((FragmentActivity) context).getSupportFragmentManager());
        } else {
            Log.e("AlertDialogFragment", "Context passed to forceShow() is not an activity" +
                    " for dialog with title: '" + mBuilder.getTitle() +
                    "' and message: '" + mBuilder.getMessage() + "' ", new Throwable());
        }
    }

    /**
     * Show the dialog even if there is another one showing.
     *
     * @param manager The manager to make the transaction in.
     */
    public void forceShow(FragmentManager manager) {
        try {
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state. In that case the add is not part of the saved state.
            manager
                        .beginTransaction()
                        .add(this, AlertDialogFragment.class.getName())
                        .commitAllowingStateLoss();
            // Runs the add immediately, so a following isShowing() check already finds this
            // fragment by its tag.
            manager.executePendingTransactions();
        } catch (Exception e) {
            // No Exception escapes this method. IllegalStateException and NullPointerException are
            // logged with the dialog's title and message.
            if (e instanceof IllegalStateException) {
                Log.e("AlertDialogFragment", "Caught IllegalStateException trying to show dialog" +
                    " with title: '" + mBuilder.getTitle() + "' and message: '" +
                    mBuilder.getMessage() + "' ", new Throwable());
            } else if (e instanceof NullPointerException) {
                Log.e("AlertDialogFragment", "Caught NullPointerException trying to show dialog" +
                    " with title: '" + mBuilder.getTitle() + "' and message: '" +
                    mBuilder.getMessage() + "' ", new Throwable());
            }
        }
    }

    /**
     * Checks if there is an {@link AlertDialogFragment} or a
     * {@link com.amazon.windowshop.ui.dialog.ProgressDialog} showing.
     *
     * @param manager An entry point into the showing fragments to search.
     * @return        True if any of the above dialog types are showing.
     */
    public static boolean isShowing(FragmentManager manager) {
        // Matches by tag only: this class's fully qualified name, as used by forceShow(), or the
        // literal progress dialog name. Only a fragment added under exactly that string is found.
        return manager.findFragmentByTag(AlertDialogFragment.class.getName()) != null
            || manager.findFragmentByTag("com.amazon.windowshop.ui.dialog.ProgressDialog") != null;
    }

    /**
     * Forwards to the builder's cancel listener when a builder and a listener exist. Otherwise
     * only the default behaviour runs.
     */
    @Override public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        if (mBuilder != null && mBuilder.getOnCancelListener() != null) {
            mBuilder.getOnCancelListener().onCancel(dialogInterface);
        }
    }

    /**
     * Forwards to the builder's dismiss listener under the same conditions as onCancel.
     */
    @Override public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mBuilder != null && mBuilder.getOnDismissListener() != null) {
            mBuilder.getOnDismissListener().onDismiss(dialog);
        }
    }

    /**
     * Returning true from onSearchRequested reports the search request as handled, and no search
     * UI is started from this dialog.
     */
    protected static class AmazonAlertDialog extends AlertDialog {

        public AmazonAlertDialog(Context context) {
            super(context);
        }

        @Override
        public boolean onSearchRequested() {
            return true;
        }

    }

    /**
     * Internal class for holding button data.
     */
    private static class ButtonData {

        /**
         * Immutable pair of label and click listener. Either value may be null, as passed to the
         * setter.
         */
        public final String mButtonText;
        public final DialogInterface.OnClickListener mOnClickListener;

        public ButtonData(String aButtonText,
                          DialogInterface.OnClickListener aOnClickListener) {
            mButtonText = aButtonText;
            mOnClickListener = aOnClickListener;
        }

    }

    /**
     * Fluent builder class for dialog construction.
     */
    public static class Builder {

        /**
         * Every field except mCancelable defaults to null. Null means "not set", and the dialog
         * skips it when it is created.
         */
        private String mTitle = null;
        private String mMessage = null;
        private ButtonData mPositiveButtonData = null;
        private ButtonData mNegativeButtonData = null;
        private ButtonData mNeutralButtonData = null;
        private Drawable mIcon = null;
        private View mView = null;
        private boolean mCancelable = true;
        private DialogInterface.OnShowListener mOnShowListener = null;
        private DialogInterface.OnCancelListener mOnCancelListener = null;
        private DialogInterface.OnDismissListener mOnDismissListener = null;

        /**
         * The last method call for creating the final dialog instance.
         *
         * @return The constructed dialog.
         */
        public AlertDialogFragment build() {
            // The fragment keeps a reference to this builder, not a copy. Later setter calls
            // change what the dialog shows the next time it is created. Fragments built from the
            // same builder share its state.
            AlertDialogFragment dialog = new AlertDialogFragment();
            dialog.mBuilder = this;
            return dialog;
        }

        /**
         * Sets the title of the dialog built.
         *
         * @param aTitle The title of the dialog.
         *
         * @return This builder with title set to aTitle.
         */
        public Builder setTitle(String aTitle) {
            mTitle = aTitle;
            return this;
        }

        /**
         * Method for retrieving the title set so far by the builder.
         * @return The title of the dialog (null if not set yet).
         */
        public String getTitle() {
            return mTitle;
        }

        /**
         * Sets the message of the dialog built.
         *
         * @param aMessage The message of the dialog.
         *
         * @return This builder with message set to aMessage.
         */
        public Builder setMessage(String aMessage) {
            mMessage = aMessage;
            return this;
        }

        /**
         * Method for retrieving the message set so far by the builder.
         * @return The message of the dialog (null if not set yet).
         */
        public String getMessage() {
            return mMessage;
        }

        /**
         * Sets the positive button data to display in the dialog built.
         *
         * @param aText The text to display for the button.
         * @param aOnClickListener The callback to register when the button is clicked.
         *
         * @return This builder with positive button set to the aOnClickListener.
         */
        public Builder setPositiveButton(String aText,
                DialogInterface.OnClickListener aOnClickListener) {
            // Calling this again replaces the earlier positive button. The dialog has at most one.
            mPositiveButtonData =
                    new ButtonData(aText, aOnClickListener);
            return this;
        }

        /**
         * Method for retrieving the positive button data set so far by the builder.
         * @return The positive button of the dialog (null if not set yet).
         */
        public ButtonData getPositiveButton() {
            return mPositiveButtonData;
        }

        /**
         * Method for retrieving the neutral button data set so far by the builder.
         * @return The neutral button of the dialog (null if not set yet).
         */
        public AlertDialogFragment.ButtonData getNeutralButton() {
            return mNeutralButtonData;
        }

        /**
         * Sets the negative button data to display in the dialog built.
         *
         * @param aText The text to display for the button.
         * @param aOnClickListener The callback to register when the button is clicked.
         *
         * @return This builder with negative button set to the aOnClickListener.
         */
        public Builder setNegativeButton(String aText,
                DialogInterface.OnClickListener aOnClickListener) {
            // Calling this again replaces the earlier negative button.
            mNegativeButtonData =
                    new ButtonData(aText, aOnClickListener);
            return this;
        }

        /**
         * Method for retrieving the negative button data set so far by the builder.
         * @return The negative button of the dialog (null if not set yet).
         */
        public ButtonData getNegativeButton() {
            return mNegativeButtonData;
        }

        /**
         * Method for retrieving the icon set so far by the builder.
         * @return The icon of the dialog (null if not set yet).
         */
        public Drawable getIconDrawable() {
            return mIcon;
        }

        /**
         * Sets the custom view of the dialog built.
         *
         * @param aView The view to display in the dialog.
         *
         * @return Current Builder
         */
        public Builder setView(View aView) {
            mView = aView;
            return this;
        }

        /**
         * Method for retrieving the view set so far by the builder.
         * @return The view of the dialog (null if not set yet).
         */
        public View getView() {
            return mView;
        }

        /**
         * Sets whether the dialog is cancelable or not.
         *
         * @param aCancelable whether the dialog is cancelable; defaults to true
         *
         * @return Current Builder
         */
        public Builder setCancelable(boolean aCancelable) {
            mCancelable = aCancelable;
            return this;
        }

        /**
         * Method for retrieving the cancellability currently set by the builder.
         * @return The cancellability of the dialog (which defaults to true).
         */
        public boolean getCancelable() {
            return mCancelable;
        }

        /**
         * Method for retrieving the show listener currently set by the builder.
         * @return The show listener of the dialog (which is null until set).
         */
        public DialogInterface.OnShowListener getOnShowListener(){
            return mOnShowListener;
        }

        /**
         * Sets the callback that will be called when the dialog is canceled.
         *
         * @param aOnCancelListener the listener called when the dialog is cancelled.
         *
         * @return Current Builder
         */
        public Builder setOnCancelListener(DialogInterface.OnCancelListener aOnCancelListener) {
            mOnCancelListener = aOnCancelListener;
            return this;
        }

        /**
         * Method for retrieving the cancel listener currently set by the builder.
         * @return The cancel listener of the dialog (which is null until set).
         */
        public DialogInterface.OnCancelListener getOnCancelListener(){
            return mOnCancelListener;
        }

        /**
         * Sets the callback that will be called when the dialog is dismissed for any reason.
         *
         * @param onDismissListener the listener called when the dialog is dismissed.
         *
         * @return Current Builder
         */
        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            mOnDismissListener = onDismissListener;
            return this;
        }

        /**
         * Method for retrieving the dismiss listener currently set by the builder.
         * @return The dismiss listener of the dialog (which is null until set).
         */
        public DialogInterface.OnDismissListener getOnDismissListener(){
            return mOnDismissListener;
        }
    }
}
