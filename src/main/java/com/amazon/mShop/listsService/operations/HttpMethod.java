package com.amazon.mShop.listsService.operations;

/**
 * HTTP verbs that a lists service operation is sent with; the names are the request methods.
 */
public enum HttpMethod {
    GET,
    POST
}
