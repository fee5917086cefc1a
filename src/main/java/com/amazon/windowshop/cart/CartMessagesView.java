/*
 * Builds a view holding one text row per cart message inside the messages group of an inflated
 * layout, and reports the cart-messages title through TitleProvider.
 */
package com.amazon.windowshop.cart;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mShop.android.TitleProvider;
import com.amazon.windowshop.R;

import java.util.List;

public class CartMessagesView extends LinearLayout implements TitleProvider {

	public CartMessagesView(Activity amazonActivity, List<String> messages) {
		super(amazonActivity);

		LayoutInflater layoutInflater = LayoutInflater.from(amazonActivity);

		ViewGroup content = (ViewGroup) layoutInflater.inflate(R.layout.ws_cart_messages, null);
		ViewGroup groupview = (ViewGroup) content.findViewById(R.id.messages_group);
		
		// An empty list leaves the messages group with no rows; each row is inflated fresh because
		// a view can have only one parent.
		for (final String message : messages) {
			TextView messageView = (TextView) layoutInflater.inflate(R.layout.cart_message_expanded, null);

			messageView.setText(message);
			// The dimension is read in pixels and applied with COMPLEX_UNIT_PX so it is not scaled
			// a second time.
			messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.body_font_size));
			groupview.addView(messageView);
		}

		addView(content);

	}

	@Override
	public String getTitle() {
		return getContext().getString(R.string.cart_messages_title);
	}

}
