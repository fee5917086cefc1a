/*
 * Rewrites the incoming uri's scheme to https, keeping host, path and query. It then starts the
 * SSO login activity with that address and a flag set to true. The processor reports itself under
 * the MOA_CREATE_ACCOUNT metric identity.
 */
package com.amazon.mShop.publicurl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amazon.mShop.sso.DistributedSSOLoginActivity;

/**
 * Opens the pv url over https in the SSO login activity to create a new account.
 */
public class MOACreateAccountURLProcessor extends PublicURLProcessor {

    public MOACreateAccountURLProcessor(final Uri uri) {
        super(uri);

    }

    @Override
    protected void doProcess(final Context context, final Uri uri) throws PublicURLProcessException {
        final Uri.Builder builder = mUri.buildUpon();
        final Uri httpsUri = builder.scheme("https").build();

        final Intent intent = new Intent(context, DistributedSSOLoginActivity.class);
        intent.putExtra("CONFRIM_MOA_ACCOUNT", true);
        intent.putExtra("KEY_MOA_AUTH_URL", httpsUri.toString());
        context.startActivity(intent);

    }

    @Override
    public String getMetricIdentity() {
        return "MOA_CREATE_ACCOUNT";
    }

}
