package com.amazon.mShop.chrome.actionbar;

import android.app.Activity;
import android.view.View;

import com.amazon.mShop.chrome.AnimatedRainbowBackgroundHelper;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.lowerNaviBar.LowerNaviBarHelper;

public class ChromeLegacyActionBarViewFactory {
    /**
     * Returns the lower navi bar's action bar view when it has one. Otherwise it inflates a layout
     * chosen by the CXI check, and the gradient helper runs only for that inflated view.
     */
    public static View getActionBarView(Activity activity) {
        View actionBarView =
            LowerNaviBarHelper.getChromeActionBarViewForLowerNaviBarMode(activity);
        // set action bar view if no action bar view defined in lower navi bar mode
        if (actionBarView == null ) {
            if(ActionBarUtils.isCXIExperience()) {
                actionBarView = View.inflate(activity, R.layout.configurable_action_bar,
                        null);
            } else {
                actionBarView = View.inflate(activity, R.layout.chrome_action_bar, null);
            }

            // animate the background if the animated rainbow gradient is enabled
            if (actionBarView != null) {
                AnimatedRainbowBackgroundHelper.setAnimatedGradientBackgroundIfEnabled(activity);
            }
        }

        return actionBarView;
    }
}
