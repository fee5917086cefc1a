package com.amazon.mShop.about;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.mShop.LinkButton;
import com.amazon.mShop.StandardView;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mShop.util.AppUtils;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.mShop.util.Util;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

/**
 * Custom view for About page
 */
public class MShopAppInfoView extends StandardView {
    MarketplaceResources mMarketplaceResources;

    /**
     * Counts taps since the last reveal and is reset to zero on the fifth, so taps 5, 10 and 15
     * each run the reveal again.
     */
    private int mClickTimes = 0;

    private static final String TAG = MShopAppInfoView.class.getSimpleName();
    /**
     * Constructor
     *
     * @param context the context
     * @param titleResourceId resource id for title
     * @param showEasterEgg whether to show the app id details right away
     */
    public MShopAppInfoView(final Context context, final String titleResourceId, final Boolean showEasterEgg) {
        super(context, titleResourceId);

        // Passing this as root attaches the layout to this view, which is why the later
        // findViewById calls on this view find the more-apps views.
        final View infoView = inflate(context, R.layout.app_info, this);
        View appIdButton = infoView.findViewById(R.id.about_app_info);
        final TextView appIdView = (TextView) infoView.findViewById(R.id.about_app_id);
        appIdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mClickTimes++;
                // Five clicks reveal the app id details
                if (mClickTimes == 5) {
                    mClickTimes = 0;
                    showEasterEgg(context, appIdView);
                }
            }
        });

        // The Boolean is unboxed here, and the boolean constructor always passes a non-null value.
        if (showEasterEgg) {
            showEasterEgg(context, appIdView);
        }

        TextView aboutVersionTextView = (TextView)infoView.findViewById(R.id.about_version);
        aboutVersionTextView.setText(AppInfoUtil.getVersionInfo(context));

        TextView aboutDescriptionTextView = (TextView)infoView.findViewById(R.id.about_description);
        aboutDescriptionTextView.setText(ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/about_description"));

        if (DebugSettings.DEBUG_ENABLED) {
            Log.d(TAG, "Show Normal About Text");
        }
        TextView aboutBuildTextView = (TextView)infoView.findViewById(R.id.about_build);
        aboutBuildTextView.setText(AppInfoUtil.getBuildInfo(context));

        setCopyrightText(infoView);

        LinkButton legalInfoButton = (LinkButton) infoView.findViewById(R.id.about_legal_information_button);
        legalInfoButton.setText(ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/legal_info_text"));
        legalInfoButton.setTitleResourceId("com.amazon.mShop.android.lib:string/legal_info_text");
        legalInfoButton.setUrlContentId("com.amazon.mShop.android.lib:string/legal_info_url_android");

        // The final legal URL content id depends on the build type, with lite builds using the
        // lite-specific id.
        if (AppUtils.isLiteVersion()) {
            legalInfoButton.setUrlContentId("com.amazon.mShop.android.lib:string/legal_info_url_android_lite");
        } else {
            legalInfoButton.setUrlContentId("com.amazon.mShop.android.lib:string/legal_info_url_android");
        }
        final LinearLayout moreAmazonAppsGroup = (LinearLayout) findViewById(R.id.help_more_amazon_apps_group);
        final LinkButton moreAmazonAppsButton = (LinkButton) findViewById(R.id.help_more_amazon_apps);
        moreAmazonAppsButton.setText(ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/more_get_amazon_android_apps"));
        moreAmazonAppsButton.setUrlContentId("com.amazon.mShop.android.lib:string/more_get_amazon_android_apps_url");

        // Both conditions must hold, so a lite build hides the group even when the config flag is
        // enabled.
        if (ConfigUtils.isEnabled(context, R.string.config_hasMoreAmazonAppsMenu) && !AppUtils.isLiteVersion()) {
            moreAmazonAppsGroup.setVisibility(View.VISIBLE);
        } else {
            moreAmazonAppsGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Constructor
     *
     * @param context the context
     * @param showEasterEgg whether to show the app id details right away
     */
    public MShopAppInfoView(final Context context, final boolean showEasterEgg) {
        // Supplies the default title resource id for callers that only choose whether the details
        // are shown.
        this(context, "com.amazon.mShop.android.lib:string/more_about_button", showEasterEgg);
    }

    private void setCopyrightText(View parent) {
        TextView copyrightView = (TextView)parent.findViewById(R.id.about_copyright);

        MarketplaceResources marketplaceResources = ShopKitProvider.getService(MarketplaceResources.class);
        String copyrightText = marketplaceResources.getString("com.amazon.mShop.android.lib:string/about_copyright", "2021");

        copyrightView.setText(copyrightText);
    }

    private void showEasterEgg(final Context context, final TextView appIdView) {
        String applicationId = Platform.Factory.getInstance().getApplicationId();
        // An empty application id leaves the panel untouched, with the visibility defined by the
        // layout.
        if (!Util.isEmpty(applicationId)) {
            // For example, "a=1;b=2;" becomes "a=1\nb=2\n", so each field sits on its own line.
            String appDetails = applicationId.replace(";", "\n");
            boolean isBetaVersion = ShopKitProvider.getService(ApplicationInformation.class).isBetaVersion();
            // The directed id is added only in debug or beta builds, never in other release
            // builds.
            if (DebugSettings.DEBUG_ENABLED || isBetaVersion) {
                String directedID = SSOUtil.getCurrentAccount(AndroidPlatform.getInstance().getApplicationContext());
                if (!directedID.isEmpty()) {
                    appDetails += "directedId=" + directedID + "\n";
                }
            }
            appIdView.setText(appDetails);
            // The panel is made visible only after its text has been set.
            appIdView.setVisibility(View.VISIBLE);
        }
    }
}
