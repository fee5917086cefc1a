/*
 * Uploads a producer's stored event files to an HTTP endpoint one at a time and records the
 * outcome on a single MetricEvent. sendEvents reads the file ring state from storage built for the
 * producer and checks connectivity before each file. It then calls tryUploadFile, which turns the
 * result of uploadEventFile into an UploadState, and collects the files that succeeded or must not
 * be retried. Those files are deleted in one call after the loop, and the remaining and lost event
 * counts go to the count provider. The metric is recorded once at the end, even for a null
 * producer. uploadEventFile, openUrl and writeFile are protected, so a subclass can replace the
 * transport or how the body is written.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.amazon.client.metrics.MetricEvent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Helper used to upload metrics files stored in the local NexusEventStorageDAL
 * to the service
 */
@Singleton
public class EventsUploader {

  /**
   * sendEvents creates a fresh storage object from this factory on each call, scoped to the
   * producer id.
   */
  private NexusEventStorageDAL.Factory mEventStorageFactory;


  /**
   * Sent in the x-marketplace header when the run context returns a null marketplace id.
   */
  private static final String DEFAULT_MARKETPLACE_ID = "ATVPDKIKX0DER";

  private static final String HEADER_CONTENT_TYPE = "Content-Type";
  private static final String HEADER_CONTENT_ENCODING = "Content-Encoding";
  private static final String HEADER_MARKETPLACE = "x-marketplace";

  private static final String HEADER_VALUE_GZIP = "gzip";
  private static final String HEADER_VALUE_JSON = "application/json";

  /**
   * Used only to look up the ConnectivityManager before each batch.
   */
  private final Context mApplicationContext;
  private final RunContext mRunContext;
  private final UploadConfiguration mUploadConfiguration;
  private final EndpointConfiguration mEndpointConfiguration;
  /**
   * sendEvents uses this factory to create a per-producer RecordsCountProvider, which is reset
   * after each upload.
   */
  private final RecordsCountProvider.Factory mRecordsCountProvider;
  /**
   * Creates the BATCH_UPLOAD metric event at the start of sendEvents and records it at the end.
   */
  private final NexusMetricHelper mMetricHelper;

  /**
   * Only stores its arguments; no I/O happens until sendEvents is called.
   */
  @Inject
  EventsUploader (Context applicationContext,
                  NexusEventStorageDAL.Factory eventStorageFactory,
                  RunContext runContext,
                  UploadConfiguration uploadConfiguration,
                  EndpointConfiguration endpointConfiguration,
                  RecordsCountProvider.Factory recordsCountProvider, NexusMetricHelper metricHelper) {
    mEventStorageFactory = eventStorageFactory;
    mRunContext = runContext;
    mUploadConfiguration = uploadConfiguration;
    mEndpointConfiguration = endpointConfiguration;
    mRecordsCountProvider = recordsCountProvider;
    mApplicationContext = applicationContext;
    mMetricHelper = metricHelper;
  }

