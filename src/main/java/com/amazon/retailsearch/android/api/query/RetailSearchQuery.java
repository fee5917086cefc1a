package com.amazon.retailsearch.android.api.query;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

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

    /**
     * A query from a chosen search suggestion: the suggestion's alias (department) and text, what
     * the customer had typed, and the suggestion engagement data.
     */
    public RetailSearchQuery(final String alias, final String suggestion, final String rawUserInput,
            final Map<String, String> issEngagementData) {
        super(alias, suggestion, null, issEngagementData);
        setRawUserInput(rawUserInput);
    }

    protected RetailSearchQuery(final Parcel in) {
        super(in);
    }

    public void setSource(final QuerySource source) {
        setSource(source == null ? null : source.toResourcesSource());
    }
}
