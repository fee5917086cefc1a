package com.amazon.ansel.fetch.tools.web;

/**
 * Hands out the web client that loaders fetch through.
 */
public interface WebClientFactory
{
	WebClient getWebClient();
}
