/*
 * Event types for app resume, orientation change and auto-advance; only auto-advance carries data,
 * a scroll duration fixed at construction.
 */
package com.amazon.windowshop.storepicker.events;

public class AppEvents {
	public static class AppResumed {}
	public static class AppOrientationChanged {}
	public static class AppAutoAdvanceTriggered {
		public final int scrollDuration;
		
		public AppAutoAdvanceTriggered(int scrollDuration) {
			this.scrollDuration = scrollDuration;
		}
	}
}
