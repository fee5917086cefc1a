package com.amazon.mShop.publicurl;

import android.content.Context;
import android.net.Uri;

import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.Util;
import com.amazon.platform.navigation.api.state.NavigationOrigin;

/**
 * For a command decoded from a URL for the Browse activity, this is the Processor that processes it
 */
public class BrowseURLProcessor extends PublicURLProcessor {

    /**
     * Constructs a processor for parsed browse URI object.
     */
    public BrowseURLProcessor(Uri uri) {
        super(uri);
    }

    @Override
    protected void doProcess(Context context, Uri uri) throws PublicURLProcessException {
        // Either query parameter may be absent, so either value may be null.
        String browseNodeId = mUri.getQueryParameter("node");
        String dataUrl = mUri.getQueryParameter("dataUrl");
        // The origin URI is preferred. The class-based origin is used only when the request
        // carried no origin.
        NavigationOrigin origin;
        if (uri == null) {
            origin = new NavigationOrigin(getClass());
        } else {
            origin = new NavigationOrigin(uri);
        }
        // With neither a node nor a data URL, the plain category browse screen opens.
        if ((Util.isEmpty(browseNodeId)) && (Util.isEmpty(dataUrl))) {
            ActivityUtils.startCategoryBrowseActivity(context, getRefmarker(), origin);
        } else {
            // build a browse uri on the current host carrying the node and data url
            Uri newUri = Uri.parse(String.format("https://%s/?app-action=browse&node=%s&data-uri=%s", getHost(), Uri.encode(browseNodeId), Uri.encode(dataUrl)));
            ActivityUtils.startCategoryBrowseActivity(context, newUri, getRefmarker(), origin);
        }
    }

    @Override
    public String getMetricIdentity() {
        return "BROWSE";
    }
}
