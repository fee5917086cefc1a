/*
 * Wraps the created list, with a getter and setter for it.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class CreateListResponse {
  public ListList list;

    public final ListList getList(){
        return this.list;
    }

    public void setList(ListList value) {
        this.list = value;
    }
}
