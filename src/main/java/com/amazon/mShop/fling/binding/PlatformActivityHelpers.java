/*
 * Gives shared code its page context: the ASIN of the product shown in a web detail activity, and
 * a short page-type code mapped from a page name. setActivity must be called before getAsin, or
 * getAsin returns null.
 */
package com.amazon.mShop.fling.binding;

import android.app.Activity;
import android.net.Uri;

import com.amazon.mShop.details.web.WebProductDetailsActivity;
import com.amazon.mShop.fling.util.FlingUtil;
import com.amazon.mobile.mash.util.MASHUtil;

public class PlatformActivityHelpers implements BindingActivityHelpers {

    // e.g. product detail page as 'p_det'
    private String mPageType;
    private Activity mActivity;

    @Override
    public String getAsin() {
        // Stays null unless the activity is a WebProductDetailsActivity whose target URI is
        // non-null; the ASIN itself is read from that URI by MASHUtil.
        String asin = null;
        if (isDetailActivity(mActivity)) {
            WebProductDetailsActivity activity = (WebProductDetailsActivity) mActivity;
            Uri targetUri = FlingUtil.getTargetUri(activity);
            if (targetUri != null) {
                asin = MASHUtil.getAsin(targetUri);
            }
        }
        return asin;
    }

    @Override
    public String getPageType() {
        return mPageType;
    }

    @Override
    public void setPageType(String pageVin) {

        // A switch on a String calls its hashCode, so a null name throws NullPointerException; any
        // name not listed, e.g. "cart", becomes "p_unk".
        switch (pageVin) {
            case "deals":
                mPageType = "p_dea";
                break;

            case "product_detail":
                mPageType = "p_det";
                break;

            case "search":
                mPageType = "p_sr";
                break;

            case "gateway":
                mPageType = "p_gw";
                break;

            case "gateway_secondary":
                mPageType = "p_gws";
                break;

            case "ssnap":
                mPageType = "p_snp";
                break;

            case "category_browse":
                mPageType = "p_cat";
                break;

            default:
                mPageType = "p_unk";
        }
    }

    public void setActivity(Activity activity)
    {
        mActivity = activity;
    }

    private boolean isDetailActivity(Activity activity) {
        return (activity == null) ? false :
                (activity instanceof WebProductDetailsActivity);
    }

}
