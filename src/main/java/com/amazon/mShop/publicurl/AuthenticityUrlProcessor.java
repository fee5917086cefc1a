package com.amazon.mShop.publicurl;

import android.content.Context;
import android.net.Uri;

import com.amazon.mShop.util.ActivityUtils;

/**
 * For a command decoded from a URL for authenticity activity, this is the Processor that processes it
 */
public class AuthenticityUrlProcessor extends PublicURLProcessor {

    /**
     * Constructs a Processor for a parsed authenticity URI object
     */
    public AuthenticityUrlProcessor(Uri uri) {
        // The parsed deep link is kept in mUri for doProcess.
        super(uri);
    }

    @Override
    protected void doProcess(Context context, Uri refmarker) throws PublicURLProcessException {
    	// The app scheme text is replaced by https everywhere it occurs in the URI string, so the
    	// authenticity screen gets an https URL. A URI already on https passes through unchanged.
    	ActivityUtils.startAuthenticityActivity(context, mUri.toString().replace("com.amazon.mobile.shopping","https"));
    }

    @Override
    public String getMetricIdentity() {
        return "AUTHENTICITY";
    }
}
