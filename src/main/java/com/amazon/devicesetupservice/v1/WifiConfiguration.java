/*
 * Extends the inherited Wi-Fi network description with credential settings, frequency, a
 * last-connected millisecond value and priority, exchanged as a client input/output value. Setters
 * store values unchecked, and hashCode and equals both combine the parent's result with these four
 * fields.
 */
package com.amazon.devicesetupservice.v1;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class WifiConfiguration extends WifiNetworkInfo implements ClientInput, ClientOutput {

    private static final int classNameHashCode = Helper.hash("com.amazon.devicesetupservice.v1.WifiConfiguration");
    /**
     * Null until the setter is called.
     */
    private CredentialConfiguration credentialConfiguration;
    /**
     * The three primitive fields default to 0 when never set, so an unset value cannot be told
     * apart from an explicit 0.
     */
    private int frequency;
    private long lastConnectedDateUtcMillis;
    private int priority;


    public WifiConfiguration() {
    }

    public CredentialConfiguration getCredentialConfiguration() {
        return credentialConfiguration;
    }

    public void setCredentialConfiguration(final CredentialConfiguration credentialConfiguration) {
        this.credentialConfiguration = credentialConfiguration;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(final int frequency) {
        this.frequency = frequency;
    }

    public long getLastConnectedDateUtcMillis() {
        return lastConnectedDateUtcMillis;
    }

    public void setLastConnectedDateUtcMillis(final long lastConnectedDateUtcMillis) {
        this.lastConnectedDateUtcMillis = lastConnectedDateUtcMillis;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(final int priority) {
        this.priority = priority;
    }

    @Override
    public int hashCode() {
        // Must hash every field that equals compares, so that objects equal under equals also
        // produce the same hash code.
        return Helper.hash(
                super.hashCode(),
                classNameHashCode,
                credentialConfiguration,
                frequency,
                lastConnectedDateUtcMillis,
                priority
                );
    }

    @Override
    public boolean equals(final Object obj) {
        boolean result = false;

        if (!(obj instanceof WifiConfiguration)) {
            return result;
        }

        final WifiConfiguration theOther = (WifiConfiguration) obj;
        // All five checks must pass; for example two configurations identical except priority 1
        // versus 2 are unequal, and the parent check runs first.
        result = super.equals(obj) && Helper.equals(credentialConfiguration, theOther.credentialConfiguration) && Helper.equals(frequency, theOther.frequency) && Helper.equals(lastConnectedDateUtcMillis, theOther.lastConnectedDateUtcMillis) && Helper.equals(priority, theOther.priority);
        return result;
    }
}
