package com.amazon.mobile.mash.navigate;

/**
 * The exception thrown when a navigation operation in a {@link FragmentStackTransaction} has failed.
 */
public class NavigationFailedException extends Exception
{
    /**
     * The constructor is package-private, so only this package creates this checked exception.
     */
    NavigationFailedException(String message)
    {
        super(message);
    }
}
