/*
 * Reads a GenericCell from a binary stream as four optional parts in a fixed order: group,
 * category, item, then external data. Each part is preceded by a boolean that is true when the
 * part is absent. Only when that flag reads false does the matching nested decoder consume the
 * part's bytes and its setter get called. The writer must therefore use exactly this order and
 * these flags.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.CategoryCell;
import com.amazon.rio.j2me.client.services.mShop.ExternalDataCell;
import com.amazon.rio.j2me.client.services.mShop.GenericCell;
import com.amazon.rio.j2me.client.services.mShop.GroupCell;
import com.amazon.rio.j2me.client.services.mShop.ProductQuickview;

import java.io.DataInputStream;
import java.io.IOException;

public class GenericCellDefaultDecoder
        implements Decoder
{
   public GenericCellDefaultDecoder() {}

   public Object decode(final DataInputStream in, final StreamedResponseListener callback)
           throws IOException
   {
      final GenericCell record = new GenericCell();
      boolean flag;

      // A true flag leaves setGroup uncalled and consumes no further bytes for this part, so
      // reading moves straight to the category flag.
      flag = in.readBoolean();
      if (!flag) {
         Decoder dec;
         Object obj;

         dec = new com.amazon.rio.j2me.client.codec.GroupCellDefaultDecoder();
         // The caller's listener is not passed on; each nested decoder receives null instead.
         obj = dec.decode(in, null);
         record.setGroup((GroupCell) obj);
      }

      flag = in.readBoolean();
      if (!flag) {
         Decoder dec;
         Object obj;

         dec = new com.amazon.rio.j2me.client.codec.CategoryCellDefaultDecoder();
         obj = dec.decode(in, null);
         record.setCategory((CategoryCell) obj);
      }

      flag = in.readBoolean();
      if (!flag) {
         Decoder dec;
         Object obj;

         dec = new com.amazon.rio.j2me.client.codec.ProductQuickviewDefaultDecoder();
         obj = dec.decode(in, null);
         record.setItem((ProductQuickview) obj);
      }

      flag = in.readBoolean();
      if (!flag) {
         Decoder dec;
         Object obj;

         dec = new com.amazon.rio.j2me.client.codec.ExternalDataCellDefaultDecoder();
         obj = dec.decode(in, null);
         record.setExternal((ExternalDataCell) obj);
      }

      return record;
   }
}
