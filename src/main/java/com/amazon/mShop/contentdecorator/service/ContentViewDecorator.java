package com.amazon.mShop.contentdecorator.service;

import android.content.Context;
import android.view.View;

/**
 * Wraps or changes an activity's content view.
 */
public interface ContentViewDecorator {
    /**
     * @return the view to use in place of contentView (contentView itself when nothing applies).
     */
    View onDecoratingContentView(Context context, View contentView, String contentType);
}
