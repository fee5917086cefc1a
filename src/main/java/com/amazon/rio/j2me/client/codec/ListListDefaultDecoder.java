/*
 * Decodes a ListList whose identifier and title are required strings. These are followed by an
 * optional subtype, three optional boolean settings and an optional last-modified string, each
 * preceded by a null flag. Values are stored through setters rather than assigned to fields. The
 * static decode_2 does the work; decode is the typed entry point for the Decoder<ListList>
 * interface.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.ListList;

import java.io.DataInputStream;
import java.io.IOException;

public final class ListListDefaultDecoder implements Decoder<ListList> {
  public final ListList decode(final DataInputStream dis, final StreamedResponseListener streamedResponseListener) throws IOException {
    return ListListDefaultDecoder.decode_2(dis, streamedResponseListener);
  }

  public static ListList decode_2(final DataInputStream dis, final StreamedResponseListener streamedResponseListener) throws IOException {
    final ListList list = new ListList();
    java.lang.String listId = (java.lang.String) DefaultDecoder.getStringInstance().decode(dis, null);
    list.setListId(listId);
    java.lang.String listTitle = (java.lang.String) DefaultDecoder.getStringInstance().decode(dis, null);
    list.setListTitle(listTitle);
    if(!dis.readBoolean()) {
      // subtype is read as an enum-coded Integer and stored exactly as the enum decoder returns
      // it.
      java.lang.Integer subtype = (java.lang.Integer) DefaultDecoder.getEnumInstance(2).decode(dis, null);
      list.setSubtype(subtype);
    }
    if(!dis.readBoolean()) {
      // Two reads happen here: readBoolean is the presence flag, and the boolean decoder then
      // reads the isDefault value itself, so a present false is different from an absent value.
      java.lang.Boolean isDefault = (java.lang.Boolean) DefaultDecoder.getBooleanInstance().decode(dis, null);
      list.setIsDefault(isDefault);
    }
    if(!dis.readBoolean()) {
      java.lang.Boolean isPrivate = (java.lang.Boolean) DefaultDecoder.getBooleanInstance().decode(dis, null);
      list.setIsPrivate(isPrivate);
    }
    if(!dis.readBoolean()) {
      java.lang.Boolean isSearchable = (java.lang.Boolean) DefaultDecoder.getBooleanInstance().decode(dis, null);
      list.setIsSearchable(isSearchable);
    }
    if(!dis.readBoolean()) {
      java.lang.String lastModified = (java.lang.String) DefaultDecoder.getStringInstance().decode(dis, null);
      list.setLastModified(lastModified);
    }
    return list;
  }
}
