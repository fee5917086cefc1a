package com.amazon.mShop.payment.wechat;

import android.content.Context;
import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.sso.thirdparty.ThirdPartyLoginInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Proxy to a WeChat login class looked up by name at runtime; when that class is absent, login
 * always returns false.
 */
public class WechatDelegate implements ThirdPartyLoginInterface {

	/** Debugging helpers. */
	private static final boolean DEBUG = DebugSettings.DEBUG_ENABLED;
	
	/** The method to get the weChat object */
	private Method mMethodGetInstance = null;
	
	/** The actual object from the absent package */
	private WechatDelegateInterface mWechatObject = null;

	/**
	 * Use {@link WechatDelegate#getInstance()} to get the instance.
	 */
	private WechatDelegate() {
		try {
			Class<?> clazz = Class.forName("cn.amazon.mShop.android.wxapi.WechatDelegate");
			mMethodGetInstance = clazz.getMethod("getInstance");
			// getInstance is static, so it is invoked without a target. Any reflection failure
			// below leaves mWechatObject null.
			mWechatObject = (WechatDelegateInterface) mMethodGetInstance.invoke(null);
		} catch (NoSuchMethodException e) {
			Log.e("WechatDelegateProxy", "Reflection failed", e);
		} catch (ClassNotFoundException e) {
			Log.e("WechatDelegateProxy", "Reflection failed", e);
		} catch (IllegalAccessException e) {
			Log.e("WechatDelegateProxy", "Reflection failed", e);
		} catch (InvocationTargetException e) {
			Log.e("WechatDelegateProxy", "Reflection failed", e);
		}
	}
	
	/**
	 * Is the feature available in the current build?
	 * 
	 * @return True if the feature is available.
	 */
	public boolean isFeatureAvailable() {
		// Null means the lookup failed at construction, and the field is never set again, so the
		// answer never changes.
		if (mWechatObject != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Get the single instance of Wechat proxy object
	 * 
	 * @return the instance of Wechat proxy object
	 */
	public static WechatDelegate getInstance() {
		return Holder.INSTANCE;
	}

	/**
	 * Holder for lazy-loading the singleton object.
	 */
    private static class Holder {
        /**
         * Class initialization runs once, on the first getInstance call, so the constructor and
         * its reflection run at most once.
         */
        static final WechatDelegate INSTANCE = new WechatDelegate();
    }

	@Override
	public boolean login(Context context, String data) {
		if (isFeatureAvailable()) {
			return mWechatObject.login(context, data);
		} else {
			Log.e("WechatDelegateProxy", "mWechatObject is null");
			return false;
		}
	}

}
