/*
 * Signs the user out. promptToLogout asks for confirmation, mShopSignOut clears the web view
 * caches and sends the logout service call, and completed marks the local user signed out and may
 * return to the home screen. The two fields set by the constructor decide whether completion
 * navigates; the no-argument constructor leaves the activity null and the flag false, so only the
 * sign-out happens. A failed call is only logged, so the local user stays signed in.
 */
package com.amazon.windowshop.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import com.amazon.mShop.AmazonAlertDialog;
import com.amazon.mShop.android.web.WindowshopWebView;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.platform.Platform;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.LogoutRequest;
import com.amazon.rio.j2me.client.services.mShop.LogoutResponse;
import com.amazon.rio.j2me.client.services.mShop.LogoutResponseListener;
import com.amazon.windowshop.R;
import com.amazon.windowshop.home.HomeActivity;

public final class MShopLogoutHelper implements LogoutResponseListener {

    Activity mActivity;
    boolean mGoHomeNext = false;

    public MShopLogoutHelper() {
    }

    /**
     *
     * @param activity activity to return home from after signing out
     * @param goHomeNext whether to go to the home activity after signing out
     */
    public MShopLogoutHelper(final Activity activity, boolean goHomeNext) {
        mActivity = activity;
        mGoHomeNext = goHomeNext;
    }

    /**
     * Prompts user, if he wants to logout from MShop
     */
    public static AmazonAlertDialog promptToLogout(final Activity activity) {
        // Stays null when no user is logged in, so callers must check the result; otherwise the
        // dialog already shown is returned.
        AmazonAlertDialog dialog = null;
        if (User.isLoggedIn()) {
            // One listener serves both buttons: positive starts a sign-out that goes home
            // afterwards, and any other button cancels the dialog.
            final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        new MShopLogoutHelper(activity, true).mShopSignOut();
                    } else {
                        /* User clicked "No" */
                        dialog.cancel();
                    }
                }
            };

            final AmazonAlertDialog.Builder builder = new AmazonAlertDialog.Builder(activity);
            // The message is formatted with the signed-in user's full name.
            builder.myMessage = activity.getString(R.string.sign_out_msg, User.getUser().getFullName());
            builder.setCancelable(true);

            dialog = builder.create();
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity
                    .getString(R.string.sign_out_button_positive), listener);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity
                    .getString(R.string.sign_out_button_negative), listener);
            // Touching outside the dialog or pressing back cancels it without signing out.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
        return dialog;
    }

    public final void mShopSignOut() {
        // Caches are cleared before the request is sent, so they are gone even if the logout call
        // later fails.
        WindowshopWebView.clearCaches(AndroidPlatform.getInstance().getApplicationContext());
        Platform.Factory.getInstance().getMShopService().logout(new LogoutRequest(), this);
    }

    @Override
    public void error(Exception ex, ServiceCall call) {
        // Only logs; the local sign-out happens only in completed.
        Log.e("Windowshop.SSO", "mShop.logout failed " + ex + " " + call.getMethod());
    }

    @Override
    public void cancelled(ServiceCall call) {
    }

    @Override
    public void completed(LogoutResponse response, ServiceCall call) {
        final Platform platform = Platform.Factory.getInstance();
        // The user state change and navigation are posted through invokeLater rather than done in
        // the service callback.
        platform.invokeLater(new Runnable() {
            @Override
            public void run() {
                User.userSignedOut();
                // Navigation needs both the flag and an activity.
                if (mGoHomeNext && mActivity != null) {
                    HomeActivity.goHome(mActivity);
                }
            }
        });
    }
}
