/*
 * Holds shared constants for the location widget and two lookup tables built once in a static
 * initializer. REF_MARKER_MAPPINGS turns an event key such as UPDATE_NET_ERROR into a metrics ref
 * marker, and REF_TAG_MAPPINGS turns a page name into a ref tag prefix. Callers such as
 * UpdatePinCodeTask read the maps directly and append their own context string to the marker they
 * get back. getReftag wraps the tag lookup with a fallback value. shouldShowGeoLocation reads a
 * weblab treatment, and LocType supplies the location type strings.
 */
package com.amazon.mShop.location;

import com.amazon.mShop.weblab.Weblab;

import java.util.HashMap;
import java.util.Map;

public class LocationWidgetUtils {

    protected static final int GPS_TIME_OUT = 10000; // 10 seconds
    /**
     * MANAGE_ADDRESS is also a REF_MARKER_MAPPINGS key, and DP_LX_UN is the value getReftag falls
     * back to.
     */
    public static final String MANAGE_ADDRESS = "manageAddress";
    public static final String  REF = "/ref=";
    /**
     * Returned by getReftag for a null or unmapped input; it is DP_LX_ followed by "un_".
     */
    public static final String  DP_LX_UN = "dp_lx_un_";
    protected static final String  DEVICE_TYPE = "deviceType";
    protected static final String  DEVICE_TYPE_APP_JSON = "appJson";
    protected static final String  GLOW = "glow";
    protected static final String  APP = "mobileApp";
    /**
     * HTTP and HTTPS hold bare scheme names without "://".
     */
    protected static final String  HTTP = "http";
    protected static final String  HTTPS = "https";
    /**
     * Holds the same path string as GP_DELIVERY_AJAX_ADDRESS_SUMMARY_HTML below. The endpoint
     * paths in this class carry no host and no leading slash.
     */
    protected static final String  CIAA_SERVICE_END_POINT = "gp/glow/get-address-selections.html";
    protected static final String  GET = "GET";
    protected static final String  ADDRESS_LIB_KEY = "ADDRESS_LIB_KEY_PLACEHOLDER";
    protected static final String  LOCATION_TYPE = "locationType";
    protected static final String  ADDRESS_LIST = "addressList";
    protected static final String  ADDRESS_ID = "addressId";
    protected static final String  IS_DEFAULT = "isDefaultAddress";
    protected static final String  ADDRESS_LABEL = "addressLabel";
    protected static final String  NAME = "name";
    protected static final String  ADDRESS_LINE1 = "addressLine1";
    protected static final String  ADDRESS_LINE2 = "addressLine2";
    protected static final String  CITY = "city";
    protected static final String  STATE = "state";
    protected static final String  POSTAL_CODE = "postalCode";
    protected static final String  COUNTRY_CODE = "countryCode";
    protected static final String  LATITUDE = "latitude";
    protected static final String  LONGTITUDE = "longitude";
    protected static final String  LABEL = "label";
    protected static final String  ZIP_CODE = "zipCode";
    protected static final String  COUNTRY = "COUNTRY";
    protected static final String  IS_ENABLED = "isEnabled";
    protected static final String  TIME_AGO = "updatedTime";
    protected static final String  INVALID_ADDRESS_ID = "-999";
    protected static final String  ISDEFAULTSHIPPINGADDRESS = "isDefaultShippingAddress";
    protected static final String  STORE_CONTEXT = "storeContext";
    protected static final String  LANGUAGE_CODE = "languageCode";
    protected static final String  LOCATION_VALUE = "locationValue";
    protected static final String  DISTRICT = "district";
    protected static final String  GPS_INFO_SERVER_PATH = "gp/delivery/ajax/get-gps-config.html";
    protected static final String  ONE = "1";
    protected static final String  ZERO = "0";
    /**
     * UpdatePinCodeTask compares this against the sembuUpdated response field. Any other value,
     * including a missing field, takes the failure branch, so FAILED_CODE is not needed for that
     * check.
     */
    protected static final String  SUCCESS_CODE = ONE;
    protected static final String  FAILED_CODE = ZERO;
    /**
     * CONTENT_TYPE, POST and COOKIE are the header names and the method that UpdatePinCodeTask
     * uses when it builds its request.
     */
    protected static final String  CONTENT_TYPE = "Content-Type";
    protected static final String  POST = "POST";
    protected static final String  COOKIE = "Cookie";
    protected static final String  GP_DELIVERY_AJAX_ADDRESS_CHANGE_HTML = "gp/delivery/ajax/address-change.html";
    /**
     * Event keys used to look up a ref marker in REF_MARKER_MAPPINGS; for example, FETCH_ERROR
     * ("fetch_error") yields LOC_UX_FETCH_ERROR ("loc_ux_fetch_error"). The pairing is set by the
     * put calls in the static block, not by matching names or values.
     */
    protected static final String  UNKNOWN_REC = "unknown";
    protected static final String  UNKNOWN_UNREC = "unknown_unrec";
    protected static final String  SIGNIN = "signin";
    protected static final String  ENTER_PIN = "enter_pin";
    protected static final String  CHANGE_COUNTRY = "change_country";
    protected static final String  UPDATE_ERROR = "update_error";
    protected static final String  FETCH_ERROR = "fetch_error";
    protected static final String  UPDATE_NET_ERROR = "update_net_error";
    protected static final String  FETCH_NET_ERROR = "fetch_net_error";
    protected static final String  UPDATE_PIN = "update_country";
    protected static final String  UPDATE_PRIMARY_COUNTRY = "update_pin";
    protected static final String  UPDATE_SECONDARY_COUNTRY = "update_secondary_country";
    protected static final String  CHANGE_PCD = "change_pcd";
    protected static final String  UPDATE_PCD = "update_pcd";
    protected static final String  USE_GPS = "use_gps";
    protected static final String  USE_GPS_PERMISSIONS_API = "use_gps_permissions_api";
    protected static final String  ADDRESS_UPDATED = "address_update";
    /**
     * SEMBU_UPDATED, IS_VALID_ADDRESS and ADDRESS_STR are the keys UpdatePinCodeTask reads from
     * the address-update JSON response. The first two must each hold "1" for the update to count
     * as a success.
     */
    protected static final String  SEMBU_UPDATED = "sembuUpdated";
    protected static final String  IS_VALID_ADDRESS = "isValidAddress";
    protected static final String  ADDRESS_STR = "address";
    /**
     * SEARCH and DETAILAW are the keys of REF_TAG_MAPPINGS, and SR_LX_ and DP_LX_ are its results.
     * They are private, so other classes reach them only through getReftag.
     */
    private static final String  SR_LX_ = "sr_lx_";
    private static final String  DETAILAW = "detailaw";
    private static final String  DP_LX_ = "dp_lx_";
    private static final String  SEARCH = "search";
    protected static final String PAGE_TYPE = "pageType";
    protected static final String ACTION_SOURCE  = "actionSource";
    protected static final String GP_DELIVERY_AJAX_ADDRESS_SUMMARY_HTML = "gp/delivery/ajax/get-address-selections.html";

