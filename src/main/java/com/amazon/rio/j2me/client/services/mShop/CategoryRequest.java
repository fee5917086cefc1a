package com.amazon.rio.j2me.client.services.mShop;

/**
 * Mutable holder for a category id plus an offset and a count, set and read through plain
 * accessors with no validation, so zero or negative values are kept as given.
 */
public class CategoryRequest {
	private String categoryId;
	private int offset;
	private int count;

	public String getCategoryId() {
		return this.categoryId;
	}

	public void setCategoryId(final String value_) {
		this.categoryId = value_;
	}

	public int getOffset() {
		return this.offset;
	}

	public void setOffset(final int value_) {
		this.offset = value_;
	}

	public int getCount() {
		return this.count;
	}

	public void setCount(final int value_) {
		this.count = value_;
	}
}
