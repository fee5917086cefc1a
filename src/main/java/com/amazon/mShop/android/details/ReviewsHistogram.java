package com.amazon.mShop.android.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.amazon.mShop.android.R;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.rio.j2me.client.services.mShop.CustomerReviewsInfo;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * A view which paints a simple histogram for customer reviews.  It consists of
 * 5 <code>TableRow</code>s, each containing a <code>TextView</code> (to render the count), 
 * and a custom <code>ReviewsBar</code> to render a bar chart.
 * <p>
 * Call the <code>update()</code> method with a <code>CustomerReviewsInfo</code> object
 * to render the histogram.
 * <p>
 * Rows and their children are identified by id.
 */
public class ReviewsHistogram extends TableLayout {
    
    public ReviewsHistogram(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Updates the histogram with new data.
     * @param reviews The CustomerReviewsInfo object.
     */
    public void update(CustomerReviewsInfo reviews) {
        
        // Count the five stars
        int starCounts[] = new int[5];
        starCounts[0] = reviews.getOneStarCount();
        starCounts[1] = reviews.getTwoStarCount();
        starCounts[2] = reviews.getThreeStarCount();
        starCounts[3] = reviews.getFourStarCount();
        starCounts[4] = reviews.getFiveStarCount();
        
        // Each bar is scaled against the sum over all five ratings, not against the largest count.
        int total = 0;
        for (int i = 0; i < 5; i++) {
            total += starCounts[i];
        }
        
        int count = getChildCount();
        // Counts are shown with the app's current locale, so 1234 may read "(1,234)" or "(1.234)".
        Locale locale = AppLocale.getInstance().getCurrentLocale();
        NumberFormat number = NumberFormat.getInstance(locale); 

        // Only direct TableRow children with one of the five star-row ids are updated. Others are
        // left as they are.
        for (int i = 0; i < count; i++) {
            // -1 marks a row with no matching id. A star count that is itself -1 also leaves the
            // row unchanged.
            int current = -1;
            
            View view = getChildAt(i);
            
            // Extract the children in the TableRows
            if (view instanceof TableRow) {
                int id = view.getId();
                
                if (id == R.id.customer_reviews_histogram_1_star_row) {
                    current = starCounts[0];
                }
                else if (id == R.id.customer_reviews_histogram_2_star_row) {
                    current = starCounts[1];
                }
                else if (id == R.id.customer_reviews_histogram_3_star_row) {
                    current = starCounts[2];
                }
                else if (id == R.id.customer_reviews_histogram_4_star_row) {
                    current = starCounts[3];
                }
                else if (id == R.id.customer_reviews_histogram_5_star_row) {
                    current = starCounts[4];
                }
                
                if (current != -1) {
                    TableRow tableRow = (TableRow)view;
                    
                    // Look through TableRow and update accordingly
                    for (int j = 0; j < tableRow.getChildCount(); j++) {
                        View insideView = tableRow.getChildAt(j);
                        
                        // Update the bars
                        if (insideView instanceof ReviewsBar) {
                            ReviewsBar bar  = (ReviewsBar)insideView;
                            bar.update(current, total);
                        }
                        // Update the text 
                        else if (insideView.getId() == R.id.customer_reviews_histogram_count) {
                           TextView textView = (TextView)insideView;
                           textView.setText("(" + number.format(current) + ")");
                        }
                    }
                }
            }
        }
    }
}
