/*
 * Holds a single optional endpoint string as a client input/output value, with equality and
 * hashing both driven by that string plus a per-class constant.
 */
package com.amazon.devicesetupservice.v1;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class SaveWifiNetworkOutput implements ClientInput, ClientOutput {

    private static final int classNameHashCode = Helper.hash("com.amazon.devicesetupservice.v1.SaveWifiNetworkOutput");
    /**
     * Null until the setter is called; the setter stores any value, null included, without checks.
     */
    private String endpointToUse;


    public SaveWifiNetworkOutput() {
    }

    public String getEndpointToUse() {
        return endpointToUse;
    }

    public void setEndpointToUse(final String endpointToUse) {
        this.endpointToUse = endpointToUse;
    }

    @Override
    public int hashCode() {
        return Helper.hash(
                classNameHashCode,
                endpointToUse
                );
    }

    @Override
    public boolean equals(final Object obj) {
        boolean result = false;

        if (!(obj instanceof SaveWifiNetworkOutput)) {
            return result;
        }

        final SaveWifiNetworkOutput theOther = (SaveWifiNetworkOutput) obj;
        // Only endpointToUse decides equality, so two separate instances holding the same string
        // are equal.
        result = Helper.equals(endpointToUse, theOther.endpointToUse);
        return result;
    }
}
