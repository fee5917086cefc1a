/*
 * Places the four tab buttons at equal quarter steps along one axis: a column down the left edge
 * in landscape, a row along the top in portrait.
 */
package com.amazon.windowshop.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.amazon.windowshop.R;

public class TabButtonsView extends ManualLayout {
    public TabButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public void loadLandscapeLayout(int displayWidth, int displayHeight) {
        View v = findViewById(R.id.photos_button);
        moveView(v, 0, 0);

        v = findViewById(R.id.details_button);
        // In landscape each button sits a quarter of the display height below the previous one,
        // all at x 0.
        moveView(v, 0, displayHeight / 4);

        v = findViewById(R.id.reviews_button);
        moveView(v, 0, displayHeight / 2);

        v = findViewById(R.id.related_button);
        moveView(v, 0, displayHeight * 3 / 4);
    }
    @Override
    public void loadPortraitLayout(int displayWidth, int displayHeight) {
        View v = findViewById(R.id.photos_button);
        moveView(v, 0, 0);
        
        v = findViewById(R.id.details_button);
        // Offsets are quarter steps of the width; for a width of 800, x is 0, 200, 400 and 600.
        moveView(v, displayWidth / 4, 0);
        
        v = findViewById(R.id.reviews_button);
        moveView(v, displayWidth * 2 / 4, 0);
        
        v = findViewById(R.id.related_button);
        moveView(v, displayWidth * 3 / 4, 0);
    }
}
