package com.amazon.mShop.sunsetting.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.appstore.underground.UndergroundUtils;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.sunsetting.R;
import com.amazon.mShop.sunsetting.control.upgrade.UpgradeUtil;
import com.amazon.mShop.sunsetting.utils.SunsettingMetricLogger;
import com.amazon.mShop.util.ActivityUtils;

import java.util.List;

/**
 * Creates a view to display the upgrade android components and act as a
 * container for the same. It will be called by {@link SunsetUpgradeActivity}
 *  to creates a view. It does not act as a activity it only manipulates the
 *  UI components.
 */
public class SunsetUpgradeView extends ScrollView {

    private ImageView mLogo;
    private TextView mUpgradeMessage;
    private Button mUpdateNow;
    private Button mContinueShopping;
    private Button mDismiss;
    private final Activity mActivity;

    /**
     * Inflates the upgrade layout and adds it to this view.
     */
    private SunsetUpgradeView(Activity activity) {
        super(activity);
        this.mActivity = activity;
        LayoutInflater mLayoutInflater = LayoutInflater.from(activity);
        // Inflated without a parent, so layout_ attributes on the XML root are ignored. The result
        // is added to this ScrollView afterwards.
        ViewGroup content = (ViewGroup) mLayoutInflater.inflate(R.layout.activity_sunset_upgrade, null);
        initView(content);
        this.addView(content);
    }

    /**
     * This method initializes all the elements to be used in the view.
     *
     * @param content The root layout view of the fetched layout.
     */
    private void initView(ViewGroup content) {
        mLogo = (ImageView) content.findViewById(R.id.sunsetting_splash_logo);
        mUpgradeMessage = (TextView) content.findViewById(R.id.upgrade_message);
        mUpdateNow = (Button) content.findViewById(R.id.update_now);
        mContinueShopping = (Button) content.findViewById(R.id.continue_shopping);
        mDismiss = (Button) content.findViewById(R.id.dismiss);
        // With underground branding the default logo is replaced. Otherwise the layout's logo
        // stays.
        if (UndergroundUtils.getInstance().shouldShowUndergroundBranding()) {
            mLogo.setImageResource(com.amazon.mShop.android.lib.R.drawable.splash_logo_marty);
        }
    }

    /**
     * This constructs a new SunsetUpgradeView object. It calls the base
     * constructor just so that we are initialize the default variables
     * a new SunsetUpgradeView object is created with the desired properties.
     * @param activity The activity from which this view is called from.
     * @param forced True, if the upgrade is forced, else false.
     * @param critical True, if the upgrade is critical, else false.
     */
    public SunsetUpgradeView(Activity activity, boolean forced, boolean critical, Marketplace marketplace) {
        // Chained so the views exist before setupUpgradeView uses them.
        this(activity);
        setupUpgradeView(activity, forced, critical, marketplace);
    }

    /**
     * Depending upon the parameters passed, this method configures the activity
     * behaviour.
     *
     * @param activity the activity for which upgrade prompt is to be manipulated.
     * @param forced true, if the upgrade is forced, else false.
     * @param critical true, if the upgrade is critical, else false.
     * @param marketplace the {@link Marketplace} enum value of which is used to determine
     *                    the url to be used in case the upgrade is forced
     */
    private void setupUpgradeView(Activity activity, boolean forced, boolean critical,
                                  Marketplace marketplace) {
        // Forced prompts turn the second button into a mobile-site link. Otherwise it dismisses
        // the prompt.
        if (forced) {
            setupForcedUpgradeViewOptions(activity, critical, marketplace);
        } else {
            setupDefaultUpgradeViewOptions(activity, critical);
        }
        // "Update now" is wired on both paths. The forced flag only affects the metric.
        setupUpdateNowButtonListener(forced);
        setupDebugButtonListener(activity);

        // Recorded every time this view is built, including when the activity is recreated.
        SunsettingMetricLogger.recordClickstreamMetricEvent("interstitial", "upgrade", forced);
    }

    private void setupUpdateNowButtonListener(final boolean forced) {
        mUpdateNow.setOnClickListener (new OnClickListener() {

            @Override
            public void onClick(View v) {
                UpgradeUtil.upgrade();
                SunsettingMetricLogger.recordClickstreamMetricEvent("upgrade"
                        , "update_now", forced);
            }
        });
    }

