/*
 * Declares a push service call that starts from a current registration id and reports either an
 * object result or an exception.
 */
package com.amazon.windowshop.pushnotification;

public interface PushServiceCall 
{
	void startCall(String curRegId);
	
	void onSuccess(Object arg);
	
	void onError(Exception e);
}
