package com.amazon.windowshop.fling.tray.item;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.amazon.windowshop.R;

/**
 * This represents the placeholder object that contains the the "Drag Here" bubble
 * representation in the half view of the FlingStrip
 * 
 *
 */
public class TrayItemPlaceholder {
	// Represents the enumeration of the different shadows that should be supported on an object that currently can be
	// rendered in the application.
    public enum Shadow {
        /**
         * NONE draws no shadow. INSIDE and OUTSIDE both reserve 2 x shadow radius around the image
         * and draw the shadow, but only OUTSIDE also adds 2 x shadow padding to the size.
         */
        NONE, INSIDE, OUTSIDE
    };
    
    // Represents resources around the app that can be shared for particular other items in the system
    private Resources mResources;
    
    // Width of the placeholder
    private int mWidth;
    
    // Height of the tray item placeholder
    private int mHeight;
    
    // The corner radius for the tray item place holder
    private int mCornerRadius;
    
    // This represents the amount of shadow radius to be cast on the tray item
    private int mShadowRadius;
    
    // The padding added around each side of the placeholder for an outside shadow
    private int mShadowPadding;

	/**
	 * Represents a particular placeholder item in the app. The context is used to read the dimension resources.
	 * @param context                       Can describe the app as a whole to this object.
	 */
    public TrayItemPlaceholder(Context context) {
        // All of these dimensions are read once, in pixels. Later resource changes are not picked
        // up.
        mResources = context.getResources();

        // Get the width of the placeholder item based on the defined dimension resource in the Android Layout mechanism 
        mWidth = mResources.getDimensionPixelSize(R.dimen.fling_biscuit_width);
        
        // And then get the height of the placeholder item based to be used in Android based graphic calculations 
        mHeight = mResources.getDimensionPixelSize(R.dimen.fling_biscuit_height);
        
        // Radius of the placeholder item based on the defined dimension resource in the Android Layout mechanism 
        mCornerRadius = mResources.getDimensionPixelSize(R.dimen.fling_biscuit_corner_radius);
        
        // the shadow radius based on the defined dimension resource in the Android Layout mechanism 
        mShadowRadius = mResources.getDimensionPixelSize(R.dimen.fling_biscuit_shadow_radius);
        
        // The padding that should show around the placeholder component
        mShadowPadding = mResources.getDimensionPixelSize(R.dimen.fling_biscuit_shadow_padding);
    }

    /**
     * Releases the reference to the resources.
     * 
     */
    public void destroy() {
        // Afterwards, converting with a shadow other than NONE throws NullPointerException,
        // because drawShadow reads the shadow color from mResources. The cached sizes stay usable.
        mResources = null;
    }

    /**
     * Helper method to determine what the width should be of a particular placeholder item.
     * @return              the width in pixels of the standard placeholder component
     */
    public int getStandardWidth() {
        return mWidth;
    }

    
    /**
     * Helper method to determine what the height should be of a particular placeholder item.
     * @return              the height in pixels of the standard placeholder component
     */
    public int getStandardHeight() {
        return mHeight;
    }
    
    /**
     * Helper method to determine what the width should be of a particular placeholder item with the given shadow.
     * 
     * @param  shadow       With OUTSIDE, two times the shadow padding is added to the standard width; otherwise the standard width is used
     * @return              the width in pixels of the padded placeholder component
     */
    public int getPaddedWidth(Shadow shadow) {
        // Example: width 100 and padding 5 give 110 for OUTSIDE and 100 for NONE or INSIDE.
        int extra = 2 * mShadowPadding;
        return shadow == Shadow.OUTSIDE
                ? getStandardWidth() + extra
                : getStandardWidth();
    }

    /**
     * Helper method to determine what the height should be of a particular placeholder item with the given shadow.
     * 
     * @param  shadow       With OUTSIDE, two times the shadow padding is added to the standard height; otherwise the standard height is used
     * @return              the height in pixels of the padded placeholder component
     */
    public int getPaddedHeight(Shadow shadow) {
        int extra = 2 * mShadowPadding;
        return shadow == Shadow.OUTSIDE
                ? getStandardHeight() + extra
                : getStandardHeight();
    }
    
    /**
     * Helper method to determine what the shadow padding is going to be.
     * @return             the sahdow padding we've created for the specific placeholder in pixels
     */
    public int getShadowPadding() {
        return mShadowPadding;
    }

