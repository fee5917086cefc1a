/*
 * Opens the share flow from a web call. The subject, plain message, image URL and link are set
 * first, then handed to the social plugin, and success is reported afterwards.
 */
package com.amazon.mobile.mash.api.command;

import android.app.Activity;
import android.content.Context;

import com.amazon.mobile.mash.api.Command;
import com.amazon.mobile.mash.api.CommandException;
import com.amazon.mobile.mash.api.MASHSocialPlugin;
import com.amazon.mobile.mash.error.MASHError;

/**
 * Opens the share dialog with a message, subject, image and link.
 */
public class ShareCommand extends Command {
    private String mSubject;
    private String mMessagePlain;
    private String mImageUrl;
    private String mUrl;

    public void setSubject(String subject) {
        mSubject = subject;
    }

    public void setMessagePlain(String messagePlain) {
        mMessagePlain = messagePlain;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    protected void onExecute() throws CommandException {
        final Context context = getAdapter().getContext();
        // Any context that is not an activity, such as an application context, fails the command
        // with NOT_SUPPORTED before anything is shown, so success is not reported.
        if (!(context instanceof Activity)) {
            throw new CommandException(MASHError.NOT_SUPPORTED, "Sharing needs an activity");
        }
        // The plugin takes the message before the subject, the reverse of the setters' order here.
        MASHSocialPlugin.share((Activity) context, mMessagePlain, mSubject, mImageUrl, mUrl);
        getAdapter().setSuccess();
    }
}
