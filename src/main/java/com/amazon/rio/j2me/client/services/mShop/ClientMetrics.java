/*
 * Groups a batch of ClientMetric entries with two lists of slot strings and a ClientLogInfo. The
 * setters store the given Vector itself rather than a copy, so later changes the caller makes to
 * it show through the getters. Any field stays null until it is set.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.Vector;

public class ClientMetrics {
	public Vector<ClientMetric> metrics;
	public Vector<String> exposedSlots;
	public Vector<String> clickedSlots;
	public ClientLogInfo logInfo;

	public Vector<ClientMetric> getMetrics() {
		return this.metrics;
	}

	public void setMetrics(final Vector<ClientMetric> value_) {
		this.metrics = value_;
	}

	public Vector<String> getExposedSlots() {
		return this.exposedSlots;
	}

	public void setExposedSlots(final Vector<String> value_) {
		this.exposedSlots = value_;
	}

	public Vector<String> getClickedSlots() {
		return this.clickedSlots;
	}

	public void setClickedSlots(final Vector<String> value_) {
		this.clickedSlots = value_;
	}

	public ClientLogInfo getLogInfo() {
		return this.logInfo;
	}

	public void setLogInfo(final ClientLogInfo value_) {
		this.logInfo = value_;
	}
}
