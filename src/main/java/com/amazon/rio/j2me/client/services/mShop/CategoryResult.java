package com.amazon.rio.j2me.client.services.mShop;

/**
 * Mutable holder for a category's parent, name, display name and result count. The fields are
 * public and also have getters and setters, so either route changes the same value; the count
 * starts at 0 and the strings at null.
 */
public class CategoryResult {
	public String parent;
	public String category;
	public String displayName;
	public int resultCount;

	public String getCategory() {
		return this.category;
	}

	public void setCategory(final String value_) {
		this.category = value_;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public void setDisplayName(final String value_) {
		this.displayName = value_;
	}

	public int getResultCount() {
		return this.resultCount;
	}

	public void setResultCount(final int value_) {
		this.resultCount = value_;
	}

	public String getParent() {
		return this.parent;
	}

	public void setParent(final String value_) {
		this.parent = value_;
	}
}
