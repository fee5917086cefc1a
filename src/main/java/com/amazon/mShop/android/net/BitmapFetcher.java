package com.amazon.mShop.android.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.util.ImageUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Fetches an image, asking the image server for it at the size it is shown and scaling it down to
 * fit that size if the server sends it larger. A size of 0 leaves that side free.
 */
public class BitmapFetcher extends HttpFetcher<Bitmap> {

    /** The image's url, the size to fit and a tag that tells the subscriber which image it is. */
    public static class BitmapFetcherParams extends HttpFetcher.Params<Bitmap> {
        private final String mBaseUrl;
        private final int mWidth;
        private final int mHeight;
        private final Object mTag;

        public BitmapFetcherParams(String url, Subscriber<Bitmap> subscriber, int width, int height, Object tag) {
            super(sizedUrl(url, width, height), subscriber);
            mBaseUrl = url;
            mWidth = width;
            mHeight = height;
            mTag = tag;
        }

        /** The url the image was asked for, before the size went into it. */
        public String getBaseUrl() {
            return mBaseUrl;
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }

        public Object getTag() {
            return mTag;
        }

        private static String sizedUrl(String url, int width, int height) {
            if (width > 0 && width == height) {
                return ImageUtil.getSquareImageUrl(url, width);
            }
            if (width > 0 || height > 0) {
                return ImageUtil.getLargeImageUrl(url, width, height, null);
            }
            return url;
        }
    }

    /** An image that fits a square of the given side. */
    public static class SquareBitmapFetcherParams extends BitmapFetcherParams {
        public SquareBitmapFetcherParams(String url, Subscriber<Bitmap> subscriber, int maxDimension) {
            super(url, subscriber, maxDimension, maxDimension, null);
        }
    }

    public BitmapFetcher(BitmapFetcherParams params) {
        super(params);
    }

    public BitmapFetcher(String url, int maxDimension, Subscriber<Bitmap> subscriber) {
        this(new SquareBitmapFetcherParams(url, subscriber, maxDimension));
    }

    /**
     * The one four-argument form: the callers pass (url, size, index or position, subscriber) with ints,
     * boxed ints and arrays alike, and read the tag back in the callback.
     */
    public BitmapFetcher(String url, Integer maxDimension, Object tag, Subscriber<Bitmap> subscriber) {
        this(url, maxDimension, tag, subscriber, false);
    }

    /** @param useCaches whether the image may come from the HTTP cache */
    public BitmapFetcher(String url, Integer maxDimension, Object tag, Subscriber<Bitmap> subscriber, boolean useCaches) {
        super(new BitmapFetcherParams(url, subscriber, maxDimension, maxDimension, tag), useCaches);
    }

    @Override
    public BitmapFetcherParams getParams() {
        return (BitmapFetcherParams) super.getParams();
    }

    @Override
    public Bitmap handleResponse(HttpURLConnection httpConnection) throws IOException {
        Bitmap bitmap;
        try (InputStream in = httpConnection.getInputStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("not an image: " + getParams().getUrl());
        }
        return scaleToFit(bitmap, getParams().getWidth(), getParams().getHeight());
    }

    /** The bitmap scaled down, keeping its proportions, to fit the width and height (0: free). */
    static Bitmap scaleToFit(Bitmap bitmap, int width, int height) {
        float scale = 1f;
        if (width > 0 && bitmap.getWidth() > width) {
            scale = (float) width / bitmap.getWidth();
        }
        if (height > 0 && bitmap.getHeight() * scale > height) {
            scale = (float) height / bitmap.getHeight();
        }
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
