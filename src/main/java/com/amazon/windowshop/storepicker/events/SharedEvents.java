/*
 * Abstract base whose subclasses each carry one panel's index, fixed once the constructor sets it.
 */
package com.amazon.windowshop.storepicker.events;

public class SharedEvents {
	
	public static abstract class PanelSpecificEvent {
		public final int panelIndex;
		public PanelSpecificEvent(int panelIndex) {
			this.panelIndex = panelIndex;
		}
	}
}
