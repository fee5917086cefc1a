/*
 * Process-wide holder of the current FlingUserWrapper, created on the first getInstance call;
 * getUser returns null until setUser runs, which FlingFragment.onPause checks for.
 */
package com.amazon.windowshop.fling;

public class FlingUserManager
{
    private static FlingUserManager sManager = null;
    private FlingUserWrapper mUser;

    public static FlingUserManager getInstance()
    {
        if (sManager == null)
        {
            sManager = new FlingUserManager();
        }

        return sManager;
    }

    private FlingUserManager()
    {
    }

    public void setUser(FlingUserWrapper user)
    {
        mUser = user;
    }

    public FlingUserWrapper getUser()
    {
        return mUser;
    }
}
