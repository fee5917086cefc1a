package com.amazon.mShop.sunsetting.control;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.amazon.mShop.sunsetting.R;
import com.amazon.mShop.sunsetting.SunsetShopKitModule;
import com.amazon.mShop.sunsetting.model.FlavorIndependentConfig;
import com.amazon.mShop.sunsetting.model.MetaData;
import com.amazon.mShop.sunsetting.model.SunsetAppVersion;
import com.amazon.mShop.sunsetting.model.SunsetConfig;
import com.amazon.mShop.sunsetting.model.SunsetConfigRule;
import com.amazon.mShop.sunsetting.model.SunsetExperience;
import com.amazon.mShop.sunsetting.utils.JsonFileReader;
import com.amazon.shopkit.service.localization.Localization;
import com.google.common.base.Preconditions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.Duration;

/**
 * This is a generic class that will be used when parsing the config related json files such as the
 * version sunsetting and black days config files.
 */
public class SunsetJsonParser {

	/**
	 * Used as the log tag and inside every InvalidSunsettingConfigException message built here.
	 */
	private static final String TAG = SunsetJsonParser.class.getSimpleName();
    
	//constants used with GSON library when deserialising different types into lists.
    private static final Type LIST_INTEGER_TYPE = new TypeToken<List<Integer>>() {}.getType();
    private static final Type LIST_STRING_TYPE = new TypeToken<List<String>>(){}.getType();
    
	private final Context mContext;
	/**
	 * Read once at construction. It picks the flavor key inside the target version object in
	 * getSunsetTargetVersion.
	 */
	private final String mCurrentFlavor;

	@Inject
	Localization mLocalizationService;

	public SunsetJsonParser(Context context) {
		mContext = context;
		mCurrentFlavor = context.getString(R.string.flavor_name);
		// Injection runs last, so mLocalizationService is null until this line returns.
		// getBlackDaysList depends on it.
		SunsetShopKitModule.getSubcomponent().inject(this);
	}

	/**
	 * Parses the input config json file as a generic key value pairs using Gson and constructs an
	 * {@link SunsetConfig} object based on the required values for the rules
	 *
	 * @param configFileName
	 *            The name of the config json file.
	 * @return The SunsetConfig object having meta data and rules.
	 * @throws {@link
	 *             InvalidSunsettingConfigException} If Required json value for {@link MetaData}
	 *             or individual rule is not present in the json file
	 * @throws IOException
	 *             If there is an issue in reading file
	 */
	public SunsetConfig parseSunsetConfig(String configFileName) throws InvalidSunsettingConfigException,
			IOException {

		//Read the config json file
		JsonObject configJsonObject = JsonFileReader.readJson(mContext, configFileName);

		//Extract all the required sunsetting meta data
		final MetaData metaData = buildMetaData(configJsonObject);
		//Extract all the sunsetting rules from the config file.
		final List<SunsetConfigRule> sunsetConfigRules = buildSunsetConfigRules(configJsonObject);

		//Construct and return sunsetConfig object
		final SunsetConfig sunsetConfig = new SunsetConfig(sunsetConfigRules, metaData); 
		return sunsetConfig;
	}

	/**
	 * Parses the input version update and black day config json file as a generic key value pairs
	 * using Gson and constructs an {@link FlavorIndependentConfig} object.
	 * 
	 * @param versionUpdateFileName
	 *            Name of the version update config json file.
	 * @param blackDaysConfigFileName
	 *            Name of the black days config json file.
	 * @return {@link FlavorIndependentConfig} object containing version update and black daysList
	 *         config, or null if either config could not be read.
	 * @throws IOException
	 *             If there is an issue in reading file
	 * @throws InvalidSunsettingConfigException
	 *             If the required parameters are missing
	 */
	public FlavorIndependentConfig parseFlavorIndependentConfigs(String versionUpdateFileName,
			String blackDaysConfigFileName) throws InvalidSunsettingConfigException, IOException {
		// A null file name fails with NullPointerException before either file is read.
		Preconditions.checkNotNull(versionUpdateFileName);
		Preconditions.checkNotNull(blackDaysConfigFileName);

		// Both files are read before either result is checked, so an IOException from either file
		// propagates.
		JsonObject configJsonObject = JsonFileReader.readJson(mContext, versionUpdateFileName);
		JsonObject blackDaysConfigJsonObject = JsonFileReader.readJson(mContext, blackDaysConfigFileName);

		FlavorIndependentConfig sunsetFlavorIndependentConfig = null;

		// If either reader returns null, the method returns null instead of throwing. Callers must
		// handle a null result.
		if (configJsonObject != null && blackDaysConfigJsonObject != null) {

			//parse and read the black days list from the black days config
			final List<Date> blackDaysList = getBlackDaysList(blackDaysConfigJsonObject);

			//parse and read the target version for the sunsetting from the version update config file.
			final SunsetAppVersion targetVersion = getSunsetTargetVersion(configJsonObject);

			// Black days are parsed before the target version, so a bad date is reported even when
			// the version config is also invalid.
			sunsetFlavorIndependentConfig = new FlavorIndependentConfig(targetVersion, blackDaysList);
		}

		return sunsetFlavorIndependentConfig;
	}

