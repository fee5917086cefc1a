package com.amazon.mobile.mash.api.command;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import com.amazon.mobile.mash.api.CommandException;
import com.amazon.mobile.mash.error.MASHError;

import java.net.URISyntaxException;

/**
 * Launches the intent that the intent URL describes. A URL that doesn't parse, or an intent that no activity
 * handles, is reported as a failure.
 */
public class LaunchIntentUrlCommand extends AbsLaunchIntentUrlCommand {

    private static final String TAG = LaunchIntentUrlCommand.class.getSimpleName();

    @Override
    protected void onExecute() throws CommandException {
        try {
            final Intent intent = Intent.parseUri(getUrl(), 0);
            // A page may not start the app's own private components.
            intent.setComponent(null);
            intent.setSelector(null);
            getAdapter().getContext().startActivity(intent);
            getAdapter().setSuccess();
        } catch (URISyntaxException e) {
            Log.e(TAG, "URI syntax is wrong", e);
            getAdapter().setFailure(MASHError.INVALID_ARGUMENTS);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "No activity for " + getUrl(), e);
            getAdapter().setFailure(e.getMessage());
        }
    }
}
