package com.amazon.mShop.rvi.widget;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.rvi.widget.db.ProductItemsDao;
import com.amazon.mShop.rvi.widget.db.RVIDatabaseHelper;
import com.amazon.mShop.rvi.widget.models.ProductItemModel;

/**
 * The customer's browse history for RVI: the products glanced at in the current session (the
 * session id cookie), kept in the RVI database, and whether the history is kept at all (on until
 * the customer turns it off).
 */
public final class RVIDataProvider {

    private static final String PREFERENCES = "rvi";
    private static final String KEY_BROWSE_HISTORY_ON = "browseHistoryOn";

    private static RVIDataProvider sInstance;

    private final SharedPreferences mPreferences;
    private final ProductItemsDao mProductItemsDao;

    private RVIDataProvider(final Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        mProductItemsDao = new ProductItemsDao(new RVIDatabaseHelper(context));
    }

    public static synchronized RVIDataProvider getInstance() {
        if (sInstance == null) {
            sInstance = new RVIDataProvider(AndroidPlatform.getInstance().getApplicationContext());
        }
        return sInstance;
    }

    public boolean isBrowseHistoryOn() {
        return mPreferences.getBoolean(KEY_BROWSE_HISTORY_ON, true);
    }

    public void toggleBrowseHistory(final boolean on) {
        mPreferences.edit().putBoolean(KEY_BROWSE_HISTORY_ON, on).apply();
    }

    /** Adds the product to the current session's history (nothing without a session). */
    public void addItemToDB(final ProductItemModel item) {
        mProductItemsDao.addProductItem(item, CookieBridge.getCurrentSessionId());
    }

    public void clearBrowseHistory() {
        mProductItemsDao.deleteAllData();
    }
}
