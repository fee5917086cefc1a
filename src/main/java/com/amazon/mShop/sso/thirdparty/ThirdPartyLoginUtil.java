/*
 * Chooses the auth portal association handle and page id for sign-in, and whether the dedicated
 * SSO activity shows the login page. A single check, isWeChatSupportNeeded, drives all three:
 * fixed values when it holds, configured strings otherwise.
 */
package com.amazon.mShop.sso.thirdparty;

import android.content.Context;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.payment.wechatpay.WechatPayDelegate;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

public class ThirdPartyLoginUtil {

    /**
     * Both constants hold the same value and are used only when isWeChatSupportNeeded is true.
     */
    private static final String PAGE_ID_3P_CN = "amzn_mshop_android_v2_cn_3p";
    private static final String ASSOC_HANDLE_3P_CN = "amzn_mshop_android_v2_cn_3p";

    public static boolean isUseDisSsoActivityShowLoginPage(final Context context) {
        return isWeChatSupportNeeded(context);
    }

    private static boolean isWeChatSupportNeeded(final Context context) {
        final String marketplaceId = ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getObfuscatedId();
        final boolean isCnMarketplaceId = "AAHKV2X7AFYLW".equals(marketplaceId);
        final boolean isWeChatInstalled = WechatPayDelegate.isWeChatInstalled(context);
        return isCnMarketplaceId && isWeChatInstalled;
    }

    public static String getAssociationHandle(final Context context) {
        // Recomputed on every call, so the result follows the current marketplace and install
        // state.
        return isWeChatSupportNeeded(context) ?
                ASSOC_HANDLE_3P_CN : ConfigUtils.getString(context, R.string.config_map_auth_portal_associate_handle);
    }

    public static String getPageId(final Context context) {
        return isWeChatSupportNeeded(context) ?
                PAGE_ID_3P_CN : ConfigUtils.getString(context, R.string.config_map_auth_portal_pageid);
    }
}
