/*
 * Holds one rule expression string taken from item data; it has no setter, so it stays as
 * constructed.
 */
package com.amazon.mShop.chrome.extensions.chromeRDC;

import javax.annotation.Nonnull;

public class ChromeRDCLexicalRule {

    @Nonnull
    private String expression = "";

    public ChromeRDCLexicalRule(@Nonnull final String expression) {
        this.expression = expression;
    }

    @Nonnull
    public String getExpression() {
        return expression;
    }
}
