package com.amazon.mShop.opl.web;

/**
 * The web purchase screen under the name that the checkout links and the chrome use; it holds a
 * WebPurchaseFragment as WebPurchaseMigrationActivity does.
 */
public class WebPurchaseActivity extends WebPurchaseMigrationActivity {
}
