/*
 * Answers whether any installed activity can open an intent URL. The base class supplies the URL,
 * which is parsed into an Intent, and the package manager is asked for default-category matches.
 * The adapter gets true or false, and a URL that cannot be parsed is reported as invalid arguments
 * instead.
 */
package com.amazon.mobile.mash.api.command;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.amazon.mobile.mash.api.CommandException;
import com.amazon.mobile.mash.error.MASHError;
import com.amazon.mobile.mash.util.MASHDebug;

import java.net.URISyntaxException;
import java.util.List;

public class CanLaunchIntentUrlCommand extends AbsLaunchIntentUrlCommand {

    private static final String TAG = CanLaunchIntentUrlCommand.class.getSimpleName();

    @Override
    protected void onExecute() throws CommandException {
        try {
            // Flags of 0 parse the string as an intent URI; a malformed one throws
            // URISyntaxException and lands in the catch below.
            Intent intent = Intent.parseUri(getUrl(), 0);
            PackageManager packageManager = getAdapter().getContext().getPackageManager();
            List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // An empty match list is still a success with the value false, so "nothing can open
            // it" is an answer, not an error.
            getAdapter().setSuccess(!infos.isEmpty(), false);

            if (MASHDebug.isEnabled()) {
                Log.i(TAG, "CanLaunchIntentURL is executed successfully. url=" + getUrl());
            }
        } catch (URISyntaxException e) {
            Log.e(TAG, "URI syntax is wrong", e);
            getAdapter().setFailure(MASHError.INVALID_ARGUMENTS);
        }
    }

}
