package com.amazon.mShop.fling.tray.item;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;

import com.amazon.mShop.R;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.util.DebugUtil;

/**
 * Creates the Visual Tray 'placeholder biscuit', which is used in the tray and for Fling targets.
 */
public class TrayItemPlaceholder {
    /**
     * Fling Logging tag.
     */
    private static final String TAG = "Fling."
            + TrayItemPlaceholder.class.getSimpleName();

    /**
     * Max number of lines to use for product title ellipsizing.
     */
    private static final int mMaxLineCount = 2;

	/**
	 * Rendered font face for the title text 
	 */
	private static final String mFontFace = "Roboto";

    /**
     * Width of the product biscuit, excluding shadow padding.
     */
    private int mWidth;

    /**
     * Height of the product biscuit, excluding shadow padding.
     */
    private int mHeight;

    /**
     * Maximum width of biscuit, excluding shadow padding.
     */
    private int mMaxWidth;

    /**
     * Border radius of the product biscuit.
     */
    private int mCornerRadius;

    /**
     * Shadow blur radius.
     */
    private int mShadowRadius;

    /**
     * Shadow padding.
     * The amount of padding that the shadow needs.
     */
    private int mShadowPadding;

    /**
     * Vertical start ratio of the text for a single line
     */
    private float mSingleLineStartRatio;

    /**
     * Vertical start ratio of the text for multiple lines
     */
    private float mMultiLineStartRatio;

    /**
     * Vertical start ratio of the default place holder text
     */
    private float mPlaceholderStartRatio;


    /**
     * Shadow type.
     */
    public enum Shadow {
        NONE,
        /**
         * Draws the shadow and adds room for its blur, but not mShadowPadding, to the bitmap size.
         */
        INSIDE,
        OUTSIDE
    }

    /**
     * Constructor.
     */
    public TrayItemPlaceholder() {

        Resources resources = AndroidPlatform.getInstance().getApplicationContext().getResources();

        mWidth = resources
                .getDimensionPixelSize(R.dimen.fling_biscuit_width);
        mHeight = resources
                .getDimensionPixelSize(R.dimen.fling_biscuit_height);
        mMaxWidth = resources
                .getDimensionPixelSize(R.dimen.fling_biscuit_max_width);
        mCornerRadius = resources
                .getDimensionPixelSize(R.dimen.fling_biscuit_corner_radius);
        mShadowRadius = resources
                .getDimensionPixelSize(R.dimen.fling_biscuit_shadow_radius);
        mShadowPadding = resources
                .getDimensionPixelSize(R.dimen.fling_biscuit_shadow_padding);
        TypedValue outValue = new TypedValue();
        // resolveRefs is true so references are followed; getFloat requires each of these
        // resources to be stored as a float value.
        resources.getValue(R.dimen.fling_target_single_line_start_ratio,
                outValue, true);
        mSingleLineStartRatio = outValue.getFloat();
        resources.getValue(R.dimen.fling_target_multi_line_start_ratio,
                outValue, true);
        mMultiLineStartRatio = outValue.getFloat();
        resources.getValue(R.dimen.fling_target_placeholder_start_ratio,
                outValue, true);
        mPlaceholderStartRatio = outValue.getFloat();

    }

    /**
     * Gets the width of the product biscuit, excluding shadow padding.
     * @return Width of the product biscuit in pixels, excluding shadow padding
     */
    public int getStandardWidth() {
        return mWidth;
    }

    /**
     * Gets the height of the product biscuit, excluding shadow padding.
     * @return Height of the product biscuit in pixels, excluding shadow padding
     */
    public int getStandardHeight() {
        return mHeight;
    }

    /**
     * Gets the width of the product biscuit, including shadow padding.
     * @param shadowType Shadow type
     * @return Width of the product biscuit in pixels, including shadow padding
     */
    public int getPaddedWidth(Shadow shadowType) {
        // Only OUTSIDE adds padding, on both sides. Example: width 100 with shadowPadding 4 gives
        // 108.
        int padding = mShadowPadding * 2;
        return shadowType == Shadow.OUTSIDE ?
                getStandardWidth() + padding : getStandardWidth();
    }

    /**
     * Gets the height of the product biscuit, including shadow padding.
     * @param shadowType Shadow type
     * @return Height of the product biscuit in pixels, including shadow padding
     */
    public int getPaddedHeight(Shadow shadowType) {
        int padding = mShadowPadding * 2;
        return shadowType == Shadow.OUTSIDE ?
                getStandardHeight() + padding : getStandardHeight();
    }

