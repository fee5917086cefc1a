/*
 * Builds the custom expanded layout for a question-and-answer notification, showing an image, the
 * question, the answer and up to two buttons, all taken from parameters in the NotificationData.
 * getExpandedView first checks that the images are downloaded and that the notification and image
 * CTA URLs are valid. It then fills the upper, middle and bottom sections of one RemoteViews in
 * that order. Otherwise it returns null and, where the data allows it, switches the data to its
 * text fallback parameters. The middle section reads the image from an app-private file whose name
 * comes from notificationUrlImageMap, keyed by the image URL. There is no GIF animation.
 */
package com.amazon.traffic.automation.notification.view;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.amazon.traffic.automation.notification.R;
import com.amazon.traffic.automation.notification.model.AskAnswerNotificationData;
import com.amazon.traffic.automation.notification.model.NotificationData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
* ASK Answer Notification View
*/
public class AskAnswerNotificationView extends NotificationView {
    public static final String TAG = AskAnswerNotificationView.class.getSimpleName();

    /**
     * Constructor {@link NotificationView#NotificationView(NotificationData, boolean, Context)}
     * @param notificationData
     * @param context
     */
    public AskAnswerNotificationView(final NotificationData notificationData, final Context context) {
        // The base class gets true for its boolean flag here, while BigPictureNotificationView
        // passes false.
        super(notificationData, true, context);
    }

    /**
     * Static factory method for AskAnswerNotificationView
     *
     * @param notificationData
     * @param context
     * @return AskAnswerNotificationView
     */
    public static AskAnswerNotificationView initializeNotificationView(final NotificationData notificationData, final Context context) {
        AskAnswerNotificationView askAnswerNotificationView = new AskAnswerNotificationView(notificationData, context);
        return askAnswerNotificationView;
    }

    /**
     * Gets the custom expanded view that will be displayed for ASK Answer Notification
     *
     * @param notificationId
     * @return RemoteViews
     * @throws IOException
     */
    @Override
    protected RemoteViews getExpandedView(final int notificationId) throws IOException {
        // Both the whole-notification CTA and the image CTA are checked, because the layout can
        // bind each of them as a tap target.
        final List<String> ctaToBeChecked = new ArrayList<String>();
        ctaToBeChecked.add(getParamaterValue(NotificationData.CommonRequiredVariables.notificationCta.name()));
        ctaToBeChecked.add(getParamaterValue(AskAnswerNotificationData.AdditionalRequiredParameters.imageCta.name()));

        if (areAllImagesDownloaded() && areUrlsValid(ctaToBeChecked)) {
            RemoteViews remoteViews = new RemoteViews(notificationdata.getContext().getPackageName(), R.layout.ask_answer_notification);
            initializeExpandedViewUpperLayout(remoteViews, notificationId);
            try {
                // An IOException is logged and rethrown, so the partly filled RemoteViews is
                // dropped and the caller gets no expanded view.
                initializeExpandedViewMiddleLayout(remoteViews, notificationId);
            } catch (IOException e) {
                Log.d(TAG, "Caught Exception while fetching the content of the Answer Notification", e);
                throw e;
            }
            initializeExpandedViewBottomLayout(remoteViews, notificationId);
            return remoteViews;
        } else {
            // Fallback is optional: when it is not allowed, null is returned without changing the
            // data.
            if (notificationdata.canFallbackToTextNotification()) {
                notificationdata.overridefallbackParameters();
            }
            // Null tells the caller that no custom expanded view could be built.
            return null;
        }
    }

