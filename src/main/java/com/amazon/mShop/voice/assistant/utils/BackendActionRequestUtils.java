/*
 * Builds an unstarted client for a text-callback backend action from the current activity and a
 * server action. The host is resolved first, then a fresh request id is generated and folded into
 * a device-based client context. The builder gets that context, the host, the fixed operation
 * path, the customer's locale and the action's data. Authentication entries are then added to the
 * builder's headers before the request is built and wrapped in the client.
 */
package com.amazon.mShop.voice.assistant.utils;

import android.content.Context;

import com.amazon.blueshift.bluefront.android.common.AndroidDevice;
import com.amazon.mShop.voice.assistant.R;
import com.amazon.mShop.voice.assistant.authentication.MShopAuthenticationManager;
import com.amazon.mShop.voice.assistant.request.BackendActionClient;
import com.amazon.mShop.voice.assistant.request.BackendActionRequest;
import com.amazon.mShop.voice.assistant.request.BackendActionRequestBuilder;
import com.amazon.shopapp.voice.actions.v1.ServerAction;
import com.amazon.shopapp.voice.communication.ClientContext;
import com.amazon.shopapp.voice.communication.RecognitionResponse;

import java.util.UUID;

/**
 * Utility class for creating backend action requests
 */
public class BackendActionRequestUtils {
	private static final String PERFORM_OPERATION = "PerformTextCallbackAction";

	//Used to override REST endpoint
	public static String OVERRIDDEN_HOST = null;

	public static BackendActionClient<RecognitionResponse> buildBackendActionClient(final Context activityContext, final ServerAction serverAction, CustomerProvider customerProvider){
		String path = PERFORM_OPERATION;
		Class<RecognitionResponse> responseClass = RecognitionResponse.class;
		// A non-null OVERRIDDEN_HOST wins over the endpoint string resource, and because the field
		// is public and static, setting it changes every later build in the process.
		String voiceEndpoint = OVERRIDDEN_HOST != null ? OVERRIDDEN_HOST :  activityContext.getResources().getString(R.string.va_voice_assistant_endpoint);
		// Each call draws a new random UUID, so two clients built from the same action still carry
		// distinct request ids in their client context.
		String requestId = UUID.randomUUID().toString();
		AndroidDevice androidDevice = DeviceUtils.buildAndroidDevice(activityContext);
		ClientContext clientContext = DeviceUtils.buildAndroidClientContext(androidDevice, activityContext, customerProvider, requestId);
		BackendActionRequestBuilder<RecognitionResponse> requestBuilder = BackendActionRequest.backendActionRequestBuilder(responseClass)
				.clientContext(clientContext)
				.hostname(voiceEndpoint)
				.path(path)
				.locale(customerProvider.getCurrentLocale());

		//set serverActionContext
		requestBuilder.serverActionContext(serverAction.getData());
		//Add authorization header
		MShopAuthenticationManager.addAuthDataToRequestHeader(activityContext, requestBuilder.getHeaders());
		// Nothing here calls startRequest; the caller starts the client, for example through
		// BackendActionRequestHandler, which first cancels any earlier client.
		BackendActionClient<RecognitionResponse> backendActionClient = new BackendActionClient<RecognitionResponse>(requestBuilder.build());
		return backendActionClient;
	}

}
