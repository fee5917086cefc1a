/*
 * URI schemes with the lower-case names used when registering socket factories.
 */
package com.amazon.ansel.fetch.tools.web;

public enum HttpScheme
{
	HTTP("http"),
	HTTPS("https");
	
	private final String name;
	
	private HttpScheme(String name)
	{
		this.name = name;
	}
	
	public final String getName()
	{
		return name;
	}
}
