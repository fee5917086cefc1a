package com.amazon.mobile.mash.navigate;

import com.amazon.mobile.mash.error.NavigationStackError;

/**
 * Whether a navigation operation can run, and the error to report if it can't.
 */
class NavigationOpValidation {
    private final boolean mValid;
    private final NavigationStackError mError;

    NavigationOpValidation(boolean valid, NavigationStackError error) {
        mValid = valid;
        mError = error;
    }

    boolean isValid() {
        return mValid;
    }

    NavigationStackError getError() {
        return mError;
    }
}
