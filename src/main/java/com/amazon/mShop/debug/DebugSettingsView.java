/*
 * Builds a vertical layout with one text view and fills it at once with the app's version and
 * build lines, then the current marketplace's designator and id and the application locale.
 * update() rewrites that text and getInfoText() reads it back.
 */
package com.amazon.mShop.debug;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.about.AppInfoUtil;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import javax.inject.Inject;

/**
 * The debug settings screen of a debug build: the app's version and build, and the marketplace and
 * locale it runs in.
 */
public class DebugSettingsView extends LinearLayout {

    @Inject
    Localization mLocalization;

    private final TextView mInfoView;

    public DebugSettingsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Set before update() runs, because update() reads this field and would fail on a null
        // one.
        mLocalization = ShopKitProvider.getService(Localization.class);
        mInfoView = new TextView(context);
        addView(mInfoView);
        update();
    }

    /**
     * Shows the current values.
     */
    public void update() {
        Marketplace marketplace = mLocalization.getCurrentMarketplace();
        // The parts are joined by newlines in this fixed order: version, build, marketplace,
        // locale.
        mInfoView.setText(AppInfoUtil.getVersionInfo(getContext()) + "\n"
                + AppInfoUtil.getBuildInfo(getContext()) + "\n"
                + "Marketplace: " + marketplace.getDesignator() + " (" + marketplace.getObfuscatedId() + ")\n"
                + "Locale: " + mLocalization.getCurrentApplicationLocale());
    }

    public CharSequence getInfoText() {
        return mInfoView.getText();
    }
}