    /**
     * Gets the amount of padding that this image needs for the shadow to render correctly
     * @return The amount of padding in pixels that the image needs
     */
    public int getShadowPadding() {
        return mShadowPadding;
    }

    /**
     * Creates a Drawable for the product placeholder with the specified shadow for use in the tray.
     * @param context Android Context
     * @param drawable Drawable of the product image to transform
     * @param shadow Specifies the type of shadow for this product image and if a new padded
     *               Drawable is necessary
     * @return The generated product biscuit Drawable
     */
    public BitmapDrawable createDrawableWithShadow(Context context, Drawable drawable, Shadow shadow) {
        Bitmap biscuitBmp;
        Bitmap bmp = convertDrawableToBitmap(drawable);

        biscuitBmp = convert(bmp, shadow);
        return new BitmapDrawable(context.getResources(), biscuitBmp);
    }

    /**
     * Old-fashioned method to convert a drawable to a bitmap.
     * @param drawable the drawable to be converted.
     * @return Bitmap Bitmap equivalent of drawable
     */
    private Bitmap convertDrawableToBitmap(Drawable drawable) {
        // The drawable must report a positive intrinsic width and height; drawables without one
        // return -1, which createBitmap rejects.
        Bitmap bmp = safelyCreateBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bmp;
    }

    /**
     * Creates a bitmap of the product biscuit without the title, using the specified shadow.
     * @param productImage image that is the product
     * @param shadowType Specified shadow type
     * @return The generated biscuit
     */
    public Bitmap convert(Bitmap productImage, Shadow shadowType) {
        Bitmap biscuit;

        int totalPadding = 0;
        // INSIDE and OUTSIDE both get room for the blur; only OUTSIDE also gets mShadowPadding,
        // through getPaddedWidth and getPaddedHeight.
        if(shadowType != Shadow.NONE) {
            totalPadding = mShadowRadius * 2;
        }
        biscuit = safelyCreateBitmap(getPaddedWidth(shadowType) + totalPadding,
                getPaddedHeight(shadowType) + totalPadding,
                Config.ARGB_8888);
        RectF rect = new RectF();
        Canvas canvas = new Canvas();
        canvas.setBitmap(biscuit);

        if(shadowType == Shadow.NONE) {
            // The bitmap is the standard size, but the rect stops mShadowPadding short of the
            // bottom, leaving that strip transparent.
            rect.set(0, 0, getStandardWidth(), getStandardHeight() - mShadowPadding);
        }
        else {
            // Offset by shadowRadius on every side so the zero-offset blur fits inside the bitmap.
            // Example with width 100, shadowPadding 4, shadowRadius 6 and OUTSIDE: the bitmap is
            // 120 px wide and the rect spans 6 to 114.
            rect.set(mShadowRadius, mShadowRadius,
                    getPaddedWidth(shadowType) + mShadowRadius,
                    getPaddedHeight(shadowType) + mShadowRadius);
            // The shadow is drawn first so the product image covers its white fill.
            drawShadow(canvas, rect);
        }
        drawProductImage(canvas, productImage, rect);

        return biscuit;
    }

    /**
     * Converts a bitmap to a bitmap suitable for using in a Wfa
     */
    private Bitmap convertToWfaBitmap(Bitmap productImage, int width, int height) {
        Bitmap biscuit;

        biscuit = safelyCreateBitmap(width, height, Config.ARGB_8888);
        // The rect fills the whole bitmap, so drawProductImage adds no extra padding and no shadow
        // is drawn.
        RectF rect = new RectF(0, 0, width, height);
        Canvas canvas = new Canvas();
        canvas.setBitmap(biscuit);

        drawProductImage(canvas, productImage, rect);

        return biscuit;
    }

