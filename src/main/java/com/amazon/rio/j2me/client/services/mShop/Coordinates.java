/*
 * Stores a location as strings for elevation, latitude and longitude. Elevation has no getter or
 * setter, so it is reached only through its public field. No numeric parsing or range check
 * happens here.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class Coordinates {
  public String elevation;

  public String latitude;

  public String longitude;

    public final String getLatitude(){
        return this.latitude;
    }

    public final void setLatitude(final String latitude){
        this.latitude = latitude;
    }

    public final String getLongitude(){
        return this.longitude;
    }

    public final void setLongitude(final String longitude){
        this.longitude = longitude;
    }
}
