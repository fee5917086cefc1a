package com.amazon.mShop.buyitagain.web;

import com.amazon.mShop.web.MShopWebActivity;

/**
 * MShopWebActivity to host Buy It Again module
 */
public class BuyItAgainWebActivity extends MShopWebActivity {

}
