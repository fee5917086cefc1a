/*
 * Fetches treatment assignments from the weblab service over HTTP and posts triggers back to it,
 * turning the JSON answers into TreatmentAssignment objects. getTreatmentAssignments retries
 * getTreatmentAssignmentsOnce on IOException as many times as the configuration allows;
 * recordTrigger makes a single attempt. Both paths build a request, open it through
 * openConnection, read the body with readPayload and disconnect in a finally block. Each parsed
 * assignment expires after the response's Cache-Control max-age, or after a fallback TTL when no
 * usable max-age is sent. The client attributes and configuration are held for the object's life
 * and shared by every request.
 */
package com.amazon.weblab.mobile.service;

import android.net.Uri;

import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;
import com.amazon.weblab.mobile.settings.IMobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.IMobileWeblabRuntimeConfiguration;
import com.amazon.weblab.mobile.settings.MobileWeblabClientAttributes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class implements IServiceProxy and is used to retrieve treatment assignments
 * from weblab service and post triggers back to weblab service.
 * 
 */
class ServiceProxy implements IServiceProxy
{
	/** HTTP status of a request whose URI is too long. */
	private static final int HTTP_URI_TOO_LONG = 414;

	/**
	 * May be null; recordTriggerOnce checks it before sending the mismatch notice.
	 */
	private final ITriggerRequestListener mListener;
	private final IMobileWeblabClientAttributes mAttributes;
	private final IMobileWeblabRuntimeConfiguration mConfig;

	private static final Charset CHARSET_UTF_8 = Charset.forName("UTF-8");

	/**
	 * Attributes and configuration must be non-null, but the listener is not checked.
	 */
	ServiceProxy(ITriggerRequestListener listener, IMobileWeblabClientAttributes attributes,
			IMobileWeblabRuntimeConfiguration configuration)
	{
		if ( attributes == null )
		{
			throw new IllegalArgumentException( "attributes can't be null." );
		}

		if ( configuration == null )
		{
			throw new IllegalArgumentException( "configuration can't be null." );
		}

		mListener = listener;
		mAttributes = attributes;
		mConfig = configuration;
	}

	/**
	 * Attributes that register only the given weblabs, with the defaults of the client's attributes.
	 */
	private IMobileWeblabClientAttributes attributesFor(Collection<String> weblabs)
	{
		MobileWeblabClientAttributes attributes = new MobileWeblabClientAttributes(mAttributes.getIdentifier(),
				mAttributes.getAppName(), mAttributes.getApplicationVersion(), mAttributes.getOSName(),
				mAttributes.getOSVersion(), mAttributes.getDomain());
		for (String weblab : weblabs)
		{
			// A weblab that is not in the client's weblab map is passed to addWeblab with a null
			// default, because Map.get returns null for a missing key.
			attributes.addWeblab(weblab, mAttributes.getWeblabs().get(weblab));
		}
		return attributes;
	}

	/**
	 * Opens a connection to the request's URL with the client headers set. The customer's directed
	 * id is sent when one is signed in.
	 */
	private HttpURLConnection openConnection(ServiceRequest request, CustomerInfo customerInfo) throws IOException
	{
		// The configuration's endpoint is set on the request before its URL is read, so each
		// connection uses the endpoint current at that moment.
		request.setEndpoint(mConfig.getEndpoint());
		HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
		conn.setRequestProperty("accept", "application/json");
		conn.setRequestProperty("x-client-id", mAttributes.getAppName());
		if (customerInfo != null && customerInfo.getDirectedId() != null)
		{
			conn.setRequestProperty("x-directed-id", customerInfo.getDirectedId());
		}
		return conn;
	}

