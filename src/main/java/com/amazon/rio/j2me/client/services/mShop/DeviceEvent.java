/*
 * Name and value strings of a device event; the fields are public as well as settable.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class DeviceEvent {
    public String name;
    public String value;

    public void setName(final String value) {
        this.name = value;
    }

    public void setValue(final String value) {
        this.value = value;
    }
}
