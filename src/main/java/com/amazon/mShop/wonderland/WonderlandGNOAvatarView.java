package com.amazon.mShop.wonderland;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.amazon.mShop.actionBar.AppChromeNexusMetricsLogger.Category;
import com.amazon.mShop.actionBar.AppChromeNexusMetricsLogger.MetricType;
import com.amazon.mShop.gno.LogMetricsUtil;

/**
 * The customer's avatar in the wonderland drawer's header.
 */
public class WonderlandGNOAvatarView extends ImageView {
    static final String AVATAR_IMPRESSION = "wnd_avatar";

    LogMetricsUtil mLogMetricsUtil;

    public WonderlandGNOAvatarView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mLogMetricsUtil = LogMetricsUtil.getInstance();
    }

    /**
     * Called each time the drawer opens with the avatar showing.
     */
    public void onViewWillAppear() {
        mLogMetricsUtil.logMetrics(AVATAR_IMPRESSION, MetricType.IMPRESSION, Category.MAIN_MENU);
    }
}
