package com.amazon.mShop.cart.web;

/**
 * The web cart screen under the name that the app's URL rules check for (a cart link on the cart screen stays there).
 */
public class WebCartActivity extends WebCartMigrationActivity {
}
