/*
 * A no-op RVILogger that discards every plugin error and product click.
 */
package com.amazon.mShop.rvi.widget.metrics;

public class NullRVILogger implements RVILogger {

	public NullRVILogger() {}

	@Override
	public void pluginError(final String errorCode, final String countSuffix) {
	}

	@Override
	public void productClicked(final int position) {
	}

}
