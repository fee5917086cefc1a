package com.amazon.mShop.goldbox;

import com.amazon.mShop.android.R;
import com.amazon.platform.extension.weblab.Weblabs;

/**
 * Class containing the parameters passed into the goldbox activity on launch
 */
public class GoldboxLaunchParamters {
    /**
     * All three fields are set only by the constructor and have no setters, so they never change
     * afterwards. Nulls are stored as given.
     */
    private String mDealType;
    private String mCategory;
    private String mTitle;

    /**
     * Creates a struct that encapsulates data that is passed into the activity on launch
     * @param dealType Special deal type to be navigated to.
     * @param category The category of the deal.
     * @param title The title of the deals page
     */
    public GoldboxLaunchParamters(String dealType, String category, String title) {
        this.mDealType = dealType;
        this.mCategory = category;
        this.mTitle = title;
    }

    public String getDealType() {
        return mDealType;
    }

    public String getCategory() {
        return mCategory;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * @return true when the deals page carries its own scoped search bar (weblab treatment T1)
     */
    public static boolean isDealsScopeSearchEnabled() {
        return "T1".equals(Weblabs.getWeblab(R.id.DEALS_SEARCH_BAR).triggerAndGetTreatment());
    }
}
