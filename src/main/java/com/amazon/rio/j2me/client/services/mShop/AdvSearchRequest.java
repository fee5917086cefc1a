/*
 * Holds the fields of an advSearch request, which AdvSearchClientRequestReply hands to its encoder
 * as they stand.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

/**
 * Number and flag fields are boxed, so each can be left null instead of taking a default.
 */
public class AdvSearchRequest {
    public String query;
    public Integer offset;
    public Integer count;
    public String filters;
    public List<String> toggleRefinements;
    public String sortId;
    public Boolean returnProducts;
    public Boolean returnStubs;
    public Boolean returnRefinements;
    public Boolean returnCorrections;
    public Boolean isPrefetch;
    public String clickStreamOrigin;
    public Boolean includeAddOnItems;
}
