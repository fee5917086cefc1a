package com.amazon.traffic.automation.notification.util;

import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;

public class ExponentialAsyncRetryStrategy {
	
    public static final String TAG = ExponentialAsyncRetryStrategy.class.getSimpleName();

	/*
	 * Sleeps for a random interval that grows with the retry attempt.
	 */
	public static void retry(final int retryAttempts){
		// Math.random() is in [0,1), so the sleep is 5000-10999 ms for attempt 0, 20000-50999 for
		// 1 and 75000-100999 for 2. Any other value returns at once. The call blocks the calling
		// thread. An interrupt ends the sleep early, is logged and the interrupt flag is restored.
		if(retryAttempts == 0){
			try {
				Thread.sleep(5000+(int)(Math.random() * ((11000 - 5000))));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				if(DebugSettings.DEBUG_ENABLED) {
					Log.d(TAG, "Caught interrupted thread exception", e);
				}   	
			} 
		}else if(retryAttempts == 1){
			try {
				Thread.sleep(20000+(int)(Math.random() * ((51000 - 20000))));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				if(DebugSettings.DEBUG_ENABLED) {
					Log.d(TAG, "Caught interrupted thread exception", e);
				}   	
			} 
		}else if(retryAttempts == 2){
			try {
				Thread.sleep(75000+(int)(Math.random() * ((101000 - 75000))));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				if(DebugSettings.DEBUG_ENABLED) {
					Log.d(TAG, "Caught interrupted thread exception", e);
				}   	
			} 
		}
	}
}
