/*
 * Shows the retail search debug panel. After the superclass setup runs, onCreate wraps a new
 * SearchDebugView in a ScrollView sized to fill its parent and installs that scroll view as the
 * activity's root through setRootView.
 */
package com.amazon.mShop.search;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.amazon.mShop.AmazonActivity;
import com.amazon.retailsearch.android.api.debug.SearchDebugView;

public class SearchDebugSettingsActivity extends AmazonActivity {
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scroll = new ScrollView(this);
        scroll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        SearchDebugView debugView = new SearchDebugView(this);
        scroll.addView(debugView);
        setRootView(scroll);
    }
}
