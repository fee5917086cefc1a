package com.amazon.mobile.error.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Helper to get the typefaces for AmazonEmber.
 *
 */
public final class AmazonEmberTypeFaceInitializer {
    private static final AmazonEmberTypeFaceInitializer INSTANCE = new AmazonEmberTypeFaceInitializer();
    private static final String AMAZON_EMBER_PATH_PREFIX = "fonts/";

    public static AmazonEmberTypeFaceInitializer getInstance() {
        return INSTANCE;
    }

    /**
     * Package-private rather than private, so code in this package can create its own instance.
     */
    AmazonEmberTypeFaceInitializer() {
        // Denied access to default constructor
    }

    /**
     * Create a typeface from a font file in the assets.
     *
     * @param assetManager asset manager to read from
     * @param path path of the font inside the assets
     * @return the created typeface
     */
    Typeface createFromAsset(final AssetManager assetManager, final String path) {
        return Typeface.createFromAsset(assetManager, path);
    }

    /**
     * Set the typeface named by the string resource on the text view.
     */
    public void setTypeFaceResource(final TextView textView, final int typeFaceStrResId) {
        // A missing resource or asset leaves the view's current typeface unchanged.
        try {
            Context context = textView.getContext();
            Context appContext = context.getApplicationContext();

            // The string resource holds a file name under fonts/, e.g. "X.ttf" becomes
            // "fonts/X.ttf".
            String fontPath = AMAZON_EMBER_PATH_PREFIX + context.getString(typeFaceStrResId);
            Typeface typeface = createFromAsset(appContext.getAssets(), fontPath);
            // Passing the typeface's own style keeps bold or italic from the font file.
            textView.setTypeface(typeface, typeface.getStyle());
        } catch (RuntimeException ex) {
            // Fall back to default fonts
        }
    }
}