    /**
     * Ref marker values stored in REF_MARKER_MAPPINGS. Only this one is public, matching the
     * public MANAGE_ADDRESS key.
     */
    public static final String LOC_UX_MANAGE_ADDRESS = "loc_ux_manage_address";
    protected static final String LOC_UX_ENTER_PIN_CODE = "loc_ux_enter_pin_code";
    protected static final String LOC_UX_UPDATE_PIN_CODE = "loc_ux_update_pin_code";
    protected static final String LOC_UX_CHANGE_COUNTRY = "loc_ux_change_country";
    protected static final String LOC_UX_UPDATE_PRIMARY_COUNTRY = "loc_ux_update_primary_country";
    protected static final String LOC_UX_UPDATE_SECONDARY_COUNTRY = "loc_ux_update_secondary_country";
    protected static final String LOC_UX_CHANGE_PCD = "loc_ux_change_pcd";
    protected static final String LOC_UX_UPDATE_PCD = "loc_ux_update_pcd";
    protected static final String LOC_UX_USE_GPS = "loc_ux_use_gps";
    protected static final String LOC_UX_USE_GPS_PERMISSIONS_API = "loc_ux_use_gps_permissions_api";
    protected static final String LOC_UX_USE_ADDRESS = "loc_ux_address_update";
    protected static final String LOC_UX_UPDATE_NET_ERROR = "loc_ux_update_net_error";
    protected static final String LOC_UX_UPDATE_ERROR = "loc_ux_update_error";
    protected static final String LOC_UX_FETCH_NET_ERROR = "loc_ux_fetch_net_error";
    protected static final String LOC_UX_FETCH_ERROR = "loc_ux_fetch_error";
    protected static final String LOC_UX_GENERAL_REC = "loc_ux_general_rec";
    protected static final String LOC_UX_GENERAL_UNREC = "loc_ux_general_unrec";
    protected static final String LOC_UX_SIGN_IN = "loc_ux_sign_in";

