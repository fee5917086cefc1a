package com.amazon.mShop.fling.wishlist.uwl;

import com.amazon.mShop.web.MShopWebActivity;

/**
 * MShopWebActivity that hosts the Universal Wish List landing page of a list item.
 */
public class WebUwlActivity extends MShopWebActivity {
}