  /**
   * uploads events in all existing files in the NexusEventStorageDAL to the service
   * @param wifiOnlyUpload - upload only if there's a wifi connection
   * @param isForcedUpload - mark metrics to indicate upload was forced
   */
  synchronized void sendEvents(String producerId, final boolean wifiOnlyUpload, final boolean isForcedUpload) {
       // Create Nexus Metric Event
    final MetricEvent metricEvent = mMetricHelper.createMetricEvent(NexusMetricHelper.MetricOperation.BATCH_UPLOAD, producerId);

    // A null producer skips storage and counting entirely, but control still reaches the record
    // call at the end, so an empty metric event is still emitted.
    if (producerId != null) {
      NexusEventStorageDAL eventStorage = mEventStorageFactory.create(producerId);

      UploadFileRingState uploadFileRingState;
      List<EventFile> eventFiles;
      
      RecordsCountProvider countProvider = mRecordsCountProvider.create(producerId);

      // The data-loss figure uses these counters. recorded comes from the ring state, total sums
      // every listed file, uploaded counts successes, and deleted counts successes plus no-retry
      // failures.
      long recordedEventsCount = 0;
      long totalEventCount = 0;
      long uploadedEvents = 0;
      long deletedEvents = 0;
      
      try {
        // If either ring-state call throws, recordedEventsCount stays 0 and the file list becomes
        // empty. Every counter then comes out as 0 and nothing is deleted.
        uploadFileRingState = eventStorage.getUploadFileRingState();
        eventFiles = uploadFileRingState.getFilesForUpload();

        recordedEventsCount = uploadFileRingState.getRecordedEventsCount();
      } catch (Exception e) {
        Log.e(Constants.TAG, "Could not read upload file ring state for producerId " + producerId, e);
        // fall back to an empty file list
        eventFiles = new ArrayList<>();
      }

      Log.i(Constants.TAG, String.format(Locale.US, "Uploading %d event files for producerId %s", eventFiles.size(), producerId));

      // Files to delete once the upload loop is done
      List<EventFile> filesToBeDeleted = new ArrayList<EventFile>(eventFiles.size());
      // Looked up once per call, but the active network is read again before every file, so a
      // connection lost mid-batch stops the loop at the next file.
      ConnectivityManager connectivityManager = (ConnectivityManager) mApplicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);

      // A missing manager, a missing or disconnected network, or a non-wifi network in wifi-only
      // mode breaks out of the loop. The current file and all later files stay in storage for a
      // later call.
      for (EventFile eventFile : eventFiles) {
          //trying upload files only if has internet connection
          if(connectivityManager != null) {
              // A network that is still connecting counts as usable; the upload attempt itself
              // then decides whether it works.
              NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
              if(networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                  int networkType = networkInfo.getType();

                  if (wifiOnlyUpload) {
                      if (networkType == ConnectivityManager.TYPE_WIFI) {
                          int eventsInFile = eventFile.getEventCount();
                          // Wifi-only path: the upload is tried only after the network type is
                          // confirmed to be wifi.
                          UploadState uploadState = tryUploadFile(eventFile.getFile(), eventsInFile, metricEvent);

                          //delete file if upload ended in success or no retry
                          if (uploadState == UploadState.FAILED_NO_RETRY || uploadState == UploadState.SUCCESSFUL) {
                              // Event ages are recorded only for files leaving storage. A file
                              // kept for retry adds its ages on the later attempt that removes it.
                              recordEventAges(metricEvent, eventFile.getEventTimestamps());
                              filesToBeDeleted.add(eventFile);
                              // Counts no-retry failures too, since those files are dropped
                              // without being uploaded.
                              deletedEvents += eventsInFile;
                          }

                          if (uploadState == UploadState.SUCCESSFUL) {
                              uploadedEvents += eventsInFile;
                              metricEvent.addCounter("FilesUploadedOnWifiSuccess", 1);

                              if (isForcedUpload) {
                                  // Mark metric to indicate upload was forced
                                  metricEvent.addCounter("ForcedUpload", 1);
                              }

                          } else {
                              // Every non-success, whether retryable or not, counts as a wifi
                              // failure.
                              metricEvent.addCounter("FilesUploadedOnWifiFailure", 1);
                          }
                      } else {
                          Log.d(Constants.TAG, "wifiOnly feature enabled, no wifi connection, stopping upload. current position = "
                                  + eventFiles.indexOf(eventFile) + " from " + eventFiles.size() + " files");

                          // Files handled before this point keep their results; they are still
                          // deleted and counted below.
                          break;
                      }
                  } else {
                      // Any connected network is accepted here. The flow matches the wifi-only
                      // branch, but counters are split by whether the network is wifi.
                      int eventsInFile = eventFile.getEventCount();
                      UploadState uploadState = tryUploadFile(eventFile.getFile(), eventsInFile, metricEvent);

                      //delete file if upload ended in success or no retry
                      if (uploadState == UploadState.FAILED_NO_RETRY || uploadState == UploadState.SUCCESSFUL) {
                          recordEventAges(metricEvent, eventFile.getEventTimestamps());
                          filesToBeDeleted.add(eventFile);
                          deletedEvents += eventsInFile;
                      }

                      if (uploadState == UploadState.SUCCESSFUL) {
                          uploadedEvents += eventsInFile;

                          if (networkType == ConnectivityManager.TYPE_WIFI) {
                              metricEvent.addCounter("FilesUploadedOnWifiSuccess", 1);
                          } else {
                              metricEvent.addCounter("FilesUploadedOnOtherNetworkSuccess", 1);
                          }

                          if (isForcedUpload) {
                              metricEvent.addCounter("ForcedUpload", 1);
                          }

                      } else {
                          if (networkType == ConnectivityManager.TYPE_WIFI) {
                              metricEvent.addCounter("FilesUploadedOnWifiFailure", 1);
                          } else {
                              metricEvent.addCounter("FilesUploadedOnOtherNetworkFailure", 1);
                          }
                      }
                  }
              } else {
                  Log.d(Constants.TAG, "no internet connection, stopping upload. current position = "
                          + eventFiles.indexOf(eventFile) + " from " + eventFiles.size() + " files");

                  // Added at most once per call, because the loop ends right after.
                  metricEvent.addCounter("NoInternetConnection", 1);

                  break;
              }
          }  else {

              Log.d(Constants.TAG, "connectivityManager is null, stopping upload. current position = "
                      + eventFiles.indexOf(eventFile) + " from " + eventFiles.size() + " files");

              // Counted under the same name as a lost connection; the loop ends right after.
              metricEvent.addCounter("NoInternetConnection", 1);

              break;
          }
      }

      // Sums every listed file, including files never tried because the loop broke early.
      for(EventFile eventsFile : eventFiles) {
        totalEventCount += eventsFile.getEventCount();
      }
      
      // Delete files after upload
      Log.i(Constants.TAG, String.format(Locale.US, "Deleting %d/%d files after upload", filesToBeDeleted.size(),
          eventFiles.size()));
      // Runs once after the loop and receives only files that succeeded or hit FAILED_NO_RETRY;
      // the list is empty when nothing qualified.
      eventStorage.deleteFiles(filesToBeDeleted);
      
      // Events still stored after the upload
      long remainingEventsCount = totalEventCount - deletedEvents;
      // Recorded events that were neither uploaded nor are still stored
      long dataLoss = recordedEventsCount - uploadedEvents - remainingEventsCount;
      
      // Example: recorded is 100, and three files hold 40, 30 and 20 events (total 90). The first
      // succeeds, the second gets a 404 and the third a 503. Then uploaded is 40, deleted 70,
      // remaining 90-70=20, and dataLoss 100-40-20=40: the 30 dropped events plus 10 recorded
      // events that no listed file holds.
      metricEvent.addCounter("RecordedEventsAtUploadTime", recordedEventsCount);
      metricEvent.addCounter("RemainingEventsAfterUploadTime", remainingEventsCount);
      metricEvent.addCounter("DataLossAfterUploadTime", dataLoss);

      // Called after deleteFiles, so the remaining count matches what storage now holds.
      countProvider.resetRecordedEventsCount(remainingEventsCount, recordedEventsCount);
    } else {
      // Invalid producerId
      Log.w(Constants.TAG, "Received upload with null producerId, ignoring");
    }

