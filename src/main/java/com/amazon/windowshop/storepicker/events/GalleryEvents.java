package com.amazon.windowshop.storepicker.events;

/**
 * The event for when the user scrolls the gallery, if applicable.
 * You can subscribe to it to respond to the user scrolling.
 */

public class GalleryEvents {
	
	// Big Event Bus
	public static class GalleryItemTapped extends SharedEvents.PanelSpecificEvent {
		/**
		 * The tapped item is identified only by its panel index.
		 */
		public GalleryItemTapped(int panelIndex) { super(panelIndex); }
	}
	
	/**
	 * Unlike the panel events, this index is mutable and does not extend the shared panel base.
	 */
	public static class GallerySelectionChanged {
		public int selectedIndex;
		public GallerySelectionChanged(int selectedIndex) { this.selectedIndex = selectedIndex; }
	}
	
	public static class GalleryTouched { }
}
