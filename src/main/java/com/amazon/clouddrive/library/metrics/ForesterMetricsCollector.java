/*
 * Collects client metrics and posts them as newline-separated JSON in a single HTTPS POST to a
 * regional collection endpoint chosen by the current service host. Event metrics are queued by
 * addEventMetric. They are flushed either when the queue is full or by publishBatchedMetrics,
 * which also adds a session metric and, once per install, a first-start metric.
 * publishImmediateEventMetric sends a given list at once. Both publish paths run on a background
 * task, stamp customer, session and device-type ids from the preferences manager, and call the
 * blocking sendToForester. Metrics whose send fails are put back into this instance's queues or
 * its saved first-start field for a later publish, and initialize must run before getInstance.
 */
package com.amazon.clouddrive.library.metrics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.amazon.clouddrive.library.CloudDriveLibrary;
import com.amazon.clouddrive.library.CloudDrivePreferencesManager;
import com.amazon.clouddrive.library.android.AndroidDevice;
import com.amazon.clouddrive.library.http.EnhancedSSLSocketFactory;
import com.amazon.clouddrive.library.utils.SimpleAsyncTask;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;

/**
 * ForesterMetricsCollector class to turn DCM Metrics into Forester Metrics
 * 
 * Clients call addEventMetric() to enqueue events to post to Forester Batch API,
 * then call publishBatchedMetrics() to send them.
 * Or if sending a high priority metric immediately, call publishImmediateEventMetric()
 */
public class ForesterMetricsCollector {
	private static final String TAG = ForesterMetricsCollector.class.getSimpleName();
	
	/**
	 * Singleton created by initialize; getInstance throws until then, though the public
	 * constructor also allows separate instances, each with its own queues.
	 */
	private static ForesterMetricsCollector instance;
	
	/**
	 * Sentinel session id: publishImmediateEventMetric replaces it with an empty string rather
	 * than with the current session id.
	 */
	public static final String DEFAULT_SESSION_ID = "defaultSessionId";
	
	/**
	 * These four constants are the path segments after the endpoint, giving URLs of the form
	 * endpoint/1/clouddrive-photos/1/OE/logdate.
	 */
	private static final String CHANNEL_ID = "clouddrive-photos";
	private static final String FORESTER_API_VERSION = "1";
	private static final String ACTION_EMPTY_DOCUMENT = "OE";
	private static final String CHANNEL_VERSION = "1";

	/**
	 * Both formats render in UTC through ThreadLocalSimpleDateFormat; the first, with seconds, is
	 * used for metric start and end times, the second, at minute precision, for the log date in
	 * the URL.
	 */
	private static final ThreadLocal<SimpleDateFormat> METRIC_DATETIME_FORMAT = new ThreadLocalSimpleDateFormat("yyyy-MM-dd.HH:mm:ss");
	private static final ThreadLocal<SimpleDateFormat> FORESTER_LOG_DATE_FORMAT = new ThreadLocalSimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'");

	/**
	 * Maps the service endpoint's host string to a collection endpoint base URL; it is filled once
	 * by the static block and read-only afterwards.
	 */
	private static Map<String, String> MARKETPLACE_TO_FORESTER_ENDPOINT;
	
	private final Context context;

	/**
	 * A first-start metric whose send failed, held so the next publishBatchedMetrics includes it;
	 * at most one is kept.
	 */
	private ClientFirstStartMetric clientFirstStartMetric;
	
    /**
     * Initialize metrics collector
     * Must be called prior to calling static method getInstance()
     * 
     * @param context - app context
     */
    public static synchronized void initialize(Context context) {
    	if (instance == null) {
    		instance = new ForesterMetricsCollector(context);
    	}
    }
    
    /**
     * Formats a Date as UTC with seconds, using this thread's own formatter so concurrent callers
     * never share a SimpleDateFormat.
     */
    public static String getUTCStringForMetricDate(Date currentTime) {
    	return METRIC_DATETIME_FORMAT.get().format(currentTime);
	}
    
