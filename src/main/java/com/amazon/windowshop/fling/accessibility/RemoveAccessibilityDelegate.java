package com.amazon.windowshop.fling.accessibility;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.amazon.windowshop.R;

/**
 * Exposes a long click event to talkback and announces that an item has been removed
 */
public final class RemoveAccessibilityDelegate extends View.AccessibilityDelegate {
	public interface OnAccessibilityRemoveListener {
		/**
		 * Called when a long click event is performed using Talkback
		 */
		void onAccessibilityRemove(View view);
	}
	
	// set while an item is being removed through Talkback, cleared when the window content changes
	private boolean mDeleting = false;
	private OnAccessibilityRemoveListener mListener;
	
	private Context mContext;
	
	/**
	 * Creates an instance of RemoveAccessibilityDelegate
	 * @param context The context to get a string to announce that an item has been removed
	 * @param listener Listener that is called when a long click is performed with Talkback
	 */
	public RemoveAccessibilityDelegate(Context context, 
			OnAccessibilityRemoveListener listener) {
		mListener = listener;
		mContext = context;
	}
	
	public final void onInitializeAccessibilityEvent(View host, 
			AccessibilityEvent event) {
		/* While an item is being removed, accessibility focus events are ignored */
		if(mDeleting && event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
			// Returning before the parent call leaves the focus event unfilled.
			return;
		}
		
		super.onInitializeAccessibilityEvent(host, event);
		
		if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_LONG_CLICKED) {
			// With no listener, a long click gets only the default event and mDeleting stays
			// false.
			if(mListener != null){
				// The flag is set before the listener removes the item, so focus events raised
				// during removal are dropped. It stays set until the next window content change.
				mDeleting = true;
				event.getText().add(mContext.getResources().getString(R.string.fling_remove_long_press_completed_desc));
				// Emptying the content description leaves the added removal text as what the event
				// carries.
				event.setContentDescription("");
				mListener.onAccessibilityRemove(host);
			}
		} else if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED) {
			mDeleting = false;
		}
	}
}
