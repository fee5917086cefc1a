/*
 * Builds and runs a bottom-sheet widget for choosing a delivery location. It inflates a layout,
 * picks a starting state from SSOUtil's account check and a stored GPS-trigger preference, and
 * starts a CIAADataFetcher. The fetcher reports back through the LocationDelegate callbacks, which
 * fill each section from a LocationWidgetViewModel. Pin-code, country, PCD and GPS actions each
 * build an HTTPS address-change URL and run an UpdatePinCodeTask with this object as delegate. Its
 * pre-update, success and failure callbacks drive a snackbar, toasts and closing the sheet.
 * updateUI turns the shared state field into segment visibilities, after the section builders have
 * computed which optional prompts to show.
 */
package com.amazon.mShop.location;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.android.address.lib.GetLocationRequest;
import com.amazon.android.address.lib.LocationServices;
import com.amazon.android.address.lib.api.LocationCallback;
import com.amazon.android.address.lib.api.LocationStatus;
import com.amazon.client.metrics.thirdparty.clickstream.UsageInfo;
import com.amazon.internationalization.service.localization.locale.LanguageTag;
import com.amazon.mShop.location.model.AddressModel;
import com.amazon.mShop.location.model.CountryCodeModel;
import com.amazon.mShop.location.model.LocUXAddressModel;
import com.amazon.mShop.location.model.LocationWidgetViewModel;
import com.amazon.mShop.location.model.PCDEntryModel;
import com.amazon.mShop.metrics.dcm.RefMarkerMetricsRecorder;
import com.amazon.mShop.permission.v2.service.PermissionRequest;
import com.amazon.mShop.permission.v2.service.PermissionService;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mShop.util.ScanItUtils;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.weblab.Weblab;
import com.amazon.mobile.smash.ext.BottomSheetDelegate;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.Nullable;

import main.locux.R;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.text.WordUtils;

/**
 * Implements the country-picker and PCD listener interfaces as well as LocationDelegate, so the
 * picker screens, the data fetcher and every update task all call back into this one instance.
 */
public class LocationUXView implements ChangeDeliveryCountryFragment.ChangeCountryListener, ChangePCDActivity.ChangePCDListener, LocationDelegate {

    /**
     * Width threshold compared against locUxView.getWidth(). On a tablet whose widget is at least
     * this wide, the sheet is narrowed to this width, both for users without an account and for
     * address lists short enough to fit.
     */
    public static final int MAX_WIDTH = 600;
    /**
     * Server values spelled "null" are treated like empty ones: updateViewElement, the page-type
     * ref marker, the stored zip code and the detected city and postal code all skip them.
     */
    public static final String NULL = "null";
    private View locUxView; // the top level view of this widget
    private View gpsAutoDetectionSegment;
    private View topBarHeader; // section to display header label
    private View addressSegment; // section where we display the list of address
    private View pinCodeTextInputSegment; // section where we display the pin code entry view
    private View pinCodeChangePromptSegment; // section where we display the change pin code segment
    private View signInSegment;
    private View useCurentLocationSegment; // section to display the use current location segment
    private View changeCountryPromptSegment; // section to display the change country prompt segment
    private View changePCDPromptSegment; // section to display the change pcd prompt segment
    private TextView loadingText;
    /**
     * Current widget state. init and the button listeners write it; updateUI, buildAddressList and
     * the GPS success and failure paths read it to choose what to show.
     */
    private LocUXWidgetState state;
    private AddressListAdapter addressListAdapter;
    private Snackbar snackbar;
    private EditText pinCodePt1EditText;
    private EditText pinCodePt2EditText;
    private LinearLayout locationWidgeLayout;
    private TextView headerLabel;
    private LocationWidgetViewModel locationWidgetViewModel;
    private TextView useCurrentLocationLabel;
    private List<LocUXAddressModel> locationModelList;
    /**
     * Handed to the data fetcher, the address adapter and every UpdatePinCodeTask, so all of their
     * results come back to the callbacks in this class.
     */
    private LocationDelegate delegate = this;
    /**
     * Becomes true in inflateView when the stored locationType exists and is not REALM_DEFAULT. It
     * only chooses the _rec or _unrec ref-marker suffix.
     */
    private boolean recognised = false;
    /**
     * Marketplace designators whose pin fields always accept letters, even when the view model
     * does not mark the postal code as alphanumeric. setupPinCodeView compares them against the
     * upper-cased designator.
     */
    private List<String> countriesWithAlphanumericPostalCode = new ArrayList<String>(Arrays.asList(new String[]{"CA", "UK"}));
    /**
     * These three visibilities are computed when sections are built and are applied only by the
     * recognised and unrecognised state views. The geo prompt is decided in init, the country
     * prompt starts VISIBLE in init and is recomputed from the model, and the PCD prompt stays
     * GONE until the model enables it.
     */
    private int geoLocationPromptVisibility = View.GONE;
    private int countryChangePromptVisibility = View.GONE;
    private int pcdChangePromptVisibility = View.GONE;
    private Context context;
    private BottomSheetDelegate bottomSheetDelegate;
    private UserPreferenceHelper userPreferenceHelper;
    /**
     * Country names in server order, built by populateCountryList and passed to
     * ChangeDeliveryCountryFragment; the matching map turns a chosen name back into the code that
     * updateCountry sends.
     */
    List<String> primaryCountryList;
    Map<String, String> primaryCountryCodeMap;
    List<String> secondaryCountryList;
    Map<String, String> secondaryCountryCodeMap;
    /**
     * Unique provinces plus province-to-city and city-to-district lookups, built by
     * populatePCDList and handed to ChangePCDActivity for its cascading pickers.
     */
    List<String> provinceList;
    Map<String, List<String>> provinceToCityMap;
    Map<String, List<String>> cityToDistrictMap;
    String marketplaceCountry;
    String language;
    private PackardView packardView;
    /**
     * Set in inflateView only when the triggerGpsCheck preference is "1" and the treatment is not
     * "C". It sends users without an account to GPS_AUTO_DETECT, swaps in GPS prompt text for
     * recognised users, and makes a sheet dismissal count as a permission denial.
     */
    private boolean locationAutoDetectionRequest = false;
    /**
     * Passed to fetchGeoLocationTimeout for each location request; inflateView replaces it only
     * with a positive timeout from gpsUtils.gpsStatusModel.
     */
    private int gpsTimeOut = 10000;
    private GPSUtils gpsUtils;
    private static final String PERMISSIONS_API_PERMISSION_TYPE = "location_permission";
    private static final String PERMISSIONS_API_FEATURE_NAME = "delivery-location-native";

    private static final String TEAM_NAME = "DEX-NYC-LAX";
    private static final String HIT_TYPE = "deviceAction";
    private static final String SITE_VARIANT = "Mobile Application";
    private static final String PAGE_TYPE_UNKNOWN = "unknown";
    public static final String LOC_UX = "loc_ux_";
    public static final String UNREC = "_unrec";
    public static final String REC = "_rec";
    /**
     * Address lists with at most this many entries narrow the sheet on wide tablets; longer lists
     * keep the full width for horizontal scrolling.
     */
    public static final int MIN_ADDRESS_COUNT_TO_FIT_IN_BOTTOM_SHEET = 4;
    /**
     * Delay passed to Handler.postDelayed, in milliseconds, before the sheet closes after a GPS
     * location is shown.
     */
    private static final int REFRESH_INTERVAL = 1000;

    /**
     * With a null context nothing is inflated, so locUxView and every segment stay null and
     * getLocUxView returns null.
     */
    public LocationUXView(Context context, BottomSheetDelegate bottomSheetDelegate, PackardView packardView) {
        this.context = context;
        this.bottomSheetDelegate = bottomSheetDelegate;
        this.userPreferenceHelper = new UserPreferenceHelper(bottomSheetDelegate);
        this.packardView = packardView;
        if(context != null) {
            inflateView();
        }
    }

    View getLocUxView() {
        return locUxView;
    }

    /**
     * The two user states and GPS_AUTO_DETECT are the entry states chosen in init and by the back
     * button. The pin-entry, country and PCD states are reached only from their prompt buttons,
     * and updateUI maps each state to its own view builder.
     */
    enum LocUXWidgetState {
        RECOGNISED_USER,
        UNRECOGNISED_USER,
        MANUAL_PIN_ENTRY_STATE,
        CHANGE_COUNTRY_STATE,
        CHANGE_PCD_STATE,
        GPS_AUTO_DETECT
    }


    /**
     * Listener for the login button click
     */
    private class LoginButtonListener implements View.OnClickListener {

        /**
         * Attached to both the regular sign-in button and the GPS-segment sign-in button.
         */
        @Override
        public void onClick(View v) {
            // Closes the sheet without the refresh flag before starting the SSO login flow under
            // the "loc_ux" tag.
            bottomSheetDelegate.cancel(false);
            // log the click
            RefMarkerMetricsRecorder.getInstance().logRefMarker(LocationWidgetUtils.REF_MARKER_MAPPINGS.get("signin"));
            SSOUtil.getCurrentIdentityType().handleSSOLogin(getActivity(), true, false, false, "loc_ux");
        }
    }

    /**
     *
     * Listener for the Enter PinCode button
     */
    private class PinCodePromptButtonListener implements View.OnClickListener {

        /**
         * Shared by the pin-code link and the GPS segment's enter-pin button, so both lead to the
         * same entry view.
         */
        @Override
        public void onClick(View v) {

            // log the click
            RefMarkerMetricsRecorder.getInstance().logRefMarker(LocationWidgetUtils.REF_MARKER_MAPPINGS.get("enter_pin"));
            // updateUI then shows the entry segment, picks which field gets focus and opens the
            // keyboard.
            state = LocUXWidgetState.MANUAL_PIN_ENTRY_STATE;

            updateUI();
        }
    }

    /**
     * Listener for the change country button
     */
    private class ChangeCountryCodeButtonListener implements View.OnClickListener {

        /**
         * Switching to CHANGE_COUNTRY_STATE makes updateUI launch the country picker screen. The
         * choice comes back through updateCountry.
         */
        @Override
        public void onClick(View v) {

            // log the click
            RefMarkerMetricsRecorder.getInstance().logRefMarker(LocationWidgetUtils.REF_MARKER_MAPPINGS.get("change_country"));
            state = LocUXWidgetState.CHANGE_COUNTRY_STATE;

            updateUI();
        }
    }

    /**
     * Listener for the Edit PCD button
     */
    private class ChangePCDButtonListener implements View.OnClickListener {

        /**
         * Switching to CHANGE_PCD_STATE makes updateUI start ChangePCDActivity. The choice comes
         * back through updatePCD.
         */
        @Override
        public void onClick(View v) {

            // log the click
            RefMarkerMetricsRecorder.getInstance().logRefMarker(LocationWidgetUtils.REF_MARKER_MAPPINGS.get("change_pcd"));
            state = LocUXWidgetState.CHANGE_PCD_STATE;

            updateUI();
        }
    }

