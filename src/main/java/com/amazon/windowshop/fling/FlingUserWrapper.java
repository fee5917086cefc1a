/*
 * Platform-neutral view of the user: login state, listener cleanup and a single de-registration
 * callback.
 */
package com.amazon.windowshop.fling;

import android.content.Context;

public interface FlingUserWrapper<U, UL>
{
    interface UserDeRegisteredListener
    {
        public void onUserDeRegistered(Context context);
    }

    boolean isLoggedIn();

    void removeAllUserListeners();

    void setUserDeRegisteredListener(UserDeRegisteredListener listener);

    void userDeRegistered(Context context);
}
