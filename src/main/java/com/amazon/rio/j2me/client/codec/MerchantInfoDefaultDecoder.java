/*
 * Decodes MerchantInfo with a required merchant name and id, followed by an optional logo, an
 * optional seller details page URL and an optional isAmazon boolean, each after a null flag.
 * ItemDefaultDecoder calls decode_2 for an item's merchant data once its own flag shows that data
 * is present.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.MerchantInfo;

import java.io.DataInputStream;
import java.io.IOException;

public final class MerchantInfoDefaultDecoder implements Decoder {
  public final Object decode(final DataInputStream dis, final StreamedResponseListener streamedResponseListener) throws IOException {
    return MerchantInfoDefaultDecoder.decode_2(dis, streamedResponseListener);
  }

  public static MerchantInfo decode_2(final DataInputStream dis, final StreamedResponseListener streamedResponseListener) throws IOException {
    final MerchantInfo merchantinfo = new MerchantInfo();
    // Name and then id are read back to back with no flags; since both are strings, swapping these
    // reads would swap the values without any error.
    java.lang.String merchantName = (java.lang.String) DefaultDecoder.getStringInstance().decode(dis, null);
    merchantinfo.merchantName = merchantName;
    java.lang.String merchantId = (java.lang.String) DefaultDecoder.getStringInstance().decode(dis, null);
    merchantinfo.merchantId = merchantId;
    if(!dis.readBoolean()) {
      java.lang.String logo = (java.lang.String) DefaultDecoder.getStringInstance().decode(dis, null);
      merchantinfo.logo = logo;
    }
    if(!dis.readBoolean()) {
      java.lang.String sellerDetailsPageUrl = (java.lang.String) DefaultDecoder.getStringInstance().decode(dis, null);
      merchantinfo.sellerDetailsPageUrl = sellerDetailsPageUrl;
    }
    if(!dis.readBoolean()) {
      java.lang.Boolean isAmazon = (java.lang.Boolean) DefaultDecoder.getBooleanInstance().decode(dis, null);
      merchantinfo.isAmazon = isAmazon;
    }
    return merchantinfo;
  }
}
