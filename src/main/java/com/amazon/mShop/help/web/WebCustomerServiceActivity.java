/*
 * An MShopWebActivity subclass that adds no members or behaviour of its own.
 */
package com.amazon.mShop.help.web;

import com.amazon.mShop.web.MShopWebActivity;

public class WebCustomerServiceActivity extends MShopWebActivity {

}
