/*
 * Handles a command by asking the top-most activity to sign the user in, then reports the outcome
 * through the command adapter: success on sign-in, or failure with a cancel code.
 */
package com.amazon.mShop.mash.command;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.model.auth.UserSubscriber;
import com.amazon.mShop.web.MShopWebActivity;
import com.amazon.mobile.mash.api.Command;
import com.amazon.mobile.mash.api.CommandException;

public class ShowLoginDialogCommand extends Command {
    @Override
    protected void onExecute() throws CommandException {
        AmazonActivity activity = AmazonActivity.getTopMostBaseActivity();

        // Web activities are told a sign-in result is pending before authentication starts.
        if (activity instanceof MShopWebActivity) {
            ((MShopWebActivity) activity).pendingForSignResultTriggeredByShowLoginDialogAPI();
        }

        activity.authenticateUser(new UserSubscriber.Callback() {
            @Override
            public void userSuccessfullySignedIn() {
                getAdapter().setSuccess();
            }

            @Override
            public void userCancelledSignIn() {
                // Cancellation is reported as a failure carrying the fixed code CANCELED.
                getAdapter().setFailure("CANCELED");
            }
        }, null);
    }
}
