/*
 * Opens the global search screen scoped to the store domain when tapped, with no transition
 * animation. It then logs a "search" ref tag and lets the base button finish its click handling.
 */
package com.amazon.windowshop.storepicker;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

public class SearchButton extends ButtonBase {
    public SearchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(SearchManager.INTENT_ACTION_GLOBAL_SEARCH);
        intent.putExtra("domain", "store");
        // The button's context must be an Activity to start the search and override the
        // transition.
        Activity activity = (Activity) getContext();
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
        Utils.logRefTag("search");

        super.onClick(v);
    }
}
