package com.amazon.mShop.publicurl;

import android.content.Context;
import android.net.Uri;

import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.metrics.dcm.RefMarkerMetricsRecorder;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.platform.navigation.api.state.NavigationOrigin;

import java.util.HashMap;
import java.util.Map;

/**
 * Processes a generic URL that doesn't match anything else
 *
 * This opens the mash activity with a generic URL, in web view
 */
public class GenericURLProcessor extends PublicURLProcessor {
    /**
     * Constructs a Processor for a parsed generic URI object
     */
    public GenericURLProcessor(Uri uri) {
        // The link is converted to HTTPS before it is stored, so mUri is what the web view loads.
        super(WebUtils.convertToHTTPSUri(uri));
    }

    @Override
    protected void doProcess(Context context, Uri uri) throws PublicURLProcessException {

        // Notification-originated opens log their ref marker first.
        if (ClickStreamTag.ORIGIN_NOTIFICATION.getTag().equals(getOrigin())){
            RefMarkerMetricsRecorder.getInstance().logRefMarker("pn_generic_web_t");
        }
        
        NavigationParameters navParams = NavigationParameters.get(mUri);
        NavigationOrigin navOrigin;

        // With no origin URI, the page loads without extra headers and the class stands as the
        // origin.
        if (uri == null) {
            navOrigin = new NavigationOrigin(getClass());
        } else {
            // pass the origin uri as the Referer header
            Map<String,String> headers = new HashMap<String,String>();
            // The origin URI is sent as the Referer header, and it replaces the header-less
            // parameters built above.
            headers.put("Referer", uri.toString());
            navParams = NavigationParameters.get(mUri, headers);
            navOrigin = new NavigationOrigin(uri);
        }

        WebUtils.openWebview(context, navParams, navOrigin);
    }

    @Override
    public String getMetricIdentity() {
        return "GENERIC_WEB";
    }

}
