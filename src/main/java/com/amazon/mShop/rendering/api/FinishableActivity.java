package com.amazon.mShop.rendering.api;

/**
 * An activity whose finish() goes through navigation; superFinish() really ends it.
 */
public interface FinishableActivity {
    void superFinish();
}
