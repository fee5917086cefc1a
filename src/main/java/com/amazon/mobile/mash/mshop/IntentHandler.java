/*
 * Parses an intent: URL into an Intent, limits it to browsable activities, and starts it. If no
 * activity can take it, the handler opens the intent's browser_fallback_url extra with a view
 * intent instead. It returns true only when some activity was started.
 */
package com.amazon.mobile.mash.mshop;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;

import java.net.URISyntaxException;

/**
 * Starts the app that an "intent:" URL names; without one, the page's fallback URL (the
 * "browser_fallback_url" extra) opens in the browser.
 */
public class IntentHandler implements NavigationRequestHandler {
    private static final String TAG = IntentHandler.class.getSimpleName();

    @Override
    public boolean handle(NavigationRequest request) {
        final Context context = request.getContext();
        final Intent intent;
        try {
            // URI_INTENT_SCHEME reads the intent-URL form, including its extras, which is where
            // the fallback URL comes from.
            intent = Intent.parseUri(request.getUri().toString(), Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            Log.e(TAG, "Bad intent URL " + request.getUri(), e);
            return false;
        }
        // A page may not start the app's own private components.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // With the component and selector cleared, only the action, data and categories choose the
        // target, so the BROWSABLE category is enforced.
        intent.setComponent(null);
        intent.setSelector(null);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // Without a fallback extra, the request is left unhandled.
            final String fallbackUrl = intent.getStringExtra("browser_fallback_url");
            if (fallbackUrl == null) {
                return false;
            }
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(fallbackUrl)));
                return true;
            } catch (ActivityNotFoundException e2) {
                // If no app can view the fallback either, the request is likewise reported as
                // unhandled.
                return false;
            }
        }
    }
}
