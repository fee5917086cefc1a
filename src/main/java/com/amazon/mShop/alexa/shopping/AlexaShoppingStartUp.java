package com.amazon.mShop.alexa.shopping;

/**
 * run does nothing; the controller singleton is built when its class first loads, not during
 * startup.
 */
public class AlexaShoppingStartUp implements Runnable {
    @Override
    public void run() {
        // Nothing needs to be initialized.
    }
}
