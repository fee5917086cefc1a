/*
 * Turns a web-scheme link into one intent for the in-app web screen, only when MASHUtil judges its
 * URL to be Amazon's.
 */
package com.amazon.windowshop.publicurl;

import android.content.Intent;
import android.net.Uri;

import com.amazon.mobile.mash.util.MASHUtil;
import com.amazon.windowshop.web.WebActivity;

/**
 * Processor for public URL: com.amazon.mobile.shopping.web://www.(website)/path
 */
public class GenericURLProcessor extends PublicURLProcessor {

    @Override
    protected String getEntryRefmarker() {
        return "pub_url_generic";
    }

    @Override
    public Intent[] buildIntent() {
        Intent intent = null;
        Uri uri = getUri();
        if (uri != null && MASHUtil.isUrlFromAmazon(uri.toString())) {
            // Every occurrence of the scheme text is replaced by https, not just the leading
            // scheme.
            String url = uri.toString().replace("com.amazon.mobile.shopping.web", "https");
            intent = WebActivity.getIntent(mActivity, url, "GENERIC_WEB", null);
        }
        // For a null or rejected link the array still has one element, which is null.
        return new Intent[] {intent};
    }
}
