/*
 * Adds nothing to MShopWebActivity; all behavior is inherited unchanged.
 */
package com.amazon.mShop.order.web;

import com.amazon.mShop.web.MShopWebActivity;

public class WebViewOrderActivity extends MShopWebActivity {
}