    /**
     * Scales the image to fit the biscuit, padding the sides if necessary. The image's original wider-than-taller
     * or taller-than-wider orientation is always preserved.
     * @param bmp - The image to be scaled
     * @param reqWidth - The bounding width
     * @param reqHeight - The bounding height
     * @param extraPadding - Extra padding to add to the edges.
     * @return The scaled image with any necessary spacing to cover the full px specifications & extra padding.
     */
    private Bitmap scale(Bitmap bmp, int reqWidth, int reqHeight, int extraPadding) {
        int newWidth = -1;
        int newHeight = -1;

        // The side to fit is chosen from the image's shape relative to the box's, so the whole
        // image fits. Example: a 50x100 image in a 100x100 box becomes 50x100 with 25 px of white
        // on each side.
        if((long)bmp.getWidth() * reqHeight < (long)bmp.getHeight() * reqWidth) {
            // taller than wide
            float ratio = (float)bmp.getWidth() / (float)bmp.getHeight();
            newHeight = reqHeight;
            newWidth = Math.round(ratio * (float)newHeight);
        }
        else {
            // wider than tall
            float ratio = (float)bmp.getHeight() / (float)bmp.getWidth();
            newWidth = reqWidth;
            newHeight = Math.round(ratio * (float)newWidth);
        }

        Bitmap scaledImage = safelyCreateScaledBitmap(bmp, newWidth, newHeight, true);
        if (scaledImage == null) {
            throw new OutOfMemoryError("Unable to scale bitmap");
        }
        // Integer division floors before Math.round sees the value, so any odd pixel goes to the
        // right or bottom. Example: reqWidth 101 and newWidth 50 give 25 px left and 26 px right.
        int paddingLeft = Math.round((reqWidth - newWidth) / 2);
        int paddingTop = Math.round((reqHeight - newHeight) / 2);
        int paddingRight = Math.round(reqWidth - newWidth - paddingLeft);
        int paddingBottom = Math.round(reqHeight - newHeight - paddingTop);

        scaledImage = pad(scaledImage, paddingLeft + extraPadding, paddingTop + extraPadding,
                paddingRight + extraPadding, paddingBottom + extraPadding);
        return scaledImage;

    }

    /**
     * Pads the provided bitmap with white space
     * @param bmp The bitmap to be padded
     * @param paddingLeft Number of pixels to pad on left
     * @param paddingTop Number of pixels to pad on top
     * @param paddingRight Number of pixels to pad on right
     * @param paddingBottom Number of pixels to pad on bottom
     * @return The padded bitmap
     */
    private Bitmap pad(Bitmap bmp, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        // Clamped to at least 1 because Bitmap.createBitmap rejects zero or negative sizes.
        int width = Math.max(bmp.getWidth() + paddingLeft + paddingRight, 1);
        int height = Math.max(bmp.getHeight() + paddingTop + paddingBottom, 1);
        Bitmap paddedBitmap = safelyCreateBitmap(width, height, Config.ARGB_8888);
        if (paddedBitmap == null) {
            throw new OutOfMemoryError("Unable to pad bitmap");
        }
        Canvas canvas = new Canvas(paddedBitmap);
        // Padding shows as white, not transparent.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bmp, paddingLeft, paddingTop, null);
        return paddedBitmap;
    }

    /**
     * Performs the shadow drawing.
     * @param canvas Canvas on which to draw
     * @param rect Rectangle of the drawing area
     */
    private void drawShadow(Canvas canvas, RectF rect) {
        // Inset by one pixel so the white shadow fill sits just inside the product image's rounded
        // edge.
        rect.left += 1.0f;
        rect.top += 1.0f;
        rect.right -= 1.0f;
        rect.bottom -= 1.0f;

        Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(Color.WHITE);

        shadowPaint.setShadowLayer(mShadowRadius, 0, 0,
                AndroidPlatform.getInstance().getApplicationContext().getResources().getColor(R.color.fling_biscuit_shadow_color));

        canvas.drawRoundRect(rect, (float) mCornerRadius, (float) mCornerRadius, shadowPaint);

        // Undo the inset, because the caller reuses the same rect to draw the product image.
        rect.left -= 1.0f;
        rect.top -= 1.0f;
        rect.right += 1.0f;
        rect.bottom += 1.0f;
    }

