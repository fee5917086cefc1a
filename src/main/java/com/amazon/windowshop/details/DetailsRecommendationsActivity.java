/*
 * A recommendations screen variant whose constructor raises the inherited details flag; onCreate
 * only delegates to the base activity.
 */
package com.amazon.windowshop.details;

import android.os.Bundle;

import com.amazon.windowshop.recommendations.RecommendationsActivity;

public class DetailsRecommendationsActivity extends RecommendationsActivity {

    public DetailsRecommendationsActivity() {
        mIsDetailsActivity = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
