/*
 * Describes a query as a type string plus a Vector of string data values.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.Vector;

public class QueryDescriptor  {

	private String queryType;
	/**
	 * Stored and returned by reference rather than copied, so callers share this list with the
	 * descriptor.
	 */
	private Vector<String> queryData;

	public String getQueryType() {
		return queryType;
	}

	public void setQueryType(String value_) {
		this.queryType = value_;
	}

	public Vector<String> getQueryData() {
		return queryData;
	}

	public void setQueryData(Vector<String> value_) {
		this.queryData = value_;
	}

}
