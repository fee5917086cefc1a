/*
 * Opens a navigation URL in the modal web activity after removing every app-nav-type=modal query
 * pair from it, and always reports the request as handled. All other query pairs are re-added. A
 * parameter with several values gets each of its values re-added.
 */
package com.amazon.windowshop.mash.urlrules;

import android.content.Context;
import android.net.Uri;

import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.windowshop.web.ModalWebActivity;

import java.util.List;
import java.util.Set;

/**
 * Handler for the following translations: http://(.*)app-nav-type=modal ->
 * com.amazon.windowshop.MODAL_WEB The app-nav-type=modal is removed from the
 * url.
 */
public class AppNavTypeModalHandler implements NavigationRequestHandler {

    @Override
    public boolean handle(NavigationRequest navReq) {
        Context context = navReq.getContext();
        Uri uri = navReq.getUri();
        Set<String> params = uri.getQueryParameterNames();
        Uri.Builder modUriBuilder = uri.buildUpon();
        modUriBuilder.clearQuery();
        for (String param : params) {
            List<String> values = uri.getQueryParameters(param);
            for (String value : values) {
                // The key must match exactly, but the value is compared ignoring case. So
                // app-nav-type=Modal is dropped, while App-Nav-Type=modal stays in the URL.
                if (param.equals("app-nav-type") && value.equalsIgnoreCase("modal")) {
                    continue;
                } else {
                    modUriBuilder.appendQueryParameter(param, value);
                }
            }
        }
        Uri modUri = modUriBuilder.build();

        ModalWebActivity.start(context, modUri.toString());
        return true;
    }

}
