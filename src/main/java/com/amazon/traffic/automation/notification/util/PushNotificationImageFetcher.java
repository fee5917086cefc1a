/*
 * Downloads the images listed in a push notification's data on a background thread, saves each
 * into app-private files and passes a map of URL to file name to the consolidation manager for
 * display. The constructor reserves a notification id and registers a consolidation entry before
 * any work runs. That same id names every saved file and is handed on in onPostExecute.
 * doInBackground walks the URL list, and imageConnection makes up to three attempts per URL with
 * growing random waits, a size cap and timing metrics. Only URLs whose files were saved within the
 * cap appear in the resulting map.
 */
package com.amazon.traffic.automation.notification.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.util.MShopSystemNotificationManagerUtil;
import com.amazon.traffic.automation.notification.metrics.EnrichPushNotificationMetricsCollector;
import com.amazon.traffic.automation.notification.metrics.PushNotificationMetricsKey;
import com.amazon.traffic.automation.notification.metrics.PushNotificationMetricsUtil;
import com.amazon.traffic.automation.notification.model.NotificationData;
import com.amazon.traffic.automation.notification.util.consolidation.PushNotificationConsolidationManager;
import com.amazon.traffic.automation.notification.view.NotificationView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation") public class PushNotificationImageFetcher extends AsyncTask<Void, Void, Map<String, String>> {

  /**
   * Metric names come from the shared key enum: one timer for each download and one counter for
   * each outcome (success, bad URL, I/O failure, other failure).
   */
  final String TIMER_NAME =
      PushNotificationMetricsKey.Metrics.IMAGE_DOWNLOAD_TIME_TAKEN.getMetricName();

  final String SUCCESS_COUNTER_NAME =
      PushNotificationMetricsKey.Metrics.IMAGE_DOWNLOAD_SUCCESS.getMetricName();

  final String ERROR_COUNTER_NAME_URL_EXPN =
      PushNotificationMetricsKey.Metrics.IMAGE_DOWNLOAD_FAILED_URL_EXPN.getMetricName();

  final String ERROR_COUNTER_NAME_IO_EXPN =
      PushNotificationMetricsKey.Metrics.IMAGE_DOWNLOAD_FAILED_IO_EXPN.getMetricName();

  final String ERROR_COUNTER_NAME_GENERAL_EXPN =
      PushNotificationMetricsKey.Metrics.IMAGE_DOWNLOAD_FAILED_GENERAL_EXPN.getMetricName();

  /**
   * Event key and success code passed to addEventandSuccess; the success code carries "1" on a
   * saved file and "0" on a final failure.
   */
  final String EVENT_NAME = "event";

  final String SUCCESS_EVENT_CODE = "Success";

  private NotificationView notificationView;

  private NotificationData notificationData;

  private Context context;

  private int notificationId;

  /**
   * Static, yet the constructor reassigns it on every construction, so all fetchers share
   * whichever collector was fetched last.
   */
  private static EnrichPushNotificationMetricsCollector mMetricsHelper = null;

  public PushNotificationImageFetcher(Context context, NotificationView notificationView, NotificationData notificationData) {
    this.notificationView = notificationView;
    this.notificationData = notificationData;
    this.context = context;
    // The id is fixed here so that file names built in doInBackground and the id passed in
    // onPostExecute agree.
    this.notificationId = MShopSystemNotificationManagerUtil.getNextUniqueNotificationId();
    PushNotificationConsolidationManager.getInstance().
        addConsolidationEntryIfPresent(notificationData, notificationId);
    this.mMetricsHelper =
        EnrichPushNotificationMetricsCollector.getInstance(this.context);
  }

  @Override
  public Map<String, String> doInBackground(Void... arg) {
    // Keys are image URLs and values are file names in the app's files directory; a URL is added
    // only after a successful save.
    Map<String, String> imageFileMap = new HashMap<String, String>();
    ArrayList<String> imageURLList = notificationData.getAllImageURL();
    int i = 1;
    if (imageURLList != null) {
      for (String imageURL : imageURLList) {
        // Skips a URL already saved. For [a, b, a] with both saves succeeding, a becomes file 1, b
        // file 2 and the second a is skipped. If the first a had failed, it is tried again as file
        // 3, because i advances only when a download is attempted.
        if (!imageFileMap.containsKey(imageURL)) {
          String fileName = imageFileName(notificationId, i);
          imageConnection(fileName, imageURL, imageFileMap);
          ++i;
        }
      }
    }
    return imageFileMap;
  }

  /**
   * Runs on the background thread and blocks for the whole retry cycle, which can add up to
   * several minutes of sleeping for one URL.
   */
  public void imageConnection(String fileName, String imageURL, Map<String, String> imageFileMap) {
    int retryCount = 0;

    // One timer covers all attempts for this URL, so the recorded time includes the backoff
    // sleeps.
    MetricEvent mEvent = PushNotificationMetricsUtil.startMetricsTimer(this.mMetricsHelper, this.notificationData, null, this.TIMER_NAME);
    PushNotificationMetricsUtil.addEventandSuccess(mEvent, EVENT_NAME, "NotificationImageDownload");
    HttpURLConnection connection = null;
    InputStream is = null;
    FileOutputStream fos = null;
    // retry the download until it succeeds, fails for good or the third retry is used up
    while (true) {
      try {
        connection = (HttpURLConnection) new URL(imageURL).openConnection();
        connection.connect();
        is = connection.getInputStream();

        // Saving the file in files directory of the device
        fos = this.context.openFileOutput(fileName, Context.MODE_PRIVATE);

        byte[] byteArray = new byte[1024 * 4]; // 4kb buffer
        // The cap is 1000 × 4096 = 4,096,000 bytes. The chunk that pushes the total past the cap
        // is never written, and the partial file is removed below.
        final int maxBytes = 1000 * byteArray.length;
        int length;
        int totalBytesRead = 0;
        while ((length = is.read(byteArray)) != -1) {
          totalBytesRead += length;
          if (totalBytesRead > maxBytes) {
            break;
          }
          //write data in chunks of 4kb
          fos.write(byteArray, 0, length);
        }
        //close FileOutputStream
        fos.flush();
        fos.close();

        // size limit: the file is kept only if it fits in at most 1000 chunks of 4kb
        if (totalBytesRead <= maxBytes) {
          imageFileMap.put(imageURL, fileName);
          PushNotificationMetricsUtil.addEventandSuccess(mEvent, SUCCESS_EVENT_CODE, "1");
          PushNotificationMetricsUtil
              .endMetricsTimerCollection(mMetricsHelper,mEvent,notificationData,null,TIMER_NAME,SUCCESS_COUNTER_NAME);
          if (DebugSettings.DEBUG_ENABLED) {
            Log.d(PushNotificationImageFetcher.class.getSimpleName(), "File saved successfully, Name of file- " + fileName);
          }
        } else {
          // An oversized image is deleted and left out of the map, so it is not reported as a
          // success.
          if (context.deleteFile(fileName)) {
            if (DebugSettings.DEBUG_ENABLED) {
              Log.d(PushNotificationImageFetcher.class.getSimpleName(),
                  "File size limit exceeded, Deleted successfully, Name of file- " + fileName);
            }
          }
        }
        return;

      } catch (MalformedURLException e) {
        // A malformed URL cannot succeed on a retry, so it fails at once without sleeping.
        PushNotificationMetricsUtil.addEventandSuccess(mEvent, SUCCESS_EVENT_CODE, "0");
        PushNotificationMetricsUtil
            .removeMetricsTimerCollection(mMetricsHelper,mEvent,notificationData,null,TIMER_NAME,ERROR_COUNTER_NAME_URL_EXPN);
        if (DebugSettings.DEBUG_ENABLED) {
          Log.i(PushNotificationImageFetcher.class.getSimpleName(), "Caught MalformedURLException Fetching Image for Push Notification", e);
        }
        return;
      } catch (IOException e) {
        // The wait runs before the counter rises, so the third failure still sleeps (count 2, the
        // longest wait) before giving up. That makes three attempts and three sleeps in all.
        retrySendingNotification(retryCount);
        retryCount++;
        if (retryCount == 3) {
          PushNotificationMetricsUtil.addEventandSuccess(mEvent, SUCCESS_EVENT_CODE, "0");
          PushNotificationMetricsUtil.removeMetricsTimerCollection(mMetricsHelper,mEvent,notificationData,null,TIMER_NAME,ERROR_COUNTER_NAME_IO_EXPN);
          if (DebugSettings.DEBUG_ENABLED) {
            Log.i(PushNotificationImageFetcher.class.getSimpleName(), "Caught IOException Fetching Image for Push Notification", e);
          }
          return;
        }
      } catch (Exception e) {
        // The partially written file is removed before the next attempt, which reopens the same
        // name.
        if (context.deleteFile(fileName)) {
          if (DebugSettings.DEBUG_ENABLED) {
            Log.d(PushNotificationImageFetcher.class.getSimpleName(),
                "File download failed, Deleted successfully, Name of file- " + fileName);
          }
        }
        retrySendingNotification(retryCount);
        retryCount++;
        if (retryCount == 3) {
          PushNotificationMetricsUtil.addEventandSuccess(mEvent, SUCCESS_EVENT_CODE, "0");
          PushNotificationMetricsUtil.removeMetricsTimerCollection(mMetricsHelper,mEvent,notificationData,null,TIMER_NAME,ERROR_COUNTER_NAME_GENERAL_EXPN);
          if (DebugSettings.DEBUG_ENABLED) {
            Log.d(PushNotificationImageFetcher.class.getSimpleName(), "Caught Exception Fetching Image for Push Notification", e);
          }
          return;
        }
      } finally {
        // Runs after every attempt, including the one that returns, so each try releases its
        // connection and streams.
        if (null != connection) {
          try {
            connection.disconnect();
          } catch (Exception e) {
            Log.d(PushNotificationImageFetcher.class.getSimpleName(), "Caught Exception while closing the connection", e);
          }
        }
        if (null != is) {
          try {
            is.close();
          } catch (Exception e) {
            Log.d(PushNotificationImageFetcher.class.getSimpleName(), "Caught Exception while closing input stream", e);
          }
        }
        if (null != fos) {
          try {
            fos.close();
          } catch (Exception e) {
            Log.d(PushNotificationImageFetcher.class.getSimpleName(), "Caught Exception while closing output stream", e);
          }
        }
      }
    }
  }

  /**
   * Sleeps by attempt: count 0 waits 5000 to 10999 ms, count 1 waits 20000 to 50999 ms, count 2
   * waits 75000 to 100999 ms; any other count returns at once. An interrupt is logged and the
   * interrupt flag is restored.
   */
  public void retrySendingNotification(int count) {
    // max ranges set for retry interval
    int retryIntervalFIRST = (int) (Math.random() * 6000) + 5000;
    // All three intervals are drawn on each call, though at most one is used. Each one is
    // Math.random() scaled by the range width and truncated, plus the minimum.
    int retryIntervalSECOND = (int) (Math.random() * 31000) + 20000;
    int retryIntervalTHIRD = (int) (Math.random() * 26000) + 75000;
    if (count == 0) {
      try {
        Thread.sleep(retryIntervalFIRST);
      } catch (InterruptedException ex) {
        // The interrupt flag is restored so that the caller's thread can still see it. The loop in
        // imageConnection does not check it, so attempts go on.
        Thread.currentThread().interrupt();
        Log.d(PushNotificationImageFetcher.class.getSimpleName(), "Caught interrupted thread exception", ex);
      }
    } else if (count == 1) {
      try {
        Thread.sleep(retryIntervalSECOND);
      } catch (InterruptedException ex) {
        Thread.currentThread().interrupt();
        Log.d(PushNotificationImageFetcher.class.getSimpleName(), "Caught interrupted thread exception", ex);
      }
    } else if (count == 2) {
      try {
        Thread.sleep(retryIntervalTHIRD);
      } catch (InterruptedException ex) {
        Thread.currentThread().interrupt();
        Log.d(PushNotificationImageFetcher.class.getSimpleName(), "Caught interrupted thread exception", ex);
      }
    }
  }

  /**
   * Example: id 42 and index 2 give "com.amazon.traffic.automation.notification_42_IMAGE_2".
   * Because the index starts at 1 for each notification, names stay unique across notifications
   * only while ids do.
   */
  public static String imageFileName(int notificationId, int imgIndex) {
    return "com.amazon.traffic.automation.notification_" + notificationId + "_IMAGE_" + imgIndex;
  }

  @Override
  public void onPostExecute(Map<String, String> imageFileMap) {
    // AsyncTask runs this on the main thread after doInBackground returns. The map may be empty if
    // every download failed, and it is passed on unchanged together with the id reserved in the
    // constructor.
    PushNotificationConsolidationManager.getInstance().pushNotification(this.context, this.notificationView, imageFileMap, this.notificationId);
  }
}