	/**
	 * Parses all the sunsetting rules from the config json file
	 * 
	 * @param configJsonObject
	 *            parsed json object from the config json file.
	 * @return list of SunsetRules
	 * @throws InvalidSunsettingConfigException
	 *             If the required parameters for force add rules are missing
	 */
	private List<SunsetConfigRule> buildSunsetConfigRules(JsonObject configJsonObject)
			throws InvalidSunsettingConfigException {
		// A missing "rules" key throws. An empty array is allowed and yields an empty rule list.
		JsonArray rulesJsonArray = configJsonObject.getAsJsonArray("rules");
		if (rulesJsonArray == null) {
			throw new InvalidSunsettingConfigException("rules property not found or is not of type array in the remote config");
		}

		final List<SunsetConfigRule> configRuleList = new ArrayList<>();
		for (JsonElement rule : rulesJsonArray) {
			// Each element of the array must be a JSON object.
			JsonObject ruleJsonObject = rule.getAsJsonObject();

			//Extract the sunsetting experience type for the rule.
			final String experienceType = getString(ruleJsonObject, "experienceType", false);
			// experienceType is required for every rule. An unsupported type skips the rule before
			// any other field is read, so fields missing from that rule never throw.
			if (!SunsetExperience.isExperienceTypeSupported(experienceType)) {
				// If experience type is not supported by the app.
				continue;
			}

            //Extract the required parameters for the sunsetting rule, missing optional parameters fall back to defaults.
            final SunsetConfigRule configRule =
                    new SunsetConfigRule.Builder()
                            .experienceType(experienceType)
                            .priority(getInteger(ruleJsonObject, "priority", false))
                            .forced(getBoolean(ruleJsonObject, "forced", false))
                            .marketplaces(getList(ruleJsonObject, "marketplaces", false, LIST_STRING_TYPE))
                            .appVersions(getList(ruleJsonObject, "appVersions", false, LIST_STRING_TYPE))
                            .apiLevels(getList(ruleJsonObject, "apiLevel", false, LIST_STRING_TYPE))
                            .critical(getBoolean(ruleJsonObject, "critical", !"upgrade".equals(experienceType)))
                            .customActivity(getString(ruleJsonObject, "customActivity", !"customActivity".equals(experienceType)))
                            .customMessageUrl(getString(ruleJsonObject, "messageUrl", !"customMessage".equals(experienceType)))
                            .showOnBlackdays(getBoolean(ruleJsonObject, "showOnBlackDays", true))
                            .durationBetweenInterstitials(getDuration(ruleJsonObject, "durationBetweenInterstitials", true))
                            .networkTypeAllowed(getList(ruleJsonObject, "network", true, LIST_STRING_TYPE))
                            .build();
			// Every rule needs priority, forced, marketplaces, appVersions and apiLevel.
			// "critical" may be missing only when the type is "upgrade". customActivity is
			// required only for type "customActivity", and messageUrl only for "customMessage".
			// When optional, a missing string or boolean is passed as null, a missing
			// durationBetweenInterstitials becomes one day, and a missing network becomes an empty
			// list.
			configRuleList.add(configRule);
		}
		// Rules keep their order from the config array. Skipped rules leave no gap.
		return configRuleList;
	}

