/*
 * Base for operations that open a page. Subclasses test and commit themselves against a
 * MASHNavigationDelegate and a FragmentStackTransaction. The FragmentStack overrides of Op adapt
 * to that: test casts the stack to the delegate, so the stack must implement it, and commit always
 * throws.
 */
package com.amazon.mobile.mash.navigate;

import com.amazon.mobile.mash.api.NavigationParameters;

import org.json.JSONException;

/**
 * An operation of a {@link FragmentStackTransaction} that opens a page: it runs through the
 * transaction's {@link MASHNavigationDelegate}, whatever stack stands behind it.
 */
abstract class NavigationOp extends Op {
    private final NavigationParameters mParameters;

    NavigationOp(int command, NavigationParameters parameters) {
        super(command);
        mParameters = parameters;
    }

    NavigationParameters getParameters() {
        return mParameters;
    }

    abstract NavigationOpValidation test(MASHNavigationDelegate navigationDelegate);

    abstract void commit(FragmentStackTransaction transaction)
            throws NavigationFailedException, JSONException;

    @Override
    boolean test(FragmentStack fragmentStack) {
        return test((MASHNavigationDelegate) fragmentStack).isValid();
    }

    @Override
    void commit(FragmentStack fragmentStack) throws NavigationFailedException {
        throw new NavigationFailedException("A navigation op commits through its transaction: " + this);
    }

    @Override
    public String toString() {
        // Null parameters print as empty parentheses after the subclass name.
        return getClass().getSimpleName() + "(" + (mParameters == null ? "" : mParameters.getTargetUri()) + ")";
    }
}
