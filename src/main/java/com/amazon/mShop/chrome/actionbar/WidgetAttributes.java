/*
 * Holds the display settings for one configurable chrome widget, copied from a ChromeRDCItem node
 * when the first constructor runs. Image and overlay names are resolved to drawables, and the
 * alignment string to an enum, during construction. Background, border and text paddings are
 * resolved each time their getters are called, using the application's resources reached through
 * the Platform factory. The Boolean-only constructor sets just visibility and leaves the other
 * fields null or false, so most getters then return null and isSticky returns false.
 */
package com.amazon.mShop.chrome.actionbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.amazon.mShop.chrome.extensions.ChromeExtensionSpec;
import com.amazon.mShop.chrome.extensions.ConfigurableChromeGenerator;
import com.amazon.mShop.chrome.extensions.chromeRDC.ChromeRDCItem;
import com.amazon.mShop.chrome.extensions.rules.ChromeContextRules;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.util.DebugUtil;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class WidgetAttributes {

    /**
     * Field initializers run before the constructor body, so APP_CONTEXT, RESOURCES and
     * PACKAGE_NAME are ready when the first constructor resolves drawables through
     * getDrawableFromImage.
     */
    protected final Context APP_CONTEXT = (Context) Platform.Factory.getInstance().getApplicationContext();
    protected final Resources RESOURCES = APP_CONTEXT.getResources();
    protected final String PACKAGE_NAME = APP_CONTEXT.getPackageName();
    protected final String TAG = WidgetAttributes.class.getName();

    /**
     * Boxed so that an unset value can be told apart, and getVisibility reads null as visible.
     */
    protected Boolean visibility;
    protected boolean sticky;
    protected String refMarker;
    protected String identifier;
    protected String itemType;
    protected String statusBarStyle;
    protected String uri;
    protected String color;
    protected String colorHex;
    protected String backgroundColor;
    protected String borderColorRes;
    protected String backgroundColorRes;
    protected String cartStoreIdentifier;
    protected Drawable imageDrawable;
    protected Drawable overlayDrawable;
    protected ChromeExtensionSpec.Alignment horizontalAlignment;
    protected List<Float> textPaddings;
    protected List<ChromeContextRules> rules;

    public WidgetAttributes(@Nonnull final ChromeRDCItem chromeNodeData) {
        visibility = chromeNodeData.getBooleanVisibility();
        sticky = chromeNodeData.getBooleanStickyMode();
        refMarker = chromeNodeData.getRefmarker();
        identifier = chromeNodeData.getItemId();
        itemType = chromeNodeData.getItemType();
        statusBarStyle = chromeNodeData.getStatusBarStyle();
        uri = chromeNodeData.getUri();
        color = chromeNodeData.getColorResources();
        colorHex = chromeNodeData.getColor();
        backgroundColor = chromeNodeData.getBackgroundColor();
        borderColorRes = chromeNodeData.getBorderColorRes();
        backgroundColorRes = chromeNodeData.getBackgroundColorResources();
        cartStoreIdentifier = chromeNodeData.getCartStoreIdentifier();
        imageDrawable = getDrawableFromImage(chromeNodeData.getImage());
        overlayDrawable = getDrawableFromImage(chromeNodeData.getOverlay());
        horizontalAlignment = getHorizontalAlignment(chromeNodeData.getHorizontalAlignment());
        textPaddings = chromeNodeData.getTextPaddings();
        rules = ConfigurableChromeGenerator.getRulesFromChromeNode(chromeNodeData);
    }

    public WidgetAttributes(final Boolean visibility) {
        this.visibility = visibility;
    }

    public void setVisibility(final Boolean visibility) {
        this.visibility = visibility;
    }

    public Boolean getVisibility() {
        return visibility == null ? true : visibility;
    }

    public boolean isSticky() {
        return sticky;
    }

    public String getRefMarker() {
        return refMarker;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getItemType() {
        return itemType;
    }

    public String getStatusBarStyle() {
        return statusBarStyle;
    }

    public String getUri() {
        return uri;
    }

    public String getCartStoreIdentifier() {
        return cartStoreIdentifier;
    }

    public ChromeExtensionSpec.Alignment getHorizontalAlignment() {
        return horizontalAlignment;
    }

    /**
     * A color resource name takes precedence over the hex string. When backgroundColorRes is set,
     * backgroundColor is never read, even if the resource name is not found.
     */
    public Drawable getBackground() {

        if (backgroundColorRes != null) {
            int id = RESOURCES.getIdentifier(backgroundColorRes, "color", PACKAGE_NAME);
            // getIdentifier returns 0 when no color resource has that name, so an unknown name
            // yields no background instead of a lookup failure.
            if (id == 0) {
                return null;
            }
            return RESOURCES.getDrawable(id);
        } else {
            if (backgroundColor == null) {
                return null;
            }

            try {
                // Color.parseColor accepts forms such as "#FF0000" or "#80FF0000" and throws on
                // anything else, which is logged and turned into a null background.
                return new ColorDrawable(Color.parseColor(backgroundColor));
            } catch (Exception e) {
                DebugUtil.Log.d(TAG, "Invalid background color hex");
                return null;
            }
        }
    }

    public Drawable getBorder() {
        if (borderColorRes == null) {
            return null;
        }

        // This is looked up as a drawable rather than a color, so borderColorRes must name a
        // drawable resource, and 0 means there is no match.
        int id = RESOURCES.getIdentifier(borderColorRes, "drawable", PACKAGE_NAME);
        if (id == 0) {
            return null;
        }
        return RESOURCES.getDrawable(id);
    }

    public Drawable getImageDrawable() {
        return imageDrawable;
    }

    public Drawable getOverlayDrawable() {
        return overlayDrawable;
    }

    /**
     * Convert the padding values from dp to px.
     *
     * @return all padding values in px, or null unless there are exactly four
     */
    public List<Float> getTextPaddingPixels() {
        // Padding is all-or-nothing, so a list of three or five values is rejected entirely rather
        // than partly applied.
        if(textPaddings == null || textPaddings.size() != 4) {
            return null;
        }

        List<Float> textPaddingsPx = new ArrayList<>();
        for (final Float padding : textPaddings) {
            // Each value is converted in list order, so the result keeps the same four positions
            // as the input.
            textPaddingsPx.add(convertDpToPixel(padding, APP_CONTEXT));
        }

        return textPaddingsPx;
    }

    public List<ChromeContextRules> getRules() {
        return rules;
    }

    // private methods

    private @Nullable Drawable getDrawableFromImage(@Nullable final String imageToBeParsed) {
        // A null or empty name returns null before the lookup, so a node without an image or
        // overlay simply has no drawable.
        if (TextUtils.isEmpty(imageToBeParsed) || TextUtils.isEmpty(PACKAGE_NAME) || RESOURCES == null) {
            return null;
        }

        int id = RESOURCES.getIdentifier(imageToBeParsed, "drawable", PACKAGE_NAME);
        if (id == 0) {
            return null;
        }
        return RESOURCES.getDrawable(id);
    }

    /**
     * Convert the object from string to horizontal alignment enum.
     *
     * @param horizontalAlignment    alignment value parsed from feed
     * @return the parsed horizontal alignment
     */
    private ChromeExtensionSpec.Alignment getHorizontalAlignment(@Nullable final String horizontalAlignment) {
        // Null and empty both default to LEFT. This check must come first because switching on a
        // null String throws.
        if (TextUtils.isEmpty(horizontalAlignment)) {
            return ChromeExtensionSpec.Alignment.LEFT;
        }

        // Matching is case-sensitive, so "Center" or "RIGHT" falls through to the default and
        // becomes LEFT.
        switch (horizontalAlignment) {
            case "left":
                return ChromeExtensionSpec.Alignment.LEFT;
            case "center":
                return ChromeExtensionSpec.Alignment.CENTER;
            case "right":
                return ChromeExtensionSpec.Alignment.RIGHT;
            case "stretch":
                return ChromeExtensionSpec.Alignment.STRETCH;
            default:
                return ChromeExtensionSpec.Alignment.LEFT;
        }
    }

    /**
     * Convert dp to px.
     *
     * @param dp number of dp
     * @param context valid context
     * @return px
     */
    private static Float convertDpToPixel(@Nonnull final Float dp, @Nonnull final Context context) {
        // The value is scaled by densityDpi over DENSITY_DEFAULT (160). On a 480 dpi screen the
        // factor is 3, so 8 dp becomes 24 px, and on a 240 dpi screen 8 dp becomes 12 px.
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

}
