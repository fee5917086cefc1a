/*
 * Callback for marking, by class name, that a store modes handler ran.
 */
package com.amazon.mShop.chrome.extensions;

public interface ChromeLatencyLogger {

	public void markStoreModesHandlerCalled(String className);

}
