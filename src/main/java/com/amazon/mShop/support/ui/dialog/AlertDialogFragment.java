package com.amazon.mShop.support.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;

/**
 * A fragment that creates a custom alert dialog.
 * <p>
 * Use {@link AlertDialogFragment.Builder} to construct a dialog fragment.
 * <p>
 * Dialog fragments are preserved across rotations.
 */
public class AlertDialogFragment extends DialogFragment {

    /**
     * The builder that generated this fragment.
     */
    private Builder mBuilder = null;

    /**
     * Creates the dialog shown by this fragment from the builder's properties.
     *
     * @param savedInstanceState the state of the saved instance
     * @return the customized dialog
     */
    @Override
    public AmazonAlertDialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog is built entirely from mBuilder, so this fragment has to come from
        // Builder.build().
        return createCustomDialog();
    }

    /**
     * This is called when the fragment is created. Allows you to setup the fragment based on the
     * passed in bundle.
     *
     * @param savedInstanceState the state of the saved instance
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // mBuilder is a plain field and is not stored in the bundle. Retaining the instance keeps
        // it across rotation, so the dialog can be rebuilt from it.
        super.onCreate(savedInstanceState);
        // Retain instance through changes in fragment state (e.g., through rotation)
        setRetainInstance(true);
        // A fragment that the system brings back after the process died has no builder, so it
        // shows no dialog and removes itself.
        if (mBuilder == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    /**
     * The dialog gets created with the different options that were added to the builder instance
     * that created this instance.
     *
     * @return The customized dialog.
     */
    private AmazonAlertDialog createCustomDialog() {
        AmazonAlertDialog dialog = null;
        // The phone theme is the default. It uses Holo Light dialog with the
        // transparent-background constructor; otherwise the activity's default dialog theme is
        // used.
        if (mBuilder.mIsThemePhone) {
            dialog = new AmazonAlertDialog(getActivity() ,android.R.style.Theme_Holo_Light_Dialog);
        } else {
            dialog = new AmazonAlertDialog(getActivity());
        }

        // Each property is applied only when set, so an unset title, message, button, icon, view
        // or show listener keeps the AlertDialog default.
        if (mBuilder.getTitle() != null) {
            dialog.setTitle(mBuilder.getTitle());
        }
        if (mBuilder.getMessage() != null) {
            dialog.setMessage(mBuilder.getMessage());
        }
        if (mBuilder.getPositiveButton() != null) {
            dialog.setButton(AlertDialog.BUTTON_POSITIVE,
                    mBuilder.getPositiveButton().mButtonText,
                    mBuilder.getPositiveButton().mOnClickListener);
        }
        if (mBuilder.getNeutralButton() != null) {
            dialog.setButton(AlertDialog.BUTTON_NEUTRAL,
                    mBuilder.getNeutralButton().mButtonText,
                    mBuilder.getNeutralButton().mOnClickListener);
        }
        if (mBuilder.getNegativeButton() != null) {
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE,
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
        // Set on the fragment rather than the dialog, so DialogFragment controls back-press and
        // outside-touch cancellation. It is re-applied each time the dialog is recreated.
        setCancelable(mBuilder.getCancelable());
        return dialog;
    }

    /**
     * If a fragment with this name and tag is currently showing, then do nothing
     * and returns. Otherwise, show the dialog.
     * <p>
     * Similar to {@link #forceShow(Context)}.
     *
     * @param context The current activity's context.
     */
    public void show(Context context) {
        // Only a FragmentActivity supplies the support fragment manager. Any other context logs an
        // error with a stack trace and shows nothing.
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            show(activity.getSupportFragmentManager());
        } else {
            Log.e("AlertDialogFragment", "Context passed to show() is not an activity for dialog "
                    + "with title: '" + mBuilder.getTitle() + "' and message: '"
                    + mBuilder.getMessage() + "' ", new Throwable());
        }
    }

    /**
     * If a fragment with this name and tag is currently showing, then do nothing
     * and returns. Otherwise, show the dialog.
     * <p>
     * Similar to {@link #forceShow(FragmentManager)}.
     *
     * @param fragmentManager The fragment manager.
     */
    public void show(FragmentManager fragmentManager) {
        // Both this class's tag and the progress dialog tag are checked, so nothing is added while
        // either is present. Use forceShow to add another on top.
        if (!isShowing(fragmentManager)) {
            forceShow(fragmentManager);
        }
    }

    /**
     * Shows the dialog even if a fragment with this name and tag is already showing.
     * Similar to {@link #show(Context)}.
     *
     * @param context The current activity's context.
     */
    public void forceShow(Context context) {
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            forceShow(activity.getSupportFragmentManager());
        } else {
            Log.e("AlertDialogFragment", "Context passed to forceShow() is not an activity for dialog "
                    + "with title: '" + mBuilder.getTitle() + "' and message: '"
                    + mBuilder.getMessage() + "' ", new Throwable());
        }
    }

    /**
     * Shows the dialog even if a fragment with this name and tag is already showing.
     * Similar to {@link #show(FragmentManager)}.
     *
     * @param fragmentManager The current activity's fragmentManager.
     */
    public void forceShow(FragmentManager fragmentManager) {
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws once the
        // activity has saved its state. A dialog added then may not be restored.
        try {
            // Commit allowing state loss and execute the transaction right away.
            fragmentManager.beginTransaction().add(this, AlertDialogFragment.class.getName())
                    .commitAllowingStateLoss();
            // Running the transaction now makes the fragment findable by tag at once. A following
            // show() then sees it through isShowing and does not add a duplicate.
            fragmentManager.executePendingTransactions();
        } catch (Exception e) {
            // Only IllegalStateException and NullPointerException are logged, each with a new
            // Throwable to record the call stack. Any other exception is caught without a log
            // entry.
            if (e instanceof IllegalStateException) {
                Log.e("AlertDialogFragment", "Caught IllegalStateException trying to show dialog with title: '"
                        + mBuilder.getTitle() + "' and message: '" + mBuilder.getMessage() + "' ",
                        new Throwable());
            } else if (e instanceof NullPointerException) {
                Log.e("AlertDialogFragment", "Caught NullPointerException trying to show dialog with title: '"
                        + mBuilder.getTitle() + "' and message: '" + mBuilder.getMessage() + "' ",
                        new Throwable());
            }
        }
    }

    /**
     * Tells whether an alert dialog or a progress dialog fragment is currently added.
     *
     * @param fragmentManager the FragmentManager used to find dialog.
     * @return true iff there is a currently showing dialog.
     */
    public static boolean isShowing(FragmentManager fragmentManager) {
        // Every fragment added through forceShow uses the class name as its tag, so this matches
        // any of them, not only the caller's instance.
        return fragmentManager.findFragmentByTag(AlertDialogFragment.class.getName()) != null
        || fragmentManager.findFragmentByTag("com.amazon.windowshop.ui.dialog.ProgressDialog") != null;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The listener is skipped when mBuilder is null, as on a fragment not created by build().
        // A cancel is followed by a dismiss, so this runs before the dismiss listener.
        super.onCancel(dialog);
        if (mBuilder != null && mBuilder.getOnCancelListener() != null) {
            mBuilder.getOnCancelListener().onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every close, including one that follows a cancel, so the dismiss listener also
        // sees cancellations.
        super.onDismiss(dialog);
        if (mBuilder != null && mBuilder.getOnDismissListener() != null) {
            mBuilder.getOnDismissListener().onDismiss(dialog);
        }
    }

    protected static class AmazonAlertDialog extends AlertDialog {
        public AmazonAlertDialog(Context context) {
            super(context);
        }

        public AmazonAlertDialog(Context context, int theme) {
            // Only this constructor clears the window background, so the transparent background
            // applies only with the phone theme. Color 0 is ARGB 0x00000000, fully transparent.
            super(context, theme);

            // Transparent window background
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }

        // Consume search requests while the dialog is showing
        @Override
        public boolean onSearchRequested() {
            // Returning true reports the request as handled, so the search UI does not open over
            // the dialog.
            return true;
        }
    }

    /**
     * A helper class used to refer to button data.
     */
    private static class ButtonData {

        /**
         * The button text.
         */
        public final String mButtonText;

        /**
         * The button listener.
         */
        public final DialogInterface.OnClickListener mOnClickListener;

        /**
         * Constructs a ButtonData.
         *
         * @param text     the button text
         * @param listener the {@link DialogInterface.OnClickListener} to add to the button
         */
        public ButtonData(final String text, final DialogInterface.OnClickListener listener) {
            // Text and listener are stored as given, with no null check. The final fields keep the
            // pair fixed once the builder has stored it.
            mButtonText = text;
            mOnClickListener = listener;
        }

    }

    /**
     * A Builder class encapsulating data needed to build a custom alert dialog
     * fragment.
     * <p>
     * To build a fragment, instantiate an {@code AlertDialogFragment.Builder}, set
     * its properties and call {@link #build}. The build method creates a {@code
     * AlertDialogFragment} instance with the property values of the builder.
     * */
    public static class Builder {

        /**
         * The title of the dialog.
         */
        private String mTitle = null;

        /**
         * The message of the dialog.
         */
        private String mMessage = null;

        /**
         * The positive button data.
         */
        private ButtonData mPositiveButtonData = null;

        /**
         * The negative button data.
         */
        private ButtonData mNegativeButtonData = null;

        /**
         * The neutral button data.
         */
        private ButtonData mNeutralButtonData = null;

        private Drawable mIcon = null;

        private View mView = null;

        /**
         * Dialogs are cancelable unless setCancelable(false) is called.
         */
        private boolean mCancelable = true;

        private DialogInterface.OnShowListener mOnShowListener = null;

        private DialogInterface.OnCancelListener mOnCancelListener = null;

        private DialogInterface.OnDismissListener mOnDismissListener = null;

        /**
         * The phone theme is the default, so setThemeIsPhone(false) is needed for the plain dialog
         * theme.
         */
        private boolean mIsThemePhone = true;

        /**
         * Build a {@link AlertDialogFragment} with the current builder properties.
         *
         * @return a {@link AlertDialogFragment}
         */
        public AlertDialogFragment build() {
            // The fragment keeps this builder itself, not a copy. Setter calls made before the
            // dialog is created still take effect, and fragments built from one builder share its
            // settings.
            AlertDialogFragment dialog = new AlertDialogFragment();
            dialog.mBuilder = this;
            return dialog;
        }

        /**
         * Sets the dialog's title.
         *
         * @param title the dialog's title
         * @return this
         */
        public Builder setTitle(final String title) {
            mTitle = title;
            return this;
        }

        /**
         * Returns the dialog's title.
         *
         * @return the dialog's title
         */
        public String getTitle() {
            return mTitle;
        }

        /**
         * Sets the dialog's message.
         *
         * @param message the dialog's {@code message}
         * @return this
         */
        public Builder setMessage(final String message) {
            mMessage = message;
            return this;
        }

        /**
         * Returns the dialog's message.
         *
         * @return the dialog's {@code message}
         */
        public String getMessage() {
            return mMessage;
        }

        /**
         * Sets the positive button for the dialog.
         * <p>
         * If a click listener is attached to the button, it gets notified of
         * button clicks.
         *
         * @param text     the positive button text
         * @param listener the {@link DialogInterface.OnClickListener} to add to the button
         * @return this
         */
        public Builder setPositiveButton(final String text,
                                         final DialogInterface.OnClickListener listener) {
            // Replaces any earlier positive button; calling this twice keeps only the last text
            // and listener.
            mPositiveButtonData = new ButtonData(text, listener);
            return this;
        }

        /**
         * Returns the positive button data.
         *
         * @return a {@link ButtonData} for the positive button
         */
        public ButtonData getPositiveButton() {
            return mPositiveButtonData;
        }

        /**
         * Returns the neutral button data.
         *
         * @return a {@link ButtonData} for the neutral button
         */
        public ButtonData getNeutralButton() {
            return mNeutralButtonData;
        }

        /**
         * Sets the negative button for the dialog.
         * <p>
         * If a click listener is attached to the button, it gets notified of
         * button clicks.
         *
         * @param text     the negative button text
         * @param listener the {@link DialogInterface.OnClickListener} to add to the button
         * @return this
         */
        public Builder setNegativeButton(final String text,
                                         final DialogInterface.OnClickListener listener) {
            // Replaces any earlier negative button; calling this twice keeps only the last text
            // and listener.
            mNegativeButtonData = new ButtonData(text, listener);
            return this;
        }

        /**
         * Returns the negative button data.
         *
         * @return a {@link ButtonData} for the negative button
         */
        public ButtonData getNegativeButton() {
            return mNegativeButtonData;
        }

        /**
         * Returns the icon to use in the dialog.
         *
         * @return a {@link Drawable} for the icon in the dialog.
         */
        public Drawable getIconDrawable() {
            return mIcon;
        }

        /**
         * Sets a custom view to be the contents of the alert dialog.
         *
         * @param view the custom view to be displayed in the dialog
         * @return this
         */
        public Builder setView(View view) {
            mView = view;
            return this;
        }

        /**
         * Returns the custom view to be displayed inside the AlertDialog.
         *
         * @return a {@link View}
         */
        public View getView() {
            return mView;
        }

        /**
         * Sets a flag to tell if the dialog should be cancelable.
         *
         * Default is true (cancelable).
         *
         * @param cancelable the flag to tell if the dialog should be cancelable
         * @return this
         */
        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        /**
         * Returns the flag that tells if the dialog is cancelable or not.
         *
         * @return a boolean to tell if the dialog is cancelable or not
         */
        public boolean getCancelable() {
            return mCancelable;
        }

        /**
         * Sets a listener to be invoked when the alert dialog is shown.
         *
         * @param onShowListener the listener to be invoked when the alert dialog is shown.
         * @return this
         */
        public Builder setOnShowListener(DialogInterface.OnShowListener onShowListener) {
            mOnShowListener = onShowListener;
            return this;
        }

        /**
         * Returns the listener to be invoked when the alert dialog is shown.
         *
         * @return a {@link DialogInterface.OnShowListener}
         */
        public DialogInterface.OnShowListener getOnShowListener() {
            return mOnShowListener;
        }

        /**
         * Sets a listener to be invoked when the alert dialog is cancelled.
         *
         * @param onCancelListener the listener to be invoked when the alert dialog is cancelled.
         * @return this
         */
        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            mOnCancelListener = onCancelListener;
            return this;
        }

        /**
         * Returns the listener to be invoked when the alert dialog is cancelled.
         *
         * @return a {@link DialogInterface.OnCancelListener}
         */
        public DialogInterface.OnCancelListener getOnCancelListener() {
            return mOnCancelListener;
        }

        /**
         * Sets a listener to be invoked when the alert dialog is dismissed.
         *
         * @param onDismissListener the listener to be invoked when the alert dialog is dismissed.
         * @return this
         */
        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            mOnDismissListener = onDismissListener;
            return this;
        }

        /**
         * Returns the listener to be invoked when the alert dialog is dismissed.
         *
         * @return a {@link DialogInterface.OnDismissListener}
         */
        public DialogInterface.OnDismissListener getOnDismissListener() {
            return mOnDismissListener;
        }

        /**
         * Sets whether the dialog uses the phone theme (Holo Light dialog with a transparent
         * window background) instead of the default dialog theme.
         *
         * @param themeIsPhone the flag to tell if the theme of the dialog is phone or not
         * @return this
         */
        public Builder setThemeIsPhone(boolean themeIsPhone) {
            mIsThemePhone = themeIsPhone;
            return this;
        }
    }
}
