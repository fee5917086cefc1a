/*
 * Mutable holder for one named client metric with time, count and size numbers and a free-text
 * info field. The numbers are boxed Integers, so each can be left null, which is distinct from
 * zero; the fields are public and also reachable through accessors.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class ClientMetric {
	public String name;
	public Integer time;
	public Integer count;
	public Integer size;
	public String info;

	public String getName() {
		return this.name;
	}

	public void setName(final String value_) {
		this.name = value_;
	}

	public Integer getTime() {
		return this.time;
	}

	public void setTime(final Integer value_) {
		this.time = value_;
	}

	public Integer getCount() {
		return this.count;
	}

	public void setCount(final Integer value_) {
		this.count = value_;
	}

	public Integer getSize() {
		return this.size;
	}

	public void setSize(final Integer value_) {
		this.size = value_;
	}

	public String getInfo() {
		return this.info;
	}

	public void setInfo(final String value_) {
		this.info = value_;
	}
}
