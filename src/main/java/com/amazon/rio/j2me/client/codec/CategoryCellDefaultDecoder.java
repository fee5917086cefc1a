/*
 * Builds a CategoryCell by reading the stream in a fixed order. CategoryId, Name and Images are
 * read directly, with no presence flag. TotalCount comes last and is preceded by a boolean that is
 * true when it is absent. The callback parameter is never used.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.CategoryCell;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class CategoryCellDefaultDecoder implements Decoder {
  public Object decode(final DataInputStream in, StreamedResponseListener callback) throws IOException {
    CategoryCell output = new CategoryCell();
    Decoder decoder;
    Object obj;

// Required field: CategoryId
    decoder = DefaultDecoder.getStringInstance();
    obj = decoder.decode(in, null);

    output.setCategoryId((String) obj);

// Required field: Name
    decoder = DefaultDecoder.getStringInstance();
    obj = decoder.decode(in, null);

    output.setName((String) obj);

// Required field: Images
    decoder = DefaultDecoder.getArrayInstance(DefaultDecoder.getStringInstance());
    // Images is an array of strings and arrives as a Vector.
    obj = decoder.decode(in, null);

    output.setImages((Vector) obj);

// Optional field: TotalCount
    boolean isNull = in.readBoolean();

    // When the flag is true, setTotalCount is not called.
    if (!isNull) {
      decoder = DefaultDecoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE);
      obj = decoder.decode(in, null);

      output.setTotalCount((Integer) obj);
    }

    return output;
  }

}
