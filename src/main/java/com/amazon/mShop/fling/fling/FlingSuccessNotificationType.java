package com.amazon.mShop.fling.fling;

import com.amazon.mShop.R;

/**
 * Enum defining the possible actions for which we are showing success notifications after
 * completion in Fling. It helps us define whether the success animation should be shown with a tick
 * mark icon or not.
 */
public enum FlingSuccessNotificationType {
	/**
	 * Each constant pairs the string resource shown as the message with whether the check mark is
	 * shown beside it.
	 */
	WishListLoaded(R.string.fling_success_notification_wishlist_loaded_message, true),
	ItemRemoved(R.string.fling_success_notification_item_removed_message, true),
	ItemMoved(R.string.fling_success_notification_item_moved_message, true),
	/**
	 * An item was added to a list on a web page; the message names the list.
	 */
	ItemAdded(R.string.fling_success_notification_item_added_message, true),
	AllItemsRemoved(R.string.fling_success_notification_all_items_removed_message, true),
	/**
	 * This is the only type shown without the check mark.
	 */
	PriceDropNotification(R.string.fling_price_drop_message, false),
	FeedbackSubmitted(R.string.fling_success_notification_feedback_submitted, true),
	;

	private int messageResourceID;
	private boolean showCheckMark;

	public int getMessageResourceID() {
		return messageResourceID;
	}

	public boolean isShowCheckMark() {
		return showCheckMark;
	}

	private FlingSuccessNotificationType(final int messageResourceID, final boolean showCheckMark) {
		this.messageResourceID = messageResourceID;
		this.showCheckMark = showCheckMark;
	}
}
