/*
 * Runnable with an empty run body, so executing it has no effect.
 */
package com.amazon.pantry.config;

public class OnStartUpTask implements Runnable {
	@Override
	public void run() {
	}
}
