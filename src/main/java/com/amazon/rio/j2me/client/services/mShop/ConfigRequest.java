/*
 * Mutable holder for the single config name sent in a config request; null until set.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class ConfigRequest {
	private String configName;

	public String getConfigName() {
		return this.configName;
	}

	public void setConfigName(final String value_) {
		this.configName = value_;
	}
}