    private static String getUTCStringForForesterLogDate(Date currentTime) {
    	return FORESTER_LOG_DATE_FORMAT.get().format(currentTime);
	}
    
	/**
     * Method to get the reference to singleton object of ForesterMetricsCollector.
     * 
     * @return ForesterMetricsCollector - returns ForesterMetricsCollector
     */
    public static synchronized ForesterMetricsCollector getInstance() {
    	if (instance == null) {
    		throw new RuntimeException("ForesterMetricsCollector was not initialized before use.");
    	}
    	
    	return instance;
    }
    
    static {
		// Several hosts share one endpoint; a host not listed here is resolved to the .com entry
		// in sendToForester.
		Map<String, String> m = new HashMap<String, String>();

		m.put("www.amazon.com", "https://collector-a.example");
		m.put("www.amazon.ca", "https://collector-a.example");
		m.put("www.amazon.co.uk", "https://collector-b.example");
		m.put("www.amazon.de", "https://collector-b.example");
		m.put("www.amazon.fr", "https://collector-b.example");
		m.put("www.amazon.it", "https://collector-b.example");
		m.put("www.amazon.es", "https://collector-b.example");
		m.put("www.amazon.co.jp", "https://collector-c.example");
		m.put("www.amazon.cn", "https://collector-d.example");

		MARKETPLACE_TO_FORESTER_ENDPOINT = Collections.unmodifiableMap(m);
	}

	private static final String FORESTER_DEVO_VIP = "http://collector-dev.example";

	/* Private member variables */ 

	private final int metricBatchMaxSize = 30;
	
	/**
	 * Queue of pending event metrics; its own monitor guards it, and the same monitor wraps the
	 * requeueing of failed sends.
	 */
	private final List<ClientEventMetric> eventMetricsToBatchPublish = new ArrayList<ClientEventMetric>();
	// Metrics that may not have been published in the last publishBatchedMetrics call
	private final List<ClientSessionMetric> sessionMetricsToPublish = new ArrayList<ClientSessionMetric>();

	/**
	 * Constructor
	 *
	 * @param context - app context
	 */
	public ForesterMetricsCollector(Context context) {
	    this.context = context;
	}

	/**
     * Creates an Event Metric and adds to local collection to be published later
	 * @param startDate
	 * @param endDate
	 * @param eventName
	 * @param pageName
	 * @param eventTag
	 * @param eventCount
	 * @param fileExtension
	 * @param fileSizeBytes
	 * @param fileDuration
	 * @param status
	 */
    public void addEventMetric(Date startDate, Date endDate, String eventName,
            String pageName, String eventTag, int eventCount,
            String fileExtension, long fileSizeBytes, long fileDuration,
            String status) {
        
    	// The dates are converted to UTC strings here, at enqueue time, so the metric keeps the
    	// caller's times rather than the time of publishing.
    	ClientEventMetric eventMetric = new ClientEventMetric(
                getUTCStringForMetricDate(startDate),
                getUTCStringForMetricDate(endDate), eventName, pageName,
                eventTag, eventCount, fileExtension, fileSizeBytes,
                fileDuration, status);
		
		synchronized (eventMetricsToBatchPublish) {
			// if the batch has reached max size, then publish it before adding the new metric
			if (eventMetricsToBatchPublish.size() >= metricBatchMaxSize) {
				Log.d(TAG, "Metric batch size reached, publishing queue");
				List<ClientEventMetric> immediclyPost = new ArrayList<ClientEventMetric>(eventMetricsToBatchPublish);
				publishImmediateEventMetric(immediclyPost);
				eventMetricsToBatchPublish.clear();
			}
			eventMetricsToBatchPublish.add(eventMetric);

			Log.d(TAG, "Added new event metric " + eventName + "_" +status);
		}
	}
    

