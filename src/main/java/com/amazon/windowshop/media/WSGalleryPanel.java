package com.amazon.windowshop.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The row under a product's image gallery: one thumbnail (a dot until its image arrives) per image, the one of the
 * page that shows highlighted. A tap on a thumbnail shows its page.
 */
public class WSGalleryPanel extends LinearLayout {

    private static final float UNSELECTED_ALPHA = 0.4f;

    private int mSelected = -1;

    public WSGalleryPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Joins the panel to its gallery, so that the gallery's page changes move the highlight. */
    public void attachTo(WSGallery gallery) {
        gallery.setPanel(this);
    }

    /** Shows one thumbnail for each of the gallery's images; a tap on one goes to the listener, tagged with its index. */
    public void populateDots(int count, View.OnClickListener listener) {
        removeAllViews();
        final int size = Math.round(getResources().getDisplayMetrics().density * 12);
        for (int i = 0; i < count; i++) {
            final ImageView dot = new ImageView(getContext());
            dot.setTag(Integer.valueOf(i));
            dot.setBackgroundColor(0xFF888888);
            dot.setAlpha(UNSELECTED_ALPHA);
            dot.setOnClickListener(listener);
            final LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 3, 0, size / 3, 0);
            addView(dot, params);
        }
        mSelected = -1;
    }

    public void setThumbnail(Bitmap bitmap, int index) {
        final View dot = getChildAt(index);
        if (dot instanceof ImageView) {
            ((ImageView) dot).setImageBitmap(bitmap);
        }
    }

    /** Highlights the thumbnail of the given page, fading the highlight across when animated. */
    public void selectDot(int index, boolean animated) {
        for (int i = 0; i < getChildCount(); i++) {
            final View dot = getChildAt(i);
            final float alpha = i == index ? 1f : UNSELECTED_ALPHA;
            dot.setSelected(i == index);
            if (animated) {
                dot.animate().alpha(alpha).setDuration(150L);
            } else {
                dot.setAlpha(alpha);
            }
        }
        mSelected = index;
    }

    public int getSelectedDot() {
        return mSelected;
    }
}
