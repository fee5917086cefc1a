/*
 * An activity that adds nothing of its own to MShopWebActivity.
 */
package com.amazon.mShop.recommendations.web;

import com.amazon.mShop.web.MShopWebActivity;

public class WebRecommendationsActivity extends MShopWebActivity {

}
