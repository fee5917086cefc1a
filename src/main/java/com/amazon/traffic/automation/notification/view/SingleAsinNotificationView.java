/*
 * Builds the custom expanded layout for a push notification that shows one product image with its
 * title and optional details. getExpandedView first requires that every image is downloaded and
 * that both click targets (notificationCta and imageCta) pass areUrlsValid. If they do, it picks
 * the right-to-left or the default layout and fills the upper, middle and bottom sections into one
 * RemoteViews. If they don't, it returns null and, when the data allows it, switches the
 * notification data to its fallback parameters. The middle section reads the saved image file
 * named in notificationUrlImageMap, then sets the title, the click intent and any optional fields;
 * the rating field goes through setCustomerRating and PushNotificationCustomerRatingUtil.
 */
package com.amazon.traffic.automation.notification.view;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.amazon.mShop.debug.DebugSettings;
import com.amazon.traffic.automation.notification.R;
import com.amazon.traffic.automation.notification.model.NotificationData;
import com.amazon.traffic.automation.notification.model.SingleAsinNotificationData;
import com.amazon.traffic.automation.notification.util.PushNotificationCustomerRatingUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * SingleAsinNotificationView creates the SingleAsin layout, initializes and populates the data of SingleAsin custom layout. The main
 * functions of this class are creating the large and small views and populating the views with the corresponding data.
 */

public class SingleAsinNotificationView extends NotificationView {

    public static final String TAG = SingleAsinNotificationView.class.getSimpleName();
    /**
     * Constructor for SingleAsinNotificationView.
     * @param notificationdata - NotificationData
     * @param aContext - Context
     */
    public SingleAsinNotificationView(NotificationData notificationdata, Context aContext) {
        // Passes true as the superclass's second argument; TextNotificationView passes false in
        // the same place.
        super(notificationdata, true, aContext);
    }

    /**
     * Creates a new SingleAsinNotificationView.
     * @param notificationdata - NotificationData
     * @param aContext - Context
     */
    public static SingleAsinNotificationView initializeNotificationView(NotificationData notificationdata, Context aContext) {
        return new SingleAsinNotificationView(notificationdata, aContext);
    }

    /*
    (non-Javadoc)
    @see com.amazon.traffic.automation.notification.view.NotificationView#getExpandedView(int)
    */
    @Override
    protected RemoteViews getExpandedView(int notificationId) {
        // Stays null when the checks below fail, so the method then returns null instead of a
        // layout.
        RemoteViews singleAsinExpandedView = null;

        // Both click targets go into one list so that a single areUrlsValid call checks them
        // together; one invalid URL is enough to skip the custom layout.
        List<String> list = new ArrayList<String>();
        list.add(getParamaterValue(NotificationData.CommonRequiredVariables.notificationCta.name()));
        list.add(getParamaterValue(SingleAsinNotificationData.AdditionalRequiredParameters.imageCta.name()));

        if (areAllImagesDownloaded() && areUrlsValid(list)) {
            // The layout choice is the only difference between the two branches; the same three
            // initializers then fill whichever layout was inflated.
            if (shouldOverrideNotificationLayout()) {
                singleAsinExpandedView = new RemoteViews(notificationdata.getContext().getPackageName(), R.layout.single_asin_notification_rtl);
            } else {
                singleAsinExpandedView = new RemoteViews(notificationdata.getContext().getPackageName(), R.layout.single_asin_notification);
            }
            // All three sections write into the same RemoteViews instance, so each initializer
            // adds to the views set by the ones before it.
            initializeExpandedViewUpperLayout(singleAsinExpandedView, notificationId);
            initializeExpandedViewMiddleLayout(singleAsinExpandedView, notificationId);
            initializeExpandedViewBottomLayout(singleAsinExpandedView, notificationId);
        } else {
            // Fallback only happens when canFallbackToTextNotification allows it; otherwise
            // nothing changes and null is still returned.
            if (notificationdata.canFallbackToTextNotification()) {
                notificationdata.overridefallbackParameters();
            }
        }

        return singleAsinExpandedView;
    }

