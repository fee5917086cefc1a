package com.amazon.mShop.alexa.metrics.nexus

import android.util.Log
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Utility function to prepare JSONObject as per the Nexus Avro schema format
 * This method will be used to populate values for those keys in the JSONObject
 * that need to follow the string Avro type
 */
fun getAvroJsonStringObject(value: String?): Any {
    // A null value becomes JSON null itself, not a wrapped object. A value such as "abc" becomes
    // {"string":"abc"}, which is the Avro union form.
    if (value == null) {
        return JSONObject.NULL
    }
    val jsonObject = JSONObject()
    return try {
        jsonObject.put("string", value)
    } catch (e: JSONException) {
        Log.e(TAG, "Exception in getAvroJsonStringObject method", e)
        JSONObject.NULL
    }
}

/**
 * Utility function to prepare JSONObject of array type as per the Nexus Avro schema format,
 * This method will be used to populate values for those keys in the JSONObject which
 * need to follow the array Avro type
 */
fun getAvroJsonArrayObject(list: List<String?>?): Any {
    if (list == null) {
        return JSONObject.NULL
    }
    val jsonObject = JSONObject()
    return try {
        // For example, ["a","b"] becomes {"array":["a","b"]}.
        jsonObject.put("array", JSONArray(list))
    } catch (e: JSONException) {
        Log.e(TAG, "Exception in getAvroJsonArrayObject method", e)
        JSONObject.NULL
    }
}

private const val TAG = "NexusUtils"
