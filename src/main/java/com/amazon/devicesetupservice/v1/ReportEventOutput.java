/*
 * A field-less value type usable as client input and output, whose hash depends only on a
 * class-name constant.
 */
package com.amazon.devicesetupservice.v1;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class ReportEventOutput implements ClientInput, ClientOutput {

    private static final int classNameHashCode = Helper.hash("com.amazon.devicesetupservice.v1.ReportEventOutput");

    public ReportEventOutput() {
    }

    @Override
    public int hashCode() {
        return Helper.hash(classNameHashCode);
    }

    @Override
    public boolean equals(final Object obj) {
        boolean result = false;

        if (!(obj instanceof ReportEventOutput)) {
            return result;
        }

        // No fields to compare, so any instance of this class or a subclass counts as equal.
        result = true;
        return result;
    }
}