    protected static final String LOC_UX_GPS_AUTO_DETECTION_PROMPT = "loc_ux_gps_auto_detection_prompt";
    protected static final String LOC_UX_GPS_AUTO_DETECTION_LOC_SETTINGS_PERM_DENIED = "loc_ux_gps_auto_detection_loc_settings_perm_denied";
    /**
     * This constant and the next one end with an underscore, so a context a caller appends stays
     * visually separate. The other markers end without a separator.
     */
    protected static final String LOC_UX_GPS_AUTO_DETECTION_PERM_DENIED = "loc_ux_gps_auto_detection_perm_denied_";
    protected static final String LOC_UX_GPS_AUTO_DETECTION_PERM_PROVIDED = "loc_ux_gps_auto_detection_perm_provided_";
    protected static final String LOC_UX_GPS_AUTO_DETECTION_UPDATE_SUCCESS = "loc_ux_gps_auto_detection_update_success";
    protected static final String LOC_UX_GPS_AUTO_DETECTION_UPDATE_FAILURE = "loc_ux_gps_auto_detection_update_failure";
    protected static final String LOC_UX_GPS_AUTO_DETECTION_UPDATE_NET_FAILURE = "loc_ux_gps_auto_detection_update_net_failure";
    protected static final String LOC_UX_GPS_AUTO_DETECTION_STATUS_FETCH_SUCCESS = "loc_ux_gps_auto_detection_status_fetch_success";
    protected static final String LOC_UX_GPS_AUTO_DETECTION_STATUS_FETCH_FAILURE = "loc_ux_gps_auto_detection_status_fetch_failure";
    protected static final String LOC_UX_GPS_AUTO_DETECTION_STATUS_FETCH_NET_FAILURE = "loc_ux_gps_auto_detection_status_fetch_net_failure";
    protected static final String LOC_UX_GPS_ADDRESS_NOT_FOUND = "loc_ux_gps_address_not_found";
    protected static final String LOC_UX_GPS_STATUS_PARSE_ERROR = "loc_ux_gps_status_parse_error";

    /**
     * Event keys for GPS auto-detection outcomes, paired in the static block with the LOC_UX_GPS_
     * markers above. GPS_AUTO_DETECTION_PROMPT alone has a camel-case value.
     */
    protected static final String GPS_AUTO_DETECTION_LOC_SETTINGS_PERM_DENIED = "gps_auto_detection_loc_settings_perm_denied";
    protected static final String GPS_AUTO_DETECTION_PERM_DENIED = "gps_auto_detection_perm_denied";
    protected static final String GPS_AUTO_DETECTION_PERM_PROVIDED = "gps_auto_detection_perm_provided";
    protected static final String GPS_AUTO_DETECTION_UPDATE_SUCCESS = "gps_auto_detection_update_success";
    protected static final String GPS_AUTO_DETECTION_UPDATE_FAILURE = "gps_auto_detection_update_failure";
    protected static final String GPS_AUTO_DETECTION_UPDATE_NET_FAILURE = "gps_auto_detection_update_net_failure";
    protected static final String GPS_AUTO_DETECTION_STATUS_FETCH_SUCCESS = "gps_auto_detection_status_fetch_success";
    protected static final String GPS_AUTO_DETECTION_STATUS_FETCH_FAILURE = "gps_auto_detection_status_fetch_failure";
    protected static final String GPS_AUTO_DETECTION_STATUS_FETCH_NET_FAILURE = "gps_auto_detection_status_fetch_net_failure";
    protected static final String GPS_AUTO_DETECTION_PROMPT = "autoDetectionPrompt";
    protected static final String GPS_ADDRESS_NOT_FOUND = "gps_address_not_found";
    protected static final String GPS_STATUS_PARSE_ERROR = "gps_status_parse_error";

    /**
     * Maps event keys to ref markers and is filled once in the static initializer below. A key
     * with no entry gives null, and concatenating that with a context yields text that starts with
     * "null".
     */
    protected static final Map<String, String> REF_MARKER_MAPPINGS;
    protected static final String GP_DELIVERY_DEVICE_LOCATION_HTML = "gp/delivery/ajax/gps-auto-update.html";
    protected static final String LOCATION_GPS = "GPS_INPUT";
    protected static final String INGRESS_LOCATION = "ingressLocation";

    /**
     * Maps a lower-case page name to a ref tag prefix. getReftag lower-cases its input before the
     * lookup, so keys must stay lower case to ever match.
     */
    protected static final Map<String, String> REF_TAG_MAPPINGS;