    /**
     * Draws the product image.  Scales, rounds corners, and pads the image if necessary.
     * @param canvas Canvas on which to draw
     * @param image Image to draw
     * @param rect Rectangle of the drawing area
     */
    private void drawProductImage(Canvas canvas, Bitmap image, RectF rect) {
        Bitmap scaledBmp;
        // The shader samples the scaled bitmap in canvas coordinates starting at the origin, so
        // the image is padded by the rect's inset to line up with the rect. Example: a canvas 120
        // px wide with a rect 108 px wide gives 6 px on each side. The horizontal difference is
        // used for both axes, which holds because callers here inset the rect equally on all sides
        // (by shadowRadius or by zero).
        int paddingOfOneSide = Math.round((canvas.getWidth() - (rect.right - rect.left)) / 2.0f);
        try {
            scaledBmp = scale(image, Math.round(rect.right - rect.left),
                    Math.round(rect.bottom - rect.top), paddingOfOneSide);
        }
        catch (OutOfMemoryError ex) {
            // If scaling runs out of memory, the unscaled source is drawn instead, anchored at the
            // canvas origin; CLAMP repeats its edge pixels beyond its bounds.
            scaledBmp = image;
        }
        BitmapShader shader;
        shader = new BitmapShader(scaledBmp, TileMode.CLAMP, TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
        canvas.drawRoundRect(rect, (float) mCornerRadius, (float) mCornerRadius, paint);
    }

    /**
     * Fetches the text paint to use for the biscuit.
     */
    private TextPaint getTextPaint(Context context) {
        TextPaint tf = new TextPaint();
        float textSize = context.getResources().getDimension(R.dimen.fling_scratchpad_placeholder_font_size);
        int textColor = context.getResources().getColor(R.color.fling_product_place_holder_text_color);
        Typeface bold = Typeface.create(mFontFace , Typeface.BOLD);

        tf.setTypeface(bold);
        tf.setTextSize(textSize);
        tf.setColor(textColor);
        // setFlags replaces the whole flag set, so any flag set earlier on this paint is cleared.
        tf.setFlags(Paint.ANTI_ALIAS_FLAG);

        return tf;
    }

    /**
     * Fetches the text paint to use for the biscuit header
     */
    private TextPaint getHeaderTextPaint(Context context) {
        TextPaint tf = new TextPaint();
        tf.setLinearText(true);

        float textSize = context.getResources().getDimension(
                R.dimen.fling_tray_list_title_text_size);
        int textColor = context.getResources().getColor(
                R.color.fling_product_place_holder_text_color);
        Typeface bold = Typeface.create(mFontFace, Typeface.BOLD_ITALIC);

        tf.setTypeface(bold);
        tf.setTextSize(textSize);
        tf.setColor(textColor);
        tf.setAntiAlias(true);

        return tf;
    }

    /**
     * Creates a drawable with the default Fling target image
     */
    public Drawable getBiscuitizedFlingTarget(Context context) {
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.fling_product_placeholder);
        return getFlingTargetDrawable(context, bmp);

    }

    /**
     * Creates a drawable for the fling target
     */
    public Drawable getFlingTargetDrawable(Context context,
            Bitmap flingTargetBmp) {

        // render the default product tray item placeholder text.
        TextPaint textPaint = getTextPaint(context);
        String textstring = context
                .getString(R.string.fling_tray_product_place_holder);
        // The biscuit is as wide as the text, capped at mMaxWidth, rather than the standard width.
        int width = (int) textPaint.measureText(textstring);
        width = Math.min(width, mMaxWidth);
        StaticLayout textLayout = createStaticLayoutForText(textstring, textPaint, width,
                Alignment.ALIGN_CENTER);

        Bitmap bitmap = createWfaBitcuit(flingTargetBmp, width, getStandardHeight(), textLayout, mPlaceholderStartRatio);
        return new BitmapDrawable(context.getResources(), bitmap);

    }