	/**
	 * Publishes the batched metrics added  via addEventMetric plus a client session metric
	 * and, if not yet recorded, a first start metric.
	 * 
	 * Execution of this method is asynchronous.
	 */
	public void publishBatchedMetrics(final boolean isSignOut) {
		// The whole flow runs off the calling thread; isSignOut only decides which preferences are
		// reset after the send.
		new SimpleAsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... voids) {
				AndroidDevice androidDevice = AndroidDevice.getInstance();
				
				CloudDrivePreferencesManager mgr = CloudDriveLibrary.getInstance().getCloudDrivePreferencesManager();
				
				// Missing ids become empty strings so the metrics always carry a non-null value.
				String sessionId =  (mgr.getCurrentSessionId() == null) ? "" : mgr.getCurrentSessionId();
				String customerId =  (mgr.getCustomerId() == null) ? "" : mgr.getCustomerId();
				Date sessionEndTime = new Date();
				
				List<ClientMetric> theMetrics = new ArrayList<ClientMetric>();
				
				// add any previously saved metrics 

				synchronized (eventMetricsToBatchPublish) {
					// Batched event metrics always get the current session id, overwriting any set
					// earlier, unlike the immediate path, which keeps most existing ids.
					for (ClientEventMetric theEventMetric : eventMetricsToBatchPublish) {
						theEventMetric.setCustomerId(customerId);
						theEventMetric.setSessionId(sessionId);
						theEventMetric.setClientId(androidDevice.getDeviceTypeId());
						theMetrics.add(theEventMetric);
					}
					eventMetricsToBatchPublish.clear();
				}

				// Session metrics saved from an earlier failed send go out again, ahead of this
				// session's new one.
				for (ClientSessionMetric theSessionMetric : sessionMetricsToPublish) {
					theMetrics.add(theSessionMetric);
				}
				Log.d(TAG, "Added " + sessionMetricsToPublish.size() + " saved client session metrics");
				sessionMetricsToPublish.clear();
			
				// The session spans from the stored session start date to now; the same arguments,
				// including the literal "UNKNOWN", are passed to the first-start metric below.
				ClientSessionMetric sessionMetric = new ClientSessionMetric(
						customerId,
						sessionId,
						getUTCStringForMetricDate(mgr.getCurrentSessionStartDateUTC()), 
						getUTCStringForMetricDate(sessionEndTime),
						CloudDriveLibrary.getInstance().getCloudDriveUtilities().getVersionName(),
						"UNKNOWN",
						mgr.getDeviceUuid(),
						androidDevice);
				theMetrics.add(sessionMetric);
				Log.d(TAG, "Added new client session metric");
				
				
				// If we have previously saved a client first start metric that we haven't yet posted, post it
				if (clientFirstStartMetric != null) {
					theMetrics.add(clientFirstStartMetric);
					clientFirstStartMetric = null;
					Log.d(TAG, "Added 1 saved FirstStart metric");
				}
				
				// The recorded flag is set before the send, so a failed send never leads to a
				// second first-start metric being built; the failure path keeps this one in
				// clientFirstStartMetric instead.
				if (!mgr.getAppFirstStartRecorded()) {
					ClientFirstStartMetric firstStartMetric = new ClientFirstStartMetric(
							sessionId,
							getUTCStringForMetricDate(mgr.getCurrentSessionStartDateUTC()),
							getUTCStringForMetricDate(sessionEndTime),  
							CloudDriveLibrary.getInstance().getCloudDriveUtilities().getVersionName(),
							"UNKNOWN",
							mgr.getDeviceUuid(),
							androidDevice);
					mgr.putAppFirstStartRecorded(true);
					theMetrics.add(firstStartMetric);
					Log.d(TAG, "Added new FirstStart metric");
				}

				boolean successfullySentToForester = sendToForester(theMetrics);

				// These resets happen whether or not the send succeeded. Sign-out clears only the
				// customer id; otherwise the session id and start date (set to -1) are cleared so
				// a new session can begin.
				if(isSignOut) {
					mgr.putCustomerId(null);
				}
				else {
					mgr.putCurrentSessionId(null);
					mgr.putCurrentSessionStartDateUTC(-1L);
				}

				if (!successfullySentToForester) {
					// failed to send to forester, save metrics for next attempt
					Log.d(TAG, "Failed to publish metrics, will save for later.");
					onMetricPublishError(theMetrics);
				}

				return null;
			}

