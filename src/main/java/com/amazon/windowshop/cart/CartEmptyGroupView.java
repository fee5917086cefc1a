/*
 * Shows the empty-cart panel with a continue-shopping button that finishes the activity and a
 * sign-in group that asks the activity to authenticate. update picks which of the two is visible
 * from the cart and the current login state, and the constructor runs it once after wiring both
 * buttons.
 */
package com.amazon.windowshop.cart;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.amazon.mShop.android.AmazonActivity;
import com.amazon.mShop.model.auth.User;
import com.amazon.rio.j2me.client.services.mShop.CartItems;
import com.amazon.windowshop.R;

public class CartEmptyGroupView extends LinearLayout {

	private final Button mContinueButton;
	private final ViewGroup mSignInGroup;
	private final Button mSignInButton;

	public CartEmptyGroupView(final AmazonActivity cartActivity, CartItems cart) {
		super(cartActivity);

		// Inflating with this view as the root attaches the layout's children here, so the lookups
		// below find the buttons.
		ViewGroup content = (ViewGroup) LayoutInflater.from(cartActivity).inflate(R.layout.ws_cart_empty_view,
				this);

		mContinueButton = (Button) content.findViewById(R.id.cart_continue_shopping_button);
		mSignInGroup = (ViewGroup) content.findViewById(R.id.cart_sign_in_button_group);
		mSignInButton = (Button) content.findViewById(R.id.cart_sign_in_button);

		mContinueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cartActivity.finish();
			}
		});

		mSignInButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cartActivity.authenticateUser(null, null);
			}
		});

		update(cart);
	}

	/**
	 * Login state is read on every call, so update must run again after sign-in for the buttons to
	 * switch: a null cart hides both, signed in shows only continue, signed out shows only the
	 * sign-in group.
	 */
	public void update(CartItems cart) {
		boolean userSignedIn = User.isLoggedIn();

		if (cart == null) {
			mContinueButton.setVisibility(View.GONE);
			mSignInGroup.setVisibility(View.GONE);
		} else if (userSignedIn) {
			mContinueButton.setVisibility(View.VISIBLE);
			mSignInGroup.setVisibility(View.GONE);
		} else {
			mContinueButton.setVisibility(View.GONE);
			mSignInGroup.setVisibility(View.VISIBLE);
		}
	}
}
