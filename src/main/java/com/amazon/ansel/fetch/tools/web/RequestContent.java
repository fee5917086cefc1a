package com.amazon.ansel.fetch.tools.web;

/**
 * The body of a request, for methods that send one.
 */
public interface RequestContent
{
	String getContentType();
	
	byte[] getContent();
}
