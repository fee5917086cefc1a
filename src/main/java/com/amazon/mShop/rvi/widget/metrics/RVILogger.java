/*
 * Receives plugin error codes and the positions of clicked products, with real and no-op
 * implementations.
 */
package com.amazon.mShop.rvi.widget.metrics;

public interface RVILogger {

	public void pluginError(final String errorCode, final String countSuffix);

	public void productClicked(final int position);

}
