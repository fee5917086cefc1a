/*
 * Maps a login channel name to its login object; WeChat is the only channel it knows.
 */
package com.amazon.mShop.sso.thirdparty;

import com.amazon.mShop.payment.wechat.WechatDelegate;

/**
 * Factory to produce different Social Login Channels
 *
 */
public class ThirdPartyLoginFactory {
    public static ThirdPartyLoginInterface  getLoginObject(final String thirdPartyType) {
        ThirdPartyLoginInterface login = null;
        // Case-sensitive match: any other name yields null, and a null name throws.
        if (thirdPartyType.equals("WeChat")) {
            login = WechatDelegate.getInstance();
        }

        return login;
    }
}
