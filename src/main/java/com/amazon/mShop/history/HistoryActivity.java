package com.amazon.mShop.history;

import android.app.Activity;
import android.os.Bundle;

import com.amazon.mShop.util.ActivityUtils;

/*
 * Front door for History. Any hit to this activity redirects to the
 * recently viewed items screen.
 */
public class HistoryActivity extends Activity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.startRecentlyViewedItemsActivity(this);
        // Finishing right after the redirect keeps this empty activity off the back stack, so Back
        // skips it.
        finish();
    }
}
