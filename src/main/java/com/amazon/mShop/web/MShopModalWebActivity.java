package com.amazon.mShop.web;

/**
 * The modal web page screen under the name that the app's links and its subclasses use.
 */
public class MShopModalWebActivity extends MShopModalWebMigrationActivity {
}
