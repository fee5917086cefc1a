/*
 * Response object carrying one default ListList, stored unchanged by its setter.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class DeleteListResponse {

  private ListList defaultList;

  public void setDefaultList(ListList value_) {
    defaultList = value_;
  }

}