			// Sorts each unsent metric back by type: event metrics to the batch queue, session
			// metrics to sessionMetricsToPublish, and any other metric into the single first-start
			// slot.
			private void onMetricPublishError(List<ClientMetric> theMetrics) {

				synchronized (eventMetricsToBatchPublish) {
					for (ClientMetric theMetric : theMetrics) {
						if (theMetric instanceof ClientEventMetric) {
							eventMetricsToBatchPublish.add((ClientEventMetric) theMetric);
						}
						else if (theMetric instanceof ClientSessionMetric) {
							sessionMetricsToPublish.add((ClientSessionMetric) theMetric);
						}
						else {
							clientFirstStartMetric = (ClientFirstStartMetric) theMetric;
						}
					}
				}
			}
		}.setName("PublishBatchedMetricsTask").execute();
	}
	
	/**
	 * Call when a MetricEvent arrives, to send immediately.
	 * 
	 * Execution of this method is asynchronous.
	 */
	public void publishImmediateEventMetric(final List<ClientEventMetric> eventMetrics) {
		new SimpleAsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... voids) {
				AndroidDevice androidDevice = AndroidDevice.getInstance();
				
				CloudDrivePreferencesManager mgr = CloudDriveLibrary.getInstance().getCloudDrivePreferencesManager();
				
				String sessionId =  (mgr.getCurrentSessionId() == null) ? "" : mgr.getCurrentSessionId();
				String customerId =  (mgr.getCustomerId() == null) ? "" : mgr.getCustomerId();
				

				List<ClientMetric> toPublish = new ArrayList<ClientMetric>();
				
				// fill in customer id and session id
				for (ClientEventMetric eventMetric : eventMetrics) {
					eventMetric.setCustomerId(customerId);
					String metricSessionId = eventMetric.getSessionId();
					if (metricSessionId == null) {
						eventMetric.setSessionId(sessionId);
					} else if (metricSessionId.equals(ForesterMetricsCollector.DEFAULT_SESSION_ID)) {
						eventMetric.setSessionId("");
					}
					eventMetric.setClientId(androidDevice.getDeviceTypeId());
					toPublish.add(eventMetric);
				}
				
				boolean successfullySentToForester = sendToForester(toPublish);
				
				// On failure the same metric objects, already stamped with ids, rejoin the batch
				// queue; publishBatchedMetrics later restamps their customer, session and client
				// ids.
				if (!successfullySentToForester) {
					// failed to send to forester, save metrics for next attempt
					Log.d(TAG, "Failed to publish metrics, will save for later.");
					synchronized (eventMetricsToBatchPublish) {
						eventMetricsToBatchPublish.addAll(eventMetrics);
					}
				}

				return null;
			}
		}.setName("PublishImmediateEventMetricTask").execute(); 
	}
	
	/**
	 * This method is blocking. As such, it must be called from within an asynchronous method.
	 * 
	 * @param theMetrics - the metrics to post
	 * @return true if the POST returned 204
	 */
	private boolean sendToForester(List<ClientMetric> theMetrics) {
		Date logDate;
		// Returns false without any request for a null or empty list or when no active network is
		// reported, so callers treat these cases like a failed send and requeue what they passed.
		if (theMetrics != null
                && !theMetrics.isEmpty() && isNetworkAvailable()) {

			logDate = new Date();
			
			// The log date is one minute ahead of now: at 10:15:30 UTC it formats as minute 10:16,
			// wrapped by the literal T and Z from the pattern.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(logDate);
			calendar.add(Calendar.MINUTE, 1);
			logDate = calendar.getTime(); 
			String logDateUTCStr = getUTCStringForForesterLogDate(logDate);
			
	        // POST /{SCHEMA_VERSION}/{CHANNEL_ID}/{CHANNEL_VERSION}/OE/{LOG_DATE} HTTP/1.1
			
			String foresterURL = MARKETPLACE_TO_FORESTER_ENDPOINT.get(CloudDriveLibrary.getInstance().getSennaClient().getEndpoint().getHttpHostString());
			// Hosts missing from the map fall back to the endpoint stored for the .com marketplace
			// key.
			if (foresterURL == null) {
				foresterURL = MARKETPLACE_TO_FORESTER_ENDPOINT.get("www.amazon.com");
			}
			
			StringBuilder url = new StringBuilder();
			url.append(foresterURL);
			url.append("/");
			url.append(FORESTER_API_VERSION);
			url.append("/");
			url.append(CHANNEL_ID);
			url.append("/");
			url.append(CHANNEL_VERSION);
			url.append("/");
			url.append(ACTION_EMPTY_DOCUMENT);
			url.append("/");
			url.append(logDateUTCStr);

			Log.d(TAG, "Metric request: " + url.toString());
			
			// The body holds one JSON object per metric, each followed by a newline.
			StringBuilder jsonBuilder = new StringBuilder();
			for (ClientMetric theMetric : theMetrics) {
				jsonBuilder.append(theMetric.getMetricAsJson().toString());
                jsonBuilder.append("\n");
			}

			HttpsURLConnection urlConnection = null;
			try {
				URL postURL = new URL(url.toString());
				urlConnection = (HttpsURLConnection) postURL.openConnection();
				// This connection uses the library's own SSL socket factory in place of the
				// platform default.
				urlConnection.setSSLSocketFactory(EnhancedSSLSocketFactory.INSTANCE);
				
				urlConnection.setUseCaches(false);
				urlConnection.setDoOutput(true);
				urlConnection.setRequestMethod("POST");
				urlConnection.setRequestProperty("Host", postURL.getHost());
							
				OutputStream output = null;
				PrintWriter poster = null;
				try {
					// The body is written as UTF-8 and flushed before the streams are closed in
					// the finally block.
					output = new BufferedOutputStream(urlConnection.getOutputStream());
					poster = new PrintWriter(new OutputStreamWriter(output, "UTF-8"), true);
					poster.write(jsonBuilder.toString());
					poster.flush();
				} finally {
					if (output != null) {
						output.close();
					}
					if (poster != null) {
						poster.close();
					}
				}				

				// Make the (blocking) network call
				int postResponseCode = urlConnection.getResponseCode();
				String postResponseMessage = urlConnection.getResponseMessage();
				
				Log.d(TAG, "Response code: " + postResponseCode + " " + postResponseMessage);
				// Only 204 counts as success; any other code, including other 2xx codes, falls
				// through to return false.
				switch (postResponseCode) {
				case 204:
					Log.d(TAG, "POST metric successful: " + postResponseMessage);
					return true;
				default:
					Log.e(TAG, "POST metric unsuccessful, expected 204, got " + postResponseMessage);
				}
							
			} catch (IOException ioe) {
				// An I/O failure while connecting, writing or reading the response is logged and
				// reported as a failed send.
				Log.e(TAG, "POST metric unsuccessful", ioe);
			} finally {
				// The connection is disconnected on every path, including the early return on 204.
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Reports only whether an active network exists, not whether it is currently connected.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null;
	}

	/**
	 * Used as thread safe SimpleDateFormat, by keeping one date format object 
	 * per thread
	 *
	 */
	private static class ThreadLocalSimpleDateFormat extends ThreadLocal<SimpleDateFormat> {

		private String mDateFormat;

		ThreadLocalSimpleDateFormat(String dateFormat) {
			super();
			mDateFormat = dateFormat;
		}

		@Override
		protected SimpleDateFormat initialValue() {
			SimpleDateFormat dateFormat = new SimpleDateFormat(mDateFormat);
			dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			return dateFormat;
		}
	}

}
