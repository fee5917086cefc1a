package com.amazon.retailsearch.android.api.query;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A search query as the search display API hands it to host screens (a submitted query, the query
 * of a search intent). It is the resources' query, so the results display runs it as it is.
 */
public class RetailSearchQuery extends com.amazon.search.resources.query.RetailSearchQuery {

    public static final Parcelable.Creator<RetailSearchQuery> CREATOR = new Parcelable.Creator<RetailSearchQuery>() {
        @Override
        public RetailSearchQuery createFromParcel(final Parcel in) {
            return new RetailSearchQuery(in);
        }

        @Override
        public RetailSearchQuery[] newArray(final int size) {
            return new RetailSearchQuery[size];
        }
    };

    public RetailSearchQuery(final String keywords) {
        super(keywords);
    }

    protected RetailSearchQuery(final Parcel in) {
        super(in);
    }
}