    // Reached on every path that does not throw, null producer included, so each call records
    // exactly one BATCH_UPLOAD metric.
    mMetricHelper.record(metricEvent);
  }

  /**
   * Adds one EventAgeMillis timer per timestamp, each measured against a single delivery time
   * taken before the loop. Unparseable timestamps are logged and skipped, and an empty list adds
   * nothing.
   */
  private void recordEventAges(MetricEvent metricEvent, List<String> eventTimestamps) {
    long deliveryTime = System.currentTimeMillis();

    for (String timestamp : eventTimestamps) {

      DateFormat nexusFormat = NexusEventUtil.NEXUS_TIMESTAMP_FORMAT.get();
      try {
        Date eventDate = nexusFormat.parse(timestamp);
        // Example: delivery at 10,000 ms and an event stamped 7,500 ms give an age of 2,500 ms; a
        // timestamp later than delivery gives a negative age.
        long eventAge = deliveryTime - eventDate.getTime();
        metricEvent.addTimer("EventAgeMillis", eventAge);
      } catch (ParseException e) {
        Log.w(Constants.TAG, "Exception parsing event timestamp: " + timestamp, e);
      }
    }
  }

  /**
   * Tries to upload the file and returns a flag that specifies if the operation was successful
   * and if it should be tried again (or not)
   * @param eventFile - file to upload
   * @param metricEvent - metric event to record success
   * @return - flag indicating the status of upload operation
   */
  private UploadState tryUploadFile(File eventFile, int eventCount, MetricEvent metricEvent) {

    String eventFileToUpload = eventFile.getAbsolutePath();

    UploadState result;
    Log.i(Constants.TAG, String.format("Attempting upload of event file (%s)", eventFileToUpload));
      
    // Success adds the Success and EventsUploaded counters, and each EventUploadException adds
    // Failure plus one counter for its type. Exceptions of other types, such as one thrown while
    // resolving the URL, are not caught here and leave sendEvents.
    try {
      uploadEventFile(eventFile);

      Log.i(Constants.TAG, String.format("Successful upload of event file (%s)", eventFileToUpload));
      metricEvent.addCounter("Success", 1);
      metricEvent.addCounter("EventsUploaded", eventCount);
      result = UploadState.SUCCESSFUL;
    } catch (EventUploadException e) {
        Log.e(Constants.TAG, String.format("Failed upload of event file (%s)", eventFileToUpload), e);
        metricEvent.addCounter("Failure", 1);

        // Metrics publishing
        switch (e.getFailureType()) {
            // A configuration error keeps the file for a later retry.
            case CLIENT_CONFIGURATION:
                metricEvent.addCounter("ConfigurationError", 1);
                result = UploadState.FAILED_CAN_RETRY;
                break;



            // Only client errors drop the file. These come from 4xx responses and from empty files
            // reported by writeFile.
            case CLIENT_ERROR:
                metricEvent.addCounter("ClientError", 1);
                result = UploadState.FAILED_NO_RETRY;
                break;



            // 5xx responses keep the file for retry.
            case SERVER_ERROR:
                metricEvent.addCounter("ServerError", 1);
                result = UploadState.FAILED_CAN_RETRY;
                break;



            // Records the wrapped cause's simple class name and message as strings next to the
            // counter.
            case IO_EXCEPTION:
                metricEvent.addCounter("IOException", 1);
                metricEvent.addString("IOExceptionClass", e.getCause().getClass().getSimpleName());
                metricEvent.addString("IOExceptionMessage", e.getCause().getMessage());
                result = UploadState.FAILED_CAN_RETRY;
                break;



            // UNKNOWN, raised for statuses below 200, lands here because it has no case of its
            // own, and the file is kept.
            default:
                metricEvent.addCounter("UnknownError", 1);
                result = UploadState.FAILED_CAN_RETRY;
                break;
        }
    }

    return result;
  }

  /**
   * Uploads the file to the service
   * @param eventFile - event file to be uploaded
   * @throws EventUploadException
   */
  protected
  void uploadEventFile (File eventFile) throws EventUploadException {
    // The URL is chosen from the marketplace id as returned, so a null id reaches
    // EndpointConfiguration as null; only the header below substitutes the default.
    URL uploadURL = getUploadURL();
    HttpURLConnection urlConnection = null;
    // -1 and null remain if no response was read, and the IO_EXCEPTION message below then shows
    // them.
    int responseCode = -1;
    String responseMessage = null;

    String marketplace = mRunContext.getMarketplaceId();

    try {
        urlConnection = openUrl(uploadURL);

        // Specify the timeouts
        urlConnection.setConnectTimeout((int) TimeUnit.MILLISECONDS.convert(mUploadConfiguration.getConnectTimeoutSeconds(), TimeUnit.SECONDS));
        // Configured seconds are converted to milliseconds and narrowed to int; for example, 30 s
        // becomes 30000.
        urlConnection.setReadTimeout((int) TimeUnit.MILLISECONDS.convert(mUploadConfiguration.getReadTimeoutSeconds(), TimeUnit.SECONDS));

        // Specify timeout values
        urlConnection.setConnectTimeout((int) TimeUnit.MILLISECONDS.convert(mUploadConfiguration.getConnectTimeoutSeconds(), TimeUnit.SECONDS));
        // Required for the connection to send a request body.
        urlConnection.setDoOutput(true);

        // add headers
        urlConnection.setRequestProperty(HEADER_CONTENT_TYPE, HEADER_VALUE_JSON);

        if (marketplace == null) {
            marketplace = DEFAULT_MARKETPLACE_ID;
        }

        urlConnection.setRequestProperty(HEADER_MARKETPLACE, marketplace);

        // With gzip support, writeFile sends the file bytes unchanged under Content-Encoding gzip.
        // Fixed-length mode uses the on-disk size, so the declared length matches the bytes
        // written.
        if (mUploadConfiguration.getGzipSupported()) {
            urlConnection.setRequestProperty(HEADER_CONTENT_ENCODING, HEADER_VALUE_GZIP);
            //don't need transfer stream encoding chunked
            urlConnection.setFixedLengthStreamingMode((int) eventFile.length());
        }

        Log.i(Constants.TAG, "Uploading event file to endpoint: " + urlConnection.toString());

        // Write to output
        OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
        // The buffered stream is closed even if writeFile throws, and closing it flushes any
        // buffered bytes.
        try {
            writeFile(eventFile, os);
        } finally {
            os.close();
        }

        // Check the response
        responseCode = urlConnection.getResponseCode();
        responseMessage = urlConnection.getResponseMessage();
    } catch (EventUploadException e) {
        // writeFile's empty-file error passes through unchanged as CLIENT_ERROR.
        Log.w(Constants.TAG, "Upload failed. The file was empty or corrupt!", e);
        throw e;
    } catch (Throwable t) {
        // For any other failure, tries to read a status so the IO_EXCEPTION message carries it; a
        // failure at that point is only logged.
        if (urlConnection != null) {
            try {
                responseCode = urlConnection.getResponseCode();
                responseMessage = urlConnection.getResponseMessage();
            } catch (Throwable inner) {
                Log.w(Constants.TAG, "Could not get response code/message, ex = " + inner.getClass().getSimpleName(), inner);
            }
        }

        throw new EventUploadException(String.format("Failed to upload file, ex = %s; %d: %s",
            t.getClass().getSimpleName(), responseCode, responseMessage),
            EventUploadException.UploadFailureType.IO_EXCEPTION, t);
    } finally {
        if (urlConnection != null) {
            // Runs on every path, after any status has been read.
            urlConnection.disconnect();
        }
    }

    // Handle result
    if (responseCode >= 500) {
      // Example: 503 gives SERVER_ERROR, 404 gives CLIENT_ERROR and 150 gives UNKNOWN, while 200
      // through 399, such as 302, return normally and count as success.
      throw new EventUploadException(String.format("Failed to upload file, %d: %s", responseCode, responseMessage),
          EventUploadException.UploadFailureType.SERVER_ERROR);
    }

    if (responseCode >= 400) {
      throw new EventUploadException(String.format("Failed to upload file, %d: %s", responseCode, responseMessage),
          EventUploadException.UploadFailureType.CLIENT_ERROR);
    }

    if (responseCode < 200) {
      throw new EventUploadException(String.format("Failed to upload file, %d: %s", responseCode, responseMessage),
          EventUploadException.UploadFailureType.UNKNOWN);
    }
  }

  /**
   * Resolved on each upload, so a marketplace change takes effect with the next file.
   */
  private URL getUploadURL() {
    URL uploadURL = mEndpointConfiguration.getUrlForMarketplaceId(mRunContext.getMarketplaceId());
    return uploadURL;
  }

  /**
   * A URL that does not open an HttpURLConnection fails the cast, and uploadEventFile reports that
   * as IO_EXCEPTION.
   */
  protected HttpURLConnection openUrl(URL url) throws IOException {
      return (HttpURLConnection) url.openConnection();
  }

    /**
     * Copies the file to os in 8 KB chunks. Without gzip support, a name ending in .gz is
     * decompressed while reading so the server gets plain bytes; otherwise raw bytes are copied.
     * If no bytes are read, it throws CLIENT_ERROR, so an empty file is dropped rather than
     * retried.
     */
    protected void writeFile(File eventFile, OutputStream os) throws IOException, EventUploadException {
        final byte[] data = new byte[8192];
        int count;
        BufferedInputStream is = null;
        try {
            boolean emptyFile = true;
            if (!mUploadConfiguration.getGzipSupported() && eventFile.getName().endsWith(".gz")) {
                Log.i(Constants.TAG, "GZIP encoded files not supported, deflating before uploading!");
                is = new BufferedInputStream(new GZIPInputStream(new FileInputStream(eventFile)));
            } else {
                is = new BufferedInputStream(new FileInputStream(eventFile));
            }
            // read returns -1 at end of stream, and the test against zero also stops on a
            // zero-length read.
            while ((count = is.read(data)) > 0) {
                emptyFile = false;
                os.write(data, 0, count);
            }
            if (emptyFile) {
                throw new EventUploadException("Failed to upload file. File was empty or corrupt", EventUploadException.UploadFailureType.CLIENT_ERROR);
            }
        } finally {
            if (is != null) {
                // The input stream is closed on every path, including when the empty-file
                // exception is thrown.
                is.close();
            }
        }
    }

  /**
   * Response object that indicates the results of uploading an individual event file
   */
  private enum UploadState {
    /**
     * The file was uploaded successfully
     */
    SUCCESSFUL,

    /**
     * Upload didn't succeed but it can be retried
     */
    FAILED_CAN_RETRY,

    /**
     * Upload failed but shouldn't be retried
     */
    FAILED_NO_RETRY
  }
}