	private String readPayload(InputStream in) throws IOException
	{
		StringBuilder builder = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, CHARSET_UTF_8));

		try
		{
			char[] buffer = new char[1024];
			// read returns -1 at end of stream, which ends the loop; a 2500-char body is read in
			// chunks of 1024, 1024 and 452.
			for (int len = reader.read(buffer); len > 0; len = reader.read(buffer))
			{
				builder.append(buffer, 0, len);
			}
		}
		finally
		{
			// Closing in finally releases the stream even when a read throws.
			reader.close();
		}

		return builder.toString();
	}

	/**
	 * Returns minutes. Only a header of the exact form "max-age=N" is used: "max-age=3600" gives
	 * 60 and "max-age=90" gives 1, since toMinutes truncates. "no-cache, max-age=60" splits into
	 * "no-cache, max-age" and "60", so the first part does not match and defaultValue is returned;
	 * a non-numeric N also returns defaultValue.
	 */
	private long getCacheControlValue(HttpURLConnection conn, long defaultValue)
	{
		String cacheControlValue = conn.getHeaderField("Cache-Control");

		if (cacheControlValue != null)
		{
			String[] cacheControlValueArray = cacheControlValue.split("=");

			if (cacheControlValueArray.length == 2 && "max-age".equals(cacheControlValueArray[0].trim()))
			{
				String cacheTtlInString = cacheControlValueArray[1].trim();

				if (cacheTtlInString != null)
				{
					try
					{
						long cacheTtlInSeconds = Long.parseLong(cacheTtlInString);
						defaultValue = TimeUnit.SECONDS.toMinutes(cacheTtlInSeconds);
					}
					catch (NumberFormatException numberFormatException)
					{
						// Set cache value to default.
					}
				}
			}
		}
		return defaultValue;
	}

	/**
	 * Builds an assignment that expires ttl minutes from now: ttl 1440 gives 24 hours ahead, and
	 * ttl 0 expires at once. A null AllocationVersion falls back to a fixed default version. A
	 * missing MayTrigger throws JSONException.
	 */
	private TreatmentAssignment unwrapAssignment(String weblab, JSONObject assignment, int ttl) throws JSONException
	{
		return new TreatmentAssignment(weblab, assignment.getString("Treatment"), unwrapVersion(assignment),
				unwrapDateModified(assignment), expirationDate(ttl), assignment.getBoolean("MayTrigger"));
	}

	/**
	 * A weblab whose assignment has a null Treatment is deactivated: it keeps the client's default
	 * treatment.
	 */
	private MobileWeblabGetTreatmentAssignmentResponse.DeactivatedTreatmentAssignmentBuilder unwrapDeactivated(
			String weblab, JSONObject assignment, int ttl) throws JSONException
	{
		return new MobileWeblabGetTreatmentAssignmentResponse.DeactivatedTreatmentAssignmentBuilder(weblab,
				unwrapVersion(assignment), unwrapDateModified(assignment), expirationDate(ttl));
	}

	private String unwrapVersion(JSONObject assignment) throws JSONException
	{
		if (assignment.isNull("AllocationVersion"))
		{
			return "com.amazon.weblab.mobile.version.Default";
		}
		return assignment.getString("AllocationVersion");
	}

	private Date unwrapDateModified(JSONObject assignment) throws JSONException
	{
		if (assignment.isNull("DateModified"))
		{
			// A missing or null DateModified is taken as the current time; otherwise the value is
			// read as epoch milliseconds.
			return Calendar.getInstance().getTime();
		}
		return new Date(assignment.getLong("DateModified"));
	}

	private Date expirationDate(int ttl)
	{
		// With a ttl of 60, the expiry is now plus 3,600,000 ms.
		return new Date(Calendar.getInstance().getTime().getTime() + TimeUnit.MINUTES.toMillis(ttl));
	}

	/**
	 * A failed call is tried again as many times as the configuration's network retries allow.
	 */
	@Override
	public MobileWeblabGetTreatmentAssignmentResponse getTreatmentAssignments(SessionInfo sessionInfo,
			CustomerInfo customerInfo, Collection<String> weblabs) throws MobileWeblabException
	{
		IOException failure = null;
		// The loop runs retries + 1 times, so a retry count of 2 gives three attempts. A negative
		// count makes no attempt and throws with a null cause. A MobileWeblabException from an
		// attempt is not caught here, so it ends the loop at once.
		for (int attempt = 0; attempt <= mConfig.getNetworkRetries(); attempt++)
		{
			try
			{
				return getTreatmentAssignmentsOnce(sessionInfo, customerInfo, weblabs);
			}
			catch (IOException e)
			{
				failure = e;
			}
		}
		throw new MobileWeblabException("Treatment assignments could not be fetched", failure);
	}

	/**
	 * With no weblabs asked for, returns an empty response and makes no network call.
	 */
	private MobileWeblabGetTreatmentAssignmentResponse getTreatmentAssignmentsOnce(SessionInfo sessionInfo,
			CustomerInfo customerInfo, Collection<String> weblabs) throws IOException, MobileWeblabException
	{
		HashMap<String, TreatmentAssignment> treatmentMap = new HashMap<String, TreatmentAssignment>();
		HashMap<String, MobileWeblabGetTreatmentAssignmentResponse.DeactivatedTreatmentAssignmentBuilder> deactivated =
				new HashMap<String, MobileWeblabGetTreatmentAssignmentResponse.DeactivatedTreatmentAssignmentBuilder>();
		if (weblabs.size() != 0)
		{
			HttpURLConnection conn = openConnection(
					new AssignmentsServiceRequest(attributesFor(weblabs), sessionInfo), customerInfo);

			try
			{
				// getResponseCode sends the request and waits for the status.
				if (conn.getResponseCode() == HTTP_URI_TOO_LONG)
				{
					throw new UriTooLongException("URI too long for " + weblabs.size() + " weblabs");
				}

				// Any status other than 200 becomes an IOException that includes the error
				// stream's body when there is one, so the caller retries it.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				{
					String errorDetail = "Unknown";
					if (conn.getErrorStream() != null)
					{
						errorDetail = readPayload(conn.getErrorStream());
					}
					throw new IOException(String.format("Service doesn't respond OK. Response message: %s. Detail: %s", conn.getResponseMessage(), errorDetail));
				}

				// The check uses contains, so a type such as "application/json; charset=utf-8" is
				// accepted.
				if (!conn.getContentType().contains("application/json"))
				{
					throw new IOException(String.format("Service returns type %s, expecting %s", conn.getContentType(), "application/json"));
				}
				// The max-age in minutes if one is present, else the configuration's TTL; the
				// value then drives the expiry of every assignment in this response.
				int cacheTtl = (int) getCacheControlValue(conn, mConfig.getTtl());

				String payload = readPayload(conn.getInputStream());

				try
				{
					JSONObject root = new JSONObject(payload);
					JSONObject assignments = root.getJSONObject("Assignments");

					for (String weblab : weblabs)
					{
						// A requested weblab that is missing from Assignments gets no entry in
						// either map, and entries in Assignments that were not requested are
						// ignored.
						if (assignments.has(weblab))
						{
							JSONObject assignment = assignments.getJSONObject(weblab);
							if (assignment.isNull("Treatment"))
							{
								deactivated.put(weblab, unwrapDeactivated(weblab, assignment, cacheTtl));
							}
							else
							{
								treatmentMap.put(weblab, unwrapAssignment(weblab, assignment, cacheTtl));
							}
						}
					}
				}
				catch (JSONException e)
				{
					// Wrapping the error as an IOException lets getTreatmentAssignments retry a
					// malformed body the same way it retries a network failure.
					throw new IOException("Error parsing JSON.", e);
				}

			}
			finally
			{
				// Runs on every exit, including the 414 and non-OK throws.
				conn.disconnect();
			}
		}
		return new MobileWeblabGetTreatmentAssignmentResponse(treatmentMap, deactivated);
	}

	/**
	 * The trigger request posts to the triggers path after the base path.
	 */
	private ServiceRequest buildTriggerRequest(SessionInfo sessionInfo)
	{
		// The anonymous subclass first appends the parameters of the base request and then the
		// "triggers/v1" path segment.
		return new ServiceRequest(mAttributes, sessionInfo)
		{
			@Override
			void appendParamToUrl(Uri.Builder builder)
			{
				super.appendParamToUrl(builder);
				builder.appendEncodedPath("triggers/v1");
			}
		};
	}

	/**
	 * Produces {"Triggers":[{"Weblab":…,"Treatment":…,"AllocationVersion":…}]}, so each request
	 * carries exactly one trigger.
	 */
	private String buildTriggerPayload(TreatmentAssignment assignmentObject) throws IOException
	{
		try
		{
			JSONObject assignment = new JSONObject();

			assignment.put("Weblab", assignmentObject.getWeblabName());
			assignment.put("Treatment", assignmentObject.getTreatment());
			assignment.put("AllocationVersion", assignmentObject.getVersion());

			JSONArray assignmentArray = new JSONArray();
			assignmentArray.put(assignment);

			JSONObject root = new JSONObject();
			root.put("Triggers", assignmentArray);

			return root.toString();
		}
		catch (JSONException e)
		{
			throw new IOException("Cannot generate JSON object.", e);
		}
	}

	@Override
	public MobileWeblabTriggerResult recordTrigger(TreatmentAssignment treatment, SessionInfo sessionInfo,
			CustomerInfo customerInfo) throws MobileWeblabException
	{
		try
		{
			// Unlike assignment fetches, a trigger is never retried; any IOException is wrapped
			// and thrown after one try.
			return recordTriggerOnce(treatment, sessionInfo, customerInfo);
		}
		catch (IOException e)
		{
			throw new MobileWeblabException("Trigger could not be recorded", e);
		}
	}

	/**
	 * On an allocation mismatch the listener gets the service's assignment for the session.
	 */
	private MobileWeblabTriggerResult recordTriggerOnce(TreatmentAssignment treatment, SessionInfo sessionInfo,
			CustomerInfo customerInfo) throws IOException
	{
		// The payload is built before the connection is opened, so a JSON failure opens no
		// connection.
		String requestPayload = buildTriggerPayload(treatment);

		HttpURLConnection conn = openConnection(buildTriggerRequest(sessionInfo), customerInfo);
		MobileWeblabTriggerResult response;

		try
		{
			// Must be set before getOutputStream so that the connection accepts a request body.
			conn.setDoOutput(true);

			conn.setRequestProperty("content-type", "application/json");

			conn.getOutputStream().write(requestPayload.getBytes(CHARSET_UTF_8));

			// 204 No Content means the service accepted the trigger as sent.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_NO_CONTENT)
			{
				response = MobileWeblabTriggerResult.SUCCESSFUL;
			}
			else
			{
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				{
					String errorDetail = "Unknown";
					if (conn.getErrorStream() != null)
					{
						errorDetail = readPayload(conn.getErrorStream());
					}
					throw new IOException(String.format("Service doesn't respond OK or No Content. Response message: %s. Detail: %s", conn.getResponseMessage(), errorDetail));
				}

				String payload = readPayload(conn.getInputStream());
				try
				{
					// The default TTL is 0 here, so without a max-age header the replacement
					// assignment expires immediately.
					int cacheTtl = (int) getCacheControlValue(conn, 0);
					JSONObject root = new JSONObject(payload);
					JSONObject assignments = root.getJSONObject("Assignments");

					// A 200 body that names the triggered weblab carries the service's own
					// assignment for it. The trigger is then rejected, and the listener receives a
					// one-entry map with that assignment. A 200 body without the weblab counts as
					// success.
					if (assignments.has(treatment.getWeblabName()))
					{
						final JSONObject assignmentObject = assignments.getJSONObject(treatment.getWeblabName());
						final String weblab = treatment.getWeblabName();
						// A null Treatment means the weblab is deactivated, so the replacement
						// takes the default treatment the client registered for that weblab.
						final TreatmentAssignment newAssignment = assignmentObject.isNull("Treatment")
								? unwrapDeactivated(weblab, assignmentObject, cacheTtl).build(mAttributes.getWeblabs().get(weblab))
								: unwrapAssignment(weblab, assignmentObject, cacheTtl);

						final HashMap<String, TreatmentAssignment> assignmentMap = new HashMap<String, TreatmentAssignment>();
						assignmentMap.put(treatment.getWeblabName(), newAssignment);

						if (mListener != null)
						{
							mListener.notifyMismatchAllocation(sessionInfo, assignmentMap);
						}
						response = MobileWeblabTriggerResult.REJECTED_FOR_ALLOCATION_MISMATCH;
					}
					else
					{
						response = MobileWeblabTriggerResult.SUCCESSFUL;
					}
				}
				catch (JSONException e)
				{
					throw new IOException("Error parsing JSON.", e);
				}
			}

		}
		finally
		{
			conn.disconnect();
		}

		return response;
	}
}
