/*
 * A mutable pair of strings with a getter and a setter for each; either one is null until it is
 * set.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class KeyValuePair {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(final String value) {
        this.key = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(final String value) {
        this.value = value;
    }
}
