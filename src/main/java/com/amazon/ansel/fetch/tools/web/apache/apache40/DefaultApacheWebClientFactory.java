/*
 * Lazily creates one ApacheWebClient per factory and returns it on every later call; synchronized
 * so concurrent first calls still yield a single client.
 */
package com.amazon.ansel.fetch.tools.web.apache.apache40;

import com.amazon.ansel.fetch.tools.web.WebClient;
import com.amazon.ansel.fetch.tools.web.WebClientFactory;

public final class DefaultApacheWebClientFactory implements WebClientFactory
{
	private WebClient webClient;
	
	/*
	 * (non-Javadoc)
	 * @see com.amazon.ansel.fetch.tools.web.WebClientFactory#getWebClient()
	 */
	@Override
	public synchronized final WebClient getWebClient()
	{
		if (webClient == null)
		{
			webClient = new ApacheWebClient();
		}
		
		return webClient;
	}
}
