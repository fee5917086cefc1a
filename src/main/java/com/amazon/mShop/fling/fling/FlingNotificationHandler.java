/*
 * Shows Fling notices for the hosting activity. One is an alert dialog about returning to Fling;
 * the others are success messages drawn into a view supplied through updateView. init stores the
 * activity weakly and must run before either show method, since both read that reference.
 * disableNotification hides any success view on screen and makes both show methods return at once
 * until enableNotification is called.
 */
package com.amazon.mShop.fling.fling;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.amazon.mShop.R;
import com.amazon.mShop.support.ui.dialog.AlertDialogFragment;
import com.amazon.mShop.util.ResourcesUtils;

import java.lang.ref.WeakReference;

public class FlingNotificationHandler {
    private static FlingNotificationHandler sFlingNotificationHandler = null;
    /**
     * Held weakly so this shared handler doesn't keep the activity alive; once the activity has
     * been collected, the show methods return without showing anything.
     */
    private WeakReference<FragmentActivity> mActivityReference;
    private boolean mIsNotificationDisabled = false;
    /**
     * View that SuccessNotificationHandler draws into; while none is set, success messages are
     * skipped.
     */
    private View mSuccessNotificationView;

    private FlingNotificationHandler() {
    }

    /**
     * Returns the single instance of this class
     * @return  FlingNotificationHandler
     */
    public static FlingNotificationHandler getInstance() {
        if (null == sFlingNotificationHandler) {
            sFlingNotificationHandler = new FlingNotificationHandler();
        }
        return sFlingNotificationHandler;
    }

    /**
     * Initialize this class with current hosting activity
     * @param activity
     */
    public void init(FragmentActivity activity) {
        mActivityReference = new WeakReference<FragmentActivity>(activity);
    }

    /**
     * Enable notifications
     */
    public void enableNotification() {
        mIsNotificationDisabled = false;
    }

    /**
     * Suppress notifications
     */
    public void disableNotification() {
        // Dismisses first, so a notice already on screen is hidden as well as later ones
        // suppressed.
        dismissAllNotifications();
        mIsNotificationDisabled = true;
    }

    /**
     * Update Views
     * @param view
     */
    public void updateView(View view) {
        mSuccessNotificationView = view;
    }

    public void dismissAllNotifications() {
        dismissSuccessNotification();
    }

    /**
     *  Dismiss the previous success notification.
     */
    private void dismissSuccessNotification() {
        if (mSuccessNotificationView == null) {
            return;
        }
        if(mSuccessNotificationView.getAnimation() != null) {
            // The listener is removed before clearAnimation so it gets no callbacks from the
            // cancelled animation; the view is then hidden directly.
            mSuccessNotificationView.getAnimation().setAnimationListener(null);
        }
        mSuccessNotificationView.clearAnimation();
        mSuccessNotificationView.setVisibility(View.GONE);
    }

    public void showCloseFlingPrompt() {
        if (mIsNotificationDisabled) {
            return;
        }

        // Requires init to have run, because the weak reference is read here without a null check.
        FragmentActivity activity = mActivityReference.get();

        if (activity == null) {
            return;
        }

        AlertDialogFragment.Builder flingAlertDialogInfoBuilder = new AlertDialogFragment.Builder();
        flingAlertDialogInfoBuilder
                .setTitle(
                        ResourcesUtils
                                .getString(R.string.fling_menu_return_to_fling_instruction_title));
        flingAlertDialogInfoBuilder
                .setMessage(
                        ResourcesUtils
                                .getString(R.string.fling_menu_return_to_fling_instruction_message));
        flingAlertDialogInfoBuilder
                .setPositiveButton(
                        ResourcesUtils
                                .getString(R.string.fling_menu_return_to_fling_instruction_acknowledge),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
        // Shown through the activity's support FragmentManager; the dialog's only button just
        // dismisses it.
        flingAlertDialogInfoBuilder.build().show(
                activity.getSupportFragmentManager());
    }

    /**
     * Show success notification
     * @param flingSuccessNotificationType notification type
     * @param variables variables that type notification needs to construct message view
     */
    public void showSuccessNotification (final FlingSuccessNotificationType flingSuccessNotificationType, final Object... variables) {

        if (mSuccessNotificationView == null || mIsNotificationDisabled) {
            return;
        }

        FragmentActivity activity = mActivityReference.get();

        if (activity == null) {
            return;
        }

        Resources resources = activity.getResources();
        // The notification type supplies the message resource, and variables fill its format
        // specifiers. For example, a pattern with one %d and variables of 3 puts 3 in its place.
        String message = String.format(resources.getString(flingSuccessNotificationType.getMessageResourceID()), variables);

        if(message == null) {
            return;
        }

        // A new SuccessNotificationHandler is made for each message, and all of them draw into the
        // same view.
        SuccessNotificationHandler successNotificationHandler = new SuccessNotificationHandler(mSuccessNotificationView);
        successNotificationHandler.showNotification(message, flingSuccessNotificationType.isShowCheckMark());

    }

}
