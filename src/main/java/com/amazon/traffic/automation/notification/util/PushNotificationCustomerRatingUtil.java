/*
 * Fills a row of star image views in a notification's RemoteViews from a rating string. The
 * constructor rounds the rating into whole stars and a half-star flag, and only if both parts were
 * set does it paint each star as full, half or empty. isRatingValid tells the caller whether
 * painting happened; painting counts major and minor down, so an instance paints only once.
 */
package com.amazon.traffic.automation.notification.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;
import android.widget.RemoteViews;

import com.amazon.mShop.debug.DebugSettings;
import com.amazon.traffic.automation.notification.R;

public class PushNotificationCustomerRatingUtil {

    public static final String TAG = PushNotificationCustomerRatingUtil.class.getSimpleName();
    public boolean isRatingValid;
    private int major = -1;
    private int minor = -1;
    private boolean isRtlForced;

    public PushNotificationCustomerRatingUtil(final Context context, final RemoteViews remoteViews, final int numStars, final String rating, final String reviewViewId, boolean shouldForceRTL) {
        this.isRtlForced = shouldForceRTL;
        roundOffRating(rating, numStars);
        if (major != -1 && minor != -1) {
            isRatingValid = true;
            setCustomerRating(context, remoteViews, numStars, rating, reviewViewId);
        } else {
            isRatingValid = false;
        }
    }

    /**
     * Round off Received rating to nearest 0.5
     * (This is required for correctly showing Stars)
     */
    private void roundOffRating(String rating, int numStars) {
        // A null or non-numeric rating throws here and leaves major and minor at -1, so the rating
        // counts as invalid.
        try {
            final double ratingValue = Double.parseDouble(rating);
            // A rating below zero or above numStars also leaves both parts at -1.
            if (ratingValue >= 0 && ratingValue <= numStars) {
                // Truncates to tenths, for example "3.79" becomes 37, which rounds to three and a
                // half stars, not four.
                final int fractionRating = (int) (ratingValue * 10);
                minor = major = fractionRating % 10;
                major = fractionRating / 10;
                // For example "3.8" gives 38, so minor 8 and major 3; minor above 7 rounds major
                // up to 4 and minor to 0. "3.4" gives minor 4, which becomes a half star.
                if (minor > 7)
                    major++;
                minor = minor >= 3 && minor <= 7 ? 5 : 0;

            }
        } catch (Exception e) {
            if (DebugSettings.DEBUG_ENABLED)
                Log.d(TAG, "Error in rating received", e);
        }
    }

    /**
     * Set the full, half and empty star images based on the rating
     */
    private void setCustomerRating(Context context, RemoteViews remoteViews, int numStars, String rating, String reviewViewId) {
        for (int i = 1; i <= numStars; i++) {
            // Star views are looked up by the name reviewViewId followed by their 1-based index.
            final String currentStarId = reviewViewId + Integer.toString(i);
            final int resourceId = context.getResources().getIdentifier(currentStarId, "id", context.getPackageName());
            if (major > 0) {
                remoteViews.setImageViewResource(resourceId, R.drawable.star_on);
                major--;
            } else if (minor == 5) {
                if (isRtlForced)
                    remoteViews.setImageViewBitmap(resourceId, getFlippedHalfStarBitmap(context));
                else
                    remoteViews.setImageViewResource(resourceId, R.drawable.star_half);
                // Cleared so at most one half star is drawn, right after the full ones.
                minor = 0;
            } else {
                remoteViews.setImageViewResource(resourceId, R.drawable.star_off);
            }
        }
    }

    /**
     * Create Bitmap for Half Star and flip it
     */
    private Bitmap getFlippedHalfStarBitmap(Context context) {
        Bitmap originalBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.star_half);
        Matrix matrix = new Matrix();
        // Mirrors the image horizontally so the half star faces the other way in right-to-left
        // layout.
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
    }
}
