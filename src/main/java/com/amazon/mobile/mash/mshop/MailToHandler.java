package com.amazon.mobile.mash.mshop;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;

/**
 * Opens "mailto:" links in the mail app.
 */
public class MailToHandler implements NavigationRequestHandler {
    @Override
    public boolean handle(NavigationRequest request) {
        try {
            request.getContext().startActivity(new Intent(Intent.ACTION_SENDTO, request.getUri()));
        } catch (ActivityNotFoundException e) {
            // No mail app: the link is still not for the web view.
        }
        return true;
    }
}
