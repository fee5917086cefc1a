package com.amazon.windowshop.fling.accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

/**
 * Kills the hover enter event on the view that the fling fragment is on top of by turning it
 * into an invalid event type
 */
public final class FlingFragmentAccessibilityDelegate extends View.AccessibilityDelegate {
	public final void onInitializeAccessibilityEvent(View host, 
			AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(host, event);
		// Hover enter is retyped to -1, which matches no defined AccessibilityEvent type; every
		// other event passes through unchanged.
		if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_HOVER_ENTER) {
			event.setEventType(-1);
		}
	}
}
