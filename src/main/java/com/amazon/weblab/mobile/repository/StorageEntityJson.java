/*
 * Converts a stored repository to and from one JSON object with keys application_version,
 * session_info and treatment_assignments. The put methods return this so a writer can chain them
 * and finish with toString; the get methods read the same keys back from a parsed string, turning
 * each array entry into a TreatmentAssignment keyed by weblab name.
 */
package com.amazon.weblab.mobile.repository;

import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON form of the persisted repository: the application version, a session_info object and a
 * treatment_assignments array of flat assignment objects.
 */
class StorageEntityJson
{
	private JSONObject mRoot;

	StorageEntityJson()
	{
		mRoot = new JSONObject();
	}

	StorageEntityJson(String json) throws JSONException
	{
		mRoot = new JSONObject(json);
	}

	public StorageEntityJson putApplicationVersion(String applicationVersion) throws JSONException
	{
		mRoot.put("application_version", applicationVersion);
		return this;
	}

	public String getApplicationVersion() throws JSONException
	{
		// A missing key yields null rather than an exception.
		return mRoot.has("application_version") ? mRoot.getString("application_version") : null;
	}

	public StorageEntityJson putSessionInfo(SessionInfo sessionInfo) throws JSONException
	{
		JSONObject jsonSession = null;
		if (sessionInfo != null)
		{
			jsonSession = new JSONObject();
			jsonSession.put("session_id", sessionInfo.getSessionId());
			jsonSession.put("marketplace_id", sessionInfo.getMarketplaceId());
		}

		// With a null sessionInfo, JSONObject.put with a null value removes the key, so
		// getSessionInfo later returns null.
		mRoot.put("session_info", jsonSession);

		return this;
	}

	public StorageEntityJson putTreatmentAssignments(Collection<TreatmentAssignment> treatmentAssignments) throws JSONException
	{
		JSONArray jsonAssignments = null;
		if (treatmentAssignments != null)
		{
			jsonAssignments = new JSONArray();
			for (TreatmentAssignment assignment : treatmentAssignments)
			{
				JSONObject jsonOneAssignment = new JSONObject();
				jsonOneAssignment.put("can_trigger", assignment.canTrigger());
				// Dates are stored as milliseconds since the epoch and rebuilt with new Date on
				// read.
				jsonOneAssignment.put("expiration_date", assignment.getExpirationDate().getTime());
				jsonOneAssignment.put("date_modified", assignment.getDateModified().getTime());
				jsonOneAssignment.put("is_locked", assignment.isLocked());
				jsonOneAssignment.put("treatment", assignment.getTreatment());
				jsonOneAssignment.put("version", assignment.getVersion());
				jsonOneAssignment.put("weblab", assignment.getWeblabName());

				jsonAssignments.put(jsonOneAssignment);
			}
		}

		// A null collection likewise leaves no treatment_assignments key, which the getter reads
		// back as a null map.
		mRoot.put("treatment_assignments", jsonAssignments);

		return this;
	}

	@Override
	public String toString()
	{
		return mRoot.toString();
	}

	public SessionInfo getSessionInfo() throws JSONException
	{
		SessionInfo info = null;
		if (!mRoot.has("session_info"))
		{
			info = null;
		}
		else
		{
			// If the key is present, both session_id and marketplace_id must be strings or
			// getString throws JSONException.
			JSONObject jsonSessionInfo = mRoot.getJSONObject("session_info");
			info = new SessionInfo(
					jsonSessionInfo.getString("session_id"),
					jsonSessionInfo.getString("marketplace_id"));
		}

		return info;
	}

	public Map<String, TreatmentAssignment> getTreatmentAssignments() throws JSONException
	{
		Map<String, TreatmentAssignment> treatmentAssignments = null;
		if (!mRoot.has("treatment_assignments"))
		{
			treatmentAssignments = null;
		}
		else
		{
			treatmentAssignments = new HashMap<String, TreatmentAssignment>();

			JSONArray jsonAssignments = mRoot.getJSONArray("treatment_assignments");

			// An empty array gives an empty map, not null.
			for (int i = 0; i < jsonAssignments.length(); i++)
			{
				JSONObject jsonOneAssignment = jsonAssignments.getJSONObject(i);
				TreatmentAssignment assignment = new TreatmentAssignment(jsonOneAssignment.getString("weblab"),
						jsonOneAssignment.getString("treatment"),
						jsonOneAssignment.getString("version"),
						new Date(jsonOneAssignment.getLong("date_modified")),
						new Date(jsonOneAssignment.getLong("expiration_date")),
						jsonOneAssignment.getBoolean("can_trigger"));
				// is_locked is not a constructor argument, so it is restored with a setter after
				// construction.
				assignment.setLocked(jsonOneAssignment.getBoolean("is_locked"));

				// Two entries with the same weblab name keep only the later one in the map.
				treatmentAssignments.put(assignment.getWeblabName(), assignment);
			}
		}

		return treatmentAssignments;
	}
}
