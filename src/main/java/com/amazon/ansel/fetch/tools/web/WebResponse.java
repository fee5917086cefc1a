package com.amazon.ansel.fetch.tools.web;

import java.io.IOException;
import java.io.InputStream;

/**
 * Status and body of an executed request.
 */
public interface WebResponse
{
	int getStatusCode();
	
	InputStream getContent() throws IOException;
}
