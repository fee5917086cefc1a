/*
 * Recommendations adapter for the home grid that, when the user is not authenticated, returns a
 * task telling a HomeGridActivity subscriber to fall back to its featured node.
 */
package com.amazon.windowshop.home;

import com.amazon.windowshop.grid.GridDataSubscriber;
import com.amazon.windowshop.recommendations.RecommendationsColumnAdapter;

/**
 * Recommendations adapter used on the home grid.
 */
public class RecommendationsListAdapter extends RecommendationsColumnAdapter {
    public RecommendationsListAdapter(GridDataSubscriber subscriber) {
        super(subscriber);
    }
    
    @Override
    protected Runnable onUserNotAuthenticatedError() {
        return new Runnable() {
            public void run() {
                GridDataSubscriber subscriber = getSubscriber();
                // For any other subscriber type the task does nothing.
                if (subscriber instanceof HomeGridActivity) {
                    HomeGridActivity activity = (HomeGridActivity)subscriber;
                    activity.onUserNotAuthenticatedError();
                }
            }
        };
    }
}
