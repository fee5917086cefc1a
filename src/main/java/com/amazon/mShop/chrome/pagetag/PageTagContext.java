package com.amazon.mShop.chrome.pagetag;

import java.util.Collection;

/**
 * Page tags for one piece of content. An empty collection means no tags, never null.
 */
public interface PageTagContext {
	/**
	 * Return a non-null collection of page tags.
	 */
	public Collection<String> getTags();
}
