/*
 * Adapts the platform's static User API to FlingUserWrapper. It records every listener it
 * registers, so removeAllUserListeners unregisters exactly those; it keeps a single, optional
 * de-registration listener.
 */
package com.amazon.windowshop.fling;

import android.content.Context;

import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;

import java.util.ArrayList;
import java.util.List;

public class FlingPlatformUserWrapper implements FlingUserWrapper<User, UserListener>
{
    /**
     * Holds only listeners added through this wrapper; listeners registered directly with User are
     * never removed here.
     */
    private List<UserListener> mUserListeners;
    private UserDeRegisteredListener mUserDeRegisteredListener;

    public FlingPlatformUserWrapper()
    {
        mUserListeners = new ArrayList<UserListener>();
        mUserDeRegisteredListener = null;
    }

    @Override
    public boolean isLoggedIn()
    {
        return User.isLoggedIn();
    }

    public void addUserListener(UserListener userListener)
    {
        mUserListeners.add(userListener);
        User.addUserListener(userListener);
    }

    @Override
    public void removeAllUserListeners()
    {
        for (UserListener userListener : mUserListeners)
        {
            User.removeUserListener(userListener);
        }

        mUserListeners.clear();
    }

    @Override
    public void setUserDeRegisteredListener(UserDeRegisteredListener listener)
    {
        mUserDeRegisteredListener = listener;
    }

    @Override
    public void userDeRegistered(Context context)
    {
        // With no listener set, a de-registration is silently ignored.
        if (mUserDeRegisteredListener != null)
        {
            mUserDeRegisteredListener.onUserDeRegistered(context);
        }
    }
}
