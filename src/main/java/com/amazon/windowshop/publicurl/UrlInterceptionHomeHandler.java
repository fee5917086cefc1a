package com.amazon.windowshop.publicurl;

import android.content.Context;
import android.os.Bundle;

import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.mobile.mash.util.MASHUtil;

/**
 * Handler for intercepted home url
 */
public class UrlInterceptionHomeHandler implements NavigationRequestHandler {

    @Override
    public boolean handle(NavigationRequest request) {
        Context context = request.getContext();

        if (context instanceof UrlInterceptionHomeActivity) {
            // Requests coming from the home activity itself are ignored to avoid relaunching it in a loop
            return false;
        } else {
            Bundle extras = new Bundle();
            // These keys must match the ones goHome and the home activity read back.
            extras.putString("INTENT_KEY_REFMARKER", MASHUtil.getRefmarker(request.getUri()));
            extras.putParcelable("uriExtraKey", request.getUri());
            UrlInterceptionHomeActivity.goHome(context, extras);
            // Returning true stops the interception activity from showing its error page.
            return true;
        }
    }
}
