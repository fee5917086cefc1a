/*
 * Forwards each store modes handler mark to the shared ConfigurableChromeLatencyLogger instance,
 * keeping no state itself.
 */
package com.amazon.mShop.chrome.extensions;

public final class ChromeLatencyLoggerImpl implements ChromeLatencyLogger {
	@Override
	public void markStoreModesHandlerCalled(String className) {
		ConfigurableChromeLatencyLogger.getInstance().markStoreModesHandlerCalled(className);
	}
}
