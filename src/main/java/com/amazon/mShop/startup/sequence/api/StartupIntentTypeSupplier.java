package com.amazon.mShop.startup.sequence.api;

/**
 * An activity that starts the app tells which kind of start it asks for.
 */
public interface StartupIntentTypeSupplier {

    StartupIntentType getStartupIntentType();
}
