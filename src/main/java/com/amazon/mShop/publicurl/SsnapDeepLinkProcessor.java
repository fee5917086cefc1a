/*
 * Hands a deep link to the SSNAP service after normalising its scheme through convertUri. The
 * constructor resolves a feature name once for metrics. doProcess later launches that feature by
 * the stored URI, or throws a feature-not-available error when the service is unavailable.
 */
package com.amazon.mShop.publicurl;

import android.content.Context;
import android.net.Uri;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Optional;

/**
 * This class handles the Deep Links can be used by Ssnap
 */
public class SsnapDeepLinkProcessor extends PublicURLProcessor
{
    private final String mFeature;

    /**
     * Convert uri to HTTPS unless SSNAP use original deep link weblab is T1 and the uri is not HTTP.
     */

    static Uri convertUri(final Uri uri)
    {
        // The URI is kept as is only when its scheme is not "http" and the treatment is "T1". Any
        // "http" link, and any link under another treatment, goes through the HTTPS conversion.
        // Short-circuiting means the weblab is read only for schemes other than "http".
        if(!"http".equals(uri.getScheme()) &&
           "T1".equals(Weblabs.getWeblab(R.id.SSNAP_USE_ORIGINAL_DEEPLINK).getTreatment()))
        {
            return uri;
        }
        else
        {
            return WebUtils.convertToHTTPSUri(uri);
        }
    }

    public SsnapDeepLinkProcessor(final Uri uri)
    {
        super(convertUri(uri));

        final SsnapService ssnapService = ShopKitProvider.getService(SsnapService.class);

        String feature = null;
        if (ssnapService.isAvailable()) {
            feature = ssnapService.getLinkManager().getFeatureNameFromUri(mUri);
        }

        // When the service is unavailable or returns no name, the metric identity falls back to
        // "UnknownSsnapFeature".
        mFeature = Optional.fromNullable(feature).or("UnknownSsnapFeature");
    }

    @Override
    protected void doProcess(final Context context, final Uri uri)
            throws PublicURLProcessException {
        final SsnapService ssnapService = ShopKitProvider.getService(SsnapService.class);
        if (ssnapService.isAvailable()) {
            ssnapService.getLaunchManager().launchFeatureByUri(context, mUri);
        } else {
            throw new PublicURLProcessException(
                    PublicURLProcessException.PublicURLErrorCode.ERROR_CODE_FEATURE_NOT_AVAILABLE);
        }
    }

    @Override
    public String getMetricIdentity()
    {
        return mFeature;
    }
}
