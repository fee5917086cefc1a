package com.amazon.identity.auth.device.utils;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import com.amazon.identity.auth.device.framework.TrustedPackageManager;

/**
 * Security checks of the sign-in library.
 */
public final class SecurityHelpers {
    private SecurityHelpers() {
    }

    /**
     * Throws SecurityException unless the content provider of the address belongs to a package
     * that the library trusts (signed as this app is), so that sign-in data goes to no other app.
     */
    public static void checkIsAmazonOwnedContentProvider(final Context context, final Uri uri) {
        final ProviderInfo provider = context.getPackageManager().resolveContentProvider(uri.getAuthority(), 0);
        if (provider == null || !new TrustedPackageManager(context).isTrustedUid(provider.applicationInfo.uid)) {
            throw new SecurityException("Content provider of " + uri.getAuthority() + " is not trusted");
        }
    }
}
