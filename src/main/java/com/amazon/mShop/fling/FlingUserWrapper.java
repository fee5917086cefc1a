/*
 * Abstracts a user of type U with listeners of type UL, exposing login state and a callback for
 * when that user is deregistered.
 */
package com.amazon.mShop.fling;

import android.content.Context;

public interface FlingUserWrapper<U, UL> {
	interface UserDeRegisteredListener {
		void onUserDeRegistered(final Context context);
	}

	U getUser();

	void addUserListener(UL listener);

	void removeAllUserListeners();

	boolean isLoggedIn();

    void userDeRegistered(final Context context);

    void setUserDeRegisteredListener(final UserDeRegisteredListener userDeRegisteredListener);
}
