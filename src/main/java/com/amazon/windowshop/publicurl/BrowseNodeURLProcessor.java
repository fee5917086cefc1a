/*
 * Turns a browse link into one intent for the category browse screen, with a search browse path
 * built from the link's node query parameter.
 */
package com.amazon.windowshop.publicurl;

import android.content.Intent;
import android.net.Uri;

public class BrowseNodeURLProcessor extends PublicURLProcessor {
    public static final String TAG = BrowseNodeURLProcessor.class.getSimpleName();

    @Override
    protected String getEntryRefmarker() {
        return "pub_url_browse";
    }

    @Override
    public Intent[] buildIntent() {
        String browseNode = "";
        if (getUri().getQueryParameter("node") != null) {
            browseNode = getUri().getQueryParameter("node");
        }
        // Without a node the path ends in "node="; the node is URI-encoded, so "a b" becomes
        // "a%20b".
        return new Intent[] { new Intent("com.amazon.windowshop.CATEGORY_BROWSE")
                .putExtra("com.amazon.windowshop.browse.uri", "/s/browse?node=" + Uri.encode(browseNode)) };
    }
}
