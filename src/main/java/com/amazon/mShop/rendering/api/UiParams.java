package com.amazon.mShop.rendering.api;

import android.os.Bundle;

/**
 * Reads the UI parameters that generators hand to the rendering layer.
 */
public final class UiParams {
    public static final String STYLE = "ui.content.style";

    private UiParams() {
    }

    /**
     * The content style in the parameters, or the given default when there are no parameters or
     * they hold no style.
     */
    public static UiContentStyle getStyle(Bundle params, UiContentStyle defaultStyle) {
        if (params != null && params.getSerializable(STYLE) instanceof UiContentStyle) {
            return (UiContentStyle) params.getSerializable(STYLE);
        }
        return defaultStyle;
    }
}
