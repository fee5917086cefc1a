/*
 * Wraps a FloatingImageView so transitions can use and describe it. The second constructor sets up
 * the view from optional MessageEvent keys: the URIs and the tag, an x and y position shifted by a
 * translation point, and a size that comes from width and height or else from the layout params.
 * getInfo reports the on-screen frame in points, working out the top-left corner of the scaled
 * image from the unscaled size, position and scale.
 */
package com.amazon.mobile.mash.transition;

import android.graphics.Point;
import android.net.Uri;
import android.view.View;

import com.amazon.mobile.mash.jungo.Dimensions;
import com.amazon.mobile.mash.jungo.MessageEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * An existing {@link FloatingImageView} used in transitions.
 */
public class ExistingFloatingImageView extends ExistingView<FloatingImageView> {
    /**
     * Create a new existing view
     *
     * @param view the existing view.
     */
    public ExistingFloatingImageView(final FloatingImageView view) {
        super(view);
    }

    public ExistingFloatingImageView(final FloatingImageView view, final MessageEvent action,
            final Point translationFrom) {
        super(view);
        if (action.contains("uri")) {
            view.setTargetUri(action.getUri("uri"));
        }
        if (action.contains("dataUri")) {
            view.setContentUri(action.getUri("dataUri"));
        }
        if (action.contains("tag")) {
            view.setTag(action.getString("tag"));
        }
        if (action.contains("x")) {
            // The pixel value is shifted by the translation origin, so an x of 100 px with a
            // translation x of 20 places the view at 120.
            float x = action.getDimensionPixel("x") + translationFrom.x;
            view.setX(x);
        }
        if (action.contains("y")) {
            float y = action.getDimensionPixel("y") + translationFrom.y;
            view.setY(y);
        }
        // The defaults come from the layout params, so a missing width or height keeps its current
        // value, and applySize always gets both.
        float scaleWidth = getView().getLayoutParams().width;
        float scaleHeight = getView().getLayoutParams().height;
        if (action.contains("width")) {
            scaleWidth = action.getDimensionPixel("width");
        }
        if (action.contains("height")) {
            scaleHeight = action.getDimensionPixel("height");
        }
        view.applySize(scaleWidth, scaleHeight);
    }

    @Override
    public Map<String, Object> getInfo() {
        FloatingImageView floatingImageView = getView();
        float originalWidth = getWidth();
        float originalHeight = getHeight();
        float scaleX = floatingImageView.getScaleX();
        float scaleY = floatingImageView.getScaleY();
        float actualX = floatingImageView.getX();
        float actualY = floatingImageView.getY();
        float actualWidth = scaleX * originalWidth;
        float actualHeight = scaleY * originalHeight;
        // This removes half of the size change, which fits a scale about the centre: a width of
        // 100 at scaleX 1.5 gives 150, so an x of 50 is reported as 25.
        float x = actualX - ((actualWidth - originalWidth) / 2);
        float y = actualY - ((actualHeight - originalHeight) / 2);
        Map<String, Object> info = new HashMap<>();
        info.put("type", "image");
        Uri targetUri = floatingImageView.getTargetUri();
        // A URI that was never set is stored as a null value, not left out.
        info.put("url", targetUri == null ? null : targetUri.toString());
        Uri contentUri = floatingImageView.getContentUri();
        info.put("dataURI", contentUri == null ? null : contentUri.toString());
        // Frame values are turned from pixels into points.
        info.put("x", Dimensions.toPoints(x));
        info.put("y", Dimensions.toPoints(y));
        info.put("width", Dimensions.toPoints(actualWidth));
        info.put("height", Dimensions.toPoints(actualHeight));
        // The target frame is reported as the current frame
        info.put("targetX", Dimensions.toPoints(x));
        info.put("targetY", Dimensions.toPoints(y));
        info.put("targetWidth", Dimensions.toPoints(actualWidth));
        info.put("targetHeight", Dimensions.toPoints(actualHeight));
        info.put("alpha", floatingImageView.getAlpha());
        // True only for VISIBLE; both INVISIBLE and GONE report false.
        info.put("visible", floatingImageView.getVisibility() == View.VISIBLE);
        return info;
    }

    @Override
    public float getWidth() {
        // Returns the image's own actual size in place of the Android view width, so getInfo works
        // from that size.
        return getView().getActualWidth();
    }

    @Override
    public float getHeight() {
        return getView().getActualHeight();
    }
}
