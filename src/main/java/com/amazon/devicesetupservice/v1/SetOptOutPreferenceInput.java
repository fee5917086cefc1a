/*
 * Adds a nullable opt-out flag to the inherited opt-out preference input, layering the flag onto
 * the parent's hashing and equality rather than replacing them.
 */
package com.amazon.devicesetupservice.v1;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class SetOptOutPreferenceInput extends OptOutPreferenceInput implements ClientInput, ClientOutput {

    private static final int classNameHashCode = Helper.hash("com.amazon.devicesetupservice.v1.SetOptOutPreferenceInput");
    private Boolean hasOptedOut;


    public SetOptOutPreferenceInput() {
    }

    /**
     * Returns the boxed value, which is null when never set; unboxing it to boolean would then
     * throw NullPointerException.
     */
    public Boolean isHasOptedOut() {
        return hasOptedOut;
    }

    public void setHasOptedOut(final Boolean hasOptedOut) {
        this.hasOptedOut = hasOptedOut;
    }

    @Override
    public int hashCode() {
        return Helper.hash(
                super.hashCode(),
                classNameHashCode,
                hasOptedOut
                );
    }

    @Override
    public boolean equals(final Object obj) {
        boolean result = false;

        if (!(obj instanceof SetOptOutPreferenceInput)) {
            return result;
        }

        final SetOptOutPreferenceInput theOther = (SetOptOutPreferenceInput) obj;
        // The parent's equals runs first and short-circuits, so a mismatch in inherited state
        // skips the flag comparison.
        result = super.equals(obj) && Helper.equals(hasOptedOut, theOther.hasOptedOut);
        return result;
    }
}