    static {
        // Create the mappings
        REF_MARKER_MAPPINGS = new HashMap<String, String>();

        // Both maps are populated at class load, before any static method or field access can read
        // them. Each put pairs one event key with one marker, and a repeated key would replace the
        // earlier pair.
        REF_MARKER_MAPPINGS.put(LocationWidgetUtils.UNKNOWN_REC, LocationWidgetUtils.LOC_UX_GENERAL_REC);
        REF_MARKER_MAPPINGS.put(LocationWidgetUtils.UNKNOWN_UNREC, LocationWidgetUtils.LOC_UX_GENERAL_UNREC);
        REF_MARKER_MAPPINGS.put(LocationWidgetUtils.SIGNIN, LocationWidgetUtils.LOC_UX_SIGN_IN);
        REF_MARKER_MAPPINGS.put(LocationWidgetUtils.ENTER_PIN, LocationWidgetUtils.LOC_UX_ENTER_PIN_CODE);
        REF_MARKER_MAPPINGS.put(LocationWidgetUtils.UPDATE_PIN, LocationWidgetUtils.LOC_UX_UPDATE_PIN_CODE);
        REF_MARKER_MAPPINGS.put(LocationWidgetUtils.CHANGE_COUNTRY, LocationWidgetUtils.LOC_UX_CHANGE_COUNTRY);
        REF_MARKER_MAPPINGS.put(LocationWidgetUtils.UPDATE_PRIMARY_COUNTRY, LocationWidgetUtils.LOC_UX_UPDATE_PRIMARY_COUNTRY);
        REF_MARKER_MAPPINGS.put(LocationWidgetUtils.UPDATE_SECONDARY_COUNTRY, LocationWidgetUtils.LOC_UX_UPDATE_SECONDARY_COUNTRY);
        REF_MARKER_MAPPINGS.put(LocationWidgetUtils.CHANGE_PCD, LocationWidgetUtils.LOC_UX_CHANGE_PCD);
        REF_MARKER_MAPPINGS.put(LocationWidgetUtils.UPDATE_PCD, LocationWidgetUtils.LOC_UX_UPDATE_PCD);
        REF_MARKER_MAPPINGS.put(LocationWidgetUtils.USE_GPS, LocationWidgetUtils.LOC_UX_USE_GPS);
        REF_MARKER_MAPPINGS.put(LocationWidgetUtils.USE_GPS_PERMISSIONS_API, LocationWidgetUtils.LOC_UX_USE_GPS_PERMISSIONS_API);
        REF_MARKER_MAPPINGS.put(LocationWidgetUtils.ADDRESS_UPDATED, LocationWidgetUtils.LOC_UX_USE_ADDRESS);
        REF_MARKER_MAPPINGS.put(LocationWidgetUtils.MANAGE_ADDRESS, LocationWidgetUtils.LOC_UX_MANAGE_ADDRESS);
        REF_MARKER_MAPPINGS.put(LocationWidgetUtils.UPDATE_ERROR, LocationWidgetUtils.LOC_UX_UPDATE_ERROR);
        REF_MARKER_MAPPINGS.put(LocationWidgetUtils.FETCH_ERROR, LocationWidgetUtils.LOC_UX_FETCH_ERROR);
        REF_MARKER_MAPPINGS.put(LocationWidgetUtils.UPDATE_NET_ERROR, LocationWidgetUtils.LOC_UX_UPDATE_NET_ERROR);
        REF_MARKER_MAPPINGS.put(LocationWidgetUtils.FETCH_NET_ERROR, LocationWidgetUtils.LOC_UX_FETCH_NET_ERROR);
        REF_MARKER_MAPPINGS.put(LocationWidgetUtils.GPS_AUTO_DETECTION_PROMPT, LocationWidgetUtils.LOC_UX_GPS_AUTO_DETECTION_PROMPT);
        REF_MARKER_MAPPINGS.put(LocationWidgetUtils.GPS_AUTO_DETECTION_LOC_SETTINGS_PERM_DENIED, LocationWidgetUtils.LOC_UX_GPS_AUTO_DETECTION_LOC_SETTINGS_PERM_DENIED);
        REF_MARKER_MAPPINGS.put(LocationWidgetUtils.GPS_AUTO_DETECTION_PERM_DENIED, LocationWidgetUtils.LOC_UX_GPS_AUTO_DETECTION_PERM_DENIED);
        REF_MARKER_MAPPINGS.put(LocationWidgetUtils.GPS_AUTO_DETECTION_PERM_PROVIDED, LocationWidgetUtils.LOC_UX_GPS_AUTO_DETECTION_PERM_PROVIDED);
        REF_MARKER_MAPPINGS.put(LocationWidgetUtils.GPS_AUTO_DETECTION_UPDATE_SUCCESS, LocationWidgetUtils.LOC_UX_GPS_AUTO_DETECTION_UPDATE_SUCCESS);
        REF_MARKER_MAPPINGS.put(LocationWidgetUtils.GPS_AUTO_DETECTION_UPDATE_FAILURE, LocationWidgetUtils.LOC_UX_GPS_AUTO_DETECTION_UPDATE_FAILURE);
        REF_MARKER_MAPPINGS.put(LocationWidgetUtils.GPS_AUTO_DETECTION_UPDATE_NET_FAILURE, LocationWidgetUtils.LOC_UX_GPS_AUTO_DETECTION_UPDATE_NET_FAILURE);
        REF_MARKER_MAPPINGS.put(LocationWidgetUtils.GPS_AUTO_DETECTION_STATUS_FETCH_SUCCESS, LocationWidgetUtils.LOC_UX_GPS_AUTO_DETECTION_STATUS_FETCH_SUCCESS);
        REF_MARKER_MAPPINGS.put(LocationWidgetUtils.GPS_AUTO_DETECTION_STATUS_FETCH_FAILURE, LocationWidgetUtils.LOC_UX_GPS_AUTO_DETECTION_STATUS_FETCH_FAILURE);
        REF_MARKER_MAPPINGS.put(LocationWidgetUtils.GPS_AUTO_DETECTION_STATUS_FETCH_NET_FAILURE, LocationWidgetUtils.LOC_UX_GPS_AUTO_DETECTION_STATUS_FETCH_NET_FAILURE);
        REF_MARKER_MAPPINGS.put(LocationWidgetUtils.GPS_ADDRESS_NOT_FOUND, LocationWidgetUtils.LOC_UX_GPS_ADDRESS_NOT_FOUND);
        REF_MARKER_MAPPINGS.put(LocationWidgetUtils.GPS_STATUS_PARSE_ERROR, LocationWidgetUtils.LOC_UX_GPS_STATUS_PARSE_ERROR);

        // Only two page names are mapped; any other name falls through to DP_LX_UN in getReftag.
        REF_TAG_MAPPINGS = new HashMap<String, String>();
        REF_TAG_MAPPINGS.put(LocationWidgetUtils.SEARCH, LocationWidgetUtils.SR_LX_);
        REF_TAG_MAPPINGS.put(LocationWidgetUtils.DETAILAW, LocationWidgetUtils.DP_LX_);

    }

