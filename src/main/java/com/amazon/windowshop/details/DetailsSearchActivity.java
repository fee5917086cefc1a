/*
 * A search results grid variant whose constructor raises the inherited details flag; onCreate only
 * delegates to the base activity.
 */
package com.amazon.windowshop.details;

import android.os.Bundle;

import com.amazon.windowshop.search.SearchResultsGridActivity;

public class DetailsSearchActivity extends SearchResultsGridActivity {

    public DetailsSearchActivity() {
        mIsDetailsActivity = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
