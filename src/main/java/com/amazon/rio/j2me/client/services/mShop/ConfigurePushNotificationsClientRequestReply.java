/*
 * Sends a ConfigurePushNotificationsRequest and reports the outcome to a
 * ConfigurePushNotificationsResponseListener. produceRequestData attaches the transport call to
 * serviceCall and encodes the request. consumeReply either passes a decoded ApplicationException
 * to callback.error or decodes a Null object and calls completed with it. The flow matches the
 * other single-object request-reply classes; only the encoder, the decoder and the result type
 * differ.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.ConfigurePushNotificationsRequestDefaultEncoder;
import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.Encoder;
import com.amazon.rio.j2me.client.codec.NullDefaultDecoder;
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

public class ConfigurePushNotificationsClientRequestReply extends BaseClientRequestReply {
	private final ConfigurePushNotificationsRequest request;
	private final ConfigurePushNotificationsResponseListener callback;

	public ConfigurePushNotificationsClientRequestReply(final ServiceCallImpl serviceCall, final ConfigurePushNotificationsRequest request,
			final ConfigurePushNotificationsResponseListener callback) {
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
		final Encoder encoder = new ConfigurePushNotificationsRequestDefaultEncoder();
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
		// The error check runs before the success decoder reads anything, so a reply flagged as an
		// error is never decoded as a Null object.
		if (DefaultDecoder.isErrorResponse(dis)) {
			final ApplicationException e = DefaultDecoder.decodeApplicationException(dis);
			callback.error(e, this.serviceCall);
		} else {
			// A successful reply is still run through its own decoder rather than skipped; the
			// decoded object is what completed receives.
			final NullDefaultDecoder decoder = new NullDefaultDecoder();
			final Null response = (Null) decoder.decode(dis, null);
			// allDataReceived comes before completed, so by the time the listener runs the call is
			// already marked finished.
			serviceCall.allDataReceived();
			callback.completed(response, this.serviceCall);
		}
	}
}
