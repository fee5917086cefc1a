package com.amazon.retailsearch.android.util;

import android.content.Context;

import com.amazon.mShop.android.R;

/**
 * Texts of the retail search screens that are made from resources.
 */
public final class ResUtils {

    private ResUtils() {
    }

    /**
     * @return the search box hint that searching stays in the department ("Search in Books")
     */
    public static String getSearchInDepartmentString(final Context context, final String department) {
        return context.getString(R.string.rs_search_in_department, department);
    }
}
