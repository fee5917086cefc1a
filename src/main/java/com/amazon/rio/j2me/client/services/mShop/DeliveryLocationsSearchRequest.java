/*
 * Search parameters for delivery locations: free text, coordinates, paging, radius, type and
 * state. type is a plain int, so it is always sent with a value; the other numeric fields are
 * wrappers and can be null.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class DeliveryLocationsSearchRequest {
  public String query;

  public Coordinates coordinates;

  public Integer page;

  /**
   * Held as a string like the Coordinates fields; no setter here, so it is set through the field.
   */
  public String radiusKm;

  public Integer size;

  /**
   * Defaults to 0 when setType is never called.
   */
  public int type;

  public String state;

    public final void setType(final int type){
        this.type = type;
    }

    public final void setState(final String state){
        this.state = state;
    }

    public final void setQuery(final String query){
        this.query = query;
    }

    public final void setCoordinates(final Coordinates coordinates){
        this.coordinates = coordinates;
    }

    public final void setPage(final Integer page){
        this.page = page;
    }

    public final void setSize(final Integer size){
        this.size = size;
    }
}
