/*
 * Parameters for creating a list: name, type, privacy, searchability and a subtype. The wrapper
 * types let each option stay null, which is distinct from false or zero.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class CreateListRequest {
  public String name;

  public String type;

  public Boolean isPrivate;

  public Boolean isSearchable;

  /**
   * Integer rather than int, so an unset subtype stays null instead of 0.
   */
  public Integer subtype;

    public final void setName(final String name){
        this.name = name;
    }

    public final void setType(final String type){
        this.type = type;
    }

    public final void setIsPrivate(final Boolean isPrivate){
        this.isPrivate = isPrivate;
    }

    public final void setIsSearchable(final Boolean isSearchable){
        this.isSearchable = isSearchable;
    }

    public void setSubtype(Integer value) {
        this.subtype = value;
    }
}
