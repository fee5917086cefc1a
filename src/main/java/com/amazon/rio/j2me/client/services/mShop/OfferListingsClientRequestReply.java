/*
 * Requests a page of offer listings and streams the reply to a listener piece by piece rather than
 * as one object. The request is encoded as in the other request classes. On a non-error reply the
 * decoder is given this object as its StreamedResponseListener and calls receivedObject for each
 * part. This class routes each part by its path to the matching OfferListingsResponseListener
 * method and ends with completed.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.OfferListingsRequestDefaultEncoder;
import com.amazon.rio.j2me.client.codec.OfferListingsResponseDefaultDecoder;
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

public final class OfferListingsClientRequestReply extends BaseClientRequestReply implements StreamedResponseListener {
  private final OfferListingsRequest request;
  private final OfferListingsResponseListener callback;
  
  public OfferListingsClientRequestReply(ServiceCallImpl serviceCall, OfferListingsRequest request, OfferListingsResponseListener callback) {
    super(serviceCall);
    this.request = request;
    this.callback = callback;
  }
  
  protected final ResponseListener getCallback() {
    return callback;
  }
  
  public final void produceRequestData(OutputStream os, ServiceCall sc) throws IOException {
    this.serviceCall.setUnderlyingCall(sc);
    DataOutputStream dos;
    if (os instanceof DataOutputStream) dos = (DataOutputStream)os;
    else dos = new DataOutputStream(os);
    
    OfferListingsRequestDefaultEncoder encoder = new OfferListingsRequestDefaultEncoder();
    encoder.encode(request, dos);
  }
  
  public final void consumeReply(InputStream is, ServiceCall sc) throws IOException {
    super.consumeReply(is, sc);
    DataInputStream dis;
    if (is instanceof DataInputStream) dis = (DataInputStream)is;
    else dis = new DataInputStream(is);
    
    if (DefaultDecoder.isErrorResponse(dis)) {
      ApplicationException ex = DefaultDecoder.decodeApplicationException(dis);
      callback.error(ex, this.serviceCall);
      return;
    }
    OfferListingsResponseDefaultDecoder decoder = new OfferListingsResponseDefaultDecoder();
    // The decoder pushes results back through receivedObject on this instance instead of returning
    // a value, so completion is signalled there, not here.
    decoder.decode(dis, this);
  }
  
  public final void aboutToReceiveArrayOfSize(int size, int[] path) {
    OfferListingsResponseListener listener = callback;
    ServiceCallImpl sci = this.serviceCall;
  }
  
  /**
   * path locates obj inside the response record. An empty path means the whole response has been
   * read, so the call is marked done and completed fires; otherwise path[0] is the field number.
   */
  public final void receivedObject(Object obj, int[] path) {
    if (path.length <= 0) {
      this.serviceCall.allDataReceived();
      this.callback.completed(this.serviceCall);
    } else {
      switch (path[0]) {
        case 0:
          this.callback.receivedPrimeOneClickStatus((PrimeOneClickStatus)obj, this.serviceCall);
          break;
        case 1:
          // For field 1, path[1] is the listing's index: path {1, 3} yields
          // receivedOfferListing(obj, 3, sc). A path of just {1} has no index and reaches no
          // listener method.
          if (path.length > 1) this.callback.receivedOfferListing((OfferListing)obj, path[1], this.serviceCall);
          break;
        default:
          // Any field number other than 0 or 1 aborts decoding with a RuntimeException that names
          // the number.
          throw new RuntimeException("Unexpected field number " + path[0] + " for record of Rio type 'Offer_Listings_Response'");
      }
    }
  }
}
