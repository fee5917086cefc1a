package com.amazon.mShop.appgrade.engine;

import android.content.Intent;

/**
 * Creates the intent of the screen that a command shows.
 */
public interface IntentFactory {
    Intent createIntent();
}
