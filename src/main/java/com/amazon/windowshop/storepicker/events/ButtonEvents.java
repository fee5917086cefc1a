package com.amazon.windowshop.storepicker.events;

import android.content.Intent;

/**
 * The various types of action button events that can occur within Store Picker.
 * Your application can subscribe to some of them to respond if necessary.
 */
public class ButtonEvents {
	
	/**
	 * Big Event Bus events
	 */
	
	public static class ButtonActivated {
		
		/**
		 * The action is resolved once here, so it goes stale if this intent's action is later
		 * changed.
		 */
		public Intent intent;
		public int panelIndex;
		public int buttonIndex;
		public ButtonAction action;

		public ButtonActivated(Intent intent, int panelIndex, int buttonIndex) {
			this.intent = intent;
			this.panelIndex = panelIndex;
			this.buttonIndex = buttonIndex;

			// Resolves the enum by exact match on the intent action. If nothing matches, action
			// stays null. The intent must not be null.
			for (ButtonAction action : ButtonAction.values()) {
				if (action.name.equals(intent.getAction())) {
					this.action = action;
					break;
				}
			}

		}
	}
	
	public static class ButtonWillAppear extends ContextualButtonEvent {
		public ButtonWillAppear(int panelIndex, int buttonIndex) { super(panelIndex, buttonIndex); }
	}

	/**
	 * Base for events tied to one button on one panel. Both indexes are fixed when the event is
	 * built.
	 */
	public static abstract class ContextualButtonEvent {
		public final int panelIndex;
		public final int buttonIndex;
		
		public ContextualButtonEvent(int panelIndex, int buttonIndex) {
			this.panelIndex = panelIndex;
			this.buttonIndex = buttonIndex;
		}
	}
	
	public static class PriceReceived extends ContextualButtonEvent {
		public final String price;
		/**
		 * The price is kept as the given string, with no parsing or formatting.
		 */
		public PriceReceived(String price, int panelIndex, int buttonIndex) { 
			super(panelIndex, buttonIndex);
			this.price = price;
		}
	}
	
	// Enum of every possible action bundle ID
	// backed by a string corresponding with the intent action that should be launched when this is pressed
	// You need to register handlers for the intent action in your activity along with the supplied button extras!
	public static enum ButtonAction {
		Store("store-picker-show-store"),
		Details("store-picker-show-details"),
		
		Search("store-picker-show-search"),
		CategorySearch("store-picker-show-category-search"),
		MultiBookSearch("store-picker-show-multi-book-search"),
		BrowseNode("store-picker-show-browse-node"),
		LandingPage("store-picker-show-landing-page"),
		
		BookSample("store-picker-download-book-sample"),
		
		VideoClip("store-picker-show-video-clip"),
		AudioSample("store-picker-play-audio-sample"),
		
		TestDrive("store-picker-launch-test-drive"),
		AudibleMemberPage("store-picker-show-audible-member-page"),
		
		ArbitraryIntent("store-picker-launch-intent");
		
		/**
		 * Must equal the intent action exactly, because ButtonActivated finds the enum by
		 * comparing against this string.
		 */
		public String name;

		private ButtonAction(String name) {
			this.name = name;
		}
	}
	
	// Obj-C Notifications
	
	public static class ButtonTapped { }
}
