package com.amazon.rio.j2me.client.services.mShop;

import java.util.Vector;

/**
 * Holds the config entries as a Vector of KeyValuePair; the setter keeps the caller's Vector
 * rather than a copy.
 */
public class ConfigResponse {
	private Vector<KeyValuePair> config;

	public Vector<KeyValuePair> getConfig() {
		return this.config;
	}

	public void setConfig(final Vector<KeyValuePair> value_) {
		this.config = value_;
	}
}
