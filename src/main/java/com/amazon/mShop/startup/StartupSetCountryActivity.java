package com.amazon.mShop.startup;

import android.os.Bundle;
import android.view.View;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.localization.MarketplaceSwitchView;
import com.amazon.mShop.net.NetInfo;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mobile.mash.util.MASHNavigationTimeUtil;

@Deprecated
public class StartupSetCountryActivity extends BaseActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MASHNavigationTimeUtil.setNeedToUseAppStartTime(false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new MarketplaceSwitchView replaces the content every time the activity becomes
        // visible, not only on creation.
        View marketplaceSwitchView = new MarketplaceSwitchView(this, false);
        setContentView(marketplaceSwitchView);

        // No connection does not block selection; the user is only informed.
        if (!NetInfo.hasNetworkConnection()) {
            // if there is no network connection, they can still pick a locale,
            // and we notify them that it may not work.
            UIUtils.info(this, R.string.error_network_no_connection_message);
        }
    }
}
