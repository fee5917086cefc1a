/*
 * Describes a position as coordinates plus horizontal and vertical accuracy. Both accuracy values
 * are held as strings and are never parsed or range-checked here.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class Location {

    /**
     * Null until set. Nothing here requires coordinates to be present.
     */
    private Coordinates coords;
    private String horizontalAccuracy;
    private String verticalAccuracy;

    public Location() {
    }

    public Coordinates getCoords() {
        return coords;
    }

    public void setCoords(Coordinates value_) {
        this.coords = value_;
    }

    public String getHorizontalAccuracy() {
        return horizontalAccuracy;
    }

    public void setHorizontalAccuracy(String value_) {
        this.horizontalAccuracy = value_;
    }

    public String getVerticalAccuracy() {
        return verticalAccuracy;
    }

    public void setVerticalAccuracy(String value_) {
        this.verticalAccuracy = value_;
    }

}