    /**
     * Takes a Drawable and converts it to a bitmap so that it can be rendered on the screen 
     * @param drawable   The drawable that we want to convert into a bitmap
     * @return         the bitmap representation of the drawable that came in
     */
    private Bitmap convertDrawableToBitmap(Drawable drawable) {
        // The drawable must report a positive intrinsic size. A drawable without one returns -1,
        // and createBitmap then throws IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds cover the whole bitmap, so the drawable is drawn at its intrinsic size.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
    
    /**
     * Makes any arbitrary drawable with a particular shadow style inside the application
     * 
     * @param   context      Any context object
     * @param   drawable     Any drawable that contains an image that can be used / manipulated
     * @param   shadow       Contains information about what size the paddings would theoretically be around this object.
     * @return               the bitmap representation of the drawable that came with a shadow
     */
    public BitmapDrawable createDrawableWithShadow(Context context, Drawable drawable, Shadow shadow) {
        Bitmap dBitmap = convertDrawableToBitmap(drawable);
        Bitmap dWithShadow = convert(dBitmap, shadow);
        return new BitmapDrawable(context.getResources(), dWithShadow);
    }

    /**
     * Creates a bitmap object out of:
     *  1.    any bitmap image that exists in the system
     *  2.    any shaddow style we want to define
     * @param productImage   The image that we want to place into a shadow
     * @param shadow         A shadow style that helps us determine with certitude what a particular bitmap should look like.
     * @return               the bitmap that contains the image the user passed in with the new shadow style inside of the application.
     */
    public Bitmap convert(Bitmap productImage, Shadow shadow) {

        // With a shadow, the canvas gets 2x shadowRadius extra on both x and y, and the
        // bounds are inset by shadowRadius so the shadow can be drawn along the edges.
        int ctxPadding = 0;

        // If we want to shadow this, let's give it some extra area around it that we'll need to pad stuff for later on.
        if (!(shadow == Shadow.NONE)) {
            // The canvas gets room for the blurred shadow on every side.
            ctxPadding = 2 * mShadowRadius;
        }

        // Example: with size 100x120, radius 4 and padding 5, OUTSIDE gives 118x138, INSIDE gives
        // 108x128 and NONE gives 100x120.
        Bitmap bitmap = Bitmap.createBitmap(ctxPadding + getPaddedWidth(shadow),
                ctxPadding + getPaddedHeight(shadow), Bitmap.Config.ARGB_8888);
        RectF rect = new RectF();

        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap);

        if (shadow == Shadow.NONE) {
            // The rect is shortened by the shadow padding, so that strip at the bottom of the
            // bitmap stays transparent. Example: 100x120 with padding 5 gives a rect of
            // 0,0,100,115.
            rect.set(0, 0, getStandardWidth(), getStandardHeight() - mShadowPadding);
        } else {
            // The rect is inset by the shadow radius, leaving a ring for the blur. Example:
            // OUTSIDE gives 4,4,114,134 inside a 118x138 bitmap.
            rect.set(mShadowRadius, mShadowRadius, getPaddedWidth(shadow) + mShadowRadius,
                    getPaddedHeight(shadow) + mShadowRadius);
            // The shadow must be drawn before the image. The image then covers the white fill, and
            // only the blurred halo stays visible.
            drawShadow(canvas, rect);
        }
        drawProductImage(canvas, productImage, rect);
        return bitmap;
    }

    /**
     * Scales the image from the given bitmap by providing values as to what the desired output product
     * should look like to the user of this method.
     * 
     * This method is private because it is only used by objects in this class to regenerate the image that 
     * should be used 
     * @param bitmap            inbound raw bitmap that should be scaled 
     * @param desiredWidth      The desired width of the bitmap
     * @param desiredHeight     The desired height of the bitmap
     * @param extraPad          How  much padding do we expect around the edges of the bitmap
     * @return                  a modified bitmap with the scaled attribute passed in
     */
    private Bitmap scale(Bitmap bitmap, int desiredWidth, int desiredHeight, int extraPad) {
        int scaledWidth = 0;
        int scaledHeight = 0;
        // Images taller than the desired box, relative to its shape, are fitted to its height, and
        // all others to its width. Example: 200x400 into 100x115 has aspect 0.5, giving 58x115.
        if ((long) bitmap.getWidth() * desiredHeight < (long) bitmap.getHeight() * desiredWidth) {
            float aspect = (float) bitmap.getWidth() / (float) bitmap.getHeight();
            scaledHeight = desiredHeight;
            scaledWidth = Math.round(desiredHeight * aspect);
        } else {
            float aspect = (float) bitmap.getHeight() / (float) bitmap.getWidth();
            scaledWidth = desiredWidth;
            scaledHeight = Math.round(desiredWidth * aspect);
        }
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);

