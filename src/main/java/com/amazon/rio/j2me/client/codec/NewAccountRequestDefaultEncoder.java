/*
 * Encodes a NewAccountRequest: full name, email and password are written as strings with no flag.
 * Then pronunciation, captcha id, captcha response, forceMase and dob are each written after a
 * boolean null flag. forceMase goes through the boolean encoder and dob through
 * DateDefaultEncoder.encode.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.NewAccountRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public final class NewAccountRequestDefaultEncoder implements Encoder {
  public final void encode(final Object obj, final DataOutputStream dos) throws IOException {
    NewAccountRequestDefaultEncoder.encode((NewAccountRequest) obj, dos);
  }

  public static void encode(final NewAccountRequest newaccountrequest, final DataOutputStream dos) throws IOException {
    DefaultEncoder.getStringInstance().encode(newaccountrequest.fullName,dos);
    DefaultEncoder.getStringInstance().encode(newaccountrequest.email,dos);
    DefaultEncoder.getStringInstance().encode(newaccountrequest.password,dos);
    // The same isNull variable is reassigned before each optional field, so each flag reflects
    // only the field written right after it.
    boolean isNull = newaccountrequest.pronunciation == null;
    dos.writeBoolean(isNull);
    if(!isNull) {
      DefaultEncoder.getStringInstance().encode(newaccountrequest.pronunciation, dos);
    }
    isNull = newaccountrequest.captchaId == null;
    dos.writeBoolean(isNull);
    if(!isNull) {
      DefaultEncoder.getStringInstance().encode(newaccountrequest.captchaId, dos);
    }
    isNull = newaccountrequest.captchaResponse == null;
    dos.writeBoolean(isNull);
    if(!isNull) {
      DefaultEncoder.getStringInstance().encode(newaccountrequest.captchaResponse, dos);
    }
    isNull = newaccountrequest.forceMase == null;
    dos.writeBoolean(isNull);
    if(!isNull) {
      // forceMase is compared with null, so it is a reference value; a present false is still
      // written in full after its 0 flag.
      DefaultEncoder.getBooleanInstance().encode(newaccountrequest.forceMase, dos);
    }
    isNull = newaccountrequest.dob == null;
    dos.writeBoolean(isNull);
    if(!isNull) {
      DateDefaultEncoder.encode(newaccountrequest.dob, dos);
    }
  }
}
