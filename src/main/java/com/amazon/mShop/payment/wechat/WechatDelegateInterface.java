package com.amazon.mShop.payment.wechat;

import android.content.Context;

/**
 * What the WeChat login module of the China build offers; {@link WechatDelegate} reaches it by
 * reflection when the module is present.
 */
public interface WechatDelegateInterface {

    boolean login(Context context, String data);
}
