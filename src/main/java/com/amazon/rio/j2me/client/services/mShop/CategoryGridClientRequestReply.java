/*
 * Sends a GroupRequest and streams the reply back to a CategoryGridResponseListener one category
 * cell at a time. produceRequestData attaches the transport call to serviceCall and encodes the
 * request. consumeReply either passes a decoded ApplicationException to callback.error or hands
 * the stream to an array decoder. That decoder calls back into this object through
 * aboutToReceiveArrayOfSize and receivedObject, which pass size, cells and completion on to the
 * listener.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.CategoryCellDefaultDecoder;
import com.amazon.rio.j2me.client.codec.Decoder;
import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.Encoder;
import com.amazon.rio.j2me.client.codec.GroupRequestDefaultEncoder;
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

public class CategoryGridClientRequestReply extends BaseClientRequestReply implements StreamedResponseListener {
	private final GroupRequest request;
	private final CategoryGridResponseListener callback;

	public CategoryGridClientRequestReply(final ServiceCallImpl serviceCall, final GroupRequest request, final CategoryGridResponseListener callback) {
		super(serviceCall);
		this.request = request;
		this.callback = callback;
	}

	@Override
	protected ResponseListener getCallback() {
		return callback;
	}

	@Override
	public void produceRequestData(final OutputStream os, final ServiceCall sc) throws IOException {
		serviceCall.setUnderlyingCall(sc);
		// Reuses the stream when it is already a DataOutputStream instead of wrapping it a second
		// time; the input side in consumeReply follows the same rule.
		final DataOutputStream stream = (os instanceof DataOutputStream) ? (DataOutputStream) os : new DataOutputStream(os);
		final Encoder encoder = new GroupRequestDefaultEncoder();
		encoder.encode(request, stream);
	}

	@Override
	public void consumeReply(final InputStream is, final ServiceCall sc) throws IOException {
		super.consumeReply(is, sc);
		final DataInputStream dis;
		if (is instanceof DataInputStream) {
			dis = (DataInputStream) is;
		} else {
			dis = new DataInputStream(is);
		}
		// The error check comes before any payload decoding, so on an error the listener gets
		// error and never sees size, cells or completed.
		if (DefaultDecoder.isErrorResponse(dis)) {
			final ApplicationException e = DefaultDecoder.decodeApplicationException(dis);
			callback.error(e, this.serviceCall);
		} else {
			// The cell decoder is wrapped in an array decoder, and this object is passed as the
			// streamed listener so results arrive through the two callback methods below rather
			// than as a return value.
			final Decoder decoder = DefaultDecoder.getArrayInstance(new CategoryCellDefaultDecoder());
			decoder.decode(dis, CategoryGridClientRequestReply.this);
		}
	}

	public void aboutToReceiveArrayOfSize(final int size, final int[] path) {
		this.callback.aboutToReceiveArrayOfSize(size, this.serviceCall);
	}

	public void receivedObject(final Object data, final int[] path) {
		// An empty path marks the end of the whole array; for path {3} the cell is passed on as
		// index 3.
		if (path.length < 1) {
			serviceCall.allDataReceived();
			this.callback.completed(this.serviceCall);
		} else {
			this.callback.receivedCategoryCell((CategoryCell) data, path[0], this.serviceCall);
		}
	}
}
