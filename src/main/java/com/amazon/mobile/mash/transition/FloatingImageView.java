package com.amazon.mobile.mash.transition;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * The image that floats over the pages while a transition moves it from one page to the next
 * (e.g. a product image from the search results to the detail page).
 */
public class FloatingImageView extends ImageView {
    private static final String TAG = FloatingImageView.class.getSimpleName();

    private Uri mTargetUri;
    private Uri mContentUri;
    private float mActualWidth;
    private float mActualHeight;

    public FloatingImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The page the image leads to. */
    public void setTargetUri(Uri targetUri) {
        mTargetUri = targetUri;
    }

    public Uri getTargetUri() {
        return mTargetUri;
    }

    /**
     * Shows the image of a data: or content: URI.
     */
    public void setContentUri(Uri contentUri) {
        mContentUri = contentUri;
        if (contentUri == null) {
            setImageDrawable(null);
        } else if ("data".equals(contentUri.getScheme())) {
            final String data = contentUri.toString();
            final int comma = data.indexOf(',');
            if (comma > 0 && data.substring(0, comma).endsWith(";base64")) {
                final byte[] bytes = Base64.decode(data.substring(comma + 1), Base64.DEFAULT);
                setImageBitmap(android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            }
        } else {
            try (InputStream in = getContext().getContentResolver().openInputStream(contentUri)) {
                setImageBitmap(android.graphics.BitmapFactory.decodeStream(in));
            } catch (Exception e) {
                Log.w(TAG, "Can't show " + contentUri, e);
            }
        }
    }

    public Uri getContentUri() {
        return mContentUri;
    }

    /**
     * Sizes the view to the given width and height in pixels.
     */
    public void applySize(float width, float height) {
        mActualWidth = width;
        mActualHeight = height;
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = Math.round(width);
        params.height = Math.round(height);
        setLayoutParams(params);
    }

    public float getActualWidth() {
        return mActualWidth;
    }

    public float getActualHeight() {
        return mActualHeight;
    }

    /**
     * Hands the floating image over to the page at a URL once the transition is done: the page
     * shows its own image from then on, so the floating one is hidden.
     */
    public static class CopyTask {
        private final FloatingImageView mView;
        private final String mUrl;

        public CopyTask(FloatingImageView view, String url) {
            mView = view;
            mUrl = url;
        }

        public void copy() {
            if (mUrl != null) {
                mView.setTargetUri(Uri.parse(mUrl));
            }
            mView.setVisibility(View.GONE);
        }
    }
}