    /**
     * Lower-cases the input and looks it up: "Search" and "SEARCH" both give "sr_lx_", and
     * "DetailAW" gives "dp_lx_". Null, an empty string or any other name gives "dp_lx_un_". The
     * map is read twice, once to test for an entry and once to return it.
     */
    static String getReftag(String refTag) {
        if ((refTag !=null) && REF_TAG_MAPPINGS.get(refTag.toLowerCase()) != null) {
            return REF_TAG_MAPPINGS.get(refTag.toLowerCase());
        } else {
            return  DP_LX_UN;
        }
    }

    /**
     * Returns false only when the auto-detection weblab's treatment assignment is "C" or "c". Any
     * other string, or a null assignment, makes equalsIgnoreCase false and so returns true.
     */
    public static boolean shouldShowGeoLocation() {
        return !"C".equalsIgnoreCase(Weblab.MSHOP_ANDROID_LOCATION_AUTO_DETECTION.getWeblab().getTreatmentAssignment());
    }

    /**
     * Location type labels. Each constant's text equals its own name, so toString returns the same
     * string as name(); for example, PCD.toString() is "PCD".
     */
    enum LocType {
        DEFAULT_ADDRESS("DEFAULT_ADDRESS"),
        ACCOUNT_ADDRESS("ACCOUNT_ADDRESS"),
        LOCKER_ADDRESS("LOCKER_ADDRESS"),
        LOCATION_INPUT("LOCATION_INPUT"),
        REALM_DEFAULT("REALM_DEFAULT"),
        REGION("REGION"),
        COUNTRY("COUNTRY"),
        PCD("PCD"),
        GPS_AUTO_DETECTED_LOCATION("GPS_AUTO_DETECTED_LOCATION"),
        IP2LOCATION("IP2LOCATION");

        private final String text;

        LocType(final String text) {
            this.text = text;
        }
        @Override
        public String toString() {
            return text;
        }
    }

}
