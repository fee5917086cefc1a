package com.amazon.mShop.voice.assistant.utils;

import com.amazon.mShop.voice.assistant.request.BackendActionClient;

/**
 * This class manages the processing and ensures only one request can be made at any given time
 * This is Singleton class and needs to be called like  
 * BackendActionRequestHandler.getInstance().startRequest(backendActionClient);
 *
 */
public final class BackendActionRequestHandler {
	private static BackendActionRequestHandler sInstance = new BackendActionRequestHandler();
	private static final String TAG = BackendActionRequestHandler.class.getCanonicalName();
	private  BackendActionClient<?> mBackendActionClient;
	
	/**
	 * Do not instantiate
	 */
	private BackendActionRequestHandler() {
	}
	
	public static BackendActionRequestHandler getInstance() {
		return sInstance;
	}

	/**
	 * Cancels whatever client is held before storing the new one, so at most one request runs at a
	 * time. A failing cancel is only logged and does not block the new request. Passing null just
	 * cancels and clears the slot.
	 */
	public void startRequest(final BackendActionClient<?> backendActionClient){
		if (null != mBackendActionClient) {//cancel any prior in progress requests
			try{
				mBackendActionClient.cancel();//cancel prior request
			} catch(Exception ex){
				Log.w(TAG,"Error",ex);
			}
		}
		this.mBackendActionClient = backendActionClient;
		if (null != this.mBackendActionClient) {//start request
			this.mBackendActionClient.startRequest();
		}
	}

	/**
	 * Unlike startRequest, an exception from cancel here propagates, and the client is not
	 * cleared.
	 */
	public void destroyClient(){
		if (null != this.mBackendActionClient) {
			this.mBackendActionClient.cancel();//cancel prior request
			this.mBackendActionClient = null;
		}
	}
}
