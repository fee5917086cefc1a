/*
 * Builds the expanded layout of a notification that shows several item images, each with its own
 * click target. initializeNotificationView copies the shown-item count and the layout number from
 * MultiAsinNotificationData into static fields, and getExpandedView and the middle-layout code
 * read those fields. The factory must therefore run before rendering, and the values are shared by
 * all instances. getExpandedView checks one CTA URL per shown item, plus the nPlus CTA for layout
 * 4, then inflates a layout found by name and fills its parts; on failure it may switch to
 * fallback text parameters and returns null. No GIF animation is wired for this type.
 */
package com.amazon.traffic.automation.notification.view;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.RemoteViews;

import com.amazon.mShop.debug.DebugSettings;
import com.amazon.traffic.automation.notification.R;
import com.amazon.traffic.automation.notification.model.MultiAsinNotificationData;
import com.amazon.traffic.automation.notification.model.NotificationData;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MultiAsinNotificationView extends NotificationView {
	
	public static final String TAG = MultiAsinNotificationView.class.getSimpleName();
	/**
	 * Written only by initializeNotificationView; because it is static, the last call sets the
	 * value for every instance.
	 */
	private static int DISPLAYED_ASINS_COUNT;
	private static int LAYOUT_ID;
	
	public MultiAsinNotificationView(NotificationData data, Context context) { 
		super(data, true, context);
	}

	public static MultiAsinNotificationView initializeNotificationView (NotificationData data, Context context) {
		MultiAsinNotificationView template = new MultiAsinNotificationView(data, context);
		MultiAsinNotificationData notficationdata = (MultiAsinNotificationData)data;
		DISPLAYED_ASINS_COUNT = MultiAsinNotificationData.DISPLAYED_ASINS_COUNT;
		LAYOUT_ID = MultiAsinNotificationData.LAYOUT_ID;
		return template;
	}
	
	@Override
	protected RemoteViews getExpandedView(int requestCode) {
		List<String> urls = new ArrayList<>();
		
		// Parameter prefixes are indexed from zero here; for example, a count of 3 reads prefixes
		// 0 to 2.
		for (int i = 0; i < DISPLAYED_ASINS_COUNT; i++) {
			urls.add(getParamaterValue(MultiAsinNotificationData.asinParameterPrefix[i] + MultiAsinNotificationData.AsinParameters.cta.name()));
		}
		// Layout 4 adds one more URL check, for the CTA of the tile that shows how many more items
		// exist.
		if (LAYOUT_ID == 4) {
			urls.add(getParamaterValue(MultiAsinNotificationData.FourPlusAsinAdditionalRequiredParameters.nPlusCta.name()));
		}
		
		if (areAllImagesDownloaded() && areUrlsValid(urls)) {
			
			int layoutToRenderID = getIdOfLayoutToRender();
			RemoteViews expandedView = new RemoteViews(notificationdata.getContext().getPackageName(), layoutToRenderID);
			
			initializeExpandedViewUpperLayout(expandedView,requestCode);
			initializeExpandedViewMiddleLayout(expandedView,requestCode);
			initializeExpandedViewBottomLayout(expandedView,requestCode);
			return expandedView;
		} else {
			if(notificationdata.canFallbackToTextNotification()){
				notificationdata.overridefallbackParameters();
			}
			return null;
		}
	}

	protected void initializeExpandedViewMiddleLayout(RemoteViews expandedView, int requestCode) {
		
		Context context = notificationdata.getContext();
		// Views are found by name, so i = 1 gives asin_image_1, and the parameter prefix index is
		// i - 1. getIdentifier returns 0 when a name has no matching id.
		for (int i = 1; i <= DISPLAYED_ASINS_COUNT; i++) {
			String imageViewName = "asin_image_" + Integer.toString(i);
			int imageViewId = context.getResources().getIdentifier(imageViewName, "id", context.getPackageName());
			String image = this.notificationUrlImageMap.get(getParamaterValue(MultiAsinNotificationData.asinParameterPrefix[i - 1] + MultiAsinNotificationData.AsinParameters.image.name()));

			InputStream imageStream = null;
			
			try {
				imageStream = context.openFileInput(image);
				
				try {
					Bitmap remoteImage = BitmapFactory.decodeStream(imageStream);
					expandedView.setImageViewBitmap(imageViewId, remoteImage);
					// Each saved image is deleted right after its bitmap is copied into the
					// RemoteViews. A failure in this block skips the remaining steps for that item
					// only, and the loop goes on to the next one.
					deleteAllSavedImages(context, requestCode, image);
					expandedView.setOnClickPendingIntent(imageViewId, getPendingIntent(
							getParamaterValue(MultiAsinNotificationData.asinParameterPrefix[i - 1] + MultiAsinNotificationData.AsinParameters.cta.name()),
							requestCode,notificationdata));
				} catch (Exception e) {
					if (DebugSettings.DEBUG_ENABLED) {
						Log.i(TAG, "Caught IOException Fetching Image for Push Notification", e);
					}
				}
			} catch (Exception e) {
				Log.d(TAG, "Caught Exception while opening file input stream", e);
			} finally{
				if (imageStream != null){
					try {
						imageStream.close();
					} catch (Exception e) {
						Log.d(TAG, "Caught Exception while closing input stream", e);
					}
				}
			}
		}

		if (LAYOUT_ID == 4) {
			
			int layoutResourceId;
			if (shouldOverrideNotificationLayout()) {
				layoutResourceId = R.string.more_ar;
			} else {
				layoutResourceId = R.string.more;
			}
			
			// The tile text is "+", then the nPlus value, then a newline and the localized word.
			// For example, nPlus 5 gives "+5" on one line and the more string below it, with
			// more_ar used when the layout is overridden.
			String moreText = "\n" + context.getResources().getString(layoutResourceId);
			String imageCount = "+" + getParamaterValue(MultiAsinNotificationData.FourPlusAsinAdditionalRequiredParameters.nPlus.name()) + moreText;
			expandedView.setTextViewText(R.id.asin_image_4_text, imageCount);
			expandedView.setOnClickPendingIntent(R.id.asin_image_4_text, getPendingIntent(
					getParamaterValue(MultiAsinNotificationData.FourPlusAsinAdditionalRequiredParameters.nPlusCta.name()),
					requestCode,notificationdata));
		}
	}

	/**
	 * Does nothing, so this view sets no GIF intents and binds no bitmaps at this stage.
	 */
	@Override
	protected void setBroadcastPendingIntentForGifAnimation(int requestCode, Notification notification) {
		
	}

	// Looks the layout up by name, using the "_rtl" variant when the layout is overridden
	private int getIdOfLayoutToRender() {
		Context context = notificationdata.getContext();
		// Example: LAYOUT_ID 4 with the override gives asin_notification_4_rtl; an unknown name
		// resolves to 0.
		String layout= "asin_notification_" + Integer.toString(LAYOUT_ID) + (shouldOverrideNotificationLayout() ? "_rtl" : "");
		return context.getResources().getIdentifier(layout, "layout", context.getPackageName());
	}
}
