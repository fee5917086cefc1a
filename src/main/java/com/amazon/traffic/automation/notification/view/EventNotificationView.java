/*
 * Builds the expanded layout of an event notification and binds its images and click targets.
 * getExpandedView checks areAllImagesDownloaded and areUrlsValid on the notification and image CTA
 * URLs. When both pass, it inflates the event layout and fills the title, the text and the lower
 * area; otherwise it may switch the data to fallback text parameters and returns null. The lower
 * area shows either a small image with buttons or a large image without them.
 * setBroadcastPendingIntentForGifAnimation later loads the saved image, makes the same
 * small-or-large choice to find the image view, and sets plain or GIF-animation pending intents on
 * the notification's big content view.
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

import com.amazon.mShop.debug.DebugSettings;
import com.amazon.traffic.automation.notification.R;
import com.amazon.traffic.automation.notification.model.EventNotificationData;
import com.amazon.traffic.automation.notification.model.NotificationData;
import com.amazon.traffic.automation.notification.model.SingleAsinNotificationData;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventNotificationView extends NotificationView {
	
	public static final String TAG = EventNotificationView.class.getSimpleName();

	public EventNotificationView(NotificationData data, Context context) { 
		super(data, true, context);
	}
	
	/**
	 * Static factory that only creates the instance; unlike the multi-item view, it sets no shared
	 * static state.
	 */
	public static EventNotificationView initializeNotificationView (NotificationData data, Context context) {
		return new EventNotificationView(data, context);
	}
	
	@Override
	protected RemoteViews getExpandedView(int requestCode) {
		// Only two URLs are validated here, the notification CTA and the image CTA; the button
		// CTAs are not part of this check.
		List<String> urls = new ArrayList<>();
		urls.add(getParamaterValue(NotificationData.CommonRequiredVariables.notificationCta.name()));
		urls.add(getParamaterValue(EventNotificationData.AdditionalRequiredParameters.imageCta.name()));
				
		if (areAllImagesDownloaded() && areUrlsValid(urls)) {
			RemoteViews expandedView = new RemoteViews(notificationdata.getContext().getPackageName(),
					R.layout.event_notification);
			expandedView.setTextViewText(R.id.notification_title, getNotificationTitle());
			expandedView.setTextViewText(R.id.notification_text, getNotificationText());
			
			initializeExpandedViewLowerLayout(expandedView,requestCode);
			return expandedView;
		} else {
			// The fallback override runs only when the data allows it, and null is returned either
			// way.
			if(notificationdata.canFallbackToTextNotification()){
				notificationdata.overridefallbackParameters();
			}
			return null;
		}
	}
	
	/**
	 * The primary button decides the layout. If its text and pending intent are both non-null, the
	 * small asin_image and the bottom button bar are shown; otherwise only the large middle layout
	 * with asin_image_large is shown. setBroadcastPendingIntentForGifAnimation repeats this rule
	 * to pick the view that receives the bitmap, so the two must stay in step.
	 */
	protected void initializeExpandedViewLowerLayout(RemoteViews expandedView, int requestCode) {
		String buttonText = getParamaterValue(SingleAsinNotificationData.OptionalParameters.primaryButtonText.name());
		PendingIntent buttonIntent = getPendingIntent(getParamaterValue(SingleAsinNotificationData.OptionalParameters.primaryButtonCta
				.name()),requestCode,notificationdata);
		
		if (buttonText != null && buttonIntent != null) {
			expandedView.setViewVisibility(R.id.notification_middle_layout, View.VISIBLE);
			expandedView.setOnClickPendingIntent(R.id.asin_image, getPendingIntent(
					getParamaterValue(SingleAsinNotificationData.AdditionalRequiredParameters.imageCta.name()),requestCode,notificationdata));
			expandedView.setViewVisibility(R.id.notification_bottom_layout, View.VISIBLE);
			expandedView.setTextViewText(R.id.primary_button_text, buttonText);
			expandedView.setOnClickPendingIntent(R.id.primary_button_text, buttonIntent);
			expandedView.setViewVisibility(R.id.primary_button_text, View.VISIBLE);

			// The secondary button is looked at only after the primary is shown. It becomes
			// visible only if its own text and intent are both non-null; otherwise it keeps the
			// layout's default visibility.
			buttonText = getParamaterValue(SingleAsinNotificationData.OptionalParameters.secondaryButtonText.name());

			buttonIntent = getPendingIntent(getParamaterValue(SingleAsinNotificationData.OptionalParameters.secondaryButtonCta
					.name()), requestCode,notificationdata);

			if (buttonText != null && buttonIntent != null) {
				expandedView.setViewVisibility(R.id.secondary_button_text, View.VISIBLE);
				expandedView.setTextViewText(R.id.secondary_button_text, buttonText);
				expandedView.setOnClickPendingIntent(R.id.secondary_button_text, buttonIntent);
			}
			
		} else {
			// No bitmap is set here; the image is bound in
			// setBroadcastPendingIntentForGifAnimation.
			expandedView.setViewVisibility(R.id.notification_middle_layout_large, View.VISIBLE);
			expandedView.setOnClickPendingIntent(R.id.asin_image_large, getPendingIntent(
					getParamaterValue(SingleAsinNotificationData.AdditionalRequiredParameters.imageCta.name()),requestCode,notificationdata));
			
		}	
	}

	/**
	 * Writes into notification.bigContentView through both helpers, so the notification passed in
	 * must already carry an expanded view.
	 */
	@Override
	protected void setBroadcastPendingIntentForGifAnimation(int requestCode, Notification notification) {
		Context context = notificationdata.getContext();
		String gifImageUrl = getParamaterValue(EventNotificationData.OptionalParameters.gifImage.name());
		String buttonText = getParamaterValue(SingleAsinNotificationData.OptionalParameters.primaryButtonText.name());
		
		PendingIntent buttonIntent = getPendingIntent(getParamaterValue(SingleAsinNotificationData.OptionalParameters.primaryButtonCta
				.name()),requestCode,notificationdata);
		
		// Without a primary button the large image view is used
		boolean isLargeImageRenderedinSmallImageViewID = false;
		if (buttonText == null || buttonIntent == null) {
			isLargeImageRenderedinSmallImageViewID = true;
		}
		
		HashMap<Integer, String> attachedGifImages = new HashMap<Integer, String>();
		String image = getParamaterValue(SingleAsinNotificationData.AdditionalRequiredParameters.image.name());
		String imageNameKey = notificationUrlImageMap.get(image);
		InputStream imageStream = null;
		
		// Example: if primaryButtonText is missing, the flag is true and the bitmap goes to
		// asin_image_large, matching the large layout made visible in
		// initializeExpandedViewLowerLayout.
		int imageViewId = isLargeImageRenderedinSmallImageViewID ? R.id.asin_image_large : R.id.asin_image;
		
		try {
			// The image URL is mapped through notificationUrlImageMap to the name of a saved
			// app-private file. Any failure to open it is caught by the outer handler and only
			// logged, which leaves the view without its bitmap.
			imageStream = context.openFileInput(imageNameKey);
			
			try {
				Bitmap remoteImage = BitmapFactory.decodeStream(imageStream);

				// With no GIF URL, plain intents are set and the saved images are deleted at once.
				if (gifImageUrl == null) {
					setPendinIntentForRegularNotification(requestCode, notification, remoteImage, imageViewId);
					deleteAllSavedImages(context, requestCode, imageNameKey);
				} else {
					Notification notificationClone = null;

					try {
						// The clone is passed to the GIF pending intents as a copy separate from
						// the notification being edited. If cloning or the wiring throws, the
						// handler below passes the original notification in both roles and deletes
						// the saved images.
						notificationClone = notification.clone();
						String gifImageNameKey = getParamaterValue(EventNotificationData.AdditionalRequiredParameters.image.name());
						attachedGifImages.put(imageViewId, notificationUrlImageMap.get(getParamaterValue(EventNotificationData.OptionalParameters.gifImage
								.name())));
						setPendingIntentForAnimatedNotification(requestCode, notification, notificationClone, remoteImage,
								attachedGifImages, imageViewId);

						// Saved images are kept when the image parameter equals the GIF URL;
						// otherwise they are deleted now.
						if (!gifImageNameKey.equals(gifImageUrl)) {
							deleteAllSavedImages(context, requestCode, imageNameKey);
						}

					} catch (Exception e) {
						if (DebugSettings.DEBUG_ENABLED) {
							Log.d(TAG, "Caught exception while cloning the notification", e);
						}
						attachedGifImages.put(imageViewId, notificationUrlImageMap.get(getParamaterValue(EventNotificationData.OptionalParameters.gifImage
								.name())));
						setPendingIntentForAnimatedNotification(requestCode, notification, notification, remoteImage,
								attachedGifImages, imageViewId);
						deleteAllSavedImages(context, requestCode, imageNameKey);
					}
				}
			} catch (Exception e) {
				if (DebugSettings.DEBUG_ENABLED) {
					Log.i(TAG, "Caught IOException Fetching Image for Push Notification", e);
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "Caught Exception opening file input input stream", e);
		} finally{
			// The stream is closed on every path, including after decode or wiring failures, and
			// close errors are only logged.
			if (imageStream != null){
				try {
					imageStream.close();
				} catch (Exception e) {
					Log.d(TAG, "Caught Exception while closing input stream", e);
				}
			}
		}
	}

	/**
	 * Both the upper layout and the image view get GIF-animation intents that carry the clone, the
	 * image view id and the map from view id to saved GIF file name. The upper layout uses the
	 * notification CTA and the image uses the image CTA.
	 */
	protected void setPendingIntentForAnimatedNotification(int requestCode, Notification notification, Notification notificationClone, Bitmap remoteImage,
			HashMap<Integer, String> attachedGifImages, int imageViewId) {
		notification.bigContentView.setOnClickPendingIntent(R.id.notification_upper_layout, getGifAnimationPendingIntent(getNotificationCta(),
				requestCode, notificationClone, imageViewId, attachedGifImages,notificationdata));
		notification.bigContentView.setImageViewBitmap(imageViewId, remoteImage);
		notification.bigContentView.setOnClickPendingIntent(imageViewId,
				getGifAnimationPendingIntent(
						getParamaterValue(SingleAsinNotificationData.AdditionalRequiredParameters.imageCta.name()),
						requestCode, notificationClone, imageViewId, attachedGifImages,notificationdata));
	}

	/**
	 * Same wiring as the animated variant, but with plain pending intents and no clone.
	 */
	protected void setPendinIntentForRegularNotification(int requestCode, Notification notification, Bitmap remoteImage, int imageViewId) {
			notification.bigContentView.setOnClickPendingIntent(R.id.notification_upper_layout, getPendingIntent(getNotificationCta(),requestCode,notificationdata));
			notification.bigContentView.setImageViewBitmap(imageViewId, remoteImage);
			notification.bigContentView.setOnClickPendingIntent(imageViewId, getPendingIntent(
					getParamaterValue(SingleAsinNotificationData.AdditionalRequiredParameters.imageCta.name()),requestCode,notificationdata));
	}
}
