package com.amazon.mShop.contentdecorator.service;

import android.content.Context;
import android.view.View;

/**
 * Decorates the content views of activities (drawer, action bar, lower navigation bar) with the
 * registered {@link ContentViewDecorator}s, in priority order.
 */
public interface ContentDecoratorService {
    void registerContentViewDecorator(String contentType, ContentViewDecorator contentViewDecorator);

    /**
     * @return the content view as decorated by every registered decorator.
     */
    View decorateContentView(Context context, View contentView, String contentType);
}
