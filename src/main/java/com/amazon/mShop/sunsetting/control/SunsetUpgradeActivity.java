package com.amazon.mShop.sunsetting.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.startup.sequence.api.StartupSequenceProvider;
import com.amazon.mShop.sunsetting.SunsetShopKitModule;
import com.amazon.shopkit.service.localization.Localization;

import javax.inject.Inject;

/**
 * The activity for which upgrade prompt is fed. It uses a Custom View to populate
 * the UI elements
 */
public class SunsetUpgradeActivity extends Activity {

    private static final String TAG = SunsetUpgradeActivity.class.getSimpleName();
    private Marketplace mMarketplace;

    @Inject
    Localization mLocalization;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before mLocalization is read below.
        SunsetShopKitModule.getSubcomponent().inject(this);
        Intent intent = getIntent();
        // These keys must match the ones in startUpgradeActivity. Missing extras default to a
        // non-forced, non-critical prompt.
        boolean forced = intent.getBooleanExtra("com.amazon.mShop.sunsetting.FORCED", false);
        boolean critical = intent.getBooleanExtra("com.amazon.mShop.sunsetting.CRITICAL", false);
        mMarketplace = mLocalization.getCurrentMarketplace();
        SunsetUpgradeView upgradeView = new SunsetUpgradeView(this, forced, critical, mMarketplace);
        setContentView(upgradeView);
        // Held while the prompt is shown. Both exit paths below release it.
        StartupSequenceProvider.getSequenceExecutor().lockStartupActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the lock when the activity is destroyed, however it ends.
        StartupSequenceProvider.getSequenceExecutor().unlockStartupActivity(false);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back does not close the prompt. It only releases the startup
        // lock.
        StartupSequenceProvider.getSequenceExecutor().unlockStartupActivity(false);
    }

    /**
     * Calls the current activity using the intent.
     * @param context The current context of the app.
     * @param forced true, if the upgrade is forced, else false.
     * @param critical true, if the upgrade is critical, else false.
     */
    final static void startUpgradeActivity(Context context, boolean forced, boolean critical) {
        final Intent upgradeIntent = new Intent(context, SunsetUpgradeActivity.class);
        upgradeIntent.putExtra("com.amazon.mShop.sunsetting.FORCED", forced);
        upgradeIntent.putExtra("com.amazon.mShop.sunsetting.CRITICAL", critical);
        //Bring an existing instance of the activity to the front instead of creating a new one
        upgradeIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(upgradeIntent);
    }

}