	/**
	 * This builds the {@link MetaData} object.
	 * 
	 * @param configJsonObject
	 *            parsed json object from the config json file.
	 * @return the {@link MetaData} built from the config json file.
	 * @throws InvalidSunsettingConfigException
	 *             If the required parameters for meta-data are missing
	 */
	private MetaData buildMetaData(JsonObject configJsonObject) throws InvalidSunsettingConfigException {
		// Returns null when the key is absent, which the check below turns into an exception.
		JsonObject metaDataJsonObject = configJsonObject.getAsJsonObject("meta-data");

		if (metaDataJsonObject == null) {
			// validate required metadata
			throw new InvalidSunsettingConfigException("Required json value for meta-data in " + TAG
					+ " is null");
		}

		// Unlike in rules, all four metadata fields are required. Any missing one throws.
		MetaData metaData = new MetaData.Builder()
				.showOnBlackdays(getBoolean(metaDataJsonObject, "showOnBlackDays", false))
				.expires(getDate(metaDataJsonObject, "expires", false))
				.durationBetweenInterstitials(getDuration(metaDataJsonObject, "durationBetweenInterstitials", false))
				.networkTypeAllowed(getList(metaDataJsonObject, "network", false, LIST_STRING_TYPE)).build();
		return metaData;
	}

	/**
	 * Reads a number of days and converts it to a {@link Duration}; defaults to one day.
	 */
	private Duration getDuration(JsonObject jsonObject, String param, boolean optional) throws InvalidSunsettingConfigException {
		// A null result means the key is absent and optional was true.
		Float numOfDays = getFloat(jsonObject, param, optional);
		if (numOfDays != null) {
			try {
				// Days are converted to milliseconds and rounded, e.g. 0.5 days × 86,400,000 =
				// 43,200,000 ms. Math.round(float) returns an int, so results cap at
				// Integer.MAX_VALUE ms (about 24.8 days). For example, 30 days also gives that
				// cap.
				return new Duration(Math.round(numOfDays * (24 * 60 * 60 * 1000F)));
			} catch (NumberFormatException nfe) {
				Log.e(TAG, "Duration could not be parsed. Format not supported", nfe);
			}
		}
		// Throws if the value is required. Otherwise it falls back to one day, which is 86,400,000
		// ms.
		checkOpt(param, optional);
		return new Duration(1 * 24 * 60 * 60 * 1000);
	}

	/**
	 * Extract the min target version for current flavour and API level from the config json file.
	 * 
	 * @param jsonObject
	 *            parsed json object from the config json file.
	 * @return SunsetAppVersion the min target version.
	 * @throws InvalidSunsettingConfigException
	 *             If the min target version is missing in the json file
	 */
	SunsetAppVersion getSunsetTargetVersion(JsonObject jsonObject) throws InvalidSunsettingConfigException {

		String flavor = mCurrentFlavor;
		// The device's own API level, compared against the configured thresholds.
		Integer apiLevel = Build.VERSION.SDK_INT;
		String targetApiLevelKey;

		// minApiLevels is required. The chosen level, as a string, must also exist as a top-level
		// key holding the version object.
		if (jsonObject.has("minApiLevels")) {
			// get list of minApiLevels
			List<Integer> minApiLevels = getList(jsonObject, "minApiLevels", false, LIST_INTEGER_TYPE);

			//Sort the API levels. A higher API level may have different target app version as compared to lower API level.
			Collections.sort(minApiLevels);
			//Initialise the API level to the max API level.
			targetApiLevelKey = minApiLevels.get(minApiLevels.size() - 1).toString();

			//Determine the min target version for the current API level.
			for (Integer minApi : minApiLevels) {
				//If the current API level is equal to or less than the minApi
				if (apiLevel <= minApi) {
					//check if the minApi is the correct key to use for the current api level
					targetApiLevelKey = minApi.toString();
					// The smallest threshold at or above the device level wins. Example: [23, 19,
					// 21] sorts to [19, 21, 23]. Device 20 uses "21", device 19 uses "19", and
					// device 25 matches none and keeps "23".
					break;
				}
			}
		} else {
			throw new InvalidSunsettingConfigException("Required json value for minApiLevels in " + TAG + " is null");
		}

		//fetch the min target version object for the current API level.
		JsonObject targetVersionsJsonObject = jsonObject.get(targetApiLevelKey).getAsJsonObject();
		String targetAppVersion;
		//If the target app version for the current API level contains the current flavor, use it. Otherwise check for default.
		if (targetVersionsJsonObject.has(flavor)) {
			// A flavor-specific entry takes precedence over "default".
			targetAppVersion = targetVersionsJsonObject.get(flavor).getAsString();
		} else if (targetVersionsJsonObject.has("default")) {
			targetAppVersion = targetVersionsJsonObject.get("default").getAsString();
		} else {
			//If neither current flavor nor default min target version available, throw exception.
			throw new InvalidSunsettingConfigException("Required json value for default in " + TAG + " is null");
		}

		return new SunsetAppVersion(targetAppVersion);
	}

