/*
 * Standard HTTP methods, and getName gives the upper-case constant name, e.g. "GET".
 */
package com.amazon.ansel.fetch.tools.web;

public enum HttpMethod
{
	DELETE,
	GET,
	HEAD,
	OPTIONS,
	POST,
	PUT,
	TRACE;
	
	public final String getName()
	{
		return name();
	}
}