    /**
     * Gets the custom Answer Notification Middle Layout of the Expanded view
     *
     * @param remoteViews
     * @param notificationId
     * @throws IOException
     */
    protected void initializeExpandedViewMiddleLayout(final RemoteViews remoteViews, final int notificationId) throws IOException {
        final Context context = notificationdata.getContext();

        // The parameter holds the image URL; notificationUrlImageMap translates it into the name
        // of the locally saved file.
        final String key = getParamaterValue(AskAnswerNotificationData.AdditionalRequiredParameters.imageUrl.name());
        final String imageFilePath = notificationUrlImageMap.get(key);

        InputStream inputStream = null;
        try {
            // openFileInput reads from the app's private storage and throws FileNotFoundException,
            // an IOException, if the file was never saved.
            inputStream = context.openFileInput(imageFilePath);
            Bitmap image = BitmapFactory.decodeStream(inputStream);
            remoteViews.setImageViewBitmap(R.id.asin_image, image);
            deleteAllSavedImages(context, notificationId, imageFilePath);

            // A tap anywhere on the middle section fires the image CTA, not the general
            // notification CTA.
            remoteViews.setOnClickPendingIntent(R.id.notification_middle_layout, getPendingIntent(getParamaterValue(AskAnswerNotificationData.AdditionalRequiredParameters.imageCta.name()),
                    notificationId, notificationdata));
            remoteViews.setTextViewText(R.id.question, getParamaterValue(AskAnswerNotificationData.AdditionalRequiredParameters.question.name()));
            remoteViews.setTextViewText(R.id.answer, getParamaterValue(AskAnswerNotificationData.AdditionalRequiredParameters.answer.name()));
        } catch (IOException e) {
            Log.d(TAG, "Caught Exception while fetching the image for the Answer Notification", e);
            throw e;
        } finally {
            // The stream is closed on every path. A close failure is logged and rethrown, and in
            // Java that exception replaces any exception already thrown from the try block.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.d(TAG, "Caught exception while trying to close file input stream");
                    throw e;
                }
            }
        }
    }

    /**
     * Gets the custom Answer Notification Bottom Layout of the Expanded view
     *
     * @param remoteViews
     * @param notificationId
     */
    @Override
    protected void initializeExpandedViewBottomLayout(final RemoteViews remoteViews, final int notificationId) {
        // The primary button needs both its text and a non-null PendingIntent for its CTA. Only
        // then is the bottom section made visible. Otherwise the method returns early, which
        // leaves the bottom section as the layout defines it and skips the secondary button.
        if (canCreateButton(remoteViews, notificationId, AskAnswerNotificationData.AdditionalRequiredParameters.primaryButtonCta.name(), AskAnswerNotificationData.AdditionalRequiredParameters.primaryButtonText.name())) {
            remoteViews.setViewVisibility(R.id.notification_bottom_layout, View.VISIBLE);
            createButton(remoteViews, notificationId, AskAnswerNotificationData.AdditionalRequiredParameters.primaryButtonCta.name(), AskAnswerNotificationData.AdditionalRequiredParameters.primaryButtonText.name(), R.id.primary_button_text);
        } else {
            return;
        }

        // The secondary button uses optional parameters and is considered only after the primary
        // button has been created.
        if (canCreateButton(remoteViews, notificationId, AskAnswerNotificationData.OptionalParameters.secondaryButtonCta.name(), AskAnswerNotificationData.OptionalParameters.secondaryButtonText.name())) {
            createButton(remoteViews, notificationId, AskAnswerNotificationData.OptionalParameters.secondaryButtonCta.name(), AskAnswerNotificationData.OptionalParameters.secondaryButtonText.name(), R.id.secondary_button_text);
        }
    }

    /**
     * Despite the parameter names, this serves both the primary and the secondary button. The
     * text, click intent and visibility are all set on the same view id, so the text view itself
     * is the tap target.
     */
    private void createButton(final RemoteViews remoteViews, final int notificationId, final String secondaryButtonCta, final String secondaryButtonText, final int secondaryButtonTextVeiwId) {
        final String buttonText = getParamaterValue(secondaryButtonText);
        final PendingIntent pendingIntent = getPendingIntent
                (getParamaterValue(secondaryButtonCta), notificationId, notificationdata);
        remoteViews.setTextViewText(secondaryButtonTextVeiwId, buttonText);
        remoteViews.setOnClickPendingIntent(secondaryButtonTextVeiwId, pendingIntent);
        remoteViews.setViewVisibility(secondaryButtonTextVeiwId, View.VISIBLE);
    }

    /**
     * Returns true only when the text parameter is non-null and getPendingIntent returns non-null
     * for the CTA value. For example, a primaryButtonText of "Reply" with no usable CTA gives
     * false, and the bottom section is not shown.
     */
    private boolean canCreateButton(final RemoteViews remoteViews, final int notificationId, final String secondaryButtonCta, final String secondaryButtonText) {
        final String buttonText = getParamaterValue(secondaryButtonText);
        final PendingIntent pendingIntent = getPendingIntent
                (getParamaterValue(secondaryButtonCta), notificationId, notificationdata);
        return (buttonText != null && pendingIntent != null);
    }

    /**
     * Empty method. Currently there is no animation support for Answer Notification
     */
    @Override
    protected void setBroadcastPendingIntentForGifAnimation(final int notificationId, final Notification notification) {
    }
}
