/*
 * Runs a paged product search and gathers results, counts, images and category refinements as the
 * search service streams them back. One SearchRequest is built from the QueryProvider and reused
 * for every page. startPageRequest sets its 1-based page and asks for refinements only on the
 * first page. The listener callbacks pass results and images to the PagedListingBrowser base, cap
 * the available count and store refinements. refine() clears those refinements before restarting
 * from the first page.
 */
package com.amazon.mShop.control.search;

import com.amazon.mShop.control.PagedListingBrowser;
import com.amazon.mShop.control.ServiceController;
import com.amazon.mShop.control.item.ClickStreamStep;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.util.Util;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.CategoryResult;
import com.amazon.rio.j2me.client.services.mShop.QueryDescriptor;
import com.amazon.rio.j2me.client.services.mShop.SearchRequest;
import com.amazon.rio.j2me.client.services.mShop.SearchResponseListener;
import com.amazon.rio.j2me.client.services.mShop.SearchResult;
import com.amazon.rio.j2me.client.services.mShop.SearchResultsCounts;

import java.util.Vector;

public class SearchResultsBrowser extends PagedListingBrowser implements SearchResponseListener, ClickStreamStep {

    /**
     * Returns the trimmed query, or null when the query is null or the trimmed text is empty by
     * Util.isEmpty. For example, "  shoes " gives "shoes".
     */
    public static String validateQuery(String query) {
        if (query != null) {
            String s = query.trim();
            if (!Util.isEmpty(s)) {
                return s;
            }
        }
        
        return null;
    }
    
	private final SearchRequest request;
	private final Vector/*<CategoryResult>*/ refinements = new Vector();
	/**
	 * Integer.MAX_VALUE means the total is unknown until receivedCounts sets it.
	 */
	protected int totalCount = Integer.MAX_VALUE;
	/**
	 * Upper bound applied to every available count that the service reports.
	 */
	private int maximumAvailableCount;

	public SearchResultsBrowser(int pageSize, int nextPageTriggerCount, int maximumAvailableCount, int imageSize, QueryProvider queryProvider) {
		super(pageSize, nextPageTriggerCount);

		this.maximumAvailableCount = maximumAvailableCount;
		
		request = new SearchRequest();
		request.setSize(pageSize);
		request.setMaxImageDimension(imageSize);
		request.setQuery(queryProvider.getQuery());
		request.setIncludeAddOnItems(Boolean.TRUE);
		setCategoryResult(queryProvider.getCategoryResult());
	}
	
	private void setCategoryResult(CategoryResult categoryResult) {
		if (categoryResult != null) {
			Vector categoryResults = new Vector(1);
			// The single refinement is sent as the parent, a colon, then the category.
			categoryResults.addElement(new String(categoryResult.getParent() + ":" + categoryResult.getCategory()));
			request.setCategoryRefinements(categoryResults);
		} else {
			// Null removes any refinement, so hasCategoryResult then reports false.
			request.setCategoryRefinements(null);
		}
	}

	public int getTotalCount() {
		return totalCount;
	}
	
	public boolean hasCategoryResult() {
		return request.getCategoryRefinements() != null;
	}
	
	/**
	 * Returns a new Vector holding only the refinements with a non-null parent, or null when none
	 * were received. The result can still be empty if no refinement has a parent.
	 */
	public Vector getRefinements() {
		synchronized (refinements) {
			int size = refinements.size();
			if (size == 0) {
				return null;
			}
			Vector result = new Vector(size);
			for (int i = 0; i < size; i++) {
				CategoryResult categoryResult = (CategoryResult) refinements.elementAt(i);
				if (categoryResult.getParent() != null) {
					result.addElement(categoryResult);
				}
			}
			return result;
		}
	}
	
	public String getQuery() {
		return request.getQuery();
	}
	
	public boolean refine(String query, CategoryResult categoryResult) {
		request.setQuery(query);
		setCategoryResult(categoryResult);
		refinements.removeAllElements();
		// Integer.MAX_VALUE marks the available count as unknown for the restarted search.
		return startFirstPageRequest(Integer.MAX_VALUE /* unknown available count */, /* unPaged */ null);
	}
		
	public boolean startFirstPageRequest(int availableCount, Vector unpagedObjects) {
		// unknown total count - this is reset each time a first page request is made
		totalCount = Integer.MAX_VALUE;
		// The caller's unpagedObjects are ignored, and the base always receives null.
		return super.startFirstPageRequest(availableCount, null);
	}

	protected ServiceCall startPageRequest(int pageIndex) {
		// Page indexes are 0-based here but 1-based in the request, so pageIndex 0 asks for page
		// 1.
		request.setPage(pageIndex + 1);
		request.setReturnRefinements(pageIndex == 0);
		return ServiceController.getMShopService().search(request, this);
	}

    public void receivedCounts(SearchResultsCounts value, ServiceCall sc) {
		totalCount = value.getTotalCount();
		// For example, with maximumAvailableCount 50 and 200 reported, the base is told 50.
		availableCountReceived(Math.min(maximumAvailableCount, value.getAvailableCount()), sc);
	}

	public void receivedSearchResult(SearchResult value, int index, ServiceCall sc) {
		objectReceived(value, index, sc);
	}

	public void receivedImage(byte [] value, int index, ServiceCall sc) {
		imageReceived(value, index, sc);
	}

	public void receivedCategoryResult(CategoryResult value, int index, ServiceCall sc) {
		// Refinements are appended in arrival order, and the index is not used.
		refinements.addElement(value);
	}
	
	public void receivedQueryDescriptor(QueryDescriptor value, ServiceCall sc) {
		// The descriptor is kept on the shared request, so later page requests carry it.
		request.setQueryDescriptor(value);
	}
	
	public ClickStreamTag getClickStreamTag() {
		return ClickStreamTag.ORIGIN_SEARCH;
	}
}
