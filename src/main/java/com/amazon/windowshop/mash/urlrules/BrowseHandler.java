/*
 * Turns a node-search URL into a category browse screen. The URL is reduced to a relative
 * /s/browse path that keeps its query, and that path travels as an extra in a CATEGORY_BROWSE
 * intent. When the URL's locale calls for a switch and the context is a FragmentActivity, the
 * locale helper confirms the switch before starting the intent. Otherwise the intent starts
 * immediately, and every request counts as handled.
 */
package com.amazon.windowshop.mash.urlrules;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.windowshop.locale.LocaleSwitchHelper;
import com.amazon.windowshop.publicurl.PublicURLProcessor;
import com.amazon.windowshop.web.WSNavManager;

import java.util.Locale;

/**
 * Handler for the following translations: http://www.amazon.com/s?node=xyz ->
 * http://www.amazon.com/s/browse http://www.amazon.com/s?node=xyz ->
 * com.amazon.windowshop.CATEGORY_BROWSE
 */
public class BrowseHandler implements NavigationRequestHandler {

    /*
     * (non-Javadoc)
     *
     * @see
     * com.amazon.mobile.mash.urlrules.NavigationRequestHandler#handle(com.amazon
     * .mobile.mash.urlrules.NavigationRequest)
     */
    @Override
    public boolean handle(NavigationRequest navigationRequest) {
        Context context = navigationRequest.getContext();
        Intent intent = new Intent("com.amazon.windowshop.CATEGORY_BROWSE");
        Uri mmsUri = navigationRequest.getUri();

        Uri departmentUri = rewriteUri(mmsUri);

        intent.putExtra("com.amazon.windowshop.BrowseUri", departmentUri.toString());

        // Check if we have a locale-change
        Locale locale = PublicURLProcessor.getLocale(mmsUri);
        // A locale switch needs a FragmentActivity. From any other context, the intent starts in
        // the current locale even when a switch was indicated.
        if (LocaleSwitchHelper.shouldSwitchToLocale(locale) && context instanceof FragmentActivity) {
            LocaleSwitchHelper.confirmLocaleAndStartActivities((FragmentActivity) context, new Intent[] {intent},
                    locale, departmentUri, null);
        } else {
            context.startActivity(intent);

        }
        return true;
    }

    /**
     * Rewrites the uri to the relative /s/browse path, keeping its query and
     * appending the ref marker segment if there is one.
     */
    private Uri rewriteUri(Uri mmsUri) {

        Uri.Builder deptUriBuilder = mmsUri.buildUpon();
        deptUriBuilder.scheme(null);
        deptUriBuilder.encodedAuthority(null);
        deptUriBuilder.encodedPath("/s/browse");

        String refMarkerSegment = WSNavManager.getRefMarkerSegment(mmsUri);
        if (refMarkerSegment != null) {
            deptUriBuilder.appendPath(refMarkerSegment);
        }

        Uri departmentUri = deptUriBuilder.build();
        return departmentUri;
    }

}
