package com.amazon.mShop.android.details;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.amazon.mShop.android.R;

/**
 * A view which paints a simple bar graph.  See <code>ReviewsHistogram</code>.
 */
public class ReviewsBar extends View {

    /**
     * Shared by every bar and filled by initStatics when the first bar is built, so all bars use
     * one color and one size.
     */
    static Paint paint = null;
    static int height = 0;
    static int width = 0;

    // Paint and dimensions are shared by all bars and loaded once from resources.
    static private void initStatics(Resources res) {

        paint = new Paint();
        int color = res.getColor(R.color.customer_reviews_histogram_on);
        paint.setColor(color);

        height = res.getDimensionPixelSize(R.dimen.customer_reviews_histogram_bar_height);
        width = res.getDimensionPixelSize(R.dimen.customer_reviews_histogram_bar_width);
    }

    private final Rect rect = new Rect();
    
    public ReviewsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        if (paint == null) {
            initStatics(getResources());
        }

        // Left and top stay 0, so the bar grows rightward from the origin and only right changes
        // later.
        rect.bottom = height;
    }
    
    /**
     * Updates the count and total number of reviews for this bar.
     * @param count The number in this bar
     * @param total The total number of reviews.
     */
    public void update(int count, int total) {
        // Scales the bar to its share of width, truncated. With count 3, total 12 and width 200,
        // right is 50. With 0 of 0 the float result is NaN, which casts to 0.
        rect.right = (int)((float)count / (float)total * width);
        
        invalidate();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so each bar always asks for the fixed resource size.
        setMeasuredDimension(width, height);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(rect, paint);
    }
    
    @Override
    protected int getSuggestedMinimumHeight() {
        return height;
    }
    
    @Override
    protected int getSuggestedMinimumWidth() {
        return width;
    }
}
