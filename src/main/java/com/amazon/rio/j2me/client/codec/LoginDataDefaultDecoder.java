/*
 * Decodes LoginData: a required prime one-click status record and a required full name come first.
 * They are followed by an optional given name, date of birth, funnel eligibility and funnel URL.
 * Nested records are read by PrimeOneClickStatusDefaultDecoder and DateDefaultDecoder from the
 * same stream. LoginResponseDefaultDecoder calls decode_2 directly when its login-data flag is
 * false.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.Date;
import com.amazon.rio.j2me.client.services.mShop.LoginData;
import com.amazon.rio.j2me.client.services.mShop.PrimeOneClickStatus;

import java.io.DataInputStream;
import java.io.IOException;

public final class LoginDataDefaultDecoder implements Decoder {
  public final Object decode(final DataInputStream dis, final StreamedResponseListener streamedResponseListener) throws IOException {
    return LoginDataDefaultDecoder.decode_2(dis, streamedResponseListener);
  }

  public static LoginData decode_2(final DataInputStream dis, final StreamedResponseListener streamedResponseListener) throws IOException {
    final LoginData logindata = new LoginData();
    // No presence flag comes before the status record, so its bytes start the stream; reading a
    // flag here would misalign every later read.
    PrimeOneClickStatus primeOneClickStatus = PrimeOneClickStatusDefaultDecoder.decode_2(dis, null);
    logindata.primeOneClickStatus = primeOneClickStatus;
    java.lang.String fullName = (java.lang.String) DefaultDecoder.getStringInstance().decode(dis, null);
    logindata.fullName = fullName;
    if(!dis.readBoolean()) {
      java.lang.String givenName = (java.lang.String) DefaultDecoder.getStringInstance().decode(dis, null);
      logindata.givenName = givenName;
    }
    if(!dis.readBoolean()) {
      // The date record is read only when its flag is false; otherwise dob stays unset.
      Date dob = DateDefaultDecoder.decode_2(dis, null);
      logindata.dob = dob;
    }
    if(!dis.readBoolean()) {
      java.lang.Boolean isPrimeFunnelEligible = (java.lang.Boolean) DefaultDecoder.getBooleanInstance().decode(dis, null);
      logindata.isPrimeFunnelEligible = isPrimeFunnelEligible;
    }
    if(!dis.readBoolean()) {
      java.lang.String primeFunnelUrl = (java.lang.String) DefaultDecoder.getStringInstance().decode(dis, null);
      logindata.primeFunnelUrl = primeFunnelUrl;
    }
    return logindata;
  }
}
