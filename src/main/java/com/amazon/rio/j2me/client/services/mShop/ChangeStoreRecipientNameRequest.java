/*
 * Plain holder of a cart id and a recipient name; only the name has a setter.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class ChangeStoreRecipientNameRequest {
  public String cartId;

  public String name;

    public final void setName(final String name){
        this.name = name;
    }
}