	/**
	 * Gets the list item from the parsed json object. First, it checks if the property exists or
	 * not. If it does not exists then, it checks the optional flag If it is true then returns
	 * ArrayList. Otherwise throws an exception.
	 * 
	 * @param jsonObject
	 *            parsed json object.
	 * @param property
	 *            Item for which needs to be fetched
	 * @param optional
	 *            Boolean variable indicating whether this property is mandatory or not.
	 * @param type
	 *            of the list returned
	 * @return List<String> returned by the parsed json
	 * @throws InvalidSunsettingConfigException
	 *             If the property is not available in the json object and optional is false.
	 */
	private <T> List<T> getList(JsonObject jsonObject, String property, boolean optional, Type type)
			throws InvalidSunsettingConfigException {
		List<T> list;
		// A value that is present but not an array is treated like a missing one: it throws if
		// required and gives an empty list otherwise.
		if (!jsonObject.has(property) || !jsonObject.get(property).isJsonArray()) {
			// check property is optional
			checkOpt(property, optional);

			// optional so create an empty list
			list = new ArrayList<>();

		} else {
			JsonArray jsonArray = jsonObject.getAsJsonArray(property);
			//Use Gson to create list of given type
			list = new Gson().fromJson(jsonArray, type);
		}
		return list;
	}

	/**
	 * Fetches the black days list from the black days config file.
	 * 
	 * @param configJsonObject
	 *            parsed json object from the black days config json file.
	 * @return Date List of black days.
	 * @throws InvalidSunsettingConfigException
	 *             If a black day could not be parsed
	 */
	private List<Date> getBlackDaysList(JsonObject configJsonObject) throws InvalidSunsettingConfigException {

		// Initialize empty list of black days
		final List<Date> blackDaysList = new ArrayList<Date>();
		// Get current marketplace name
		final String marketplace = mLocalizationService.getCurrentMarketplace().getMarketplaceName();

		// Contains blacklist is optional, so do nothing and return empty list if it isn't present or
		// there are no entries
		if (configJsonObject.has(marketplace)) {
			// This is a two-step lookup. The marketplace name maps to a bucket name, and that
			// bucket name maps to an array of "yyyy-MM-dd" strings, so several marketplaces can
			// share one bucket.
			String bucketName = configJsonObject.get(marketplace).getAsString();
			JsonArray blackDaysJsonArray = configJsonObject.getAsJsonArray(bucketName);
			// If the named bucket has no array, the result is an empty list, the same as when the
			// marketplace is absent.
			if (blackDaysJsonArray != null) {
				for (JsonElement blackDay : blackDaysJsonArray) {
					// One unparsable entry aborts the whole list with an exception. No partial
					// list is returned.
					blackDaysList.add(getDate(blackDay.getAsString()));
				}
			}
		}
		return blackDaysList;
	}

	/**
	 * Gets the string item from the parsed json object. First, it checks if the property exists or
	 * not. If it does not exists then, it checks the optional flag If it is true then returns null.
	 * Otherwise throws an exception.
	 * 
	 * @param jsonObject
	 *            parsed json object.
	 * @param property
	 *            Item for which needs to be fetched
	 * @param optional
	 *            Boolean variable indicating whether this property is mandatory or not.
	 * @return string returned by the parsed json
	 * @throws InvalidSunsettingConfigException
	 *             If the property is not available in the json object and optional is false.
	 */

	String getString(JsonObject jsonObject, String property, boolean optional)
			throws InvalidSunsettingConfigException {
		String string = null;
		if (jsonObject.has(property)) {
			string = jsonObject.get(property).getAsString();
		} else {
			checkOpt(property, optional);
		}
		return string;
	}

	/**
	 * Gets the Float item from the parsed json object. First, it checks if the property exists or
	 * not. If it does not exists then, it checks the optional flag If it is true then returns
	 * null.Otherwise throws an exception.
	 * 
	 * @param jsonObject
	 *            parsed json object.
	 * @param property
	 *            Item for which needs to be fetched
	 * @param optional
	 *            Boolean variable indicating whether this property is mandatory or not.
	 * @return Float returned by the parsed json
	 * @throws InvalidSunsettingConfigException
	 *             If the property is not available in the json object and optional is false.
	 */
	private Float getFloat(JsonObject jsonObject, String property, boolean optional)
			throws InvalidSunsettingConfigException {
		Float days = null;
		if (jsonObject.has(property)) {
			days = jsonObject.get(property).getAsFloat();
		} else {
			checkOpt(property, optional);
		}
		return days;
	}

