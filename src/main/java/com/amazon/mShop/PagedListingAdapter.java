package com.amazon.mShop;

import com.amazon.mShop.control.PagedListingBrowser;
import com.amazon.mShop.ui.ObjectSubscriberDecorator;

public abstract class PagedListingAdapter<T> extends ObjectSubscriberAdapter {
	protected PagedListingBrowser<T> browser;
	
	public PagedListingAdapter( AmazonActivity activity ) {
		super(activity);
	}

	/**
	 * Get the paged listing browser instance for this adapter.
	 */
	public PagedListingBrowser<T> getBrowser() {
		return browser;
	}

	/**
	 * Set the paged listing browser instance for this adapter.
	 */
	public void setBrowser(PagedListingBrowser<T> browser) {
		this.browser = browser;
		// The browser must be non-null here. The adapter becomes its primary subscriber, wrapped
		// in a decorator.
		browser.setPrimarySubscriber( new ObjectSubscriberDecorator(this) );
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Before a browser is set the list is empty; afterwards only items received so far are
		// counted.
		return browser==null ? 0 : browser.getReceivedCount();
	}


}
