/*
 * Sends a ConfigRequest and delivers one decoded ConfigResponse to a ConfigResponseListener.
 * produceRequestData attaches the transport call to serviceCall and encodes the request onto a
 * DataOutputStream. consumeReply reads the reply: on an error marker it passes the decoded
 * ApplicationException to callback.error, otherwise it decodes a single ConfigResponse. The whole
 * response is decoded before any callback runs, so for one reply the listener gets exactly one of
 * error or completed.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.ConfigRequestDefaultEncoder;
import com.amazon.rio.j2me.client.codec.ConfigResponseDefaultDecoder;
import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.Encoder;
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

public class ConfigClientRequestReply extends BaseClientRequestReply {
	private final ConfigRequest request;
	private final ConfigResponseListener callback;

	public ConfigClientRequestReply(final ServiceCallImpl serviceCall, final ConfigRequest request, final ConfigResponseListener callback) {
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
		final DataOutputStream stream = (os instanceof DataOutputStream) ? (DataOutputStream) os : new DataOutputStream(os);
		final Encoder encoder = new ConfigRequestDefaultEncoder();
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
		if (DefaultDecoder.isErrorResponse(dis)) {
			final ApplicationException e = DefaultDecoder.decodeApplicationException(dis);
			callback.error(e, this.serviceCall);
		} else {
			final ConfigResponseDefaultDecoder decoder = new ConfigResponseDefaultDecoder();
			// No listener is passed here; the result is taken from the return value and cast to
			// ConfigResponse.
			final ConfigResponse response = (ConfigResponse) decoder.decode(dis, null);
			// allDataReceived is signalled before completed, so the call is already marked
			// finished when the listener runs.
			serviceCall.allDataReceived();
			callback.completed(response, this.serviceCall);
		}
	}
}