        // getting the space to the left of the image
        int ll = Math.round((desiredWidth - scaledWidth) / 2);
        // getting the space at the right of the image
        int rr = Math.round(desiredWidth - scaledWidth - ll);
        // getting the space at the top of the image
        int t = Math.round((desiredHeight - scaledHeight) / 2);
        // getting the space at the bottom of the image
        int b = Math.round(desiredHeight - scaledHeight - t);

        // extraPad is added on all four sides on top of the centering gaps.
        return pad(scaledBitmap, ll + extraPad, t + extraPad, rr + extraPad, b + extraPad);
    }
    
    /**
     * Makes padding around an inputted bitmap.
     * 
     * This method is private because it is only used by objects in this class to regenerate the image that 
     * should be used 
     * @param bitmap            inbound raw bitmap that should have modified padding surrounding it
     * @param ll                linear padding on the left
     * @param t                top linear padding on the top
     * @param rr                 right linear padding on the right
     * @param b                   bottom linear padding on the bottom
     * @return                  the padded bitmap from the bitmap that was passed in
     */
    private Bitmap pad(Bitmap bitmap, int ll, int t, int rr, int b) {

        Bitmap paddedBitmap = Bitmap.createBitmap((ll + bitmap.getWidth() + rr), (t + bitmap.getHeight() + b),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(paddedBitmap);

        // The padding is filled opaque white. With the CLAMP shader, any area beyond the image
        // also comes out white.
        canvas.drawColor(0xFFFFFFFF);
        canvas.drawBitmap(bitmap, (float) ll, (float) t, null);

        return paddedBitmap;
    }

    /**
     * Always draws a shadow object unconditionally
     * 
     * @param canvas         a canvas that will house and draw the bitmap on the screen
     * @param rect           the rectangular boundaries around the shadow object
     *
     */
    private void drawShadow(Canvas canvas, RectF rect) {
        // The rect is shrunk by 1 px while the shadow is drawn, so the white fill lies inside the
        // bounds the image later covers. It is restored below because the caller reuses the same
        // rect.
        rect.left += 1;
        rect.top += 1;
        rect.right -= 1;
        rect.bottom -= 1;

        // get shadow color
        Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(0xFFFFFFFF);
        // Zero offsets spread the halo evenly on all sides. Its radius matches the space reserved
        // in convert.
        shadowPaint.setShadowLayer(mShadowRadius, 0.0f, 0.0f, mResources.getColor(R.color.fling_biscuit_shadow_color));

        // drawing shadow on canvas
        canvas.drawRoundRect(rect, mCornerRadius, mCornerRadius, shadowPaint);
        // Restores the rect to the bounds convert set, for drawProductImage.
        rect.left -= 1;
        rect.top -= 1;
        rect.right += 1;
        rect.bottom += 1;
    }
    
    /**
     * Draws the product image scaled into the given bounds with rounded corners.
     * 
     * @param canvas           A Canvas that maps a bitmap room for the image
     * @param productImage     The bitmap instance data used togenerate the representation of the product image
     * @param rect             the rectangular boundaries around the shadow object
     */
    private void drawProductImage(Canvas canvas, Bitmap productImage, RectF rect) {
        // The shader maps the bitmap from the canvas origin, so padding it by the gap to the rect
        // lines the image up with the rect. Example: canvas 118 and rect 110 give extraPad 4. With
        // NONE it is 0.
        float w = rect.right - rect.left;
        float dw = (canvas.getWidth() - w) / 2.0f;
        int extraPad = Math.round(dw);
        Bitmap bitmap = scale(productImage, Math.round(rect.right - rect.left), Math.round(rect.bottom - rect.top),
                extraPad);

        // CLAMP repeats the edge pixels, which are white padding, beyond the bitmap.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Paint bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setShader(shader);
        // Filling a rounded rect with the shader clips the image to rounded corners.
        canvas.drawRoundRect(rect, mCornerRadius, mCornerRadius, bitmapPaint);
    }

    /**
     * Creates a new Paint with the style used to draw the place holder text: placeholder font size and text
     *  color from the resources, fill style, bold typeface and centered alignment.
     * 
     * @param context       A standard context object that the Application can provide.
     * @return              the configured paint
     */
    public Paint getPaint(Context context){
    	Paint paint = new Paint();
        // getDimension returns a float already converted to pixels.
        float emptyTrayItemPlaceHolderTextSize = context.getResources().getDimension(R.dimen.fling_scratchpad_placeholder_font_size);
        int flingProductPlaceHolderTextColor = context.getResources().getColor(R.color.fling_product_place_holder_text_color);
        paint.setTextSize(emptyTrayItemPlaceHolderTextSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(flingProductPlaceHolderTextColor);
        paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    /**
     * Get the drawable of the fling placeholder image, biscuitized and with the "fling here" text
     *  drawn on it, using the resources of the context you pass in.
     * @param context       A standard context object that the Application can provide.
     * @return              the biscuitized placeholder drawable
     */
    public Drawable getBiscuitizedFlingTarget(Context context) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.fling_product_placeholder);
        String flingHereString = context.getString(R.string.fling_tray_product_place_holder);
        return getWfaDrawable(context, flingHereString, bitmap);
    }

    /**
     * Gets placeholder text.
     * @param text           - placeholder text, split into lines at each newline
     * @param context        - a resource context
     * @param bitmap         - placeholder image
     * @return               - a Drawable with wfa text
     */
    public Drawable getWfaDrawable(Context context, String text, Bitmap bitmap) {
        TypedValue typedValue = new TypedValue();

        // Each of these resources must hold a float. The one TypedValue is reused, so each
        // getFloat is read right after its own getValue.
        context.getResources().getValue(R.dimen.fling_target_single_line_start_ratio, typedValue, true);
        float singleLineTargetStartRatio = typedValue.getFloat();

        context.getResources().getValue(R.dimen.fling_target_multi_line_start_ratio, typedValue, true);
        float multiLineTargetStartRatio = typedValue.getFloat();

        context.getResources().getValue(R.dimen.fling_target_multi_line_line_padding_ratio, typedValue, true);
        float multiLineLinePaddingRatio = typedValue.getFloat();

        // Text without "\n", including empty text, gives one line and uses the single-line ratio.
        // split drops trailing empty lines.
        String[] words = text.split("\n");

        float targetStartRatio = singleLineTargetStartRatio;
        if (words.length > 1) {
            targetStartRatio = multiLineTargetStartRatio;
        }

        Paint paint = getPaint(context);

        // This replaces the bold typeface set in getPaint, and setFlags replaces all the paint's
        // flags with anti-aliasing alone.
        Typeface typeface = Typeface.create("Roboto", Typeface.BOLD_ITALIC);
        paint.setTypeface(typeface);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // The text is drawn onto the converted bitmap itself, so the drawable returned contains
        // both the image and the text.
        Bitmap shadowBitmap = convert(bitmap, Shadow.NONE);
        Canvas canvas = new Canvas(shadowBitmap);
        // This is the baseline of the first line, as a fraction of the bitmap height. Example:
        // height 120 and ratio 0.4 give y 48. Combined with center alignment, x is the horizontal
        // middle.
        int dragHereY = Math.round(shadowBitmap.getHeight() * targetStartRatio);

        drawMultilineText(words, shadowBitmap.getWidth() / 2, dragHereY, paint, canvas, multiLineLinePaddingRatio);

        return new BitmapDrawable(context.getResources(), shadowBitmap);
    }

    /**
     * Draws the lines of text one below the other on the given canvas
     * @param words                        The lines of text to draw.
     * @param xWordStart                   An integer representing the x coordinates of where the words begin
     * @param yWordStart                   An integer representing the y coordinates of wher the words should begin
     * @param paint                        The Paint that we want to represent
     * @param canvas                       The Canvas to draw on
     * @param multiLineLinePaddingRatio    if there is more than one line of text, represents the distance between lines of text
     *
     */
    private void drawMultilineText(String[] words, int xWordStart, int yWordStart, Paint paint, Canvas canvas,
            float multiLineLinePaddingRatio) {
        Rect mBounds = new Rect();

        int yTemp = 0;
        // "Ig" covers both cap height and descender, so the line height does not depend on the
        // actual words. Example: bounds height 20 and ratio 0.5 give 30 px between baselines,
        // truncated to an int.
        paint.getTextBounds("Ig", 0, 2, mBounds);
        int lineHeight = (int) (mBounds.height() * (multiLineLinePaddingRatio + 1));

        for (int i = 0; i < words.length; i++) {
            // The y passed to drawText is the baseline of each line.
            canvas.drawText(words[i], xWordStart, yWordStart + yTemp, paint);
            yTemp += lineHeight;
        }
    }
}
