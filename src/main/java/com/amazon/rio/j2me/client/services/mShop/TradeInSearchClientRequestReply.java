package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.Decoder;
import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.Encoder;
import com.amazon.rio.j2me.client.codec.SearchRequestDefaultEncoder;
import com.amazon.rio.j2me.client.codec.SearchResultsDefaultDecoder;
import com.amazon.rio.j2me.client.codec.StreamedResponseListener;
import com.amazon.rio.j2me.client.rsc.ServiceCall;
import com.amazon.rio.j2me.client.services.ApplicationException;
import com.amazon.rio.j2me.client.services.BaseClientRequestReply;
import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCallImpl;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Drives one trade-in search call. produceRequestData writes the SearchRequest with
 * SearchRequestDefaultEncoder, and consumeReply either reports an error or streams the decoded
 * results. The class acts as its own StreamedResponseListener, so SearchResultsDefaultDecoder
 * calls back into aboutToReceiveArrayOfSize and receivedObject as pieces arrive. receivedObject
 * then routes each piece by its field path to the matching TradeInSearchResponseListener method,
 * always passing the shared serviceCall wrapper.
 */
public class TradeInSearchClientRequestReply extends BaseClientRequestReply implements StreamedResponseListener {
  private final SearchRequest request;
  private final TradeInSearchResponseListener callback;
 
  // Initialization
  public TradeInSearchClientRequestReply( ServiceCallImpl serviceCall, final SearchRequest request, final TradeInSearchResponseListener callback ) {
    super(serviceCall);
    this.request = request;
    this.callback = callback;
  }

  protected ResponseListener getCallback() { return callback; }
  // produces and writes data
  public void produceRequestData(final OutputStream os, final ServiceCall sc) throws IOException {
    // Links the low-level call to the ServiceCallImpl wrapper before any bytes are written; the
    // callbacks later receive that wrapper.
    serviceCall.setUnderlyingCall(sc);
    // Reuses the stream if it is already a DataOutputStream and otherwise wraps it. The wrapper is
    // not closed here.
    final DataOutputStream stream = (os instanceof DataOutputStream) ? (DataOutputStream) os : new DataOutputStream(os);
    final Encoder encoder = new SearchRequestDefaultEncoder();
    encoder.encode(this.request, stream);
  }
  // reads and consumes response
  public void consumeReply(final InputStream is, final ServiceCall sc) throws IOException {
    // Base-class handling runs before this class reads any bytes of the reply.
    super.consumeReply(is, sc);
    final DataInputStream dis;
    if (is instanceof DataInputStream) {
      dis = (DataInputStream) is;
    } else {
      dis = new DataInputStream(is);
    }
    
    // An error reply is routed to callback.error and decoding is skipped, so this path never
    // reaches completed.
    if (DefaultDecoder.isErrorResponse(dis)) {
      final ApplicationException e = DefaultDecoder.decodeApplicationException(dis);
      callback.error(e, serviceCall);
    } else {
      final Decoder decoder = new SearchResultsDefaultDecoder();
      // Passes this object as the listener, so decoded parts come back through
      // aboutToReceiveArrayOfSize and receivedObject.
      decoder.decode(dis, this);
    }
  }
  
  // called immediately before an array is decoded
  public void aboutToReceiveArrayOfSize(final int size, final int[] path) {
    // The path is dropped and the listener gets only the size, so it cannot tell which array is
    // starting.
    callback.aboutToReceiveArrayOfSize(size, serviceCall);
  }

  // called when a new object of Rio type 'Search_Results' has been decoded
  public void receivedObject(final Object data, final int[] path) {
    // An empty path means the top-level record itself has finished. The call is marked as fully
    // received before the listener hears completed.
    if (path.length < 1) {
      serviceCall.allDataReceived();
      callback.completed(serviceCall);
    } else {
      // path[0] is the field number within Search_Results, and for array fields path[1] is the
      // element index; for example, path {1, 3} delivers the fourth SearchResult with index 3.
      switch (path[0]) {
        case 0:
          callback.receivedCounts((SearchResultsCounts) data, serviceCall);
          break;
        case 1:
          // If there is no element index, the value is ignored and nothing is reported.
          if (path.length > 1) {
          callback.receivedSearchResult((SearchResult) data, path[1], serviceCall);
          }
          break;
        case 2:
          if (path.length > 1) {
          callback.receivedImage((byte[]) data, path[1], serviceCall);
          }
          break;
        case 3:
          if (path.length > 1) {
          callback.receivedCategoryResult((CategoryResult) data, path[1], serviceCall);
          }
          break;
        case 4:
          callback.receivedQueryDescriptor((QueryDescriptor) data, serviceCall);
          break;
        // Any field number outside 0 to 4 aborts decoding with an unchecked exception that names
        // the field.
        default:
          throw new RuntimeException("Unexpected field number " + path[0] + " for record of Rio type 'Search_Results'");
      }
    }
  }
  
}
