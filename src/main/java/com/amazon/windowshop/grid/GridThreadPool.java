/*
 * Creates one fixed pool of 12 threads on the first getExecutor call and returns that executor
 * afterwards.
 */
package com.amazon.windowshop.grid;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public final class GridThreadPool {
	ThreadPoolExecutor mExecuter;

	public final ThreadPoolExecutor getExecutor() {
		if (this.mExecuter == null) {
			this.mExecuter = (ThreadPoolExecutor) Executors.newFixedThreadPool(12);
		}

		return this.mExecuter;
	}
}
