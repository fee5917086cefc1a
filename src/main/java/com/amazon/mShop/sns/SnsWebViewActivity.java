/*
 * A web activity that adds nothing to MShopWebActivity and inherits all its behavior.
 */
package com.amazon.mShop.sns;

import com.amazon.mShop.web.MShopWebActivity;

public class SnsWebViewActivity extends MShopWebActivity {
}
