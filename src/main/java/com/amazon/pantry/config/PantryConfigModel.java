/*
 * Holds the pantry widget configuration in a lazily created, process-wide singleton. update reads
 * the JSON string cached under the locale-specific config key in the platform data store. It
 * copies localeSupported, boxWeight, weightUnit and the menu array, re-serialized as a JSON
 * string, into fields. The getters return whatever was last loaded, which is false, 0.0 and null
 * before any update has found data. reset drops the singleton, so the next getInstance call builds
 * a fresh, empty model.
 */
package com.amazon.pantry.config;

import android.text.TextUtils;

import com.amazon.mShop.platform.Platform;
import com.amazon.pantry.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class PantryConfigModel {

	private static final String TAG = "PantryConfigModel";
	private static PantryConfigModel sInstance = null;
	private boolean mLocaleSupported;
	private double mBoxWeight;
	private String mWeightUnit;
	private String mMenuJson;

	public static PantryConfigModel getInstance() {
		if (sInstance == null) {
			synchronized (PantryConfigModel.class) {
				if (sInstance == null) {
					sInstance = new PantryConfigModel();
				}
			}
		}
		return sInstance;
	}

	public double getBoxWeight() {
		return mBoxWeight;
	}

	public String getWeightUnit() {
		return mWeightUnit;
	}

	public String getMenuJson() {
		return mMenuJson;
	}
	
	public boolean getLocaleSupported(){
		return mLocaleSupported;
	}

	public void update() throws JSONException {
		String config = Platform.Factory.getInstance().getDataStore().getString(Constants.getConfigCacheKeyWithLocale());
		// When nothing is cached, or the cached string is empty, the fields keep their previous
		// values.
		if (!TextUtils.isEmpty(config)) {
			// A malformed string or a missing key throws JSONException partway through. Fields
			// assigned before the failing key stay updated; for example, if boxWeight is absent,
			// localeSupported is already overwritten.
			JSONObject data = new JSONObject(config);
			mLocaleSupported = data.getBoolean("localeSupported");
			mBoxWeight = data.getDouble("boxWeight");
			mWeightUnit = data.getString("weightUnit");
			mMenuJson = data.getJSONArray("menu").toString();
		}
	}
	
	public void reset() {
		sInstance = null;
	}
}
