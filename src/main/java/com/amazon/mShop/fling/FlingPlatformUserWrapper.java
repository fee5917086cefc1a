/*
 * Adapts the static User API to the FlingUserWrapper interface. It records every listener it
 * registers with User, so removeAllUserListeners can remove exactly those and then forget them.
 * One de-registration listener can be set at a time; userDeRegistered forwards the context to it
 * and does nothing when none is set.
 */
package com.amazon.mShop.fling;

import android.content.Context;

import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;

import java.util.ArrayList;
import java.util.List;

public class FlingPlatformUserWrapper implements FlingUserWrapper<User, UserListener> {
    private List<UserListener> mUserListeners = new ArrayList<UserListener>();
    private FlingUserWrapper.UserDeRegisteredListener mUserDeRegisteredListener = null;

    @Override
    public User getUser() {
        return User.getUser();
    }

    @Override
    public boolean isLoggedIn() {
        return User.isLoggedIn();
    }

    @Override
    public void addUserListener(UserListener listener) {
        // The listener goes both into the local list and onto User; adding the same listener twice
        // records it twice.
        mUserListeners.add(listener);
        User.addUserListener(listener);
    }

    @Override
    public void removeAllUserListeners() {
        for (UserListener listener : mUserListeners) {
            User.removeUserListener(listener);
        }
        // Clearing after removal keeps a later call from removing the same listeners again.
        mUserListeners.clear();
    }

    @Override
    public void setUserDeRegisteredListener(UserDeRegisteredListener listener) {
        // Replaces any earlier listener; passing null turns forwarding off.
        mUserDeRegisteredListener = listener;
    }

    @Override
    public void userDeRegistered(Context context) {
        if (mUserDeRegisteredListener != null) {
            mUserDeRegisteredListener.onUserDeRegistered(context);
        }
    }

}
