package com.amazon.windowshop.fling.accessibility;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.amazon.windowshop.R;

/**
 * Exposes a long click event to Talkback and adds a "long press completed" announcement to the
 * event's text
 */
public final class FlingAccessibilityDelegate extends View.AccessibilityDelegate {
	private OnAccessibleFlingListener mListener;
	private Context mContext;

	public interface OnAccessibleFlingListener {
		/**
		 * Called when a long click is performed using Talkback
		 */
		void onAccessibleFling();
	}

	/**
	 * Creates an instance of the FlingAccessibilityDelegate
	 * @param context The context to get the "long press completed" string resource from
	 * @param listener Listener that's called when a long click is performed using Talkback
	 */
	public FlingAccessibilityDelegate(Context context,
	                                  OnAccessibleFlingListener listener) {
		mContext = context;
		mListener = listener;
	}

	@Override
	public final void onInitializeAccessibilityEvent
			(View host, AccessibilityEvent event) {
		// The parent fills the event first, so the announcement is added after the default text.
		super.onInitializeAccessibilityEvent(host, event);

		// Only long-click events get the announcement. The listener runs from inside event
		// initialization, so it fires each time the framework builds a long-click event for this
		// view.
		if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_LONG_CLICKED) {
			event.getText().add(mContext.getString(R.string.fling_long_press_completed_desc));
			mListener.onAccessibleFling();
		}
	}
}
