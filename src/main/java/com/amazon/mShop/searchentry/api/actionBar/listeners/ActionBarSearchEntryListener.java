package com.amazon.mShop.searchentry.api.actionBar.listeners;

import com.amazon.mShop.searchentry.api.listeners.KeyPreImeListener;
import com.amazon.mShop.searchentry.api.listeners.QuerySubmitListener;
import com.amazon.search.resources.query.RetailSearchQuery;

/**
 * {@link ActionBarSearchEntry} listener for events.
 */
public interface ActionBarSearchEntryListener extends KeyPreImeListener, QuerySubmitListener<RetailSearchQuery> {
}
