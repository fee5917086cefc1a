/*
 * Writes a CategoryRequest as three required fields with no null flags: the category id string,
 * the offset, then the count. The decoder must read them in that same order.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.CategoryRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public class CategoryRequestDefaultEncoder implements Encoder {
  public void encode(final Object obj, DataOutputStream out) throws IOException {
    Encoder encoder;
    CategoryRequest input = (CategoryRequest) obj;

// Required field: CategoryId
    encoder = DefaultEncoder.getStringInstance();
    encoder.encode(input.getCategoryId(), out);

// Required field: Offset
    encoder = DefaultEncoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE);
    // The value is wrapped in an Integer because the encoder takes an Object.
    encoder.encode(new Integer(input.getOffset()), out);

// Required field: Count
    encoder = DefaultEncoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE);
    encoder.encode(new Integer(input.getCount()), out);
  }

}
