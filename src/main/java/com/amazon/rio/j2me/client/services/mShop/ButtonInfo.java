/*
 * Pairs a button's HyperText label with its UniversalLink action; either field may be null.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class ButtonInfo {
    public HyperText buttonText;
    public UniversalLink buttonAction;

    public UniversalLink getButtonAction() {
        return buttonAction;
    }

    public HyperText getButtonText() {
        return buttonText;
    }
}
