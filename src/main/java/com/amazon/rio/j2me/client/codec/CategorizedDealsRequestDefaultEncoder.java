/*
 * Serializes a CategorizedDealsRequest as five optional fields in a fixed order. Each field is
 * written as a boolean null flag, followed by the value only when the flag is false, using a
 * shared boolean or integer encoder. Nothing on the stream names a field, so the reader must take
 * the fields in exactly this order.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.CategorizedDealsRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public class CategorizedDealsRequestDefaultEncoder implements Encoder {
  public void encode(final Object obj, DataOutputStream out) throws IOException {
    Encoder encoder;
    // The cast throws ClassCastException if any other object type is passed in.
    CategorizedDealsRequest input = (CategorizedDealsRequest) obj;

// Optional field: OnlyActive
    boolean isNull = (input.getOnlyActive() == null);

    // The flag is true when the field is absent, so a request with only OnlyActive set writes
    // false, its boolean, then true four times.
    out.writeBoolean(isNull);

    if (!isNull) {
      encoder = DefaultEncoder.getBooleanInstance();
      encoder.encode(input.getOnlyActive(), out);
    }

// Optional field: ShowVariations
    isNull = (input.getShowVariations() == null);

    out.writeBoolean(isNull);

    if (!isNull) {
      encoder = DefaultEncoder.getBooleanInstance();
      encoder.encode(input.getShowVariations(), out);
    }

// Optional field: MaxSwatchDimension
    isNull = (input.getMaxSwatchDimension() == null);

    out.writeBoolean(isNull);

    if (!isNull) {
      // The bounds span the whole int range, so any Integer value is accepted.
      encoder = DefaultEncoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE);
      encoder.encode(input.getMaxSwatchDimension(), out);
    }

// Optional field: MaxImageDimension
    isNull = (input.getMaxImageDimension() == null);

    out.writeBoolean(isNull);

    if (!isNull) {
      encoder = DefaultEncoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE);
      encoder.encode(input.getMaxImageDimension(), out);
    }

// Optional field: NoPrefetchChildren
    isNull = (input.getNoPrefetchChildren() == null);

    out.writeBoolean(isNull);

    if (!isNull) {
      encoder = DefaultEncoder.getBooleanInstance();
      encoder.encode(input.getNoPrefetchChildren(), out);
    }
  }

}
