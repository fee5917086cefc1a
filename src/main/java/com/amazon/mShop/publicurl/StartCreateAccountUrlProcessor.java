/*
 * Opens the SSO login activity with "force_signin" set to true and ignores the URI it is given.
 */
package com.amazon.mShop.publicurl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amazon.mShop.sso.DistributedSSOLoginActivity;

public class StartCreateAccountUrlProcessor extends PublicURLProcessor {

    public StartCreateAccountUrlProcessor(Uri uri) {
        super(uri);
    }

    @Override
    protected void doProcess(Context context, Uri uri) throws PublicURLProcessException {

        Intent intent = new Intent(context, DistributedSSOLoginActivity.class);
        // This extra is the only data passed on; the URI and its query parameters are not
        // forwarded to the login activity.
        intent.putExtra("force_signin", true);
        context.startActivity(intent);
    }

    @Override
    public String getMetricIdentity() {
        return "START_CREATE_ACCOUNT";
    }
}
