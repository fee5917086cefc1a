/*
 * Holds the relative request URI for one search and builds it in one of three ways: from a given
 * string, by copying another request with a new URI, or from a Builder that assembles a "/s/" path
 * with query parameters. newRequest derives a refined request whose state is copied from the
 * current one while the URI comes from the chosen refinements.
 */
package com.amazon.windowshop.grid.service.srds;

import android.net.Uri;

import com.amazon.windowshop.grid.model.GridRefinementsModel;
import com.amazon.windowshop.grid.model.GridRequest;
import com.amazon.windowshop.grid.model.SearchRequest;
import com.amazon.windowshop.grid.model.SearchSrdsRefinements;

/**
 * Search request addressed by a relative SRDS request URI.
 */
public final class SearchSrdsRequest extends SearchRequest {
    private final String mRequestUri;

    /**
     * Used by newRequest: the superclass copy constructor carries over the source request's state,
     * and only the URI is replaced.
     */
    private SearchSrdsRequest(final SearchSrdsRequest fromRequest,
            final String uri) {
        super(fromRequest);

        if (null == uri) {
            throw new NullPointerException("uri must not be null");
        }
        mRequestUri = uri;
    }

    public SearchSrdsRequest(final String uri) {
        if (null == uri) {
            throw new NullPointerException("uri must not be null");
        }
        mRequestUri = uri;
    }

    private SearchSrdsRequest(Builder searchSrdsBuilder) {
        super(searchSrdsBuilder);

        // Each non-null builder field is appended in the fixed order k, i, sprefix, qid, and
        // Uri.Builder encodes the values; for example, query "shoes" with qid "q1" gives
        // "/s/?k=shoes&qid=q1".
        Uri.Builder uri = Uri.parse("/s/").buildUpon();

        if (null != searchSrdsBuilder.mQuery) {
            uri.appendQueryParameter("k", searchSrdsBuilder.mQuery);
        }
        if (null != searchSrdsBuilder.mSearchAlias) {
            // Besides its key going into the URI, the alias is also recorded as the superclass's
            // current department.
            mCurrentDepartment = searchSrdsBuilder.mSearchAlias;
            uri.appendQueryParameter("i", searchSrdsBuilder.mSearchAlias.getKey());
        }
        if (null != searchSrdsBuilder.mPrefix) {
            uri.appendQueryParameter("sprefix", searchSrdsBuilder.mPrefix);
        }
        if (null != searchSrdsBuilder.mQid) {
            uri.appendQueryParameter("qid", searchSrdsBuilder.mQid);
        }
        mRequestUri = uri.toString();
    }

    @Override
    public GridRequest newRequest(GridRefinementsModel refinements) {
        if (null == refinements) {
            throw new NullPointerException("refinements must not be null");
        }
        // The cast requires a SearchSrdsRefinements, and any other GridRefinementsModel throws
        // ClassCastException; the refinements supply the complete URI for the next request.
        final String requestUri = ((SearchSrdsRefinements)refinements).getRequestUri();
        if (null == requestUri) {
            throw new NullPointerException("request uri must not be null");
        }

        return new SearchSrdsRequest(this, requestUri);
    }

    public final String getRequestUri() {
        return mRequestUri;
    }

    public static final class Builder extends SearchRequest.Builder<SearchSrdsRequest> {
        @Override
        public SearchSrdsRequest build() {
            return new SearchSrdsRequest(this);
        }
    }
}
