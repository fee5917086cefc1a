package com.amazon.ansel.fetch.tools.web;

import com.amazon.ansel.fetch.tools.collection.CollectionMap;

import java.io.IOException;

/**
 * Prepares connections; a connection sends its request when its response is asked for.
 */
public interface WebClient
{
	WebConnection createConnection(String method, String url, CollectionMap<String, String> headers, RequestContent requestContent) throws IOException;
}