    /**
     * Populates the middle layout with the downloaded image, the title and the optional fields.
     */
    protected void initializeExpandedViewMiddleLayout(RemoteViews singleAsinExpandedView, int notificationId) {
        Context appContext = notificationdata.getContext();
        // The image parameter's value is the key into notificationUrlImageMap, whose value is the
        // file name handed to openFileInput.
        String imagePath = notificationUrlImageMap.get(getParamaterValue(SingleAsinNotificationData.AdditionalRequiredParameters.image.name()));
        InputStream fis = null;
        try {
            // openFileInput opens a file in the app's private files directory; if it throws, the
            // outer catch logs it and the middle section gets no image, title, click intent or
            // optional fields.
            fis = appContext.openFileInput(imagePath);
            try {
                // BitmapFactory.decodeStream returns null when the stream can't be decoded, and
                // that null is what the image view receives.
                Bitmap largeAsinImage = BitmapFactory.decodeStream(fis);
                singleAsinExpandedView.setImageViewBitmap(R.id.asin_image, largeAsinImage);
                // deleteAllSavedImages is called only after the stream has been decoded into a
                // bitmap and set on the view.
                deleteAllSavedImages(appContext, notificationId, imagePath);
                singleAsinExpandedView.setTextViewText(R.id.asin_title, getParamaterValue(SingleAsinNotificationData.AdditionalRequiredParameters.title.name()));
	            // Tapping the middle section uses imageCta, while notificationCta was the other
	            // URL checked in getExpandedView.
	            singleAsinExpandedView.setOnClickPendingIntent(R.id.notification_middle_layout, getPendingIntent(getParamaterValue(SingleAsinNotificationData.AdditionalRequiredParameters.imageCta.name()), notificationId, notificationdata));

                // The raw map value is read here, for example "price,rating", which shows the
                // price block and then the rating; each field sets different views, so the order
                // in the list does not change the result.
                String optionalFields = notificationdata.getParameterValueFromMap(SingleAsinNotificationData.OptionalParameters.showOptionalFields.name());
                if (optionalFields != null) {
                    for(String optionalField : optionalFields.split(",")) {
                        // Names are trimmed before lookup. An entry unknown to this version is
                        // skipped, and the remaining fields are still shown.
                        SingleAsinNotificationData.ShowOptionalFields showOptionalField;
                        try {
                            showOptionalField = SingleAsinNotificationData.ShowOptionalFields.valueOf(optionalField.trim());
                        } catch (IllegalArgumentException e) {
                            continue;
                        }
                        switch (showOptionalField) {
                            case byLine:
                                String byLine = getParamaterValue(SingleAsinNotificationData.OptionalParameters.byLine.name());
                                // A field named in showOptionalFields but missing its value leaves
                                // its view as the layout defines it.
                                if (byLine != null) {
                                    singleAsinExpandedView.setViewVisibility(R.id.byLine, View.VISIBLE);
                                    singleAsinExpandedView.setTextViewText(R.id.byLine, byLine); 
                                }
                                break;

                            case price:
                                String price = getParamaterValue(SingleAsinNotificationData.OptionalParameters.price.name());
                                // Boolean.parseBoolean gives true only for "true" in any letter
                                // case, and false for null or any other text, so the Prime logo
                                // appears only then and only when a price is present.
                                String isPrimeValue =  getParamaterValue(SingleAsinNotificationData.OptionalParameters.isPrime.name());
                                if (price != null) {
                                    // Visibility is turned on for the single_asin_value container
                                    // while the text goes into the price view inside it.
                                    singleAsinExpandedView.setViewVisibility(R.id.single_asin_value, View.VISIBLE);
                                    singleAsinExpandedView.setTextViewText(R.id.price, price);
                                    if (Boolean.parseBoolean(isPrimeValue)) {
                                        singleAsinExpandedView.setImageViewResource(R.id.is_prime, R.drawable.prime_logo_scaled);
                                    }
                                }
                                break;

                            case availability:
                                String availability = getParamaterValue(SingleAsinNotificationData.OptionalParameters.availability.name());
                                if (availability != null) {
                                    singleAsinExpandedView.setViewVisibility(R.id.availability_text, View.VISIBLE);
                                    singleAsinExpandedView.setTextViewText(R.id.availability_text, availability);
                                }
                                break;

                            case rating:
                                String rating = getParamaterValue(SingleAsinNotificationData.OptionalParameters.rating.name());
                                if(rating != null) {
                                    setCustomerRating(rating, singleAsinExpandedView);
                                }
                                break;

                            default:
                                //do nothing
                        }
                    }
                }
            } catch (Exception e) {
                if (DebugSettings.DEBUG_ENABLED) {
                    Log.i(TAG, "Caught IOException Fetching Image for Push Notification", e);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "Caught Exception while opening file input stream", e);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception ex) {
                Log.d(TAG, "Caught Exception while closing input stream", ex);
            }
        }
    }

    /**
     * Builds the star rating with PushNotificationCustomerRatingUtil, given the view, the constant
     * 5, the raw rating string, the id prefix "rating_star_" and the layout-direction flag. Only
     * when the utility reports isRatingValid are the rating row and, if its value is present, the
     * review count shown.
     */
    private void setCustomerRating(String rating, RemoteViews singleAsinExpandedView) {
        Context appContext = notificationdata.getContext();
        boolean shouldOverrideNotificationLayout = shouldOverrideNotificationLayout();
        PushNotificationCustomerRatingUtil pushNotificationCustomerRatingUtil = new PushNotificationCustomerRatingUtil(appContext, singleAsinExpandedView, 5,
                rating, "rating_star_", shouldOverrideNotificationLayout);

        if (pushNotificationCustomerRatingUtil.isRatingValid) {
            singleAsinExpandedView.setViewVisibility(R.id.rating, View.VISIBLE);
            String ratingReviewCount = getParamaterValue(SingleAsinNotificationData.OptionalParameters.ratingReviewCount.name());
            if(ratingReviewCount != null) {
                singleAsinExpandedView.setViewVisibility(R.id.ratingReviewCount, View.VISIBLE);
                singleAsinExpandedView.setTextViewText(R.id.ratingReviewCount, ratingReviewCount);
            }
        }
    }

    /**
     * The single image here needs no GIF animation broadcast, so this hook does nothing.
     */
    @Override
    protected void setBroadcastPendingIntentForGifAnimation(int notificationId, Notification builtNotification) {
        // No operation required
    }
}