    /**
     * Listener for the "update" pin code button,
     * This sends the entered pin code to the server
     */
    private class PinCodeUpdateButtonListener implements View.OnClickListener {
        /**
         * Reads both pin fields and joins them with the model's delimiter only when the second
         * field has text. For example, "110", "-" and "001" give "110-001", a null delimiter gives
         * "110001", and an empty second field sends just "110". The task's outcome arrives as
         * LOCATION_INPUT in the success or failure callbacks.
         */
        @Override
        public void onClick(View v) {

            TextView pt1TextView = (TextView) locUxView.findViewById(R.id.loc_ux_pin_code_text_pt1);
            TextView pt2TextView= (TextView) locUxView.findViewById(R.id.loc_ux_pin_code_text_pt2);
            String pt1 = pt1TextView.getText().toString();
            String zipCode = pt1;
            // Uses the model's delimiter, so a click here reads locationWidgetViewModel.
            if(!TextUtils.isEmpty(pt2TextView.getText().toString())) {
                zipCode = TextUtils.concat(pt1, locationWidgetViewModel.getPostalCodeSegmentDelimiter() == null ? "" : locationWidgetViewModel.getPostalCodeSegmentDelimiter(), pt2TextView.getText().toString()).toString();
            }

            // The path embeds the ref tag derived from pageType followed by the raw
            // ingressLocation value; the query then repeats ingressLocation, pageType and
            // storeContext with the zip code.
            Uri.Builder builder = new Uri.Builder();
            builder
                    .scheme("https")
                    .authority(LocationTaskUtils.getCurrentDomain())
                    .path("gp/delivery/ajax/address-change.html" + "/ref=" + LocationWidgetUtils.getReftag(userPreferenceHelper.getValue("pageType")) + userPreferenceHelper.getValue("ingressLocation"))
                    .appendQueryParameter("deviceType", "mobileApp")
                    .appendQueryParameter("zipCode", zipCode) // Entered Pin Code value
                    .appendQueryParameter("locationType", LocationWidgetUtils.LocType.LOCATION_INPUT.toString())
                    .appendQueryParameter("actionSource", "glow")
                    .appendQueryParameter("ingressLocation", userPreferenceHelper.getValue("ingressLocation"))      // append ingressLocation
                    .appendQueryParameter("pageType", userPreferenceHelper.getValue("pageType"))
                    .appendQueryParameter("storeContext", userPreferenceHelper.getValue("storeContext"))
                    .build();
            // send the post request
            new UpdatePinCodeTask(delegate, LocationWidgetUtils.LocType.LOCATION_INPUT.toString()).execute(builder.toString());
        }
    }

    /**
     * Listener for the "<" (back) button on the pin code entry view,
     * This hides the pin code view
     */
    private class PinCodePromptBackButtonListener implements View.OnClickListener {
        /**
         * Picks the state with the same rule init uses: GPS auto-detect when it was requested and
         * there is no account, otherwise recognised or unrecognised by account presence.
         */
        @Override
        public void onClick(View v) {
            boolean hasAmazonAccount = SSOUtil.hasAmazonAccount();
            // The account is checked again at click time, so a sign-in that happened meanwhile
            // changes which view the back button returns to.
            if(locationAutoDetectionRequest && !hasAmazonAccount) {
                state = LocUXWidgetState.GPS_AUTO_DETECT;
            } else {
                if(hasAmazonAccount) {
                    state = LocUXWidgetState.RECOGNISED_USER;
                } else {
                    state = LocUXWidgetState.UNRECOGNISED_USER;
                }
            }
            hideKeyboard(v);
            updateUI();
        }
    }

