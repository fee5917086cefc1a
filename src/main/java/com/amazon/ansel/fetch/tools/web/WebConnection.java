/*
 * A request ready to send, and getResponse performs it and may throw IOException.
 */
package com.amazon.ansel.fetch.tools.web;

import java.io.IOException;

public interface WebConnection
{
	WebResponse getResponse() throws IOException;
}
