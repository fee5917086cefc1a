package com.amazon.windowshop.mash.urlrules;

import android.content.Context;
import android.net.Uri;

import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.mobile.mash.util.MASHUtil;
import com.amazon.windowshop.grid.GridLauncher;

/**
 * Handler for the following translations: http://www.amazon.com/s ->
 * com.amazon.windowshop.SEARCH
 */
public class SearchHandler implements NavigationRequestHandler {

    @Override
    public boolean handle(NavigationRequest navigationRequest) {
        Uri mmsUri = navigationRequest.getUri();
        Context context = navigationRequest.getContext();

        String refmarker = MASHUtil.getRefmarker(mmsUri);
        // The ref marker is read from the original uri, then the uri is canonicalized onto the
        // fixed https search base.
        Uri searchUri = MASHUtil.canonicalizeUri(mmsUri, Uri.parse("https://www.amazon.com/s"), refmarker);

        GridLauncher.search(context, searchUri);
        return true;
    }
}
