package com.amazon.sics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.amazon.android.graphics.DirectTexture;
import com.amazon.android.graphics.drawable.DirectTextureDrawable;

import java.nio.ByteBuffer;

/**
 * A Generic DirectTextureDrawable that allows changing its source rectangle
 * bounds. This is done via the
 * {@linkplain SicsDirectTextureDrawable#setSourceRect(Rect)} method.
 * 
 */
class SicsDirectTextureDrawable extends DirectTextureDrawable implements IDrawableBuilder {

    /**
     * Set and read only as copies, so callers never share this Rect. Null is kept as null.
     */
    private Rect sourceRect = new Rect();

    private final Rect dstRect = new Rect();

    // Bitmap To handle DT Alloc on non Hardware canvas.
    private Bitmap bitmap = null;

    private final Resources resources;

    private boolean hasTransparency;

    // Needed to specify the correct format for YV12/NV12 conversion on non hw
    // supported canvas
    private int pixelFormat;

    /**
     * Constructor, using resources.
     * @param resources The resources
     */
    public SicsDirectTextureDrawable(final Resources resources) {
        super(resources);
        hasTransparency = false;
        this.resources = resources;
    }

    public SicsDirectTextureDrawable(final Resources resources, boolean setTransparency) {
        super(resources);
        hasTransparency = setTransparency;
        setHasAlpha(setTransparency);
        this.resources = resources;
    }

    public SicsDirectTextureDrawable(final SicsDirectTextureDrawable drawable) {
        // Wraps the texture returned by the source drawable. Source rect, transparency and pixel
        // format are copied too, so the new drawable draws the same region the same way.
        super(drawable.resources, drawable.getTexture());
        hasTransparency = drawable.hasTransparency;
        setHasAlpha(drawable.hasTransparency);
        resources = drawable.resources;
        setSourceRect(drawable.sourceRect);
        this.pixelFormat = drawable.pixelFormat;
    }

    /**
     * Creates a direct texture drawable that wraps a direct texture.
     *
     * @param resources
     *            The resources for the drawable
     * @param texture
     *            The texture that this drawable wraps
     * @param setTransparency
     *            the transparency of the Drawable

     */
    public SicsDirectTextureDrawable(final Resources resources,
            final DirectTexture texture, boolean setTransparency) {
        super(resources, texture);
        this.hasTransparency = setTransparency;
        setHasAlpha(setTransparency);
        this.resources = resources;
    }

    /**
     * Allocates a direct texture buffer using the parameters.
     * @param width
     *            : The width of the texture buffer
     * @param height
     *            : The height of the texture buffer
     * @param pixelFormat
     *            : The pixel format specifies the number of bytes used for one
     *            pixel
     */
    @Override
    public void allocate(final int width, final int height, final int pixelFormat,
            final boolean cached) {
        super.allocate(width, height, pixelFormat, cached);
        // Recorded after allocation so a software draw knows whether to convert NV12 or YV12, or
        // to treat the buffer as RGBA.
        this.pixelFormat = pixelFormat;
    }

    @Override
    public void unlockBuffer() {
        super.unlockBuffer();
        // Drops the cached software bitmap. After new buffer contents are unlocked, the next
        // software draw rebuilds it from them.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }


    @Override
    public void draw(Canvas canvas) {
        // A hardware canvas draws the texture directly. The rest of this method is the software
        // fallback.
        if (canvas.isHardwareAccelerated()) {
            super.draw(canvas);
            return;
        }

        // Locked only for the conversion and always unlocked in finally. With no buffer, nothing
        // is drawn.
        final ByteBuffer texBuffer = lockBuffer();
        boolean javaBitmapLocked = false;
        try {
            if (texBuffer == null) {
                return;
            }
            Log.w("SicsDirectTextureDrawable",
                    "Drawing on to a non-hardware accelerated canvas.. Performance might be bad!!");
            // The converted bitmap is reused across draws. Only unlockBuffer or free drop it and
            // force a rebuild.
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(getTextureWidth(), getTextureHeight(),
                        Bitmap.Config.ARGB_8888);
                final ByteBuffer javaBitmap = JniUtils.lockJavaBitmap(bitmap);
                javaBitmapLocked = true;
                if (pixelFormat == SicsImageFormat.NV12.getPixelFormat()) {
                    JniUtils.convert2RGBA(texBuffer, javaBitmap, getTextureWidth(),
                            getTextureHeight(), SicsImageFormat.NV12.getId());
                } else if (pixelFormat == SicsImageFormat.YV12.getPixelFormat()) {
                    JniUtils.convert2RGBA(texBuffer, javaBitmap, getTextureWidth(),
                            getTextureHeight(), SicsImageFormat.YV12.getId());
                } else {
                    // When needAlphaPremultiplyForPng is true, the bytes are copied unchanged.
                    // Otherwise the RGBA data is premultiplied during the copy.
                    if (SicsMode.DirectTexture.needAlphaPremultiplyForPng()) {
                        javaBitmap.put(texBuffer);
                    } else {
                        // assume RGBA
                        JniUtils.premultiplyRGBA(texBuffer, javaBitmap,
                                getTextureWidth(), getTextureHeight(),
                                SicsImageFormat.RGBA.getId());
                    }
                }
            }
            copyBounds(dstRect);
            // sourceRect picks the texture region, which is scaled into the drawable's current
            // bounds.
            canvas.drawBitmap(bitmap, sourceRect, dstRect, getPaint());
        } catch (Exception e) {
            // Conversion or draw failures are logged and not rethrown, so that frame simply shows
            // nothing.
            Log.e("SicsDirectTextureDrawable", "Cannot convert image of width=" +
                    getTextureWidth() + ", height=" + getTextureHeight() + " from " +
                    SicsImageFormat.getImageFormat(pixelFormat).name() + "to RGBA8888");
        } finally {
            // Calls the base unlock, not the override, so the cached bitmap survives this draw.
            super.unlockBuffer();
            if (javaBitmapLocked) {
                JniUtils.unlockJavaBitmap(bitmap);
            }
        }

    }

    @Override
    public Region getTransparentRegion() {
        // With transparency set, the whole intrinsic area is reported as transparent. Otherwise
        // null is returned.
        return hasTransparency ? new Region(0, 0, getIntrinsicWidth(), getIntrinsicHeight()) : null;
    }

    @Override
    public void setSourceRect(final Rect sourceRectangle) {
        this.sourceRect = (sourceRectangle == null) ? null : new Rect(sourceRectangle);
        super.setSourceRect(this.sourceRect);
    }

    public Rect getSourceRect() {
        return (sourceRect == null) ? null : new Rect(sourceRect);
    }

    void setTransparency(boolean setTransparent) {
        this.hasTransparency = setTransparent;
        this.setHasAlpha(setTransparent);
    }

    @Override
    public Drawable makeDrawable() {
        // Each call gives a new drawable on the same texture, with its own copy of the source
        // rect.
        return new SicsDirectTextureDrawable(this);
    }

    @Override
    public void free() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        super.free();
    }
}
