/*
 * Adapts the shared find-store view to this app. Every view it pushes is wrapped in a ViewWrapper,
 * which carries the close-button flag and title. When refinements arrive, it opens
 * WSCVSDRefinmentsActivity for a result from the hosting activity.
 */
package com.amazon.windowshop.cvsd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.amazon.mShop.android.AmazonActivity;
import com.amazon.mShop.android.cvsd.FindCVSDStoreView;
import com.amazon.windowshop.ui.ViewWrapper;

public final class WSFindCVSDStoreView extends FindCVSDStoreView {
    
    public WSFindCVSDStoreView(final Context context) {
        super(context);
    }
    
    @Override
    protected final void pushView(View view, AmazonActivity context, boolean showCloseButton, String title) {
        // The wrapper is pushed onto the given activity, not onto this view.
        context.pushView(new ViewWrapper(view, context, showCloseButton, title));
    }

    @Override
    public final void onRefinementsReceived() {
        
        // The view's context must be an Activity or this cast throws; that activity receives the
        // result.
        final Activity activity = (Activity)getContext();
        final Intent refinementsIntent = new Intent(activity, WSCVSDRefinmentsActivity.class);
        // result is handled by CVSDAddNewAddressActivity under request code 8
        activity.startActivityForResult(refinementsIntent, 8);
    }
}
