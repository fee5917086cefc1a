package com.amazon.windowshop.storepicker.events;

import com.amazon.windowshop.sipflow.SmartCard;
import com.amazon.windowshop.storepicker.Config;

/**
 * The various types of content events that can occur within Store Picker.
 * Your application can subscribe to some of them to respond if necessary.
 */
public class ContentEvents {

	// Big Event Bus
	public static class PanelFetchCompleted {
		/**
		 * Number of panels the completed fetch produced.
		 */
		public final int numPanels;

		public PanelFetchCompleted(int numPanels) { this.numPanels = numPanels; }
	}
	/**
	 * Carries no detail of the failure, so subscribers can only react to the fact of it.
	 */
	public static class PanelFetchFailed { }
	public static class ConfigReceived {
		public final Config config;
		
		public ConfigReceived(Config config) {
			this.config = config;
		}
	}
	/**
	 * Each panel event below carries only the index of its panel, taken from the shared base
	 * class.
	 */
	public static class PanelReadyForDisplay extends SharedEvents.PanelSpecificEvent {
		public PanelReadyForDisplay(int panelIndex) { super(panelIndex); }
	}
	public static class PanelSelected extends SharedEvents.PanelSpecificEvent {
		public PanelSelected(int panelIndex) { super(panelIndex); }
	}
	public static class BackgroundReceived extends SharedEvents.PanelSpecificEvent {
		public BackgroundReceived(int panelIndex) { super(panelIndex); }
	}
	public static class ThumbReceived extends SharedEvents.PanelSpecificEvent {
		public ThumbReceived(int panelIndex) { super(panelIndex); }
	}
	public static class ImageRetrievalFailed extends SharedEvents.PanelSpecificEvent {
		public ImageRetrievalFailed(int panelIndex) { super(panelIndex); }
	}
	/**
	 * A panel's smart card has arrived; the card itself stays with the panel.
	 */
	public static class SmartCardReceived extends SharedEvents.PanelSpecificEvent {
		public final SmartCard smartCard;

		public SmartCardReceived(int panelIndex, SmartCard smartCard) {
			super(panelIndex);
			this.smartCard = smartCard;
		}
	}
}