    private void setupDebugButtonListener(final Activity activity) {
        //If in debug, add a dismiss button to allow the activity to restart.
        if (DebugSettings.DEBUG_ENABLED) {
            // The dismiss button is made visible only here, when debug is enabled.
            mDismiss.setVisibility(View.VISIBLE);
            mDismiss.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    SharedPreferences sharedPreferences = activity.getSharedPreferences(
                            "sunsetSharedPreferences", Context.MODE_PRIVATE);
                    sharedPreferences.edit().putString("lastAppVersion", "0.0.0.0").apply();
                    ActivityUtils.startHomeActivity(activity);
                    activity.finish();
                }
            });
        }
    }

    /**
     * Sets the upgrade message and the behaviour for the continue shopping listener
     * @param activity given to the listener for future references.
     * @param critical true, if the upgrade is critical, else false.
     */
    private void setupDefaultUpgradeViewOptions(final Activity activity, boolean critical) {
        setUpgradeMessage(critical, R.string.upgrade_prompt_description);
        mContinueShopping.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // If this activity is the only one in its task, finishing would leave nothing
                // behind it, so home is started first.
                if (activity.isTaskRoot()) {
                    ActivityUtils.startHomeActivity(activity);
                }
                SunsettingMetricLogger.recordClickstreamMetricEvent(
                        "upgrade"
                        , "continue_shopping"
                        , false);
                // Finishing triggers onDestroy, which releases the startup lock.
                activity.finish();
            }
        });
    }

    /**
     * Hides the mobile site if the device is not compatible with an intent.
     * @param activity given to the listener for future references.
     * @param critical true, if the upgrade is critical, else false.
     * @param marketplace the {@link Marketplace} enum value of which is used to determine
     *                    the url to be used in case the upgrade is forced
     */
    private void setupForcedUpgradeViewOptions(final Activity activity, boolean critical, Marketplace marketplace) {
        setUpgradeMessage(critical, R.string.forced_upgrade_prompt_description);

        final String marketplaceName = marketplace.getMarketplaceName();
        // The prefix and marketplace name are joined with no separator, so the prefix string must
        // end exactly where the name begins.
        final String marketplaceUrl = mActivity.getString(R.string.https_prefix) + marketplaceName;
        final Intent intent = getIntent(marketplaceUrl);

        // With no handler, startActivity would throw ActivityNotFoundException. The button is
        // hidden instead, leaving "Update now" as the only way out of a forced prompt outside
        // debug.
        if(!canHandleIntent(activity, intent)) {
            mContinueShopping.setVisibility(View.GONE);
        } else {
            String mobileSiteButtonText = activity.getString(R.string.mobile_site_button_text, marketplaceName);
            mContinueShopping.setText(mobileSiteButtonText);
            mContinueShopping.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    SunsettingMetricLogger.recordClickstreamMetricEvent(
                            "upgrade"
                            , "mobile_site"
                            , true);
                    // The prompt is not finished. It stays behind the browser.
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Checks to see if the device can handle the Intent.
     */
    private boolean canHandleIntent(Activity activity, final Intent intent) {
        final PackageManager packageManager = activity.getPackageManager();
        // MATCH_DEFAULT_ONLY matches how startActivity resolves implicit intents, so a non-empty
        // result means the launch can succeed.
        final List<ResolveInfo> activities = packageManager.queryIntentActivities(
                intent, PackageManager.MATCH_DEFAULT_ONLY);
        return !activities.isEmpty();
    }

    /**
     * Returns the intent with the intent data and category set.
     * @return the intent of the mobile site with the intent data and category set.
     */
    private Intent getIntent(String marketplaceUrl) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(marketplaceUrl));
        // Limits matches to activities that accept links opened from a browser.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        return intent;
    }

    /**
     * Sets the upgrade message and description to be non-critical or critical
     * depending upon the boolean {@code critical} supplied.
     * @param critical True if the update is critical else false
     */
    private void setUpgradeMessage(boolean critical, int description) {
        // A critical update overrides the given description on both the forced and default paths.
        mUpgradeMessage.setText(critical ? R.string.critical_update_description
                                         : description);
    }
}