	/**
	 * This is the shared rule for all getters. A missing required property throws and names the
	 * property. A missing optional one returns normally and the caller supplies the default.
	 */
	private void checkOpt(String property, boolean optional) throws InvalidSunsettingConfigException {
		if (!optional) {
			throw new InvalidSunsettingConfigException("Required json value for " + property + " in " + TAG
					+ " is null");
		}
	}

	/**
	 * Gets the Integer item from the parsed json object. First, it checks if the property exists or
	 * not. If it does not exists then, it checks the optional flag If it is true then returns
	 * null.Otherwise throws an exception.
	 *
	 * @param jsonObject
	 *            parsed json object.
	 * @param property
	 *            Item for which needs to be fetched
	 * @param optional
	 *            Boolean variable indicating whether this property is mandatory or not.
	 * @return Integer returned by the parsed json
	 * @throws InvalidSunsettingConfigException
	 *             If the property is not available in the json object and optional is false.
	 */
	private Integer getInteger(JsonObject jsonObject, String property, boolean optional)
			throws InvalidSunsettingConfigException {
		Integer integer = null;
		if (jsonObject.has(property)) {
			integer = jsonObject.get(property).getAsInt();
		} else {
			checkOpt(property, optional);
		}
		return integer;
	}

	 /**
	  * Gets the Boolean item from the parsed json object. First, it checks if the property exists or
	  * not. If it does not exists then, it checks the optional flag If it is true then returns
	  * null.Otherwise throws an exception.
	  * 
	  * @param jsonObject
	  *            parsed json object.
	  * @param property
	  *            Item for which needs to be fetched
	  * @param optional
	  *            Boolean variable indicating whether this property is mandatory or not.
	  * @return Boolean returned by the parsed json
	  * @throws InvalidSunsettingConfigException
	  *             If the property is not available in the json object and optional is false.
	  * @throws ClassCastException
	  *             If the requested property is not of the right type
	  */
	Boolean getBoolean(JsonObject jsonObject, String property, boolean optional)
			throws InvalidSunsettingConfigException, ClassCastException {
		Boolean bool = null;
		if (jsonObject.has(property)) {
			// Strict typing: a string such as "true" or a number is rejected, not coerced.
			// ClassCastException is unchecked, so it is not covered by the
			// InvalidSunsettingConfigException handling of callers.
			if (!jsonObject.get(property).getAsJsonPrimitive().isBoolean()) {
				throw new ClassCastException("Expected Boolean, but got " + jsonObject.get(property));
			}
			bool = jsonObject.get(property).getAsBoolean();
		} else {
			checkOpt(property, optional);
		}
		return bool;
	}

	/**
	 * Gets the Date item from the parsed json object. The property is read as a string in the
	 * "yyyy-MM-dd" format and parsed to a Date.
	 * 
	 * @param jsonObject
	 *            parsed json object.
	 * @param property
	 *            Item for which needs to be fetched
	 * @param optional
	 *            Boolean variable indicating whether this property is mandatory or not.
	 * @return Date returned by the parsed json
	 * @throws InvalidSunsettingConfigException
	 *             If the property is not available in the json object and optional is false.
	 */
	private Date getDate(JsonObject jsonObject, String property, boolean optional)
			throws InvalidSunsettingConfigException {
		String dateString = getString(jsonObject, property, optional);
		return getDate(dateString);
	}

	/**
	 * Parses a date string in the "yyyy-MM-dd" format.
	 * 
	 * @param dateString
	 *            string for which the date needs to be parsed.
	 * @return Date generated from the dateString
	 * @throws InvalidSunsettingConfigException
	 *             If the dateString could not be parsed to Date
	 */

	private Date getDate(String dateString) throws InvalidSunsettingConfigException {
		// A new formatter is created per call because SimpleDateFormat is not thread-safe. Parsing
		// uses the device's default time zone, so each date is that day's local midnight.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date;

		try {
			// DateFormat.parse(String) does not require the whole string to be consumed. Text
			// after a valid date is ignored.
			date = dateFormat.parse(dateString);
		} catch (ParseException e) {
			throw new InvalidSunsettingConfigException("Exception occurred when parsing date", e);
		}

		return date;
	}
}
