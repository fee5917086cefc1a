/*
 * Request values for updating a list: a list id, a list type and RegistrySettings, which
 * UpdateListClientRequestReply encodes onto the wire.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class UpdateListRequest {
  private String listId;
  public String getListId() { return listId; }
  public void setListId(String value) { listId = value; }

  private String listType;
  public String getListType() { return listType; }
  public void setListType(String value) { listType = value; }

  /**
   * The settings stay null until setSettings runs.
   */
  private RegistrySettings settings;
  public RegistrySettings getSettings() { return settings; }
  public void setSettings(RegistrySettings value) { settings = value; }


}