    /**
     * Listener for the cross button on the CIAA widget,
     * This closes the bottomsheet
     */
    private class LocationWidgetCancelButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            bottomSheetDelegate.cancel(false);
        }
    }

    /**
     * Listener for the update with my current location button on the CIAA widget,
     * This updates the location with the current device location
     */
    private class UseCurrentLocationListener implements View.OnClickListener {
        /**
         * Shared by the use-current-location label and the GPS auto-detect button. The denied
         * count is reset first so an explicit tap starts fresh, both markers use one UsageInfo,
         * and the location is requested only after the permission service grants access.
         */
        @Override
        public void onClick(View v) {
            clearGPSPromptCount();
            UsageInfo usageInfo = getUsageInfo();
            RefMarkerMetricsRecorder.getInstance().logRefMarker(LocationWidgetUtils.REF_MARKER_MAPPINGS.get("use_gps"), usageInfo);
            RefMarkerMetricsRecorder.getInstance().logRefMarker(LocationWidgetUtils.REF_MARKER_MAPPINGS.get("use_gps_permissions_api"), usageInfo);
            getCurrentLocationAndUpdatePermissionsAPI();
        }
    }

    /**
     * Inflates the layout and decides three things from stored preferences: whether GPS
     * auto-detection applies, whether the location counts as recognised, and which impression ref
     * marker to log. It then hands off to init.
     */
    private void inflateView() {
        bottomSheetDelegate.getParams();
        // Any exception in inflation, the GPS decision or logging is only printed; init still runs
        // after the catch.
        try {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent view.
            locUxView = inflater.inflate(R.layout.locationchange_widget, null);
            String triggerGPSCheck = userPreferenceHelper.getValue("triggerGpsCheck");
            // Short-circuit order means the Weblab treatment is read and its trigger recorded only
            // when the triggerGpsCheck preference is exactly "1".
            if("1".equals(triggerGPSCheck) && !Weblab.MSHOP_ANDROID_LOCATION_AUTO_DETECTION.getWeblab()
                    .getTreatmentAndRecordTrigger().getTreatment().equals("C")) {
                gpsUtils = new GPSUtils(context);
                // A non-positive or missing timeout in gpsStatusModel leaves the 10000 default in
                // place.
                if(gpsUtils != null && gpsUtils.gpsStatusModel != null && gpsUtils.gpsStatusModel.getGpsTimeOut() > 0) {
                    gpsTimeOut = gpsUtils.gpsStatusModel.getGpsTimeOut();
                }
                locationAutoDetectionRequest = true;
                RefMarkerMetricsRecorder.getInstance().logRefMarker(LocationWidgetUtils.REF_MARKER_MAPPINGS.get("autoDetectionPrompt") + LocationWidgetUtils.getReftag(userPreferenceHelper.getValue("pageType")));
            }

            // Clears the will-not-draw flag so the root view's own drawing is not skipped.
            locUxView.setWillNotDraw(false);

            // Any stored location type other than REALM_DEFAULT, compared ignoring case, marks the
            // location as recognised; a null type leaves it unrecognised.
            String locationType = userPreferenceHelper.getValue("locationType");
            if ((locationType != null) && !locationType.equalsIgnoreCase(LocationWidgetUtils.LocType.REALM_DEFAULT.toString())) {
                recognised = true;
            }
            String pageType = userPreferenceHelper.getValue("pageType");
            String refMarker = null;
            // With pageType "Detail" the marker is "loc_ux_detail_rec" when recognised and
            // "loc_ux_detail_unrec" otherwise. An empty page type, or one spelled "null", uses the
            // "unknown" or "unknown_unrec" mapping instead.
            if (TextUtils.isEmpty(pageType) || pageType.equalsIgnoreCase(NULL)) {
                refMarker = LocationWidgetUtils.REF_MARKER_MAPPINGS.get(recognised ? "unknown" : "unknown_unrec");

            } else {
                refMarker = recognised ? LOC_UX + pageType.toLowerCase() + REC : LOC_UX + pageType.toLowerCase() + UNREC;
            }
            RefMarkerMetricsRecorder.getInstance().logRefMarker(refMarker);
        } catch(Exception e) {
            e.printStackTrace();
        }

        // Runs even when the try block failed, because it sits outside the catch.
        init();

    }

    /**
     * Initializes the the widget view
     */
    private void init() {

        // init looks up every segment, sets the entry state, starts the data fetch, wires all
        // buttons and renders once. That first render happens before any server data, and the
        // populate callbacks redraw when the model arrives.
        gpsAutoDetectionSegment = locUxView.findViewById(R.id.loc_ux_gps_auto_detect_segment);

        locationWidgeLayout = (LinearLayout) locUxView.findViewById(R.id.loc_ux_layout);

        topBarHeader = locUxView.findViewById(R.id.loc_ux_top_bar);

        addressSegment = locUxView.findViewById(R.id.loc_ux_addresses_segment);

        signInSegment = locUxView.findViewById(R.id.loc_ux_sign_in_segment);

        pinCodeTextInputSegment = locUxView.findViewById(R.id.loc_ux_pincode_entry_segment);

        pinCodeChangePromptSegment = locUxView.findViewById(R.id.loc_ux_pin_code_segment);

        changeCountryPromptSegment = locUxView.findViewById(R.id.loc_ux_update_country);

        changePCDPromptSegment = locUxView.findViewById(R.id.loc_ux_update_pcd);

        loadingText = (TextView) locUxView.findViewById(R.id.loc_ux_addresses_list_placeholder);

        useCurentLocationSegment = locUxView.findViewById(R.id.loc_ux_update_current_pin_code_segment);

        pinCodePt1EditText = (EditText) locUxView.findViewById(R.id.loc_ux_pin_code_text_pt1);

        pinCodePt2EditText = (EditText) locUxView.findViewById(R.id.loc_ux_pin_code_text_pt2);

        headerLabel = (TextView) locUxView.findViewById(R.id.loc_ux_top_bar_header_label);

        // The marketplace designator and the locale string are both sent with the fetch request.
        Localization localization = ShopKitProvider.getService(Localization.class);
        Locale locale = localization.getCurrentApplicationLocale();
        final boolean hasAmazonAccount = SSOUtil.hasAmazonAccount();
        marketplaceCountry = localization.getCurrentMarketplace().getDesignator();
        language = LanguageTag.toLocaleString(locale);
        // Users without an account see the GPS segment only when auto-detection was requested;
        // everyone else starts from the account-based state.
        if(locationAutoDetectionRequest && !hasAmazonAccount) {
            state = LocUXWidgetState.GPS_AUTO_DETECT;
        } else {
            if (hasAmazonAccount) {
                state = LocUXWidgetState.RECOGNISED_USER;
            } else {
                state = LocUXWidgetState.UNRECOGNISED_USER;
            }
        }
        // The fetcher gets the page type and ingress location from preferences. Its results arrive
        // through populateAddressCards or handlePopulateAddressCardsError.
        CIAADataFetcher ciaaDataFetcher = new CIAADataFetcher(context, delegate, userPreferenceHelper.getValue("pageType"), userPreferenceHelper.getValue("ingressLocation"),
                marketplaceCountry, language);

        // Start fetching CIAAData
        ciaaDataFetcher.execute();

        // The placeholder shows loading text until a populate callback hides it.
        loadingText.setText(getActivity().getResources().getString(R.string.loc_ux_loading_message));

        // The country prompt starts visible; buildCountryListView hides it once the model shows no
        // country lists.
        countryChangePromptVisibility = View.VISIBLE;

        //set current pin in the view
        updatePinCodeInView();

        // Clearing the transformation method draws the label exactly as given, without the button
        // style's text transformation.
        Button mSignInButton = (Button) locUxView.findViewById(R.id.loc_ux_sign_in_button);
        if (mSignInButton != null) {
            mSignInButton.setTransformationMethod(null);
            mSignInButton.setOnClickListener(new LoginButtonListener());
        }
        Button gpsSign_in_button = (Button) locUxView.findViewById(R.id.loc_ux_gps_sign_in);
        if (gpsSign_in_button != null) {
            gpsSign_in_button.setTransformationMethod(null);
            gpsSign_in_button.setOnClickListener(new LoginButtonListener());
        }

        // Only the "T2" treatment reveals the GPS sign-in button; under other treatments it keeps
        // its layout visibility.
        if (Weblab.MSHOP_ANDROID_LOCATION_AUTO_DETECTION.getWeblab().getTreatmentAssignment()
                .equals("T2")) {
            gpsSign_in_button.setVisibility(View.VISIBLE);
        }

        TextView mPincodeButton = (TextView) locUxView.findViewById(R.id.loc_ux_pin_code_button);
        if(mPincodeButton != null) {
            mPincodeButton.setOnClickListener(new PinCodePromptButtonListener());
        }

        Button gpsPincodeButton = (Button) locUxView.findViewById(R.id.loc_ux_gps_enter_pincode);
        if(gpsPincodeButton != null) {
            gpsPincodeButton.setTransformationMethod(null);
            gpsPincodeButton.setOnClickListener(new PinCodePromptButtonListener());
        }

        TextView mCountryButton = (TextView) locUxView.findViewById(R.id.loc_change_country_button);
        if(mCountryButton != null) {
            mCountryButton.setOnClickListener(new ChangeCountryCodeButtonListener());
        }

        TextView pcdButton = (TextView) locUxView.findViewById(R.id.loc_change_pcd_button);
        if(pcdButton != null) {
            pcdButton.setOnClickListener(new ChangePCDButtonListener());
        }

        View mPinCodeBackButton = locUxView.findViewById(R.id.loc_ux_pincode_entry_segment_back_button);
        if(mPinCodeBackButton != null){
            mPinCodeBackButton.setOnClickListener(new PinCodePromptBackButtonListener());
        }

        View mCrossButton = locUxView.findViewById(R.id.loc_ux_pincode_entry_segment_close_button);
        if(mCrossButton != null){
            mCrossButton.setOnClickListener(new LocationWidgetCancelButtonListener());
        }

        useCurrentLocationLabel = (TextView) locUxView.findViewById(R.id.loc_ux_update_current_pin_code);

        // The decision is kept in geoLocationPromptVisibility because the state builders reapply
        // it every time updateUI runs.
        if(useCurentLocationSegment != null) {
            if (LocationWidgetUtils.shouldShowGeoLocation()) {
                useCurentLocationSegment.setVisibility(View.VISIBLE);
                geoLocationPromptVisibility = View.VISIBLE;
            } else {
                geoLocationPromptVisibility = View.GONE;
            }
        }

        // One listener instance serves both the text label and the GPS auto-detect button.
        UseCurrentLocationListener useCurrentLocationListener = new UseCurrentLocationListener();
        // set listeners for use current location button
        useCurrentLocationLabel.setOnClickListener(useCurrentLocationListener);

        Button gpsAutoDetectButton = (Button) locUxView.findViewById(R.id.loc_ux_gps_auto_detect);
        if (gpsAutoDetectButton != null ) {
            gpsAutoDetectButton.setTransformationMethod(null);
            gpsAutoDetectButton.setOnClickListener(useCurrentLocationListener);
        }
        // When the stored location came from GPS, the last-known-location label shows the stored
        // city and zip on open, and the sheet does not close by itself.
        if("GPS_INPUT".equals(userPreferenceHelper.getValue("locationType"))) {
            setDetectedLocationLabels(userPreferenceHelper.getValue("city"), userPreferenceHelper.getValue("zipCode"), true, false, null);
        }
        // update UI
            updateUI();

    }

     /**
     * Called when the Address List is ready, this method sets up
     * the UI
     */
    @Override
    public void populateAddressCards(List<LocUXAddressModel> addressList) {
        // Address-only path: it fills the list but does not store a view model or rebuild the
        // other sections.
        loadingText.setVisibility(View.GONE);
        locationModelList = addressList;
        buildAddressList(addressList, true);
    }

    /**
     * Called when the CIAA Model is ready, this method sets up
     * the UI
     */
    @Override
    public void populateAddressCards(LocationWidgetViewModel locationWidgetViewModel) {
        // Full-model path: hides the loading text, shows the addresses, then rebuilds every
        // section and reruns updateUI.
        loadingText.setVisibility(View.GONE);

        // Stored before buildAddressList runs, so the adapter gets the model's address-book link
        // and texts instead of the resource defaults.
        this.locationWidgetViewModel = locationWidgetViewModel;

        List<LocUXAddressModel> addressList = locationWidgetViewModel.getAddressSection().getAddressList();
        locationModelList = addressList;

        buildAddressList(addressList, true);

        updateViewForCIAAModel();
    }

    /**
     * Rebuilds each section from the model, then updateUI applies the visibilities those builders
     * computed. The completion signal to packardView comes from here for every state except
     * RECOGNISED_USER, which gets it from buildAddressList.
     */
    private void updateViewForCIAAModel() {

        // return since the viewmodel is null
        if (locationWidgetViewModel == null) {
            return;
        }

        // getWidth() stays 0 until the view has been laid out, so this narrowing happens only once
        // a layout pass has run.
        if(!SSOUtil.hasAmazonAccount() && (locUxView.getWidth() >= MAX_WIDTH) && isTablet()) {
            bottomSheetDelegate.constraintWidthTo(MAX_WIDTH);
        }

        //build pin code entry view
        buildPinCodeEntryView();

        //build sign in view
        buildSignInView();

        //build use current position view
        buildUseGeoLocationView();

        //build Country List View
        buildCountryListView();

        //build PCD view
        buildPCDView();

        // Must follow the builders, because they set the country, PCD and geo visibilities that
        // the state views read.
        updateUI();

        if(state != LocUXWidgetState.RECOGNISED_USER) {
            packardView.onNetworkCallComplete();
        }

    }

    /**
     * Users without an account get the server's sign-in texts, including on the GPS sign-in
     * button. Users with an account get the address header and subtext. Empty or "null" values
     * leave the layout text unchanged.
     */
    private void buildSignInView() {

        if (locationWidgetViewModel.getAddressSection() != null) {
            // Unrecognized user section
            if (!SSOUtil.hasAmazonAccount()) {
                // Update the label text
                updateViewElement((TextView)locUxView.findViewById(R.id.loc_ux_sign_in_prompt_super_text), locationWidgetViewModel.getAddressSection().getAddressSectionText());

                // Update the label text
                updateViewElement((TextView)locUxView.findViewById(R.id.loc_ux_sign_in_prompt), locationWidgetViewModel.getAddressSection().getSignInText());

                // Update the button text
                updateViewElement((TextView)locUxView.findViewById(R.id.loc_ux_sign_in_button), locationWidgetViewModel.getAddressSection().getSignInButtonText());

                // Update the gps button text
                updateViewElement((TextView)locUxView.findViewById(R.id.loc_ux_gps_sign_in), locationWidgetViewModel.getAddressSection().getSignInButtonText());
            } else {
                // Recognized user section
                // Update the label text
                updateViewElement((TextView)locUxView.findViewById(R.id.loc_ux_select_delivery_address_label), locationWidgetViewModel.getAddressSection().getAddressSectionText());

                updateViewElement((TextView)locUxView.findViewById(R.id.loc_ux_select_delivery_address_subtext), locationWidgetViewModel.getAddressSection().getAddressSectionSubText());
            }
        }

    }

    /**
     * Fills the pin-entry texts and sizes the fields from getPostalCodeSegmentLengthLimits. One
     * limit gives a single field; two or more also show the delimiter and a second field. With
     * limits {3,3} both fields take 3 characters. When the model has no postal section, the update
     * section is hidden instead.
     */
    private void buildPinCodeEntryView() {

        if (locationWidgetViewModel.getPostalCodeSection() != null) {

            // Update the button text
            updateViewElement((TextView)locUxView.findViewById(R.id.loc_ux_pin_code_button), locationWidgetViewModel.getPostalCodeSection().getMobileLinkText());

            // Update the text on the top bar
            updateViewElement((TextView)locUxView.findViewById(R.id.loc_ux_top_bar_header_label), locationWidgetViewModel.getPostalCodeSection().getMobileLinkText());

            updateViewElement((TextView)locUxView.findViewById(R.id.loc_ux_update_pin_code), locationWidgetViewModel.getPostalCodeSection().getButtonText());

            updateViewElement((TextView)locUxView.findViewById(R.id.loc_ux_gps_enter_pincode), locationWidgetViewModel.getPostalCodeSection().getMobileLinkText());

            TextView pt1Pt2Delimiter = (TextView)locUxView.findViewById(R.id.loc_ux_pin_code_text_pt1_pt2_delimiter);
            // Each entry is one field's maximum length; entries after the second are ignored.
            int[] pinCodeSegments = locationWidgetViewModel.getPostalCodeSegmentLengthLimits();
            String delimiter = locationWidgetViewModel.getPostalCodeSegmentDelimiter();

            // Resets to the single-field layout first, so a model with fewer segments hides a
            // second field that an earlier build had shown.
            pinCodePt1EditText.setVisibility(View.VISIBLE);
            pt1Pt2Delimiter.setVisibility(View.GONE);
            pinCodePt2EditText.setVisibility(View.GONE);


            if(pinCodePt1EditText != null && pinCodeSegments != null) {

                if(pinCodePt2EditText != null && pinCodeSegments.length >= 2) {

                    pt1Pt2Delimiter.setVisibility(View.VISIBLE);
                    pinCodePt2EditText.setVisibility(View.VISIBLE);

                    // A delimiter made only of spaces is treated like no delimiter.
                    if (delimiter != null && !TextUtils.isEmpty(delimiter.trim())) {
                        updateViewElement(pt1Pt2Delimiter, delimiter);
                    } else {
                        // Without delimiter text, the delimiter view becomes a narrow spacer: with
                        // limits {3,3} the weights become 3, 0.25 and 3.
                        setTextViewLayoutWeight(pt1Pt2Delimiter, 0.25F);
                    }
                    // The second field links back to the first and has no next field; the first
                    // field is set up below with the second as its next, so focus can move both
                    // ways.
                    setupPinCodeView(pinCodePt2EditText, pinCodePt1EditText, null, pinCodeSegments[1]);
                }

                if(pinCodeSegments.length >= 1){
                    setupPinCodeView(pinCodePt1EditText, null, pinCodePt2EditText, pinCodeSegments[0]);
                }
            }

            // Refills the stored zip now that the limits are known, so it is split across the
            // fields rather than put whole into the first.
            updatePinCodeInView();
        } else {
            // With no postal section the update section is hidden.
            View updatePinCode = locUxView.findViewById(R.id.loc_ux_pin_code_update_section);
            updatePinCode.setVisibility(View.GONE);
        }

    }

    /**
     * Gives the field a layout weight and a length cap both equal to maxlimit, so wider segments
     * get more room. It also attaches the two focus managers and picks the keyboard type. Each
     * call adds another text watcher to the field.
     */
    private void setupPinCodeView(EditText editText, EditText previousEditText, EditText nextEditText, int maxlimit) {

        Localization localization = ShopKitProvider.getService(Localization.class);
        String marketplaceCountry = localization.getCurrentMarketplace().getDesignator().toUpperCase();

        // Weight equals the segment length: limits {5,3} make the first field about 5/8 of the
        // combined field width.
        setTextViewLayoutWeight(editText, maxlimit);
        updateEditTextMaxLength(editText, maxlimit);
        editText.addTextChangedListener(new MultiEditTextOnTextChangedFocusManager(maxlimit, previousEditText, nextEditText));
        editText.setOnKeyListener(new MultiEditTextOnKeyFocusManager(maxlimit, previousEditText, nextEditText));
        // BooleanUtils.isTrue treats a null flag as false, so the marketplace list alone decides
        // in that case.
        if (BooleanUtils.isTrue(locationWidgetViewModel.isPostalCodeAlphanumeric()) || countriesWithAlphanumericPostalCode.contains(marketplaceCountry)) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

    }

    /**
     * update the pin code in the view based on the pincode preference value and set click listeners
     */
    private void updatePinCodeInView() {
        //set current pin in the view
        TextView updatePinCodeView = (TextView) locUxView.findViewById(R.id.loc_ux_update_pin_code);
        // Sets the click listener and pre-fills the stored zip, but only when the stored
        // locationType is IP2LOCATION or LOCATION_INPUT and the zip is neither empty nor "null".
        if(updatePinCodeView != null) {
            updatePinCodeView.setOnClickListener(new PinCodeUpdateButtonListener());
            String locType = userPreferenceHelper.getValue("locationType");
            if (!TextUtils.isEmpty(locType)) {
                // Locations of other types, such as an account address or a GPS fix, are not
                // copied into the pin fields.
                if (locType.equalsIgnoreCase(LocationWidgetUtils.LocType.IP2LOCATION.toString()) || locType.equalsIgnoreCase(LocationWidgetUtils.LocType.LOCATION_INPUT.toString())) {
                    String pCode = userPreferenceHelper.getValue("zipCode");
                    if (!TextUtils.isEmpty(pCode) && pinCodePt1EditText != null && !pCode.equalsIgnoreCase(NULL)) {
                        // When init calls this the model is still null, so the whole code goes
                        // into the first field. The later call from buildPinCodeEntryView splits
                        // it once there are two or more limits.
                        if (locationWidgetViewModel != null && locationWidgetViewModel.getPostalCodeSegmentLengthLimits() != null && locationWidgetViewModel.getPostalCodeSegmentLengthLimits().length > 1) {
                            setPinCodeInView(pCode);
                        } else {
                            pinCodePt1EditText.setText(pCode);
                        }
                    }
                }
            }
        }

    }

    /**
     * set pincode in the view
     *
     * @param pCode postal code for the current location
     */
    private void setPinCodeInView(String pCode) {
        // Splits a stored postal code across the two fields by the first segment limit, filling
        // only visible fields.
        if(pCode == null) {
            return;
        }
        // Removes separators before splitting: with limits {3,3}, "110-001" becomes "110001",
        // giving "110" and "001", and "A1B 2C3" gives "A1B" and "2C3".
        String cleanPostalCode =  pCode.replaceAll("[^A-Za-z0-9]","");
        // With no limits the first field takes the whole cleaned code.
        int pt1limit = Integer.MAX_VALUE;

        if(locationWidgetViewModel != null && locationWidgetViewModel.getPostalCodeSegmentLengthLimits() != null && locationWidgetViewModel.getPostalCodeSegmentLengthLimits().length > 0){
            pt1limit = locationWidgetViewModel.getPostalCodeSegmentLengthLimits()[0];
        }

        if(pinCodePt1EditText != null && pinCodePt1EditText.getVisibility() == View.VISIBLE) {
            pinCodePt1EditText.setText(cleanPostalCode.substring(0, Math.min(pt1limit, cleanPostalCode.length())));
        }

        // The second field is written only when the cleaned code is longer than the first limit,
        // so it keeps its existing text for a code of 3 or fewer characters under limits {3,3}.
        if(pinCodePt2EditText != null && pinCodePt2EditText.getVisibility() == View.VISIBLE && pt1limit < cleanPostalCode.length()) {
            pinCodePt2EditText.setText(cleanPostalCode.substring(pt1limit, cleanPostalCode.length()));
        }
    }


    /**
     * Applies a weight only inside a LinearLayout parent and only for a non-negative weight. It
     * copies the current layout params first so width, height and margins carry over.
     */
    private void setTextViewLayoutWeight(TextView textView, float weight) {
        if(textView != null && weight >= 0 && textView.getParent() instanceof LinearLayout) {
            // Copied from the plain params first, then from the margin params when available, so
            // margins are kept whenever the existing params carry them.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(textView.getLayoutParams());
            if(textView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                lp = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams)textView.getLayoutParams());
            }
            lp.weight = weight;
            textView.setLayoutParams(lp);
        }
    }

    /**
     * Caps the field's length without dropping its other input filters: every existing
     * LengthFilter is swapped for the new one, or the new one is appended when none exists.
     * Repeated calls therefore never stack length caps.
     */
    private void updateEditTextMaxLength(EditText editText, int maxLimit) {
        InputFilter.LengthFilter newMaxLengthFilter = new InputFilter.LengthFilter(maxLimit);
        InputFilter[] filters = editText.getFilters();
        // Filters are replaced inside the array, so setFilters must still be called for the change
        // to take effect.
        if(filters != null && filters.length > 0) {
            boolean isReplaced = false;
            for(int i = 0; i < filters.length; i++) {
                if(filters[i] instanceof InputFilter.LengthFilter) {
                    filters[i] = newMaxLengthFilter;
                    isReplaced = true;
                }
            }
            // No LengthFilter was found, so the array is grown by one slot to keep the existing
            // filters.
            if(isReplaced){
                editText.setFilters(filters);
            }else {
                InputFilter[] newFilters = new InputFilter[filters.length + 1];
                System.arraycopy(filters, 0, newFilters, 0, filters.length);
                newFilters[filters.length] = newMaxLengthFilter;
                editText.setFilters(newFilters);
            }
        }else {
            editText.setFilters(new InputFilter[]{newMaxLengthFilter});
        }
    }

    /**
     * Watches one pin field's text and moves focus between fields. It jumps forward when the field
     * reaches its limit and back when it becomes empty.
     */
    private class MultiEditTextOnTextChangedFocusManager implements TextWatcher {

        private int maxLength;
        private EditText previousEditText;
        private EditText nextEditText;

        public MultiEditTextOnTextChangedFocusManager(int maxLength, EditText previousEditText, EditText nextEditText) {
            this.maxLength = maxLength;
            this.previousEditText = previousEditText;
            this.nextEditText = nextEditText;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Filling the field to its limit clears the visible next field and focuses it. With a
            // limit of 3, typing the third digit moves to the second field and erases whatever it
            // held.
            if(nextEditText != null && nextEditText.getVisibility() == View.VISIBLE && s.length() >= maxLength) {
                nextEditText.getText().clear();
                nextEditText.requestFocus();
                nextEditText.setSelection(nextEditText.getText().length());
            }else if(previousEditText != null && previousEditText.getVisibility() == View.VISIBLE && s.length() <= 0){
                previousEditText.requestFocus();
                previousEditText.setSelection(previousEditText.getText().length());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Do nothing.
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Do nothing.
        }
    }

    /**
     * Handles key events on a pin field, complementing the text watcher. It carries a typed
     * character into the next field when the current one is full, and moves back on delete in an
     * empty field.
     */
    private class MultiEditTextOnKeyFocusManager implements View.OnKeyListener {

        private int maxLength;
        private EditText previousEditText;
        private EditText nextEditText;

        public MultiEditTextOnKeyFocusManager(int maxLength, EditText previousEditText, EditText nextEditText) {
            this.maxLength  = maxLength;
            this.previousEditText = previousEditText;
            this.nextEditText = nextEditText;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if ((v instanceof EditText)) {
                EditText currentEditText = (EditText)v;
                // getUnicodeChar is 0 for keys that produce no character, so those never count as
                // a letter or digit below.
                char key = (char) event.getUnicodeChar();

                // Returning true consumes the key, so the character goes only into the cleared
                // next field and is not offered to the full field.
                if(nextEditText != null && nextEditText.getVisibility() == View.VISIBLE && (Character.isDigit(key) || Character.isLetter(key)) && currentEditText.getText().length() >= maxLength) {
                    nextEditText.getText().clear();
                    nextEditText.append(key+"");
                    nextEditText.requestFocus();
                    nextEditText.setSelection(nextEditText.getText().length());
                    return true;
                }else if(previousEditText != null && previousEditText.getVisibility() == View.VISIBLE && currentEditText.getText().toString().length() <= 0 && keyCode == KeyEvent.KEYCODE_DEL){
                    previousEditText.requestFocus();
                    previousEditText.setSelection(previousEditText.getText().length());
                    return true;
                }
            }

            return false;
        }
    }


    /**
     * Sets the auto-detect button text and builds the use-current-location label, which ends with
     * the detected city and postal code in grey.
     */
    private void buildUseGeoLocationView() {

        if (locationWidgetViewModel.getGeoLocationSection() != null) {
            // Collects "city postal" while skipping empty or "null" parts. A city alone leaves a
            // trailing space, as in "Pune ".
            StringBuilder detectedLocation = new StringBuilder("");

            if (!TextUtils.isEmpty(locationWidgetViewModel.getGeoLocationSection().getPlaceholder())) {
                // Update the button text
                updateViewElement((TextView)locUxView.findViewById(R.id.loc_ux_gps_auto_detect), locationWidgetViewModel.getGeoLocationSection().getPlaceholder());
            }

            if (!TextUtils.isEmpty(locationWidgetViewModel.getGeoLocationSection().getDetectedCity()) &&
                    !locationWidgetViewModel.getGeoLocationSection().getDetectedCity().equalsIgnoreCase(NULL)) {
                detectedLocation.append(locationWidgetViewModel.getGeoLocationSection().getDetectedCity() + " ");
            }

            if (!TextUtils.isEmpty(locationWidgetViewModel.getGeoLocationSection().getDetectePostalCode()) &&
                    !locationWidgetViewModel.getGeoLocationSection().getDetectePostalCode().equalsIgnoreCase(NULL)) {
                detectedLocation.append(locationWidgetViewModel.getGeoLocationSection().getDetectePostalCode());
            }

            // Update the label text
            if(!TextUtils.isEmpty(detectedLocation.toString())) {

                String labelText;
              // With placeholder "Use my location", city "Pune" and postal code "411001", the
              // label becomes "Use my location Pune 411001". Without a placeholder, the resource's
              // current-location text comes first.
              if (!TextUtils.isEmpty(locationWidgetViewModel.getGeoLocationSection().getPlaceholder()) &&
                            !locationWidgetViewModel.getGeoLocationSection().getPlaceholder().equalsIgnoreCase(NULL)) {

                    labelText = String.format("%s %s",
                            locationWidgetViewModel.getGeoLocationSection().getPlaceholder(),
                            detectedLocation.toString());

                } else {
                    labelText = String.format("%s %s",
                            locUxView.getResources().getString(R.string.loc_ux_use_my_current_location),
                            detectedLocation.toString());
                }
                Spannable spannable = new SpannableString(labelText);
                // The span starts at the total length minus the detected part's length, so only
                // the last 11 characters, "Pune 411001", turn grey.
                spannable.setSpan(new ForegroundColorSpan(Color.GRAY), labelText.length() - detectedLocation.toString().length(), labelText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView)locUxView.findViewById(R.id.loc_ux_update_current_pin_code)).setText(spannable);

            } else {
                // Update the label text
                updateViewElement((TextView)locUxView.findViewById(R.id.loc_ux_update_current_pin_code), locationWidgetViewModel.getGeoLocationSection().getPlaceholder());
            }

        }

    }

    /**
     * Hides the country prompt when neither list has entries. Otherwise it rebuilds the name lists
     * and code maps the picker and updateCountry rely on, and sets the link text.
     */
    private void buildCountryListView() {

        if(!isPrimaryCountryListPresent() && !isSecondaryCountryListPresent()){
            countryChangePromptVisibility = View.GONE;
            return;
        }

        populateCountryList(locationWidgetViewModel.getCountrySection().getPrimaryCountriesList(), locationWidgetViewModel.getCountrySection().getSecondaryCountriesList());
        // Update the button text
        updateViewElement((TextView)locUxView.findViewById(R.id.loc_change_country_button), locationWidgetViewModel.getCountrySection().getMobileLinkText());

        countryChangePromptVisibility = View.VISIBLE;
    }

    /**
     * Shows the PCD prompt only when the section exists, has at least one entry and is marked
     * visible; then it builds the lookups for ChangePCDActivity.
     */
    private void buildPCDView() {

        if(locationWidgetViewModel == null || locationWidgetViewModel.getPcdSection() == null || locationWidgetViewModel.getPcdSection().getPcdEntries() == null ||  locationWidgetViewModel.getPcdSection().getPcdEntries().size() <= 0 || !locationWidgetViewModel.getPcdSection().isPcdSectionVisible()) {
            pcdChangePromptVisibility = View.GONE;
            return;
        }

        populatePCDList(locationWidgetViewModel.getPcdSection().getPcdEntries());
        // Update the button text
        updateViewElement((TextView)locUxView.findViewById(R.id.loc_change_pcd_button), locationWidgetViewModel.getPcdSection().getMobileLinkText());

        pcdChangePromptVisibility = View.VISIBLE;
    }

    private boolean isSecondaryCountryListPresent() {
        return (locationWidgetViewModel != null && locationWidgetViewModel.getCountrySection() != null &&
                            locationWidgetViewModel.getCountrySection().getSecondaryCountriesList() != null &&
                            locationWidgetViewModel.getCountrySection().getSecondaryCountriesList().size() > 0);
    }

    private boolean isPrimaryCountryListPresent() {
        return (locationWidgetViewModel != null && locationWidgetViewModel.getCountrySection() != null &&
                (locationWidgetViewModel.getCountrySection().getPrimaryCountriesList() != null &&
                        locationWidgetViewModel.getCountrySection().getPrimaryCountriesList().size() > 0));
    }

    /**
     * Skips a missing view and empty or "null" text, so the layout's default wording stays when
     * the server sends nothing.
     */
    private void updateViewElement(TextView view, String updateText) {
        if(view != null && !TextUtils.isEmpty(updateText) && !updateText.equalsIgnoreCase(NULL)) {
            view.setText(updateText);
        }
    }

    /**
     * Handle Errors while fetching address list
     */
    @Override
    public void handlePopulateAddressCardsError(Throwable throwable) {
        // Logs the fetch error, then closes the sheet and shows a short toast on the UI thread.
        // runOnUiThread runs the block at once when already on that thread.
        RefMarkerMetricsRecorder.getInstance().logRefMarker(LocationWidgetUtils.REF_MARKER_MAPPINGS.get("fetch_error"));
        // if there's an error, display the supported toast
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bottomSheetDelegate.cancel(false);
                Toast.makeText(context, "Internal error, please retry", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Handle successful address update
     */
    @Override
    public void handleSuccessfulAddressUpdate(String locationType, AddressModel addressModel) {
        // Picks the section's success text when present, otherwise a resource string for the type.
        // LOCATION_INPUT also hides both keyboards. ACCOUNT_ADDRESS tells the adapter and
        // dismisses the snackbar without closing the sheet. GPS_INPUT outside auto-detect shows
        // the detected location and returns early.
        String toastErrorMessage = null;
        int successStringResourceId = R.string.loc_ux_update_success_address;
        if (locationType != null) {
            if(locationType.equalsIgnoreCase(LocationWidgetUtils.LocType.LOCATION_INPUT.name())) {
                if(pinCodePt1EditText != null) {
                    hideKeyboard(pinCodePt1EditText);
                }
                if(pinCodePt2EditText != null) {
                    hideKeyboard(pinCodePt2EditText);
                }
                successStringResourceId = R.string.loc_ux_update_success_pincode;
                if(locationWidgetViewModel != null && locationWidgetViewModel.getPostalCodeSection() != null && !TextUtils.isEmpty(locationWidgetViewModel.getPostalCodeSection().getSuccessText())) {
                    toastErrorMessage = locationWidgetViewModel.getPostalCodeSection().getSuccessText();
                }
            }else if(locationType.equalsIgnoreCase(LocationWidgetUtils.LocType.ACCOUNT_ADDRESS.name())) {
                successStringResourceId = R.string.loc_ux_update_success_address;
                if(locationWidgetViewModel != null && locationWidgetViewModel.getAddressSection() != null && !TextUtils.isEmpty(locationWidgetViewModel.getAddressSection().getSuccessText())) {
                    toastErrorMessage = locationWidgetViewModel.getAddressSection().getSuccessText();
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addressListAdapter.handleSuccessfulAddressUpdate();
                        if(snackbar != null) {
                            snackbar.dismiss();
                        }
                    }
                });
            } else if(locationType.equalsIgnoreCase("GPS_INPUT")) {
                // In GPS_AUTO_DETECT a GPS result falls through to the common ending and closes
                // the sheet at once, without filling the labels or waiting.
                if(state != LocUXWidgetState.GPS_AUTO_DETECT) {
                    setDetectedLocationfromGps(addressModel);
                    closeSnackBar();
                    return;
                }
            }else if(locationType.equalsIgnoreCase(LocationWidgetUtils.LocType.COUNTRY.name())) {
                // Country and PCD updates share loc_ux_update_success_gps as their fallback
                // message.
                successStringResourceId = R.string.loc_ux_update_success_gps;
                if(locationWidgetViewModel != null && locationWidgetViewModel.getCountrySection() != null && !TextUtils.isEmpty(locationWidgetViewModel.getCountrySection().getSuccessText())) {
                    toastErrorMessage = locationWidgetViewModel.getCountrySection().getSuccessText();
                }
            } else if(locationType.equalsIgnoreCase(LocationWidgetUtils.LocType.PCD.name())) {
                successStringResourceId = R.string.loc_ux_update_success_gps;
                if(locationWidgetViewModel != null && locationWidgetViewModel.getPcdSection() != null && !TextUtils.isEmpty(locationWidgetViewModel.getPcdSection().getSuccessText())) {
                    toastErrorMessage = locationWidgetViewModel.getPcdSection().getSuccessText();
                }
            }
        }
        String toastMessage = toastErrorMessage != null ? toastErrorMessage : getActivity().getResources().getString(successStringResourceId);
        showMessageToUser(true, toastMessage);

        // Every type except ACCOUNT_ADDRESS closes the sheet with the refresh flag set; choosing
        // an account address leaves it open.
        if(!locationType.equalsIgnoreCase(LocationWidgetUtils.LocType.ACCOUNT_ADDRESS.name())) {
            bottomSheetDelegate.cancel(true);
        }
    }

    /**
     * Highlight the pin code fields after an unsuccessful pin code update
     */
    private void handlePinCodeUpdateFailure() {
        // Gives both pin fields a red error border on the UI thread. Nothing in the code shown
        // resets the border.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pinCodePt1EditText.setBackgroundDrawable(locUxView.getResources().getDrawable(R.drawable.red_error_border));
                pinCodePt2EditText.setBackgroundDrawable(locUxView.getResources().getDrawable(R.drawable.red_error_border));
            }
        });
    }

    /**
     * Resolves the resource message, lets the address section's error text replace it, and passes
     * on to the string overload, which may replace it again by type.
     */
    @Override
    public void handleAddressUpdateFailure(int resourceId, String locType) {
        String toastErrorMessage = getActivity().getResources().getString(resourceId);
        if(locationWidgetViewModel != null && locationWidgetViewModel.getAddressSection() != null && !TextUtils.isEmpty(locationWidgetViewModel.getAddressSection().getErrorText())) {
            toastErrorMessage = locationWidgetViewModel.getAddressSection().getErrorText();
        }
        handleAddressUpdateFailure(toastErrorMessage, locType);
    }

    /**
     * Replaces the message with the error text from the section matching locType, then shows it in
     * a long toast. LOCATION_INPUT also outlines the pin fields in red. COUNTRY borrows the
     * address section's error text.
     */
    @Override
    public void handleAddressUpdateFailure(String toastErrorMessage, String locType) {
        if(locType != null && locType.equalsIgnoreCase(LocationWidgetUtils.LocType.LOCATION_INPUT.toString())) {
            if(locationWidgetViewModel != null && locationWidgetViewModel.getPostalCodeSection() != null && !TextUtils.isEmpty(locationWidgetViewModel.getPostalCodeSection().getErrorText())) {
                toastErrorMessage = locationWidgetViewModel.getPostalCodeSection().getErrorText();
            }
            handlePinCodeUpdateFailure();
        } else if(locType != null && locType.equalsIgnoreCase("GPS_INPUT")) {
            if(locationWidgetViewModel != null && locationWidgetViewModel.getGeoLocationSection() != null && !TextUtils.isEmpty(locationWidgetViewModel.getGeoLocationSection().getErrorText())) {
                toastErrorMessage = locationWidgetViewModel.getGeoLocationSection().getErrorText();
            }
            // Outside auto-detect, a GPS failure is written into the last-known-location label and
            // returns before the toast. An empty message falls back to
            // loc_ux_gps_loc_not_detected.
            if(state != LocUXWidgetState.GPS_AUTO_DETECT) {
                setLocationNotDetectedFromGps(TextUtils.isEmpty(toastErrorMessage) ? getActivity().getResources().getString(R.string.loc_ux_gps_loc_not_detected) : toastErrorMessage);
                closeSnackBar();
                return;
            }
        } else if(locType != null && locType.equalsIgnoreCase(LocationWidgetUtils.LocType.COUNTRY.name())) {
            if(locationWidgetViewModel != null && locationWidgetViewModel.getAddressSection() != null && !TextUtils.isEmpty(locationWidgetViewModel.getAddressSection().getErrorText())) {
                toastErrorMessage = locationWidgetViewModel.getAddressSection().getErrorText();
            }
        } else if(locType != null && locType.equalsIgnoreCase(LocationWidgetUtils.LocType.PCD.name())) {
            if(locationWidgetViewModel != null && locationWidgetViewModel.getPcdSection() != null && !TextUtils.isEmpty(locationWidgetViewModel.getPcdSection().getPcdErrorMessage())) {
                toastErrorMessage = locationWidgetViewModel.getPcdSection().getPcdErrorMessage();
            }
        }
        showMessageToUser(false, toastErrorMessage);
    }

    /**
     * Set state before update address request
     * This shows the updating message
     */
    @Override
    public void handlePreUpdateViewChanges() {
        // The GPS request path calls the same snackbar helper directly before asking for a
        // location.
        createSnackBarAndShow();
    }

    /**
     * Shows the updating message in a snackbar
     */
    private void createSnackBarAndShow() {
        // Updating message
        if(locUxView != null) {
            // Creates the indefinite "updating" snackbar once and reuses it. It is anchored on the
            // CoordinatorLayout exactly four parents above locUxView, so the hierarchy must keep
            // that shape for the cast to hold.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (snackbar == null) {
                        // LENGTH_INDEFINITE keeps it on screen until closeSnackBar, an
                        // address-update success or a later failure dismisses it.
                        snackbar = Snackbar.make((CoordinatorLayout) locUxView.getParent().getParent().getParent().getParent(), getActivity().getResources().getString(R.string.loc_ux_updating_message), Snackbar.LENGTH_INDEFINITE);
                        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(getActivity().getResources().getColor(R.color.loc_ux_mid_orange));
                    } else {
                        // An existing snackbar is dismissed and then shown again, so a repeated
                        // request restarts it instead of stacking a second one.
                        snackbar.dismiss();
                    }
                    snackbar.show();
                }
            });
        }
    }

    /**
     * Hides the soft keyboard
     */

    private void hideKeyboard(View view) {
        UIUtils.closeSoftKeyboard(view);
    }

    /**
     * Shows the soft keyboard
     * @param view
     */
    private void showKeyBoard(View view) {
        // SHOW_IMPLICIT asks the input method to show the keyboard for the given view, which must
        // already hold focus.
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }


    /**
     * Binds the addresses to a horizontal RecyclerView through a new AddressListAdapter. The
     * address-book text, link and default-address label come from the model's address section when
     * present; otherwise resource strings are used and the link is null.
     */
    public void buildAddressList(List<LocUXAddressModel> addressList, boolean isContentAdapter) {
        // A null or empty list returns before any adapter is built, after signalling completion
        // for RECOGNISED_USER.
        if (context == null || addressList == null || addressList.size() == 0) {
            if(state == LocUXWidgetState.RECOGNISED_USER) {
                packardView.onNetworkCallComplete();
            }
            return;
        }

        // For example, three addresses on a tablet widget 800 wide narrow the sheet to 600.
        if(addressList.size() <= MIN_ADDRESS_COUNT_TO_FIT_IN_BOTTOM_SHEET && (locUxView.getWidth() >= MAX_WIDTH) && isTablet()) {
            bottomSheetDelegate.constraintWidthTo(MAX_WIDTH);
        }
        RecyclerView addressListRecyclerView = (RecyclerView) locUxView.findViewById(R.id.loc_ux_addresses_list);
        // The list's own size does not depend on adapter contents, so RecyclerView can skip
        // re-measuring when items change.
        addressListRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayout.HORIZONTAL, false);
        addressListRecyclerView.setLayoutManager(mLayoutManager);

        if (addressListRecyclerView == null) return;

        // The adapter receives the same delegate and bottom sheet, and a fresh adapter replaces
        // any earlier one on each call.
        addressListAdapter = new AddressListAdapter(addressList, getActivity(), delegate, bottomSheetDelegate, addressListRecyclerView, (locationWidgetViewModel != null && locationWidgetViewModel.getAddressSection() != null) ? locationWidgetViewModel.getAddressSection().getAddressbookText() :
                locUxView.getResources().getString(R.string.loc_ux_manage_address_book), (locationWidgetViewModel != null && locationWidgetViewModel.getAddressSection() != null) ? locationWidgetViewModel.getAddressSection().getAddressbookLink() : null, (locationWidgetViewModel != null && locationWidgetViewModel.getAddressSection() != null) ? locationWidgetViewModel.getAddressSection().getDefaultAddressText() : locUxView.getResources().getString(R.string.loc_ux_default_address));

        addressListRecyclerView.setAdapter(addressListAdapter);

        // update the view states when the list view is ready
        if(state == LocUXWidgetState.RECOGNISED_USER) {
            packardView.onNetworkCallComplete();
        }
    }

    /**
     * Update the view to the correct state
     */
    private void updateUI() {
        // States backed by this view only change visibilities. The country and PCD states launch
        // separate screens, and the view keeps whatever it showed before.
        switch (state) {
            case RECOGNISED_USER:
                buildRecognisedUserStateView();
                break;
            case UNRECOGNISED_USER:
                buildUnrecognisedUserView();
                break;
            case CHANGE_COUNTRY_STATE:
                buildChangeCountryStateView();
                break;
            case CHANGE_PCD_STATE:
                buildChangePCDStateView();
                break;
            case MANUAL_PIN_ENTRY_STATE:
                buildPinCodeEntryStateView();
                break;
            case GPS_AUTO_DETECT:
                buildGPSAutoDetectionStateView();
                break;
            default:
                break;
        }

        // A layout pass is requested and the sheet is recalibrated after every state change so its
        // height matches the segments now visible.
        locUxView.requestLayout();

        bottomSheetDelegate.reCalibrateBottomSheetLayout();

    }

    /**
     * Shows only the GPS auto-detect segment and hides every other segment the state views manage,
     * except the current-location segment, which stays as it was.
     */
    private void buildGPSAutoDetectionStateView() {
        if (gpsAutoDetectionSegment != null) {
            gpsAutoDetectionSegment.setVisibility(View.VISIBLE);
        }
        if (topBarHeader != null) {
            topBarHeader.setVisibility(View.GONE);
        }
        if (addressSegment != null) {
            addressSegment.setVisibility(View.GONE);
        }
        if(signInSegment != null) {
            signInSegment.setVisibility(View.GONE);
        }
        if (pinCodeChangePromptSegment != null) {
            pinCodeChangePromptSegment.setVisibility(View.GONE);
        }
        if (pinCodeTextInputSegment != null) {
            pinCodeTextInputSegment.setVisibility(View.GONE);
        }
        if (changeCountryPromptSegment != null) {
            changeCountryPromptSegment.setVisibility(View.GONE);
        }
        if (changePCDPromptSegment != null) {
            changePCDPromptSegment.setVisibility(View.GONE);
        }
    }

    /**
     * Called first by every other state view so the GPS segment disappears when leaving
     * GPS_AUTO_DETECT.
     */
    private void hideGPSAutoDetectionStateView() {
        if(gpsAutoDetectionSegment != null) {
            gpsAutoDetectionSegment.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the header and the pin-entry segment and hides the others, including the
     * current-location prompt. It then focuses one field and opens the keyboard.
     */
    private void buildPinCodeEntryStateView() {

        hideGPSAutoDetectionStateView();

        if (topBarHeader != null) {
            topBarHeader.setVisibility(View.VISIBLE);
        }
        if (addressSegment != null) {
            addressSegment.setVisibility(View.GONE);
        }
        if(signInSegment != null) {
            signInSegment.setVisibility(View.GONE);
        }
        if (pinCodeChangePromptSegment != null) {
            pinCodeChangePromptSegment.setVisibility(View.GONE);
        }
        if (pinCodeTextInputSegment != null) {
            pinCodeTextInputSegment.setVisibility(View.VISIBLE);
        }
        if (changeCountryPromptSegment != null) {
            changeCountryPromptSegment.setVisibility(View.GONE);
        }
        if (changePCDPromptSegment != null) {
            changePCDPromptSegment.setVisibility(View.GONE);
        }

        // Focus goes to the second field unless the first is empty or shorter than its limit. With
        // limits {3,3}, "11" focuses the first field, "110" the second and "" the first. Without
        // model limits, a non-empty first field sends focus to the second.
        EditText etpm = null;
        if(pinCodePt2EditText != null){
            etpm = pinCodePt2EditText;
        }

        if(pinCodePt1EditText != null){
            if(etpm != null && pinCodePt1EditText.getText().length() > 0) {
                if(locationWidgetViewModel != null && locationWidgetViewModel.getPostalCodeSegmentLengthLimits() != null) {
                    int maxPt1Length = locationWidgetViewModel.getPostalCodeSegmentLengthLimits()[0];
                    if(pinCodePt1EditText.getText().length() < maxPt1Length) {
                        etpm = pinCodePt1EditText;
                    }
                }
            } else {
                etpm = pinCodePt1EditText;
            }
        }

        if(useCurentLocationSegment!= null) {
            useCurentLocationSegment.setVisibility(View.GONE);
        }

        populateHeaderLabel();

        if(etpm != null) {
            etpm.requestFocus();
            etpm.setSelection(etpm.getText().length());
            showKeyBoard(etpm);
        }
    }

    /**
     * Passes the texts, lists and this listener to ChangeDeliveryCountryFragment through its
     * static setData, then navigates to ChangeDeliveryCountryActivity. Without a country section
     * nothing is launched.
     */
    private void buildChangeCountryStateView() {
        hideGPSAutoDetectionStateView();
        if(locationWidgetViewModel != null && locationWidgetViewModel.getCountrySection()!= null) {
            ChangeDeliveryCountryFragment.setData(context,
                    locationWidgetViewModel.getCountrySection().getMobileLinkText(),
                    locationWidgetViewModel.getCountrySection().getPrimaryCountriesHeader(), primaryCountryList,
                    locationWidgetViewModel.getCountrySection().getSecondaryCountriesHeader(), secondaryCountryList, this);
            ChangeDeliveryCountryFragmentGenerator fragmentGenerator = new ChangeDeliveryCountryFragmentGenerator();
            Intent intent = new Intent(getActivity(), ChangeDeliveryCountryActivity.class);
            NavigationService navigationService = ShopKitProvider.getService(NavigationService.class);
            navigationService.navigate(getActivity(), intent, fragmentGenerator);
        }
    }

    /**
     * Hands the PCD headers, province list and both lookup maps plus this listener to
     * ChangePCDActivity through its static setData, then starts it. Without a PCD section nothing
     * is launched.
     */
    private void buildChangePCDStateView() {
        hideGPSAutoDetectionStateView();
        if(locationWidgetViewModel != null && locationWidgetViewModel.getPcdSection() != null) {

            ChangePCDActivity.setData(locationWidgetViewModel.getPcdSection().getMobileLinkText(), locationWidgetViewModel.getPcdSection().getProvinceHeader(),
                    locationWidgetViewModel.getPcdSection().getCityHeader(), locationWidgetViewModel.getPcdSection().getDistrictHeader(), provinceList,
                    provinceToCityMap, cityToDistrictMap, this);
            Intent intent = new Intent(getActivity(), ChangePCDActivity.class);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Shows the sign-in and pin-prompt segments with the address list hidden. The country, PCD and
     * current-location prompts follow the visibilities stored when the model was built.
     */
    private void buildUnrecognisedUserView() {
        hideGPSAutoDetectionStateView();
        if (topBarHeader != null) {
            topBarHeader.setVisibility(View.GONE);
        }
        if (addressSegment != null) {
            addressSegment.setVisibility(View.GONE);
        }
        if(signInSegment != null) {
            signInSegment.setVisibility(View.VISIBLE);
        }
        if (pinCodeChangePromptSegment != null) {
            pinCodeChangePromptSegment.setVisibility(View.VISIBLE);
        }
        if (pinCodeTextInputSegment != null) {
            pinCodeTextInputSegment.setVisibility(View.GONE);
        }
        if (changeCountryPromptSegment != null) {
            changeCountryPromptSegment.setVisibility(countryChangePromptVisibility);
        }
        if (changePCDPromptSegment != null) {
            changePCDPromptSegment.setVisibility(pcdChangePromptVisibility);
        }

        if(useCurentLocationSegment != null) {
            useCurentLocationSegment.setVisibility(geoLocationPromptVisibility);
        }
    }

    /**
     * Shows the address list and pin prompt with sign-in hidden, applying the stored prompt
     * visibilities. The GPS prompt texts are added below.
     */
    private void buildRecognisedUserStateView() {
        hideGPSAutoDetectionStateView();
        if (topBarHeader != null) {
            topBarHeader.setVisibility(View.GONE);
        }
        if (addressSegment != null) {
            addressSegment.setVisibility(View.VISIBLE);
        }
        if(signInSegment != null) {
            signInSegment.setVisibility(View.GONE);
        }
        if (pinCodeChangePromptSegment != null) {
            pinCodeChangePromptSegment.setVisibility(View.VISIBLE);
        }
        if (pinCodeTextInputSegment != null) {
            pinCodeTextInputSegment.setVisibility(View.GONE);
        }
        if (changeCountryPromptSegment != null) {
            changeCountryPromptSegment.setVisibility(countryChangePromptVisibility);
        }
        if (changePCDPromptSegment != null) {
            changePCDPromptSegment.setVisibility(pcdChangePromptVisibility);
        }
        if(useCurentLocationSegment != null) {
            useCurentLocationSegment.setVisibility(geoLocationPromptVisibility);
        }
        // Recognised users never enter GPS_AUTO_DETECT, so the prompt appears here instead. The
        // subtext and prompt take GPSUtils's label, or the default string when it is empty, and
        // the my-address label is hidden.
        if(locationAutoDetectionRequest) {
            TextView title = (TextView) addressSegment.findViewById(R.id.loc_ux_select_delivery_address_subtext);
            TextView gpsPrompTextView = (TextView) addressSegment.findViewById(R.id.loc_ux_gps_prompt_text);
            if (title != null) {
                String text = gpsUtils != null ? gpsUtils.getLocationAutoPromptLabel() : "";
                if(TextUtils.isEmpty(text)) {
                    title.setText(R.string.loc_ux_gps_prompt_text_for_users);
                } else {
                    title.setText(text);
                }
            }
            if(gpsPrompTextView != null){
                String text = gpsUtils != null ? gpsUtils.getLocationAutoPromptLabel() : "";

                if(TextUtils.isEmpty(text)) {
                    gpsPrompTextView.setText(R.string.loc_ux_gps_prompt_text_for_users);
                } else {
                    gpsPrompTextView.setText(text);
                }
            }
            TextView myAddressLabel = (TextView) addressSegment.findViewById(R.id.loc_ux_select_delivery_address_label);
            if(myAddressLabel != null) {
                myAddressLabel.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Unwraps the ContextWrapper chain to the first Activity and returns null when there is none.
     * Callers use the result without checking, so the widget needs a context that wraps an
     * Activity.
     */
    private Activity getActivity() {
        Context context = this.context;
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            if(context != null) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Posts to the UI thread. Only failures show a long toast and close the snackbar; a success
     * call posts a block that does nothing.
     */
    private void showMessageToUser(boolean success, String toastMessage) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!success) {
                    // Error View update
                    Toast.makeText(context, toastMessage, Toast.LENGTH_LONG).show();
                    closeSnackBar();
                }
            }
        });
    }

    /**
     * Dismisses without clearing the field, so createSnackBarAndShow can show the same instance
     * again.
     */
    private void closeSnackBar() {
        if(snackbar != null){
            snackbar.dismiss();
        }
    }

    /**
     * Sends the update request for the selected delivery country
     */
    @Override
    public void updateCountry(String country) {
        // Returns without a request when the name is empty or missing from both maps. The primary
        // map is checked before the secondary one.
        if (TextUtils.isEmpty(country)) {
            return;
        }

        // Both maps exist only after buildCountryListView has run populateCountryList, which the
        // picker screen's launch also depends on.
        String countryCode = primaryCountryCodeMap.get(country);
        if(TextUtils.isEmpty(countryCode)) {
            countryCode = secondaryCountryCodeMap.get(country);
        }

        if (TextUtils.isEmpty(countryCode)) {
            return;
        }

        Uri.Builder builder = new Uri.Builder();
        try {
            // The country code fills both countryCode and district. Choosing "India" mapped to
            // "IN" sends countryCode=IN and district=IN.
            builder
                    .scheme("https")
                    .authority(LocationTaskUtils.getCurrentDomain())
                    .path("gp/delivery/ajax/address-change.html")
                    .appendQueryParameter("locationType", LocationWidgetUtils.LocType.COUNTRY.name())
                    .appendQueryParameter("countryCode", countryCode)
                    .appendQueryParameter("district", countryCode)
                    .appendQueryParameter("deviceType", "mobileApp")
                    .appendQueryParameter("actionSource", "glow")
                    .appendQueryParameter("ingressLocation", userPreferenceHelper.getValue("ingressLocation"))      // append ingressLocation
                    .appendQueryParameter("pageType", userPreferenceHelper.getValue("pageType"))
                    .appendQueryParameter("storeContext", userPreferenceHelper.getValue("storeContext"))
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // send the post request
        new UpdatePinCodeTask(delegate, LocationWidgetUtils.LocType.COUNTRY.name()).execute(builder.toString());
    }

    /**
     * Sends the update request for the selected province, city and district
     */
    @Override
    public void updatePCD(String province, String city, String district) {
        // All three of province, city and district must be non-empty; otherwise no request is
        // sent.
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(district)) {
            return;
        }

        Uri.Builder builder = new Uri.Builder();
        try {
            builder
                    .scheme("https")
                    .authority(LocationTaskUtils.getCurrentDomain())
                    .path("gp/delivery/ajax/address-change.html")
                    .appendQueryParameter("locationType", LocationWidgetUtils.LocType.PCD.name())
                    .appendQueryParameter("state", province)
                    .appendQueryParameter("city", city)
                    .appendQueryParameter("district", district)
                    .appendQueryParameter("deviceType", "mobileApp")
                    .appendQueryParameter("actionSource", "glow")
                    .appendQueryParameter("ingressLocation", userPreferenceHelper.getValue("ingressLocation"))      // append ingressLocation
                    .appendQueryParameter("pageType", userPreferenceHelper.getValue("pageType"))
                    .appendQueryParameter("storeContext", userPreferenceHelper.getValue("storeContext"))
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // send the post request
        new UpdatePinCodeTask(delegate, LocationWidgetUtils.LocType.PCD.name()).execute(builder.toString());
    }



    /**
     * Labels click metrics with the stored page type, or "unknown" when it is empty or missing.
     */
    public UsageInfo getUsageInfo() {
        String pageType = LocationUXView.PAGE_TYPE_UNKNOWN;
        if(StringUtils.isNotEmpty(userPreferenceHelper.getValue("pageType"))) {
            pageType = userPreferenceHelper.getValue("pageType");
        }
        return new UsageInfo(pageType, HIT_TYPE,
                TEAM_NAME,
                SITE_VARIANT);
    }


    /**
     * Rebuilds the name lists and the name-to-code maps from scratch on each model. The lists keep
     * server order, including duplicate names.
     */
    private void populateCountryList(List<CountryCodeModel> primaryCountries, List<CountryCodeModel> secondaryCountries) {
        primaryCountryList = new ArrayList<>();
        // A TreeMap keyed by country name keeps one code per name, so a repeated name maps to the
        // last code seen.
        primaryCountryCodeMap = new TreeMap<String, String>();
        if(primaryCountries != null) {
            for (CountryCodeModel model : primaryCountries) {
                primaryCountryList.add(model.getCountryName());
                primaryCountryCodeMap.put(model.getCountryName(), model.getCountryCode());
            }
        }

        secondaryCountryList = new ArrayList<>();
        secondaryCountryCodeMap = new TreeMap<String, String>();
        if(secondaryCountries != null) {
            for (CountryCodeModel model : secondaryCountries) {
                secondaryCountryList.add(model.getCountryName());
                secondaryCountryCodeMap.put(model.getCountryName(), model.getCountryCode());
            }
        }

    }

    /**
     * Flattens the PCD rows into a unique province list and two lookups used by the cascading
     * pickers.
     */
    private void populatePCDList(List<PCDEntryModel> pcdList) {
        provinceList = new ArrayList<>();
        provinceToCityMap = new HashMap<String, List<String>>();
        cityToDistrictMap = new HashMap<String, List<String>>();
        // The lookups are keyed only by name, so a city appearing under two provinces shares one
        // district list in cityToDistrictMap.
        for(PCDEntryModel model : pcdList) {
            addToListIfNew(provinceList, model.getProvince());
            addToPCDMap(provinceToCityMap, model.getProvince(), model.getCity());
            addToPCDMap(cityToDistrictMap, model.getCity(), model.getDistrict());
        }

    }

    private void addToListIfNew(List<String> list, String mapKey) {
        if(!list.contains(mapKey)) {
            list.add(mapKey);
        }
    }

    /**
     * Used for both lookups despite its parameter names: it appends the value to the key's list
     * only if absent, creating the list on first use, so insertion order is kept.
     */
    private void addToPCDMap(Map<String, List<String>> provinceToCityMap, String province, String city) {

        if(provinceToCityMap.containsKey(province)) {
            List<String> cities = provinceToCityMap.get(province);
            addToListIfNew(cities, city);
        } else {
            List<String> cities = new ArrayList<>();
            cities.add(city);
            provinceToCityMap.put(province, cities);
        }
    }

    /**
     * Sets the header for the country and pin-entry states, preferring the model's link text over
     * the resource string; other states leave the header unchanged.
     */
    private void populateHeaderLabel() {
       switch (state) {
           case CHANGE_COUNTRY_STATE:
               if(locationWidgetViewModel != null && locationWidgetViewModel.getCountrySection() != null && !TextUtils.isEmpty(locationWidgetViewModel.getCountrySection().getMobileLinkText())) {
                   headerLabel.setText(locationWidgetViewModel.getCountrySection().getMobileLinkText());
               } else {
                   headerLabel.setText(locUxView.getResources().getString(R.string.loc_ux_change_country_text));
               }
           break;
           case MANUAL_PIN_ENTRY_STATE:
                if(locationWidgetViewModel != null && locationWidgetViewModel.getPostalCodeSection() != null && !TextUtils.isEmpty(locationWidgetViewModel.getPostalCodeSection().getMobileLinkText())) {
                    headerLabel.setText(locationWidgetViewModel.getPostalCodeSection().getMobileLinkText());
                } else {
                    headerLabel.setText(locUxView.getResources().getString(R.string.loc_ux_alternative_pin_code_prompt_text));
                }
           break;
       }
    }

    /**
     * Clear the gps permission denied count
    */
    private void clearGPSPromptCount() {
        // GPSUtils is created in inflateView only when auto-detection applies, so an explicit tap
        // creates it here before clearing the count.
        if(gpsUtils == null) {
            gpsUtils = new GPSUtils(context);
        }
        gpsUtils.clearPermissionDeniedCount();
    }

    private void getCurrentLocationAndUpdatePermissionsAPI() {
        // A granted permission leads to the location request; a denial only closes the snackbar.
        ShopKitProvider.getService(PermissionService.class).
                requireForFeature(new PermissionRequest(PERMISSIONS_API_FEATURE_NAME, PERMISSIONS_API_PERMISSION_TYPE, context))
                .onPermissionGranted(() -> {
                    getCurrentLocationAndUpdate();
                }).onPermissionDenied(() -> {
            closeSnackBar();
        });
    }

    private void getCurrentLocationAndUpdate() {
        // The request may itself ask for the location permission and for location to be turned on,
        // and it uses the timeout chosen in inflateView.
        GetLocationRequest request = new GetLocationRequest.Builder()
                .clientKey("YOUR_LOCATION_CLIENT_KEY")
                .autoRequestLocationPermission(true)
                .autoRequestEnableLocation(true)
                .fetchGeoLocationTimeout(gpsTimeOut)
                .userConsentTaken(true)
                .build();

        LocationCallback callback = new LocationCallback(){
            @Override
            public void onLocationResult(LocationStatus code, @Nullable Location location) {
                // Both denial outcomes log a marker, raise the denied count and close the
                // snackbar. A missing location goes through the GPS failure path. Success logs a
                // marker and sends the coordinates when a location object is present.
                switch (code) {
                    case LOCATION_PERMISSION_DENIED:
                        RefMarkerMetricsRecorder.getInstance().logRefMarker((LocationWidgetUtils.REF_MARKER_MAPPINGS.get("gps_auto_detection_perm_denied") + LocationWidgetUtils.getReftag(userPreferenceHelper.getValue("pageType"))));
                        if(gpsUtils != null) {
                            gpsUtils.updatePermissionDeniedCount();
                        }
                        closeSnackBar();
                    break;
                    case USER_DENIED_TO_UPDATE_LOCATION_SETTING:
                        RefMarkerMetricsRecorder.getInstance().logRefMarker((LocationWidgetUtils.REF_MARKER_MAPPINGS.get("gps_auto_detection_loc_settings_perm_denied") + LocationWidgetUtils.getReftag(userPreferenceHelper.getValue("pageType"))));
                        if(gpsUtils != null) {
                            gpsUtils.updatePermissionDeniedCount();
                        }
                        closeSnackBar();
                    break;
                    case LOCATION_NOT_FOUND:
                        RefMarkerMetricsRecorder.getInstance().logRefMarker((LocationWidgetUtils.REF_MARKER_MAPPINGS.get("gps_address_not_found")));
                        // Passing an empty message lets the failure handler use the geo section's
                        // error text or the default not-detected string.
                        handleAddressUpdateFailure("", "GPS_INPUT");
                        closeSnackBar();
                    break;
                    case SUCCESS:
                        RefMarkerMetricsRecorder.getInstance().logRefMarker((LocationWidgetUtils.REF_MARKER_MAPPINGS.get("gps_auto_detection_perm_provided") + LocationWidgetUtils.getReftag(userPreferenceHelper.getValue("pageType"))));
                        if (location != null) {
                            updateLocation(location);
                        }
                        break;
                }
            }
    };
        // The updating snackbar is shown before the location request starts, so a slow fix still
        // shows progress.
        createSnackBarAndShow();
        new LocationServices().getLocationAPI().getCurrentLocation(context, request, getActivity(), callback);
    }

    private void updateLocation(Location location) {
        // Sends the fix as GPS_INPUT with latitude and longitude formatted by String.valueOf. The
        // result returns through the GPS_INPUT branches of the success and failure callbacks.
        Uri.Builder builder = new Uri.Builder();
        try {
            builder
                    .scheme("https")
                    .authority(LocationTaskUtils.getCurrentDomain())
                    .path("gp/delivery/ajax/address-change.html" + "/ref=" + LocationWidgetUtils.getReftag(userPreferenceHelper.getValue("pageType")) + userPreferenceHelper.getValue("ingressLocation"))
                    .appendQueryParameter("locationType", "GPS_INPUT")
                    .appendQueryParameter("latitude", String.valueOf(location.getLatitude()))
                    .appendQueryParameter("longitude", String.valueOf(location.getLongitude()))
                    .appendQueryParameter("deviceType", "mobileApp")
                    .appendQueryParameter("actionSource", "glow")
                    .appendQueryParameter("ingressLocation", userPreferenceHelper.getValue("ingressLocation"))      // append ingressLocation
                    .appendQueryParameter("pageType", userPreferenceHelper.getValue("pageType"))
                    .appendQueryParameter("storeContext", userPreferenceHelper.getValue("storeContext"))
                    .build();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // send the post request
        new UpdatePinCodeTask(delegate, "GPS_INPUT").execute(builder.toString());
    }

    /**
     * Anything ScanItUtils does not report as a phone counts as a tablet for the width checks.
     */
    private boolean isTablet() {
        return !ScanItUtils.isPhoneDevice();
    }

    /**
     * Callback when the bottom sheet is dimissed
     * @param request
     */
    public void onDismissBottomSheet(String request) {
        // When auto-detection applied, dismissing the sheet raises the same denied count that a
        // refused permission does.
        if(locationAutoDetectionRequest && gpsUtils != null) {
            gpsUtils.updatePermissionDeniedCount();
        }
    }

    private void setDetectedLocationfromGps(AddressModel addressModel) {
        // Shows the server's city and zip with auto-close enabled, so the sheet closes one second
        // later.
        setDetectedLocationLabels(addressModel.getCity(), addressModel.getZipCode(), true, true, null);
    }

    private void setLocationNotDetectedFromGps(String errorMessage) {
        // Users with an account who have a GPSUtils error message also get that message as a
        // toast, alongside the label.
        if(SSOUtil.hasAmazonAccount() && (gpsUtils != null) && gpsUtils.gpsStatusModel != null
                && !TextUtils.isEmpty(gpsUtils.gpsStatusModel.getErrorMessage())) {
            showMessageToUser(false, gpsUtils.gpsStatusModel.getErrorMessage());
        }
        setDetectedLocationLabels(null, null, false, false, errorMessage == null ? locUxView.getResources().getString(R.string.loc_ux_gps_loc_not_detected) : errorMessage);
    }

    private void setDetectedLocationLabels(String city, String zipCode,boolean displayDetected, boolean shouldRefresh, String errorMessage) {
        // Runs on the UI thread, which also gives the Handler below the main looper. Detected
        // locations are written in dark gray, errors in orange.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView detectedLocationView = (TextView) locUxView.findViewById(R.id.loc_ux_last_known_location);
                if(displayDetected) {
                    // WordUtils.capitalize after lower-casing turns "NEW DELHI" and "110001" into
                    // "New Delhi 110001". An empty city leaves a leading space.
                    detectedLocationView.setText(String.format("%s %s", TextUtils.isEmpty(city) ? "" : WordUtils.capitalize(city.toLowerCase()), (!TextUtils.isEmpty(zipCode)) ? zipCode : ""));
                    detectedLocationView.setTextColor(locUxView.getResources().getColor(R.color.loc_ux_dark_gray));
                } else {
                    detectedLocationView.setText(errorMessage);
                    detectedLocationView.setTextColor(locUxView.getResources().getColor(R.color.loc_ux_error_orange));
                }
                if(shouldRefresh) {
                    // Closes the sheet with the refresh flag after REFRESH_INTERVAL, giving the
                    // user a moment to see the detected location.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bottomSheetDelegate.cancel(true);
                        }
                    }, REFRESH_INTERVAL);
                }
            }
        });

    }
}
