package com.amazon.weblab.mobile;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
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
 * This class implements MobileWeblabServiceProxy and is used to retrieve treatment assignments 
 * from weblab service and post triggers back to weblab service.
 * 
 */
class MobileWeblabPrototypeProxy extends MobileWeblabServiceProxy
{

	/**
	 * Request bodies and response payloads are encoded and decoded as UTF-8, independent of the
	 * platform default charset.
	 */
	private static final Charset CHARSET_UTF_8 = Charset.forName("UTF-8");

	MobileWeblabPrototypeProxy(IMobileWeblabClientAttributes attributes, IMobileWeblabRuntimeConfiguration configuration)
	{
		super(attributes, configuration);
	}

	private String getHostAddress()
	{
		return "weblab.example";
	}

	private void buildBaseUrl(MobileWeblabSessionInfo sessionInfo, Uri.Builder builder)
	{
		builder.scheme("https");
		builder.encodedAuthority(getHostAddress());
		builder.appendPath("weblab");

		builder.appendQueryParameter("session-id", sessionInfo.getSessionId());
		builder.appendQueryParameter("marketplace-id", sessionInfo.getMarketplaceId());
		builder.appendQueryParameter("app-version", super.mAttributes.getApplicationVersion());
		builder.appendQueryParameter("os", super.mAttributes.getOSName().toString());
		builder.appendQueryParameter("os-version", super.mAttributes.getOSVersion());
	}

	/**
	 * Each weblab becomes its own repeated wl[] parameter, in iteration order. An empty collection
	 * adds none.
	 */
	private void appendWeblabParam(Collection<String> weblabs, Uri.Builder builder)
	{
		for (String weblab : weblabs)
		{
			builder.appendQueryParameter("wl[]", weblab);
		}
	}

	private URL buildAssignmentUrl(MobileWeblabSessionInfo sessionInfo, Collection<String> weblabs)
	{
		Uri.Builder builder = new Uri.Builder();

		this.buildBaseUrl(sessionInfo, builder);

		builder.appendPath("assignments");
		this.appendWeblabParam(weblabs, builder);

		final String url = builder.build().toString();

		try
		{
			return new URL(url);
		}
		catch (MalformedURLException e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reads the whole stream as UTF-8 and closes it even when reading fails.
	 */
	private String readPayload(InputStream in) throws IOException
	{
		StringBuilder builder = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, CHARSET_UTF_8));

		try
		{
			char[] buffer = new char[1024];
			for (int len = reader.read(buffer); len > 0; len = reader.read(buffer))
			{
				builder.append(buffer, 0, len);
			}
		}
		finally
		{
			reader.close();
		}

		return builder.toString();
	}

	/**
	 * Returns the Cache-Control max-age converted from seconds to minutes. It returns defaultValue
	 * when the header is absent, is not exactly "max-age=<n>", or n is not a long. For example,
	 * "max-age=3600" gives 60 and "max-age=90" gives 1, because the conversion truncates. "public,
	 * max-age=60" gives defaultValue, because the text before '=' is not "max-age" alone.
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
	 * null Treatment falls back to this weblab's value in the client attributes. A missing
	 * MayTrigger throws JSONException.
	 */
	private TreatmentAssignment unwrapAssignment(String weblab, JSONObject assignment, int ttl) throws JSONException
	{
		String version;
		if (assignment.isNull("AllocationVersion"))
		{
			version = "com.amazon.weblab.mobile.version.Default";
		}
		else
		{
			version = assignment.getString("AllocationVersion");
		}

		String treatment;
		if (assignment.isNull("Treatment"))
		{
			treatment = super.mAttributes.getWeblabs().get(weblab);
		}
		else
		{
			treatment = assignment.getString("Treatment");
		}

		Date expirationDate = new Date(Calendar.getInstance().getTime().getTime() + TimeUnit.MINUTES.toMillis(ttl));

		TreatmentAssignment assignmentObject = new TreatmentAssignment(weblab, treatment, version, expirationDate);

		assignmentObject.setCanTrigger(assignment.getBoolean("MayTrigger"));

		return assignmentObject;
	}

