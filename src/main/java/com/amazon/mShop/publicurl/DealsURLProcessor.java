package com.amazon.mShop.publicurl;

import android.content.Context;
import android.net.Uri;

import com.amazon.mShop.util.ActivityUtils;

/**
 * For a command decoded from a URL for the deals activity, this is the Processor that processes it
 */
public class DealsURLProcessor extends PublicURLProcessor {

    /**
     * Constructs a Processor for a parsed deals URI object
     */
    public DealsURLProcessor(Uri uri) {
        super(uri);
    }

    @Override
    protected void doProcess(Context context, Uri refmarker) throws PublicURLProcessException {
        // Only the query parameters reach the deals screen; the origin URI is not used here.
        ActivityUtils.startDealsActivity(context, null, null, getParams(), true);
    }

    @Override
    public String getMetricIdentity() {
        return "DEALS";
    }
}
