package com.amazon.mShop.gno;

import android.content.Context;
import android.util.AttributeSet;

import com.amazon.mShop.classic.ClassicAvatarView;

import javax.inject.Inject;

/**
 * The customer's avatar at the top of the two-level navigation menu; it shows and updates the
 * avatar as the classic menu's avatar view does.
 */
public class GNOAvatarView extends ClassicAvatarView {
    @Inject
    LogMetricsUtil mLogMetricsUtil;

    public GNOAvatarView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mLogMetricsUtil = LogMetricsUtil.getInstance();
    }
}
