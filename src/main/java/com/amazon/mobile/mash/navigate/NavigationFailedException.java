package com.amazon.mobile.mash.navigate;

import com.amazon.mobile.mash.error.NavigationStackError;

/**
 * The exception thrown when a navigation operation in a {@link FragmentStackTransaction} has failed.
 */
public class NavigationFailedException extends Exception
{
    /**
     * The constructor is package-private, so only this package creates this checked exception.
     */
    public NavigationFailedException(String message)
    {
        super(message);
    }

    private NavigationStackError mNavigationStackError;

    public NavigationFailedException(String message, NavigationStackError navigationStackError)
    {
        super(message);
        mNavigationStackError = navigationStackError;
    }

    /**
     * @return the error to report to the page, or null when the failure carries none
     */
    public NavigationStackError getNavigationStackError()
    {
        return mNavigationStackError;
    }
}