    /**
     * Renders the list title or item title on the tray item biscuit bitmap
     * @param context the android application context
     * @param text - Text to truncate
     * @param flingTargetBmp - Background image of the biscuit
     * @param isTitle - Header of group or not
     * @return the drawable with the ellipsized text
     */
    public Drawable getTextDrawable(Context context, String text, Bitmap flingTargetBmp, boolean isTitle) {

        // render the tray list title or item title.
        TextPaint textPaint = isTitle ? getHeaderTextPaint(context) : getTextPaint(context);

        String textstring = isTitle ? text : context.getResources().getString(
                R.string.fling_tray_item_idea_text, text);

        int width = (int) textPaint.measureText(textstring);
        width = Math.min(width, mMaxWidth);
        // Laid out from the raw text rather than the formatted string measured above, so the
        // layout's line offsets index into text when truncateText uses them.
        StaticLayout textLayout = createStaticLayoutForText(text.toString(),
                textPaint, width, Alignment.ALIGN_NORMAL);

        // At least two lines exist here, so getLineWidth(1) is valid; the width shrinks to the
        // wider of the first two lines.
        if (textLayout.getLineCount() >= mMaxLineCount) {

            width = Math.max((int) textLayout.getLineWidth(0),
                    (int) textLayout.getLineWidth(1));
            text = truncateText(text, textLayout, textPaint, width);
        }

        // The wrapper string is applied after truncation, so only the item text itself is
        // ellipsized.
        if (!isTitle) {
            text = context.getResources().getString(R.string.fling_tray_item_idea_text, text);
        }

        textLayout = createStaticLayoutForText(text, textPaint, width, Alignment.ALIGN_NORMAL);
        // The layout is rebuilt with the final text, and its line count picks the vertical start
        // ratio.
        float biscuitStartRatio = textLayout.getLineCount() == 1 ? mSingleLineStartRatio
                : mMultiLineStartRatio;

        Bitmap bitmap = createWfaBitcuit(flingTargetBmp, width, getStandardHeight(), textLayout,
                biscuitStartRatio);

        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Renders the provided image with the laid out text on top, for use in the Wfa
     * @param biscuit Image to draw as background
     * @param biscuitWidth Width of the biscuit
     * @param biscuitHeight Height of the biscuit
     * @param text Laid out text to draw
     * @param textPositionRatio How far up or down on the biscuit to render the text (0.0 - 1.0, top to bottom)
     * @return The generated WFA biscuit
     */
    private Bitmap createWfaBitcuit(Bitmap biscuit, int biscuitWidth, int biscuitHeight, StaticLayout text, float textPositionRatio) {
        Bitmap bitmap = convertToWfaBitmap(biscuit, biscuitWidth, biscuitHeight);
        Canvas canvas = new Canvas(bitmap);
        // Example: a 120 px tall bitmap with ratio 0.25 puts the top of the text at y = 30. The
        // text starts at x = 0, and the layout width equals the biscuit width.
        float biscuitYMax = Math.round(bitmap.getHeight() * textPositionRatio);
        // save and restore keep the translate from affecting later drawing on this canvas.
        canvas.save();
        canvas.translate(0, biscuitYMax);
        text.draw(canvas);
        canvas.restore();
        return bitmap;
    }

    /**
     * Truncates the provided text to fit on the second line
     * @param text Text to truncate
     * @param layout StaticLayout representation of the text
     * @param textPaint Text paint used to render the text
     * @param availableWidth The amount of width on the biscuit available for the text
     * @return The truncated text
     */
    private String truncateText(String text, StaticLayout layout, TextPaint textPaint, int availableWidth) {

        // mMaxLineCount - 1 is the index of the last permitted line; the layout must have been
        // built from this same string for its offsets to match.
        int startTruncationLine = mMaxLineCount - 1;
        int truncationStart = layout.getLineStart(startTruncationLine);
        int truncationEnd = text.length();
        CharSequence ellipsizedText = text.substring(truncationStart, truncationEnd);

        // Lines before the truncation line are kept whole and the rest is ellipsized to half the
        // available width. Example: with 200 px available, the remainder is cut to fit 100 px
        // ending in an ellipsis.
        ellipsizedText = TextUtils.ellipsize(ellipsizedText,
                textPaint, availableWidth / 2, TruncateAt.END);

        String beforeTruncationPoint = text.substring(0, truncationStart);
        text = beforeTruncationPoint + ellipsizedText;
        return text;
    }

    /**
     * Creates a static layout object, which measures and lays out the text.
     * @param text Text to lay out
     * @param textPaint Text paint used to render the text
     * @param availableWidth The amount of width on the biscuit available for the text
     * @param alignment the alignment of the text
     * @return The static layout object containing the laid out text
     */
    private StaticLayout createStaticLayoutForText(String text, TextPaint textPaint, int availableWidth, Alignment alignment) {
        // Spacing multiplier 1.0 with no added spacing, and includePad false, so no extra font
        // padding is added above the first line or below the last.
        return new StaticLayout(text, textPaint, availableWidth, alignment, 1.0F, 0.0F, false);
    }

    /**
     * Creates a bitmap using the supplied parameters.  Silently captures any out-of-memory
     * errors and returns null if the allocation must fail.
     *
     * @param width  Width in pixels of the bitmap to return.
     * @param height Height in pixels of the bitmap to return.
     * @param config Color configuration.
     * @return       Newly-created bitmap, or null if could not be created due to a
     *               lack of memory.
     */
    private Bitmap safelyCreateBitmap(int width, int height, Bitmap.Config config) {
        Bitmap bitmap = null;

        try {
            // Only out-of-memory errors are caught, and callers then receive null; invalid sizes
            // still throw.
            bitmap = Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError error) {
            DebugUtil.Log.d(TAG, "Error creating bitmap", error);
        }

        return bitmap;
    }

    /**
     * Creates a scaled bitmap using the supplied parameters.  Silently captures any out-of-memory
     * errors and returns null if the allocation must fail.
     *
     * @param src      Source bitmap.
     * @param dstWidth Width of destination.
     * @param dstHeight Height of desination.
     * @param filter Whether to filter when copying the source bitmap.
     * @return       Newly-created scaled bitmap, or null if could not be created due to a
     *               lack of memory.
     */
    private Bitmap safelyCreateScaledBitmap(Bitmap src, int dstWidth, int dstHeight, boolean filter) {
        Bitmap bitmap = null;

        try {
            bitmap = Bitmap.createScaledBitmap(src, dstWidth, dstHeight, filter);
        } catch (OutOfMemoryError error) {
            DebugUtil.Log.d(TAG, "Error creating scaled bitmap", error);
        }

        return bitmap;
    }
}
