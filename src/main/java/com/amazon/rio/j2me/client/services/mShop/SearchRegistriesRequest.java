/*
 * Mutable parameter record for a registry search, written out by
 * SearchRegistriesRequestDefaultEncoder when SearchRegistriesClientRequestReply produces request
 * data.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class SearchRegistriesRequest {
	public String query;
	public String listType;
	/**
	 * Primitive, so it reads 0 when never set, while the Integer fields page and month stay null.
	 */
	public int maxImageDimension;
	public String state;
	public Integer month;
	public String firstName;
	public Integer page;
	public int size;
	
	public final void setQuery(String value_) {
		query = value_;
	}
	
	public final void setState(String value_) {
		state = value_;
	}
	
	public final void setListType(String value_) {
		listType = value_;
	}
	
	public final void setMaxImageDimension(int value_) {
		maxImageDimension = value_;
	}
	
	public final void setPage(Integer value_) {
		page = value_;
	}
	
	public final void setSize(int value_) {
		size = value_;
	}
}
