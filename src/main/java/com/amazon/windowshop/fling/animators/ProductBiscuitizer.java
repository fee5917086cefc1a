package com.amazon.windowshop.fling.animators;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.amazon.windowshop.R;

/**
 * Converts a rectangular image of a product into a biscuit shaped bitmap. While this class was built
 * with the product biscuit in mind as the sole consumer of {@link #convert(android.graphics.Bitmap,
 * com.amazon.windowshop.fling.animators.ProductBiscuitizer.Shadow)}, do not make assumptions on the design
 * dependencies of this method.
 *
 */
public final class ProductBiscuitizer {
    /** The offset needed to apply the rounded corners */
    public int mShadowPadding;

    private int mWidth, mHeight, mCornerRadius, mShadowRadius;

    public enum Shadow { NONE, INSIDE, OUTSIDE }
    
    /** Constructor, reads the biscuit dimensions from resources */
    public ProductBiscuitizer(Context context) {
        Resources resources = context.getResources();
        this.mWidth = resources.getDimensionPixelSize(R.dimen.fling_biscuit_width);
        this.mHeight = resources.getDimensionPixelSize(R.dimen.fling_biscuit_height);
        this.mCornerRadius = resources.getDimensionPixelSize(R.dimen.fling_biscuit_corner_radius);
        this.mShadowRadius = resources.getDimensionPixelSize(R.dimen.fling_biscuit_shadow_radius);
        this.mShadowPadding = resources.getDimensionPixelSize(R.dimen.fling_biscuit_shadow_padding);
    }

    /**
     * Simple method that appropriately adds the given padding to the width if used.
     *
     * @param shadow The shadow enum.
     * @return The resulting width.
     */
    private int getPaddedWidth(Shadow shadow){
        // OUTSIDE pads both sides. For example, width 200 with padding 10 gives 220.
        int dimenPadding = mShadowPadding * 2;
        return shadow == Shadow.OUTSIDE ? mWidth + dimenPadding : mWidth;
    }

    /**
     * Simple method that appropriately adds the given padding to the height if used.
     *
     * @param shadow The shadow enum.
     * @return The resulting height.
     */
    private int getPaddedHeight(Shadow shadow) {
        int dimenPadding = mShadowPadding * 2;
        return shadow == Shadow.OUTSIDE ? mHeight + dimenPadding : mHeight;
    }

    /**
     * Generates a bitmap of specified width and height to use for the animation of a fling move.
     * This image will always be upright.
     *
     * @param bitmap The bitmap of the product.
     * @param shadow Where the shadow is drawn.
     * @return The resulting bitmap.
     */
    public Bitmap convert(Bitmap bitmap, Shadow shadow) {
        /* Create the bitmap that will end up containing the image. */
        Bitmap proxyCanvas = Bitmap.createBitmap(
            getPaddedWidth(shadow),
            getPaddedHeight(shadow),
            Bitmap.Config.ARGB_8888
        );

        RectF framer = new RectF();
        Canvas canvas = new Canvas();
        canvas.setBitmap(proxyCanvas);

        /* If we're ignoring the shadow, then we'll just make a rectangle around the selected content
         * area. */
        if(shadow == Shadow.NONE){
            // With NONE the bitmap is unpadded, and the frame stops mShadowPadding above the
            // bottom, so those rows stay transparent.
            framer.set(0, 0, mWidth, mHeight - mShadowPadding);
        }
        /* If we're including a shadow, then we'll inset the frame by the padding so the shadow
         * fits around it. */
        else {
            // OUTSIDE gives a frame exactly mWidth by mHeight inside the padded bitmap, for
            // example 10 to 210 in a 220-wide bitmap. INSIDE shrinks the frame within an unpadded
            // bitmap instead.
            framer.set(mShadowPadding, mShadowPadding, getPaddedWidth(shadow) - mShadowPadding, getPaddedHeight(shadow) - mShadowPadding);
            // The stroke is drawn one pixel inside the frame. The frame is restored before the
            // image fill, so the fill covers the stroke and its shadow shows around the edge.
            framer.left += 1;
            framer.top += 1;
            framer.right -= 1;
            framer.bottom -= 1;

            /* Draw a rounded rectangle with the shadow as its layer! */
            Paint roundPaint = new Paint();
            roundPaint.setStyle(Paint.Style.STROKE);
            roundPaint.setColor(Color.BLACK);
            roundPaint.setShadowLayer(mShadowRadius, 0, 0, Color.GRAY);
            canvas.drawRoundRect(framer, mCornerRadius, mCornerRadius, roundPaint);

            /* Normalize now! */
            framer.left -= 1;
            framer.top -= 1;
            framer.right += 1;
            framer.bottom += 1;
        }

        // In every mode this equals framer.left and framer.top, so it is also used as the vertical
        // offset below.
        int horizontalOffset = Math.round((canvas.getWidth() - (framer.right - framer.left)) / 2f);
        int width = Math.round(framer.right - framer.left);
        int height = Math.round(framer.bottom - framer.top);

        /* Scale the product image to fit the frame, keeping its aspect ratio. */
        int scaledWidth;
        int scaledHeight;
        // The side that is longer relative to the frame is matched to it. For example, 300x600 in a
        // 200x180 frame becomes 90x180.
        if((long)bitmap.getWidth() * height < (long)bitmap.getHeight() * width){
            scaledWidth = Math.round((float)bitmap.getWidth() / (float)bitmap.getHeight() * (float)height);
            scaledHeight = height;
        } else {
            scaledHeight = Math.round((float)bitmap.getHeight() / (float)bitmap.getWidth() * (float)width);
            scaledWidth = width;
        }

        bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);

        // These are already integer divisions, so any odd remainder goes to the right and bottom.
        // For example, 200 - 91 = 109 gives 54 on the left and 55 on the right.
        int horizontalPadding = Math.round((width - scaledWidth) / 2);
        int verticalPadding = Math.round((height - scaledHeight) / 2);

        int rightPadding = Math.round(width - scaledWidth - horizontalPadding);
        int bottomPadding = Math.round(height - scaledHeight - verticalPadding);

        // The image is placed at the frame's position in a bitmap the size of the canvas. The
        // shader has no matrix, so its pixels line up with framer on the canvas.
        int left = horizontalPadding + horizontalOffset;
        int top = verticalPadding + horizontalOffset;
        int paddedWidth = bitmap.getWidth() + left + rightPadding + horizontalOffset;
        int paddedHeight = bitmap.getHeight() + top + bottomPadding + horizontalOffset;
        Bitmap fullBitmap = Bitmap.createBitmap(paddedWidth, paddedHeight, Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(fullBitmap);
        // White shows wherever the scaled product does not fill the frame.
        bitmapCanvas.drawColor(Color.WHITE);
        bitmapCanvas.drawBitmap(bitmap, left, top, null);

        // CLAMP repeats edge pixels if the rounded rect reaches past fullBitmap.
        Shader shader = new BitmapShader(fullBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
        canvas.drawRoundRect(framer, mCornerRadius, mCornerRadius, paint);
        // The scaled bitmap and fullBitmap are only intermediates. The result is the bitmap the
        // first canvas drew into.
        return proxyCanvas;
    }
}
