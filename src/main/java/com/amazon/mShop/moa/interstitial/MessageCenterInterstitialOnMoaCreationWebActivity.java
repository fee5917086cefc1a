package com.amazon.mShop.moa.interstitial;

import com.amazon.mShop.web.MShopWebActivity;

/**
 * Web activity for the message center interstitial shown on MOA creation.
 */
public class MessageCenterInterstitialOnMoaCreationWebActivity extends MShopWebActivity {}
