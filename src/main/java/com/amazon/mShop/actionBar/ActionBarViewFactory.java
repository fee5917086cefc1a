package com.amazon.mShop.actionBar;

import android.content.Context;
import android.view.View;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.lowerNaviBar.LowerNaviBarHelper;

/**
 * Factory class to help with app chrome view creation
 */
public class ActionBarViewFactory {

    /**
     * Get action bar view for in-app layouts and dialog.
     * @param context context
     * @return view for overriding the native action bar
     */
    public static View getActionBarView(Context context) {
        // The lower navi bar view is used when one is available. Otherwise the default layout is
        // inflated with no parent, so the caller must attach it.
        View ActionBarViewV2 = LowerNaviBarHelper.getActionBarForLowerNaviBarMode(context);
        if (ActionBarViewV2 == null) {
            ActionBarViewV2 = View.inflate(context, R.layout.action_bar_custom_v2, null);
        }
        return ActionBarViewV2;
    }
}