	/**
	 * With no weblabs registered, returns OK with an empty map and the configured TTL, and makes
	 * no network call.
	 */
	@Override
	MobileWeblabServiceProxyResponse getTreatmentAssignments(MobileWeblabSessionInfo sessionInfo) throws IOException
	{
		MobileWeblabServiceProxyResponse response;
		if (super.mAttributes.getWeblabs().size() == 0)
		{
			Map<String, TreatmentAssignment> assignmentMap = new HashMap<String, TreatmentAssignment>(0);

			response = new MobileWeblabServiceProxyResponse(
					MobileWeblabServiceProxyResponse.ResponseCode.OK,
					super.mConfig.getTtl(),
					assignmentMap);
		}
		else
		{
			HashMap<String, TreatmentAssignment> treatmentMap = new HashMap<String, TreatmentAssignment>(
					super.mAttributes.getWeblabs().size());
			Collection<String> weblabs = super.mAttributes.getWeblabs().keySet();

			URL url = buildAssignmentUrl(sessionInfo, weblabs);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			try
			{
				conn.setRequestProperty("accept", "application/json");
				conn.setRequestProperty("x-client-id", super.mAttributes.getAppName());

				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				{
					String errorDetail = "Unknown";
					if (conn.getErrorStream() != null)
					{
						errorDetail = readPayload(conn.getErrorStream());
					}
					throw new IOException(String.format("Service doesn't respond OK. Response message: %s. Detail: %s", conn.getResponseMessage(), errorDetail));
				}

				if (!conn.getContentType().contains("application/json"))
				{
					throw new IOException(String.format("Service returns type %s, expecting %s", conn.getContentType(), "application/json"));
				}
				// The header TTL, in minutes, is also the TTL of the whole response. Without a
				// usable max-age, the configured TTL applies.
				int cacheTtl = (int) getCacheControlValue(conn, super.mConfig.getTtl());

				String payload = readPayload(conn.getInputStream());

				try
				{
					JSONObject root = new JSONObject(payload);
					JSONObject assignments = root.getJSONObject("Assignments");

					// Only weblabs that were requested and are also present in Assignments are put
					// in the map. Other keys are ignored. A reply without Assignments becomes an
					// IOException.
					for (String weblab : weblabs)
					{
						if (assignments.has(weblab))
						{
							JSONObject assignment = assignments.getJSONObject(weblab);
							treatmentMap.put(weblab, unwrapAssignment(weblab, assignment, cacheTtl));
						}
					}
				}
				catch (JSONException e)
				{
					throw new IOException("Error parsing JSON.", e);
				}

				response = new MobileWeblabServiceProxyResponse(
						MobileWeblabServiceProxyResponse.ResponseCode.OK,
						cacheTtl,
						treatmentMap);

			}
			finally
			{
				conn.disconnect();
			}
		}
		return response;
	}

	private URL buildTriggerUrl(MobileWeblabSessionInfo sessionInfo)
	{
		Uri.Builder builder = new Uri.Builder();
		this.buildBaseUrl(sessionInfo, builder);

		builder.appendPath("triggers");

		final String url = builder.build().toString();

		try
		{
			return new URL(url);
		}
		catch (MalformedURLException e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Body is {"Triggers":[{"Weblab":..,"Treatment":..,"AllocationVersion":..}]}, always with a
	 * single trigger.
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

	/**
	 * A 204 means success with no assignments. A 200 whose Assignments holds this weblab means
	 * rejection for an allocation mismatch, with the current assignment returned. A 200 without it
	 * also means success. Any other status throws IOException.
	 */
	@Override
	MobileWeblabServiceProxyTriggerResponse recordTrigger(TreatmentAssignment treatment, MobileWeblabSessionInfo sessionInfo) throws IOException
	{
		String requestPayload = buildTriggerPayload(treatment);
		URL url = buildTriggerUrl(sessionInfo);

		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		MobileWeblabServiceProxyTriggerResponse response;

		try
		{
			// doOutput makes HttpURLConnection send a POST. The body has to be written before
			// getResponseCode sends the request.
			conn.setDoOutput(true);

			conn.setRequestProperty("content-type", "application/json");
			conn.setRequestProperty("accept", "application/json");
			conn.setRequestProperty("x-client-id", super.mAttributes.getAppName());

			conn.getOutputStream().write(requestPayload.getBytes(CHARSET_UTF_8));

			if (conn.getResponseCode() == HttpURLConnection.HTTP_NO_CONTENT)
			{
				response = new MobileWeblabServiceProxyTriggerResponse(
						MobileWeblabServiceProxyResponse.ResponseCode.NO_CONTENT,
						0,
						null,
						MobileWeblabTriggerResult.SUCCESSFUL);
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
					// The default TTL here is 0, so a returned assignment without a max-age header
					// expires immediately.
					int cacheTtl = (int) getCacheControlValue(conn, 0);
					JSONObject root = new JSONObject(payload);
					JSONObject assignments = root.getJSONObject("Assignments");

					if (assignments.has(treatment.getWeblabName()))
					{
						final JSONObject assignmentObject = assignments.getJSONObject(treatment.getWeblabName());
						final TreatmentAssignment newAssignment = unwrapAssignment(treatment.getWeblabName(), assignmentObject, cacheTtl);

						final HashMap<String, TreatmentAssignment> assignmentMap = new HashMap<String, TreatmentAssignment>();
						assignmentMap.put(treatment.getWeblabName(), newAssignment);

						response = new MobileWeblabServiceProxyTriggerResponse(MobileWeblabServiceProxyResponse.ResponseCode.OK,
								cacheTtl,
								assignmentMap,
								MobileWeblabTriggerResult.REJECTED_FOR_ALLOCATION_MISMATCH
								);
					}
					else
					{
						response = new MobileWeblabServiceProxyTriggerResponse(
								MobileWeblabServiceProxyResponse.ResponseCode.OK,
								0,
								null,
								MobileWeblabTriggerResult.SUCCESSFUL);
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
