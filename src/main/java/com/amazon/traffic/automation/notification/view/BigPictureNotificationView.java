/*
 * Gives notifications a big-picture expanded style for both NotificationCompat and platform
 * Notification builders, and falls back to the base class style when the payload is invalid or the
 * images cannot be loaded. The payload counts as valid only above API level 15 and only when both
 * the notification and big-picture CTA URLs are valid. A failed check may switch the data to its
 * text fallback parameters. Images are read from app-private files found through
 * notificationUrlImageMap by URL, decoded, and scaled to parameter-given sizes when
 * shouldScaleImage says so. There is no custom expanded view and no GIF animation.
 */
package com.amazon.traffic.automation.notification.view;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.amazon.mShop.util.DebugUtil;
import com.amazon.traffic.automation.notification.Exceptions.ImageNotAvailableException;
import com.amazon.traffic.automation.notification.model.BigPictureNotificationData;
import com.amazon.traffic.automation.notification.model.NotificationData;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * This is a notification view for Big Picture Style notifications, which enables display of images/large icons
 * as well as plain text notifications (just like NotificationView)
 *
 */
public class BigPictureNotificationView extends NotificationView {

    public static final String TAG = BigPictureNotificationView.class.getSimpleName();

    /**
     * Instantiates a BigPictureNotificationView
     *
     * @param notificationData
     *            - {@link NotificationData}
     */
    public BigPictureNotificationView(final NotificationData notificationData, final Context context) {
        // The base class gets false for its boolean flag here, unlike AskAnswerNotificationView.
        super(notificationData, false, context);
    }

    /**
     * Initialize a BigPictureNotificationView
     *
     * @param notificationData
     *            - {@link NotificationData}
     */
    public static final BigPictureNotificationView initializeNotificationView(final NotificationData notificationData,
                                                                              final Context context) {
        return new BigPictureNotificationView(notificationData, context);
    }

    /**
     * Get {@link NotificationCompat.Style} for the rich notification
     * @return style to use
     *
     */
    @Override
    protected NotificationCompat.Style getStyle() {
        NotificationCompat.Style style = null;
        // Any exception falls back to the base style, including a NumberFormatException raised
        // while parsing scale dimensions.
        try {
            if (bigPicturePayloadIsValid()) {
                style = getBigPictureStyle();
            } else {
                style = super.getStyle();
            }
        } catch (final Exception e) {
            DebugUtil.Log.d(TAG, "Failed to get BigPicture style", e);
            style = super.getStyle();
        }

        return style;
    }

    private boolean bigPicturePayloadIsValid() {
        // ICE_CREAM_SANDWICH_MR1 is API level 15, so rich styles need API 16 or later.
        if (sdkBuildVersionCode > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            final List<String> ctaToBeChecked = new ArrayList<String>();
            ctaToBeChecked.add(getParamaterValue(NotificationData.CommonRequiredVariables.notificationCta.name()));
            ctaToBeChecked.add(getParamaterValue(BigPictureNotificationData.AdditionalRequiredParameters.bigPictureCta.name()));
            if (areUrlsValid(ctaToBeChecked)) {
                return true;
            } else {
                // Side effect: each failed check may override the fallback parameters again, and
                // this check runs from both getStyle and getStyleForNotification.
                if (notificationdata.canFallbackToTextNotification()) {
                    notificationdata.overridefallbackParameters();
                }
            }
            return false;
        } else {
            DebugUtil.Log.d(TAG, "Android version is Ice Cream Sandwich or below, no rich notification support");
            return false;
        }
    }

    /**
     * Get {@link android.app.Notification.Style} for the rich notification
     * @return style to use
     *
     */
    @Override
    protected android.app.Notification.Style getStyleForNotification() {
        // Unlike getStyle, there is no catch-all here. Only ImageNotAvailableException is handled
        // below, and other exceptions reach the caller.
        if (bigPicturePayloadIsValid()) {
            return getStyleForBigPictureNotification();
        } else {
            return super.getStyleForNotification();
        }
    }

    private android.app.Notification.Style getStyleForBigPictureNotification() {
        android.app.Notification.Style style = null;
        // The flag records whether the big picture itself loaded. If only the large icon then
        // fails, the style keeps the big picture without a large icon, and the base style is not
        // used.
        boolean createdBigPictureStyle = false;
        try {
            style = createBigPictureStyle();
            createdBigPictureStyle = true;
            if (BigPictureNotificationData.largeIconImageExists(notificationdata)) {
                ((android.app.Notification.BigPictureStyle) style).bigLargeIcon(getLargeIconImageBitmap());
            }
        } catch (final ImageNotAvailableException e) {
            DebugUtil.Log.d(TAG, "Caught exception while fetching bigPicture bitmap", e);
        }
        // Reached when the big-picture bitmap could not be produced, so the plain base style is
        // used instead.
        if (!createdBigPictureStyle) {
            style = super.getStyleForNotification();
        }
        return style;
    }

