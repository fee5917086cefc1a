/*
 * Lists the two launcher kinds, modal and navigation, that an SSNAP launch can be tagged with.
 */
package com.amazon.mShop.alexa.ui.ssnap;

public enum SSNAPLauncherType {
    MODAL,
    NAVIGATION
}
