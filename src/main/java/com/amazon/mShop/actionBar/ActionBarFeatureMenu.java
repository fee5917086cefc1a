/*
 * Popup menu shown under the action bar that routes taps on its entries to app screens or to SSO
 * sign-in and sign-out. Each click dismisses the popup, logs a ref marker looked up by the tapped
 * view's id in a static table, then either starts the matching activity through ActivityUtils or
 * hands off to the current SSO identity type. When shown as a drop-down, the popup is resized to a
 * fraction of the portrait width.
 */
package com.amazon.mShop.actionBar;

import android.view.View;
import android.widget.PopupWindow;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.metrics.dcm.RefMarkerMetricsRecorder;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.UIUtils;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class ActionBarFeatureMenu extends PopupWindow implements View.OnClickListener
{
    /**
     * Maps menu item view ids to ref marker strings; the SSO sign-in and sign-out ids have no
     * entry, so looking them up yields null.
     */
    private static final Map<Integer, String> sRefMarkerMappings = new HashMap<Integer, String>();

    private AmazonActivity mAmazonActivity;

    @Inject
    MarketplaceResources marketplaceResources;

    static
    {
        sRefMarkerMappings.put(R.id.feature_menu_home, "hm_gno_hm");
        sRefMarkerMappings.put(R.id.feature_menu_shop_by_department, "hm_gno_br");
        sRefMarkerMappings.put(R.id.feature_menu_deals, "hm_gno_deal");
        sRefMarkerMappings.put(R.id.feature_menu_your_account, "hm_gno_ya");
        sRefMarkerMappings.put(R.id.feature_menu_your_orders, "hm_gno_yo");
        sRefMarkerMappings.put(R.id.feature_menu_wish_list, "hm_gno_wl_html");
        sRefMarkerMappings.put(R.id.feature_menu_recommendations, "hm_gno_recs");
        sRefMarkerMappings.put(R.id.feature_menu_manage_your_subscription, "hm_gno_sns");
    }

    public ActionBarFeatureMenu(final AmazonActivity amazonActivity)
    {
        super(amazonActivity);
        mAmazonActivity = amazonActivity;
    }

    @Override
    public void showAsDropDown(final View anchor, final int xoff, final int yoff)
    {
        super.showAsDropDown(anchor, xoff, yoff);
        // Resizes once shown to 0.7 of the portrait width as computed by UIUtils; -2 is the
        // WRAP_CONTENT layout value, so the height follows the content.
        update(anchor, UIUtils.getPercentageOfPortraitWidth(0.7f, mAmazonActivity), -2);
    }

    @Override
    public void onClick(final View v)
    {
        // The popup is closed before any new activity or sign-in flow starts.
        dismiss();

        final int id = v.getId();
        final String refMarker = sRefMarkerMappings.get(id);

        // Log ref marker.
        RefMarkerMetricsRecorder.getInstance().logRefMarker(refMarker);

        if (id == R.id.feature_menu_home) {
            ActivityUtils.startHomeActivity(mAmazonActivity);
        } else if (id == R.id.feature_menu_shop_by_department) {
            ActivityUtils.startCategoryBrowseActivity(mAmazonActivity);
        } else if (id == R.id.feature_menu_deals) {
            ActivityUtils.startDealsActivity(mAmazonActivity, null, null);
        } else if (id == R.id.feature_menu_recommendations) {
            ActivityUtils.startRecommendationsActivity(mAmazonActivity);
        } else if (id == R.id.feature_menu_wish_list) {
            ActivityUtils.startWishListActivity(mAmazonActivity);
        } else if (id == R.id.feature_menu_your_account) {
            ActivityUtils.startYourAccountActivity(mAmazonActivity);
        } else if (id == R.id.feature_menu_manage_your_subscription) {
            ActivityUtils.startSnsManageYourSubscribesActivity(mAmazonActivity);
        } else if (id == R.id.feature_menu_your_orders) {
            ActivityUtils.startYourOrdersActivity(mAmazonActivity);
        } else if (id == R.id.feature_menu_sso_signin) {
            // Sign-in and sign-out are delegated to whichever identity type SSOUtil reports as
            // current; an id matching no branch causes no navigation.
            SSOUtil.getCurrentIdentityType().handleSSOLogin(mAmazonActivity, true, false, false, "gno");
        } else if (id == R.id.feature_menu_sso_signout) {
            SSOUtil.getCurrentIdentityType().handleSSOLogout(mAmazonActivity);
        }
    }
}