    private NotificationCompat.Style getBigPictureStyle() {
        NotificationCompat.Style style = null;
        boolean createdBigPictureStyle = false;
        try {
            style = createLegacyBigPictureStyle();
            createdBigPictureStyle = true;
            if (BigPictureNotificationData.largeIconImageExists(notificationdata)) {
                ((NotificationCompat.BigPictureStyle) style).bigLargeIcon(getLargeIconImageBitmap());
            }
        } catch (final ImageNotAvailableException e) {
            DebugUtil.Log.d(TAG, "Caught exception while fetching bigPicture bitmap", e);
        }
        if (!createdBigPictureStyle) {
            style = super.getStyle();
        }
        return style;
    }

    private android.app.Notification.BigPictureStyle createBigPictureStyle() throws ImageNotAvailableException {
        // The bitmap is fetched first, so a missing image throws before any style object is built.
        final Bitmap bitmap = getBigPictureBitmap();
        return new android.app.Notification.BigPictureStyle().bigPicture(bitmap).setBigContentTitle(getNotificationTitle()).setSummaryText(getNotificationText());
    }

    private Bitmap getLargeIconImageBitmap() throws ImageNotAvailableException {
        // The large icon comes from the optional image parameter, while the big picture comes from
        // the required bigPicture parameter.
        final Bitmap actualImage = getImageBitmap(BigPictureNotificationData.OptionalParameters.image.name());
        if (actualImage == null) {
            throw new ImageNotAvailableException("Could not decode large icon bitmap");
        }
        // Scaling turns filtering off. The sizes are parsed from parameters, and Integer.parseInt
        // throws NumberFormatException if a size is missing or not numeric.
        return shouldScaleImage() ? Bitmap.createScaledBitmap(actualImage, getLargeIconScaleWidth(), getLargeIconScaleHeight(), false) : actualImage;
    }

    private NotificationCompat.BigPictureStyle createLegacyBigPictureStyle() throws ImageNotAvailableException {
        final Bitmap bitmap = getBigPictureBitmap();
        return new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setBigContentTitle(getNotificationTitle()).setSummaryText(getNotificationText());
    }

    private Bitmap getBigPictureBitmap() throws ImageNotAvailableException {
        final Bitmap actualImage = getImageBitmap(BigPictureNotificationData.AdditionalRequiredParameters.bigPicture.name());
        if (actualImage == null) {
            throw new ImageNotAvailableException("Could not decode big picture bitmap");
        }
        // For example, bigPictureScaleWidth "512" and bigPictureScaleHeight "256" give a 512 by
        // 256 bitmap when scaling is on.
        return shouldScaleImage() ? Bitmap.createScaledBitmap(actualImage, getBigPictureScaleWidth(), getBigPictureScaleHeight(), false) : actualImage;
    }

    /**
     * Despite the parameter name, this receives the local file name taken from
     * notificationUrlImageMap and opens it in the app's private storage.
     */
    private InputStream getInputStream(final String imageUrl) throws FileNotFoundException {
        final Context context = notificationdata.getContext();
        return context.openFileInput(imageUrl);
    }

    private int getBigPictureScaleWidth() {
        return Integer.parseInt(notificationdata.getParameterValueFromMap(BigPictureNotificationData.OptionalParameters.bigPictureScaleWidth.name()));
    }

    private int getBigPictureScaleHeight() {
        return Integer.parseInt(notificationdata.getParameterValueFromMap(BigPictureNotificationData.OptionalParameters.bigPictureScaleHeight.name()));
    }

    private Bitmap getBitmap(final InputStream inputStream) {
        // decodeStream returns null for undecodable data, and the callers turn that null into
        // ImageNotAvailableException.
        return BitmapFactory.decodeStream(inputStream);
    }

    private Bitmap getImageBitmap(final String paramteterName) throws ImageNotAvailableException {
        final String imageUrl = getParamaterValue(paramteterName);
        // A non-null URL that was never downloaded into the map is rejected before any file
        // access.
        if (imageUrl != null && !getNotificationUrlImageMap().containsKey(imageUrl)) {
            throw new ImageNotAvailableException("ImageUrl not present in NotificationUrlImageMap");
        }

        final String imageFilePath = notificationUrlImageMap.get(imageUrl);

        InputStream inputStream = null;

        // Every failure while opening or decoding is logged and converted to
        // ImageNotAvailableException, so callers handle one exception type.
        try {
            inputStream = getInputStream(imageFilePath);
            return getBitmap(inputStream);
        } catch (final Exception e) {
            DebugUtil.Log.d(TAG, "Caught exception while fetching image bitmap", e);
            throw new ImageNotAvailableException("Could not fetch image bitmap");
        } finally {
            // Closing happens on every path. A close failure throws ImageNotAvailableException,
            // which replaces an already decoded return value.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (final Exception e) {
                    DebugUtil.Log.d(TAG, "Caught Exception while closing input stream", e);
                    throw new ImageNotAvailableException("Failed to close input stream");
                }
            }

        }
    }

    /**
     * Null means no custom expanded view, so this notification relies entirely on the style from
     * getStyle or getStyleForNotification.
     */
    @Override
    protected RemoteViews getExpandedView(final int notificationId) {
        return null;
    }

    /**
     * Left empty: this view has no GIF animation to drive.
     */
    @Override
    protected void setBroadcastPendingIntentForGifAnimation(final int imageId, final Notification notification) {
    }
}
