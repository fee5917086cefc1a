/*
 * Builds a scrolling debug screen whose fields edit service URL overrides, flags and webview
 * weblab lists for each locale, stored through the owning WSDebugSettingsActivity with
 * getSettingInMap and recordInMap. The locale spinner's listener drives the screen: each selection
 * first records the fields for the locale being left, then reloads every field and rebuilds the
 * experiment and webview weblab sections for the new one. The service-URL buttons each record the
 * full settings map for the selected locale and copy it to the other Canadian locale; only the
 * set-new-URL button also calls saveChangesAndRestart. Other buttons launch web activities, post a
 * test notification, store scratchpad test items or send a webview warming broadcast.
 */
package com.amazon.windowshop.android.debug;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.amazon.mShop.util.BuildUtils;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.android.web.WindowshopWebView;
import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.mShop.platform.AndroidDataStore;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.mobile.mash.constants.WebConstants;
import com.amazon.mobile.mash.embeddedbrowser.EmbeddedBrowserActivity;
import com.amazon.windowshop.R;
import com.amazon.windowshop.opl.PurchaseWebActivity;
import com.amazon.windowshop.pushnotification.ShipmentNotificationGenerator;
import com.amazon.windowshop.web.AppWebActivity;
import com.amazon.windowshop.web.WarmedWebActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The {@link WSDebugSettingsView} is designed to provide a GUI for modifying
 * miscellaneous debugging/testing settings with the intent of allowing
 * for quick and easy changes.
 */
@SuppressLint("ViewConstructor")
public final class WSDebugSettingsView extends ScrollView {

    /**
     * Settings pertaining to weblabs.
     */
    private final List<WSDebugWeblabSettingView> mWeblabs;

    /**
     * {@link LinearLayout} for organizing the views of {@link WSDebugWeblabSettingView}s added to this view.
     */
    private LinearLayout mWeblabsLayout;

    /**
     * Activity used to obtain saved settings and changing selected locales.
     */
    final WSDebugSettingsActivity mDebugActivity;

    /**
     * A list of strings of the weblabs that have been defined to force for webviews.
     */
    private List<String> mWebviewWeblabs;

    /**
     * The CheckBox specifying whether or not to clear all of the webview weblabs to be forced.
     */
    private CheckBox mClearAllWebviewWeblabsCheckBox;

    /**
     * A list of CheckBox objects to be displayed for each webview weblab.
     */
    private List<CheckBox> mWebviewWeblabCheckBoxes;

    /**
     * The EditText for setting the webview weblabs.
     */
    private EditText mWebviewWeblabEditText;

    /**
     * {@link LinearLayout} for organizing the views of the forced webview weblab settings.
     */
    private LinearLayout mWebviewWeblabsLayout;

    /**
     * {@link Spinner} containing the available locales.
     */
    private final Spinner mLocaleOptionsSpinner;

    /**
     * The selected locale in the {@link Spinner}.
     */
    private AppLocale mSelectedLocale;

    /**
     * Text field used to specify a new service URL.
     */
    private final EditText mServiceSecureUrlEditText;

    /**
     * Text field used to specify a new Windowshop service URL.
     */
    private final EditText mWindowshopServiceUrlEditText;

    /**
     * Text field used to specify a new mobile service URL.
     */
    private final EditText mMobileServiceUrlEditText;

    /**
     * Text field used to specify a new SRDS service URL.
     */
    private final EditText mSrdsServiceUrlEditText;

    /**
     * Text field used to specify a new LinkTree service URL.
     */
    private final EditText mLinkTreeServiceUrlEditText;

    /**
     * Text field used to specify a new smart card service URL.
     */
    private final EditText mSmartCardServiceUrlEditText;

    /**
     * The checkbox for specifying to use the mobile DEBUG service flag.
     */
    private final CheckBox mUseMobileDebugFlagCheckbox;

    /**
     * The checkbox for specifying to force software rendering for the webview.
     */
    CheckBox mWebViewForceSoftwareRendering;

    /**
     * The {@link TextView} that displays the default URL for the secure service.
     */
    private final TextView mDefaultServiceSecureUrlLabel;

    /**
     * The {@link TextView} that displays the default URL for the windowshop service.
     */
    private final TextView mDefaultWindowshopUrlLabel;

    /**
     * The {@link TextView} that displays the default URL for the mobile service.
     */
    private final TextView mDefaultMobileUrlLabel;

    /**
     * The {@link TextView} that displays the default URL for the SRDS service.
     */
    private final TextView mDefaultSrdsUrlLabel;

    /**
     * The {@link TextView} that displays the default URL for the LinkTree service.
     */
    private final TextView mDefaultLinkTreeUrlLabel;

    /**
     * The {@link TextView} that displays the default URL for the smart card service.
     */
    private final TextView mDefaultSmartCardUrlLabel;

    /**
     * The checkbox for specifying to clear the session data.
     */
    private final CheckBox mClearSessionCheckBox;

    /**
     * Constructs the {@link WSDebugSettingsView} that allows the user to modify
     * miscellaneous debugging/testing settings.
     *
     * @param debugActivity the activity which is used to obtain and save settings.
     */
    public WSDebugSettingsView(final WSDebugSettingsActivity debugActivity) {
        // The activity is the view's Context, so the inflated layout, the child views and the
        // dialogs created below all belong to it.
        super(debugActivity);

        mDebugActivity = debugActivity;
        // Starts as the app's current locale; on its first call the spinner listener treats this
        // value as the locale being left, but records nothing for it because mFieldsLoaded is
        // still false.
        mSelectedLocale = WindowshopLocale.getCurrent();
        mWeblabs = new ArrayList<WSDebugWeblabSettingView>(10);
        mWebviewWeblabs = new ArrayList<String>();

        // get all specified webview weblabs from settings
        final String webviewWeblabs = mDebugActivity.getSettingInMap("webviewWeblabs",
                                                                     mSelectedLocale);
        // Stored lists are joined with '&', and a null or empty setting leaves the list empty.
        // Example: "a&b" becomes [a, b]. Wrapping the fixed-size Arrays.asList view in an
        // ArrayList lets the set-URL handler remove and add entries later.
        if (webviewWeblabs != null && !webviewWeblabs.isEmpty()) {
            mWebviewWeblabs = new ArrayList<String>
                    (Arrays.asList((webviewWeblabs.split("&"))));
        }

        // Both containers are created once and reused: on every locale change the spinner listener
        // detaches them, empties them, refills them and attaches them again.
        mWeblabsLayout = new LinearLayout(mDebugActivity);
        mWebviewWeblabsLayout = new LinearLayout(mDebugActivity);
        
        mWeblabsLayout.setOrientation(LinearLayout.VERTICAL);
        mWebviewWeblabsLayout.setOrientation(LinearLayout.VERTICAL);

        // Inflated without a parent; addView at the end of the constructor makes it the
        // ScrollView's only child once every listener below is attached.
        final LinearLayout debugSettingsView = (LinearLayout) LayoutInflater.from(debugActivity)
                        .inflate(R.layout.debug_settings_view, null);

        mLocaleOptionsSpinner = (Spinner) debugSettingsView.findViewById(R.id.locale_options_spinner);
        // The adapter adds AppLocale.values() in declaration order, so each locale's ordinal is
        // also its spinner position, which setSelection below depends on.
        mLocaleOptionsSpinner.setAdapter(new LocaleSpinnerAdapter(mDebugActivity));
        mLocaleOptionsSpinner.setOnItemSelectedListener(new LocaleSpinnerOnItemSelectedListener());
        // The spinner reports this selection to LocaleSpinnerOnItemSelectedListener, which fills
        // the URL fields, checkboxes and weblab sections; the constructor never fills them itself.
        mLocaleOptionsSpinner.setSelection(mSelectedLocale.ordinal());

        mServiceSecureUrlEditText = (EditText) debugSettingsView.findViewById(R.id.service_secure_url_edit_text);
        mWindowshopServiceUrlEditText = (EditText) debugSettingsView.findViewById(R.id.windowshop_service_url_edit_text);
        mMobileServiceUrlEditText = (EditText) debugSettingsView.findViewById(R.id.mobile_service_url_edit_text);
        mSrdsServiceUrlEditText = (EditText) debugSettingsView.findViewById(R.id.srds_service_url_edit_text);
        mLinkTreeServiceUrlEditText = (EditText) debugSettingsView.findViewById(R.id.link_tree_service_url_edit_text);
        mSmartCardServiceUrlEditText = (EditText) debugSettingsView.findViewById(R.id.smart_card_service_url_edit_text);

        mUseMobileDebugFlagCheckbox = (CheckBox) debugSettingsView.findViewById(R.id.use_mobile_service_debug_checkbox);

        mDefaultServiceSecureUrlLabel = (TextView) debugSettingsView.findViewById(R.id.default_service_secure_url_label);
        mDefaultWindowshopUrlLabel = (TextView) debugSettingsView.findViewById(R.id.default_windowshop_service_url_label);
        mDefaultMobileUrlLabel = (TextView) debugSettingsView.findViewById(R.id.default_mobile_service_url_label);
        mDefaultSrdsUrlLabel = (TextView) debugSettingsView.findViewById(R.id.default_srds_service_url_label);
        mDefaultLinkTreeUrlLabel = (TextView) debugSettingsView.findViewById(R.id.default_link_tree_service_url_label);
        mDefaultSmartCardUrlLabel = (TextView) debugSettingsView.findViewById(R.id.default_smart_card_service_url_label);

        mClearSessionCheckBox = (CheckBox) debugSettingsView.findViewById(R.id.clear_session_data_checkbox);

        final TextView sessionIdText = (TextView)debugSettingsView.findViewById(R.id.debug_settings_session_id);
        // The session ID is read once when the view is built, and the text is not refreshed
        // afterwards.
        String sessionId = FeatureController.getInstance().getSessionId();
        sessionIdText.setText("Weblab Session Id: \n" + sessionId);

        ((Button) debugSettingsView.findViewById(R.id.debug_settings_clear_all_overrides_button)).setOnClickListener(new OnClickListener() {
            @SuppressLint("HardcodedText")
            @Override
            public void onClick(final View v) {
                // show dialog asking for confirmation
                AlertDialog.Builder builder = new AlertDialog.Builder(mDebugActivity);
                builder.setTitle("Clear Local Weblab Overrides");
                builder.setMessage("Are you sure you want to clear all local weblab overrides?");
                // Because the dialog is cancelable, Back or a tap outside dismisses it just like
                // Cancel, and the overrides are left alone.
                builder.setCancelable(true);
                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                // nothing to do
                            }
                        });
                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dailog, final int id) {
                                // The overrides are cleared in FeatureController first, and then
                                // each row in mWeblabs is told to clearOverride so the rows on
                                // screen show the cleared state. mWeblabs holds only the rows
                                // built by the latest spinner selection.
                                FeatureController.getInstance().clearAllLocalOverrides();
                                for (WSDebugWeblabSettingView weblab: mWeblabs) {
                                    weblab.clearOverride();
                                }
                            }
                        });
                builder.show();
            }
        });

        // set listener for Button to set the new service URL
        ((Button) debugSettingsView.findViewById(R.id.set_new_service_url_button)).setOnClickListener(new OnClickListener() {
            // Applies the webview weblab edits, records every field for the selected locale and
            // then restarts through saveChangesAndRestart. The clear-all checkbox, the per-name
            // checkboxes and the edit text it reads are created by the spinner listener, so that
            // listener must have run at least once before this click.
            @Override
            public void onClick(final View v) {
                // save created view into saved settings for the selected locale
                final AppLocale selectedLocale = (AppLocale) mLocaleOptionsSpinner.getSelectedItem();

                // handle the clearing of weblabs
                if (mClearAllWebviewWeblabsCheckBox.isChecked()) {
                    // Clear-all wins: when it is checked, the per-name checkboxes and any typed
                    // additions are ignored for this save.
                    mWebviewWeblabs.clear();
                    mDebugActivity.setWeblabAssignmentsModified();
                } else {
                    // Each checked row removes the matching name from mWebviewWeblabs; the rows
                    // were built from that list, so each row's text is one of its entries. Every
                    // removal marks the weblab assignments as modified.
                    for (CheckBox webviewWeblabCheckBox: mWebviewWeblabCheckBoxes) {
                        if (webviewWeblabCheckBox.isChecked()) {
                            mDebugActivity.setWeblabAssignmentsModified();
                            mWebviewWeblabs.remove(webviewWeblabCheckBox.getText());
                        }
                    }
                    // Typed additions are separated by '|', while storage uses '&'. Example:
                    // typing "x|y" with the list [a] gives [a, x, y], saved as "a&x&y". Duplicates
                    // are kept, and "x||y" adds an empty entry between x and y.
                    final String additionalWebviewWeblabs = mWebviewWeblabEditText.getText().toString().trim();
                    if (!(additionalWebviewWeblabs.isEmpty())) {
                        mDebugActivity.setWeblabAssignmentsModified();
                        mWebviewWeblabs.addAll(Arrays.asList(additionalWebviewWeblabs.split("\\|")));
                    }
                }

                // Each value is trimmed. An empty field is stored as an empty string, which the
                // spinner listener later treats as no override, showing the locale's default URL
                // instead.
                final String newServiceSecureUrl = mServiceSecureUrlEditText.getText().toString().trim();
                final String newWindowshopServiceUrl = mWindowshopServiceUrlEditText.getText().toString().trim();
                final String newMobileServiceUrl = mMobileServiceUrlEditText.getText().toString().trim();
                final String newSrdsServiceUrl = mSrdsServiceUrlEditText.getText().toString().trim();
                final String newLinkTreeServiceUrl = mLinkTreeServiceUrlEditText.getText().toString().trim();
                final String newSmartCardServiceUrl = mSmartCardServiceUrlEditText.getText().toString().trim();
                final Boolean useMobileServiceDebugFlag = mUseMobileDebugFlagCheckbox.isChecked();
                final boolean clearSessionData = mClearSessionCheckBox.isChecked();

                // Joins the list with '&' and no trailing separator; isFirst skips the separator
                // before the first entry. Example: [a, b, c] gives "a&b&c", and an empty list
                // gives "".
                final StringBuilder webviewWeblabs = new StringBuilder();
                boolean isFirst = true;
                for (final String weblab : mWebviewWeblabs) {
                    if (!isFirst) {
                        webviewWeblabs.append('&');
                    } else {
                        isFirst = false;
                    }
                    webviewWeblabs.append(weblab);
                }

                // These keys must match the names that the spinner listener and the constructor
                // read back with getSettingInMap; renaming a key here but not there loses that
                // setting.
                final Map<String, String> newSettings = new HashMap<String, String>();
                newSettings.put("currentServiceSecureUrl", newServiceSecureUrl);
                newSettings.put("currentWindowshopServiceUrl", newWindowshopServiceUrl);
                newSettings.put("clearSessionData", Boolean.toString(clearSessionData));
                newSettings.put("currentMobileServiceUrl", newMobileServiceUrl);
                newSettings.put("currentSrdsServiceUrl", newSrdsServiceUrl);
                newSettings.put("currentLinkTreeServiceUrl", newLinkTreeServiceUrl);
                newSettings.put("currentSmartCardServiceUrl", newSmartCardServiceUrl);
                newSettings.put("useMobileServiceDebugFlag",
                                Boolean.toString(useMobileServiceDebugFlag));
                newSettings.put("webviewWeblabs", webviewWeblabs.toString());

                // The map is recorded for the locale chosen in the spinner, which may differ from
                // the locale the app is currently running in.
                mDebugActivity.recordInMap(newSettings, selectedLocale);

                // also apply settings for the Canadian locale variant
                AppLocale localeVariant = null;
                // EN_CA and FR_CA share one set of overrides, so saving either one also writes the
                // same map under the other. Any other locale is recorded alone.
                if (selectedLocale == AppLocale.EN_CA) {
                    localeVariant = AppLocale.FR_CA;
                } else if (selectedLocale == AppLocale.FR_CA) {
                    localeVariant = AppLocale.EN_CA;
                }
                if (localeVariant != null) {
                    mDebugActivity.recordInMap(newSettings, localeVariant);
                }

                // Called last, after both records, so the stored settings are complete when the
                // activity saves and restarts into the selected locale.
                mDebugActivity.saveChangesAndRestart(selectedLocale);
            }
        });

        // set listener for Button to reset the service URL to production
        ((Button) debugSettingsView.findViewById(R.id.reset_to_prod_service_button)).setOnClickListener(new OnClickListener() {
            // Resets the six URL fields to the selected locale's configured defaults, turns the
            // debug flag off and records the result at once without restarting. The webview weblab
            // list and the clear-session checkbox are recorded as they already are.
            @Override
            public void onClick(final View v) {
                final AppLocale selectedLocale = (AppLocale) mLocaleOptionsSpinner.getSelectedItem();
                // Unlike the integration, preprod and gamma handlers, these defaults are looked up
                // for the selected locale through getStringForSpecificLocale.
                final String prodServiceSecureUrl = ConfigUtils.getStringForSpecificLocale(getContext(),
                        R.string.config_serviceSecureURL, selectedLocale);
                final String prodWindowshopServiceUrl = ConfigUtils.getStringForSpecificLocale(getContext(),
                        R.string.config_windowshopURL_base, selectedLocale);
                final String prodMobileServiceUrl = ConfigUtils.getStringForSpecificLocale(getContext(),
                        R.string.config_mobile_serviceURL, selectedLocale);
                final String prodSrdsServiceUrl = ConfigUtils.getStringForSpecificLocale(getContext(),
                        R.string.config_srds_serviceURL, selectedLocale);
                final String prodLinkTreeServiceUrl = ConfigUtils.getStringForSpecificLocale(getContext(),
                        R.string.config_link_tree_serviceURL, selectedLocale);
                final String prodSmartCardServiceUrl = ConfigUtils.getStringForSpecificLocale(getContext(),
                        R.string.config_smart_card_serviceURL, selectedLocale);

                mDefaultServiceSecureUrlLabel.setText(prodServiceSecureUrl);
                mServiceSecureUrlEditText.setText(prodServiceSecureUrl);
                mWindowshopServiceUrlEditText.setText(prodWindowshopServiceUrl);
                mMobileServiceUrlEditText.setText(prodMobileServiceUrl);
                mSrdsServiceUrlEditText.setText(prodSrdsServiceUrl);
                mLinkTreeServiceUrlEditText.setText(prodLinkTreeServiceUrl);
                mSmartCardServiceUrlEditText.setText(prodSmartCardServiceUrl);
                // Unchecked so the production URLs are recorded with the mobile debug flag off.
                mUseMobileDebugFlagCheckbox.setChecked(false);

                // The fields just set are read back and trimmed, so the map is built the same way
                // as in the other URL handlers.
                final String newServiceSecureUrl = mServiceSecureUrlEditText.getText().toString().trim();
                final String newWindowshopServiceUrl = mWindowshopServiceUrlEditText.getText().toString().trim();
                final String newMobileServiceUrl = mMobileServiceUrlEditText.getText().toString().trim();
                final String newSrdsServiceUrl = mSrdsServiceUrlEditText.getText().toString().trim();
                final String newLinkTreeServiceUrl = mLinkTreeServiceUrlEditText.getText().toString().trim();
                final String newSmartCardServiceUrl = mSmartCardServiceUrlEditText.getText().toString().trim();
                final Boolean useMobileServiceDebugFlag = mUseMobileDebugFlagCheckbox.isChecked();
                final boolean clearSessionData = mClearSessionCheckBox.isChecked();

                // Same '&' join as in the set-URL handler; this button does not change the list,
                // so it is saved as it is.
                final StringBuilder webviewWeblabs = new StringBuilder();
                boolean isFirst = true;
                for (final String weblab : mWebviewWeblabs) {
                    if (!isFirst) {
                        webviewWeblabs.append('&');
                    } else {
                        isFirst = false;
                    }
                    webviewWeblabs.append(weblab);
                }

                final Map<String, String> newSettings = new HashMap<String, String>();
                newSettings.put("currentServiceSecureUrl", newServiceSecureUrl);
                newSettings.put("currentWindowshopServiceUrl", newWindowshopServiceUrl);
                newSettings.put("clearSessionData", Boolean.toString(clearSessionData));
                newSettings.put("currentMobileServiceUrl", newMobileServiceUrl);
                newSettings.put("currentSrdsServiceUrl", newSrdsServiceUrl);
                newSettings.put("currentLinkTreeServiceUrl", newLinkTreeServiceUrl);
                newSettings.put("currentSmartCardServiceUrl", newSmartCardServiceUrl);
                newSettings.put("useMobileServiceDebugFlag",
                                Boolean.toString(useMobileServiceDebugFlag));
                newSettings.put("webviewWeblabs", webviewWeblabs.toString());

                // Recorded for the selected locale and its Canadian pair, but
                // saveChangesAndRestart is not called here, unlike the set-URL button.
                mDebugActivity.recordInMap(newSettings, selectedLocale);

                // also apply settings for the Canadian locale variant
                AppLocale localeVariant = null;
                if (selectedLocale == AppLocale.EN_CA) {
                    localeVariant = AppLocale.FR_CA;
                } else if (selectedLocale == AppLocale.FR_CA) {
                    localeVariant = AppLocale.EN_CA;
                }
                if (localeVariant != null) {
                    mDebugActivity.recordInMap(newSettings, localeVariant);
                }
            }
        });

        // set listener for Button to reset the service URL to integration
        ((Button) debugSettingsView.findViewById(R.id.reset_to_integ_service_button)).setOnClickListener(new OnClickListener() {
            // Builds integration hosts by substituting into the base URLs from
            // ConfigUtils.getString, which takes no locale argument; only the inserted region
            // label comes from the spinner's locale.
            @Override
            public void onClick(final View v) {
                // The region is taken from the locale's string form, which must contain an
                // underscore unless it is "en_GB" in any case.
                final String selectedString = mLocaleOptionsSpinner.getSelectedItem().toString();
                // An empty stage selects the integration pattern: no stage label in the subdomain,
                // and ".integ" appended to the smart card infix.
                final String stage = "";
                final String prodWindowshopServiceUrl = ConfigUtils.getString(getContext(),
                        R.string.config_windowshopURL_base);
                final String prodMobileServiceUrl = ConfigUtils.getString(getContext(),
                        R.string.config_mobile_serviceURL);
                String marketplaceShort = selectedString.toLowerCase(Locale.US);
                
                // special case for UK because the marketplace id in the locale is different from the www.{domain}
                if(marketplaceShort.equals("en_gb")) {
                    marketplaceShort = "uk";
                } else {
                    // Takes the part after the first '_'. Example: "fr_FR" gives "fr". A string
                    // with no '_' makes the [1] index throw ArrayIndexOutOfBoundsException.
                    marketplaceShort = selectedString.split("_")[1].toLowerCase(Locale.US);
                }
                
                final String prodSmartCardServiceUrl = ConfigUtils.getString(getContext(),
                        R.string.config_smart_card_serviceURL);
                
                // if no stage provided, tablet-{region}.integ
                String subdomain = "tablet";
                if (!TextUtils.isEmpty(stage)) {
                    subdomain += "-" + stage;
                }
                // us region is tablet[-stage].integ and not tablet[-stage]-us
                if (!marketplaceShort.equals("us")) {
                    subdomain += "-" + marketplaceShort;
                }
                // Worked example with the empty stage: region "fr" gives "tablet-fr.integ", region
                // "uk" gives "tablet-uk.integ", and region "us" gives "tablet.integ".
                subdomain += ".integ";
                
                // String.replace swaps every "www" in the base URL, not only the host label; a
                // base URL without "www" is left unchanged.
                mWindowshopServiceUrlEditText.setText(prodWindowshopServiceUrl.replace("www", subdomain));
                mMobileServiceUrlEditText.setText(prodMobileServiceUrl.replace("www", subdomain));
                mUseMobileDebugFlagCheckbox.setChecked(false);

                // slightly different pattern for smart card service
                String smartCardInfix = "msh-tablet";
                if (!TextUtils.isEmpty(stage)) {
                    smartCardInfix += "-" + stage;
                } else {
                    smartCardInfix += ".integ";
                }
                // With the empty stage, every "msh-tablet" in the smart card URL becomes
                // "msh-tablet.integ"; a named stage gives "msh-tablet-" plus the stage, with no
                // ".integ".
                mSmartCardServiceUrlEditText.setText(prodSmartCardServiceUrl.replace("msh-tablet", smartCardInfix));

                // The secure, SRDS and LinkTree fields are not changed by this button; their
                // current text is recorded as it is, together with the three rewritten URLs.
                final AppLocale selectedLocale = (AppLocale) mLocaleOptionsSpinner.getSelectedItem();
                final String newServiceSecureUrl = mServiceSecureUrlEditText.getText().toString().trim();
                final String newWindowshopServiceUrl = mWindowshopServiceUrlEditText.getText().toString().trim();
                final String newMobileServiceUrl = mMobileServiceUrlEditText.getText().toString().trim();
                final String newSrdsServiceUrl = mSrdsServiceUrlEditText.getText().toString().trim();
                final String newLinkTreeServiceUrl = mLinkTreeServiceUrlEditText.getText().toString().trim();
                final String newSmartCardServiceUrl = mSmartCardServiceUrlEditText.getText().toString().trim();
                final Boolean useMobileServiceDebugFlag = mUseMobileDebugFlagCheckbox.isChecked();
                final boolean clearSessionData = mClearSessionCheckBox.isChecked();

                final StringBuilder webviewWeblabs = new StringBuilder();
                boolean isFirst = true;
                for (final String weblab : mWebviewWeblabs) {
                    if (!isFirst) {
                        webviewWeblabs.append('&');
                    } else {
                        isFirst = false;
                    }
                    webviewWeblabs.append(weblab);
                }

                final Map<String, String> newSettings = new HashMap<String, String>();
                newSettings.put("currentServiceSecureUrl", newServiceSecureUrl);
                newSettings.put("currentWindowshopServiceUrl", newWindowshopServiceUrl);
                newSettings.put("clearSessionData", Boolean.toString(clearSessionData));
                newSettings.put("currentMobileServiceUrl", newMobileServiceUrl);
                newSettings.put("currentSrdsServiceUrl", newSrdsServiceUrl);
                newSettings.put("currentLinkTreeServiceUrl", newLinkTreeServiceUrl);
                newSettings.put("currentSmartCardServiceUrl", newSmartCardServiceUrl);
                newSettings.put("useMobileServiceDebugFlag",
                                Boolean.toString(useMobileServiceDebugFlag));
                newSettings.put("webviewWeblabs", webviewWeblabs.toString());

                // Recorded for the selected locale and its Canadian pair without a restart.
                mDebugActivity.recordInMap(newSettings, selectedLocale);

                // also apply settings for the Canadian locale variant
                AppLocale localeVariant = null;
                if (selectedLocale == AppLocale.EN_CA) {
                    localeVariant = AppLocale.FR_CA;
                } else if (selectedLocale == AppLocale.FR_CA) {
                    localeVariant = AppLocale.EN_CA;
                }
                if (localeVariant != null) {
                    mDebugActivity.recordInMap(newSettings, localeVariant);
                }
            }
        });

        // set listener for Button to reset the service URL to pre-production.
        ((Button) debugSettingsView.findViewById(R.id.reset_to_preprod_service_button)).setOnClickListener(new OnClickListener() {
            // Same derivation as the integration handler but with the stage "preprod": region "fr"
            // gives the subdomain "tablet-preprod-fr.integ", region "us" gives
            // "tablet-preprod.integ", and the smart card infix becomes "msh-tablet-preprod".
            @Override
            public void onClick(final View v) {
                final String selectedString = mLocaleOptionsSpinner.getSelectedItem().toString();
                final String stage = "preprod";
                final String prodWindowshopServiceUrl = ConfigUtils.getString(getContext(),
                        R.string.config_windowshopURL_base);
                final String prodMobileServiceUrl = ConfigUtils.getString(getContext(),
                        R.string.config_mobile_serviceURL);
                String marketplaceShort = selectedString.toLowerCase(Locale.US);
              
                // special case for UK because the marketplace id in the locale is different from the www.{domain}
                if(marketplaceShort.equals("en_gb")) {
                    marketplaceShort = "uk";
                } else {
                    // Example: "de_DE" gives "de"; this follows the same rule as the integration
                    // handler, including the "en_GB" to "uk" case above.
                    marketplaceShort = selectedString.split("_")[1].toLowerCase(Locale.US);
                }
                
                final String prodSmartCardServiceUrl = ConfigUtils.getString(getContext(),
                        R.string.config_smart_card_serviceURL);
                
                // for preprod, tablet-preprod-{region}.integ
                String subdomain = "tablet";
                if (!TextUtils.isEmpty(stage)) {
                    subdomain += "-" + stage;
                }
                // us region is tablet[-stage].integ and not tablet[-stage]-us
                if (!marketplaceShort.equals("us")) {
                    subdomain += "-" + marketplaceShort;
                }
                subdomain += ".integ";
                
                mWindowshopServiceUrlEditText.setText(prodWindowshopServiceUrl.replace("www", subdomain));
                mMobileServiceUrlEditText.setText(prodMobileServiceUrl.replace("www", subdomain));
                mUseMobileDebugFlagCheckbox.setChecked(false);

                // slightly different pattern for smart card service
                String smartCardInfix = "msh-tablet";
                if (!TextUtils.isEmpty(stage)) {
                    smartCardInfix += "-" + stage;
                } else {
                    smartCardInfix += ".integ";
                }
                // Because the stage is not empty, the else branch is skipped and no ".integ" is
                // added to the smart card infix.
                mSmartCardServiceUrlEditText.setText(prodSmartCardServiceUrl.replace("msh-tablet", smartCardInfix));

                final AppLocale selectedLocale = (AppLocale) mLocaleOptionsSpinner.getSelectedItem();
                final String newServiceSecureUrl = mServiceSecureUrlEditText.getText().toString().trim();
                final String newWindowshopServiceUrl = mWindowshopServiceUrlEditText.getText().toString().trim();
                final String newMobileServiceUrl = mMobileServiceUrlEditText.getText().toString().trim();
                final String newSrdsServiceUrl = mSrdsServiceUrlEditText.getText().toString().trim();
                final String newLinkTreeServiceUrl = mLinkTreeServiceUrlEditText.getText().toString().trim();
                final String newSmartCardServiceUrl = mSmartCardServiceUrlEditText.getText().toString().trim();
                final Boolean useMobileServiceDebugFlag = mUseMobileDebugFlagCheckbox.isChecked();
                final boolean clearSessionData = mClearSessionCheckBox.isChecked();

                final StringBuilder webviewWeblabs = new StringBuilder();
                boolean isFirst = true;
                for (final String weblab : mWebviewWeblabs) {
                    if (!isFirst) {
                        webviewWeblabs.append('&');
                    } else {
                        isFirst = false;
                    }
                    webviewWeblabs.append(weblab);
                }

                final Map<String, String> newSettings = new HashMap<String, String>();
                newSettings.put("currentServiceSecureUrl", newServiceSecureUrl);
                newSettings.put("currentWindowshopServiceUrl", newWindowshopServiceUrl);
                newSettings.put("clearSessionData", Boolean.toString(clearSessionData));
                newSettings.put("currentMobileServiceUrl", newMobileServiceUrl);
                newSettings.put("currentSrdsServiceUrl", newSrdsServiceUrl);
                newSettings.put("currentLinkTreeServiceUrl", newLinkTreeServiceUrl);
                newSettings.put("currentSmartCardServiceUrl", newSmartCardServiceUrl);
                newSettings.put("useMobileServiceDebugFlag",
                                Boolean.toString(useMobileServiceDebugFlag));
                newSettings.put("webviewWeblabs", webviewWeblabs.toString());

                mDebugActivity.recordInMap(newSettings, selectedLocale);

                // also apply settings for the Canadian locale variant
                AppLocale localeVariant = null;
                if (selectedLocale == AppLocale.EN_CA) {
                    localeVariant = AppLocale.FR_CA;
                } else if (selectedLocale == AppLocale.FR_CA) {
                    localeVariant = AppLocale.EN_CA;
                }
                if (localeVariant != null) {
                    mDebugActivity.recordInMap(newSettings, localeVariant);
                }
            }
        });

        // set listener for Button to reset the service URL to gamma.
        ((Button) debugSettingsView.findViewById(R.id.reset_to_gamma_service_button)).setOnClickListener(new OnClickListener() {
            // Same derivation with the stage "gamma": region "fr" gives "tablet-gamma-fr.integ",
            // region "us" gives "tablet-gamma.integ", and the smart card URL's "msh-tablet"
            // becomes "msh-tablet-gamma".
            @Override
            public void onClick(final View v) {
                final String selectedString = mLocaleOptionsSpinner.getSelectedItem().toString();
                final String stage = "gamma";
                final String prodWindowshopServiceUrl = ConfigUtils.getString(getContext(),
                        R.string.config_windowshopURL_base);
                final String prodMobileServiceUrl = ConfigUtils.getString(getContext(),
                        R.string.config_mobile_serviceURL);
                String marketplaceShort = selectedString.toLowerCase(Locale.US);
              
                // special case for UK because the marketplace id in the locale is different from the www.{domain}
                if(marketplaceShort.equals("en_gb")) {
                    marketplaceShort = "uk";
                } else {
                    marketplaceShort = selectedString.split("_")[1].toLowerCase(Locale.US);
                }
                
                final String prodSmartCardServiceUrl = ConfigUtils.getString(getContext(),
                        R.string.config_smart_card_serviceURL);
                
                // for gamma, tablet-gamma-{region}.integ
                String subdomain = "tablet";
                if (!TextUtils.isEmpty(stage)) {
                    subdomain += "-" + stage;
                }
                // us region is tablet[-stage].integ and not tablet[-stage]-us
                if (!marketplaceShort.equals("us")) {
                    subdomain += "-" + marketplaceShort;
                }
                subdomain += ".integ";
                
                mWindowshopServiceUrlEditText.setText(prodWindowshopServiceUrl.replace("www", subdomain));
                mMobileServiceUrlEditText.setText(prodMobileServiceUrl.replace("www", subdomain));
                // The debug flag is turned off here as in the other environment buttons, so it is
                // recorded as false.
                mUseMobileDebugFlagCheckbox.setChecked(false);

                // slightly different pattern for smart card service
                String smartCardInfix = "msh-tablet";
                if (!TextUtils.isEmpty(stage)) {
                    smartCardInfix += "-" + stage;
                } else {
                    smartCardInfix += ".integ";
                }
                mSmartCardServiceUrlEditText.setText(prodSmartCardServiceUrl.replace("msh-tablet", smartCardInfix));

                final AppLocale selectedLocale = (AppLocale) mLocaleOptionsSpinner.getSelectedItem();
                final String newServiceSecureUrl = mServiceSecureUrlEditText.getText().toString().trim();
                final String newWindowshopServiceUrl = mWindowshopServiceUrlEditText.getText().toString().trim();
                final String newMobileServiceUrl = mMobileServiceUrlEditText.getText().toString().trim();
                final String newSrdsServiceUrl = mSrdsServiceUrlEditText.getText().toString().trim();
                final String newLinkTreeServiceUrl = mLinkTreeServiceUrlEditText.getText().toString().trim();
                final String newSmartCardServiceUrl = mSmartCardServiceUrlEditText.getText().toString().trim();
                final Boolean useMobileServiceDebugFlag = mUseMobileDebugFlagCheckbox.isChecked();
                final boolean clearSessionData = mClearSessionCheckBox.isChecked();

                final StringBuilder webviewWeblabs = new StringBuilder();
                boolean isFirst = true;
                for (final String weblab : mWebviewWeblabs) {
                    if (!isFirst) {
                        webviewWeblabs.append('&');
                    } else {
                        isFirst = false;
                    }
                    webviewWeblabs.append(weblab);
                }

                final Map<String, String> newSettings = new HashMap<String, String>();
                newSettings.put("currentServiceSecureUrl", newServiceSecureUrl);
                newSettings.put("currentWindowshopServiceUrl", newWindowshopServiceUrl);
                newSettings.put("clearSessionData", Boolean.toString(clearSessionData));
                newSettings.put("currentMobileServiceUrl", newMobileServiceUrl);
                newSettings.put("currentSrdsServiceUrl", newSrdsServiceUrl);
                newSettings.put("currentLinkTreeServiceUrl", newLinkTreeServiceUrl);
                newSettings.put("currentSmartCardServiceUrl", newSmartCardServiceUrl);
                newSettings.put("useMobileServiceDebugFlag",
                                Boolean.toString(useMobileServiceDebugFlag));
                newSettings.put("webviewWeblabs", webviewWeblabs.toString());

                // Only the Windowshop, mobile and smart card URLs were rewritten above; the other
                // fields are recorded with whatever they currently hold.
                mDebugActivity.recordInMap(newSettings, selectedLocale);

                // also apply settings for the Canadian locale variant
                AppLocale localeVariant = null;
                if (selectedLocale == AppLocale.EN_CA) {
                    localeVariant = AppLocale.FR_CA;
                } else if (selectedLocale == AppLocale.FR_CA) {
                    localeVariant = AppLocale.EN_CA;
                }
                if (localeVariant != null) {
                    mDebugActivity.recordInMap(newSettings, localeVariant);
                }
            }
        });

        ((Button) debugSettingsView.findViewById(R.id.set_devo_linktree_url_button)).setOnClickListener(new OnClickListener() {
            // Overwrites only the LinkTree field with a fixed URL, then records all fields for the
            // selected locale and its Canadian pair without restarting.
            @Override
            public void onClick(final View v) {
                final String devoLinkTreeUrl = "https://linktree-fetcher.integ.example/";
                mLinkTreeServiceUrlEditText.setText(devoLinkTreeUrl);
                final AppLocale selectedLocale = (AppLocale) mLocaleOptionsSpinner.getSelectedItem();
                final String newServiceSecureUrl = mServiceSecureUrlEditText.getText().toString().trim();
                final String newWindowshopServiceUrl = mWindowshopServiceUrlEditText.getText().toString().trim();
                final String newMobileServiceUrl = mMobileServiceUrlEditText.getText().toString().trim();
                final String newSrdsServiceUrl = mSrdsServiceUrlEditText.getText().toString().trim();
                final String newLinkTreeServiceUrl = mLinkTreeServiceUrlEditText.getText().toString().trim();
                final String newSmartCardServiceUrl = mSmartCardServiceUrlEditText.getText().toString().trim();
                final Boolean useMobileServiceDebugFlag = mUseMobileDebugFlagCheckbox.isChecked();
                final boolean clearSessionData = mClearSessionCheckBox.isChecked();

                final StringBuilder webviewWeblabs = new StringBuilder();
                boolean isFirst = true;
                for (final String weblab : mWebviewWeblabs) {
                    if (!isFirst) {
                        webviewWeblabs.append('&');
                    } else {
                        isFirst = false;
                    }
                    webviewWeblabs.append(weblab);
                }

                final Map<String, String> newSettings = new HashMap<String, String>();
                newSettings.put("currentServiceSecureUrl", newServiceSecureUrl);
                newSettings.put("currentWindowshopServiceUrl", newWindowshopServiceUrl);
                newSettings.put("clearSessionData", Boolean.toString(clearSessionData));
                newSettings.put("currentMobileServiceUrl", newMobileServiceUrl);
                newSettings.put("currentSrdsServiceUrl", newSrdsServiceUrl);
                newSettings.put("currentLinkTreeServiceUrl", newLinkTreeServiceUrl);
                newSettings.put("currentSmartCardServiceUrl", newSmartCardServiceUrl);
                newSettings.put("useMobileServiceDebugFlag",
                                Boolean.toString(useMobileServiceDebugFlag));
                newSettings.put("webviewWeblabs", webviewWeblabs.toString());

                mDebugActivity.recordInMap(newSettings, selectedLocale);

                // also apply settings for the Canadian locale variant
                AppLocale localeVariant = null;
                if (selectedLocale == AppLocale.EN_CA) {
                    localeVariant = AppLocale.FR_CA;
                } else if (selectedLocale == AppLocale.FR_CA) {
                    localeVariant = AppLocale.EN_CA;
                }
                if (localeVariant != null) {
                    mDebugActivity.recordInMap(newSettings, localeVariant);
                }
            }
        });

        // set listener for Button to clear out the fling tutorial state
        ((Button) debugSettingsView.findViewById(R.id.clear_fling_tutorial_state_button)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
            }
        });
        // The count typed beside this button decides how many test items are stored.
        final Button addTestItemsToScratchpadButton = (Button) debugSettingsView.findViewById(R.id.add_test_items_to_scratchpad_button);
        final EditText addTestItemsToScratchpadText = (EditText) debugSettingsView.findViewById(R.id.add_test_items_to_scratchpad_text);
        final Context context = debugSettingsView.getContext();
        addTestItemsToScratchpadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                final String key = "FlingFragment.scratchpadItems";
                // Integer.parseInt throws NumberFormatException on empty or non-numeric text; the
                // click then does nothing.
                final int count;
                try {
                    count = Integer.parseInt(addTestItemsToScratchpadText.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                // The test IDs come from a string resource split on newlines and spaces.
                // Consecutive separators give empty items: an ID, then a newline and a space, then
                // another ID splits into three items with an empty one in the middle.
                final String[] testItems = context.getString(R.string.scratchpad_debug_items).split("[\n ]");
                final List<ScratchpadData> items = new ArrayList<ScratchpadData>();
                // Takes the first count items, capped at the number available. Example: count 3
                // with 10 IDs stores 3, count 50 stores all 10, and zero or a negative count
                // stores an empty list.
                for (int i = 0; i < count && i < testItems.length; i++) {
                    items.add(new ScratchpadData(testItems[i]));
                }
                // Gson writes the list as a JSON array of objects, each carrying the mAsin field,
                // and the text is stored under the key above.
                AndroidDataStore.getInstance(getContext()).putString(key, new Gson().toJson(items));
            }
        });

        // Button to launch a mash/web view in the selected activity.
        final Button startMashButton = (Button) debugSettingsView.findViewById(R.id.debug_mash_button);
        startMashButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The views are looked up at click time, so the current URL text and spinner
                // choice are the ones used.
                final EditText mashUrlText = (EditText) debugSettingsView.findViewById(R.id.debug_mash_url_editbox);
                final Spinner mashActivitySpinner = (Spinner) debugSettingsView.findViewById(R.id.debug_mash_activity_spinner);
                // The spinner entries come from the debug_mash_activities array; a name that
                // matches none of the three branches below starts nothing.
                String activityClassName = (String)mashActivitySpinner.getSelectedItem();

                String urlToLoad = mashUrlText.getText().toString().trim();
                // AppWebActivity is started through its own helper with two null arguments; the
                // other two targets get explicit Intents carrying the URL under each activity's
                // URL key.
                if ("AppWebActivity".equals(activityClassName)) {
                    AppWebActivity.startAppWebActivity(getContext(), urlToLoad, null, null);
                } else if ("PurchaseWebActivity".equals(activityClassName)) {
                    Intent intent = new Intent(getContext(), PurchaseWebActivity.class);
                    intent.putExtra(PurchaseWebActivity.getIntentKeyUrl(), urlToLoad);
                    getContext().startActivity(intent);
                } else if ("EmbeddedBrowserWebActivity".equals(activityClassName)) {
                    Intent intent = new Intent(getContext(), EmbeddedBrowserActivity.class);
                    intent.putExtra(WebConstants.getWebViewUrlKey(), urlToLoad);
                    // EmbeddedBrowserActivity also receives a "method" extra set to "GET".
                    intent.putExtra("method", "GET");
                    getContext().startActivity(intent);
                }
            }
        });
        // Set up the activity spinner for selecting MASH launch target.
        final Spinner mashActivitySpinner = (Spinner) debugSettingsView.findViewById(R.id.debug_mash_activity_spinner);
        // Filled after the click listener is set; the order does not matter because the selection
        // is read only when the button is clicked.
        final ArrayAdapter<CharSequence> mashActivityAdapter = ArrayAdapter.createFromResource(
                getContext(), R.array.debug_mash_activities, android.R.layout.simple_spinner_item);
        mashActivityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mashActivitySpinner.setAdapter(mashActivityAdapter);

        // Button to generate a mock notification for the current locale.
        final Button generateNotitiButton = (Button) debugSettingsView.findViewById(R.id.generate_notification_button);
        generateNotitiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Context context = debugSettingsView.getContext();
                final String alert = "Test shipment notification - generated by app";

                // Create mock intent to drive notification creation.
                final Intent intent = new Intent();
                // This intent is not broadcast or started here; it only carries the alert, order
                // ID and marketplace values that ShipmentNotificationGenerator reads to build the
                // tag and notification.
                intent.putExtra("alert", alert);
                // The order ID is taken from the edit box as typed, and an empty box gives an
                // empty string.
                intent.putExtra("order_id",
                                ((EditText)debugSettingsView.findViewById(R.id.generate_notification_order_id)).getText().toString());
                intent.putExtra("marketplace", ConfigUtils.getString(context, R.string.config_marketplace_obfuscated_id));

                // Use standard notification generation through ShipmentNotificationGenerator.
                final ShipmentNotificationGenerator generator = new ShipmentNotificationGenerator(context);
                // The notification is posted with a tag from the generator and an ID from the low
                // 32 bits of a random UUID. NotificationManager replaces only a notification with
                // the same tag and ID, so repeated taps almost always add separate notifications.
                final NotificationManager notificationManager =
                        (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

                // Post notification to manager.
                notificationManager.notify(generator.generateNotificationTag(context, intent),
                                           (int) UUID.randomUUID().getLeastSignificantBits(),
                                           generator.generateNotification(context, intent));
            }
        });

        // Webview dev warming control and testing controls
        final EditText mashUrlText = (EditText) debugSettingsView.findViewById(R.id.debug_mash_url_editbox);
        final Button loadInBackgroundButton = (Button)debugSettingsView.findViewById(R.id.load_webview_in_background);
        final Button takeToForegroundButton = (Button)debugSettingsView.findViewById(R.id.take_webview_to_foreground);

        loadInBackgroundButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The broadcast carries the trimmed URL and a TTL extra; an empty box sends an
                // empty URL string.
                Intent intent = new Intent("com.amazon.shop.web.warmer");
                String givenUrl = mashUrlText.getText().toString().trim();
                intent.putExtra("com.amazon.shop.web.url", givenUrl);
                intent.putExtra("com.amazon.shop.web.warmer.ttlms", 3600000);
                context.sendBroadcast(intent);
            }
        });

        takeToForegroundButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // WarmedWebActivity is opened with the same URL extra key that the warming
                // broadcast above uses.
                Intent intent = new Intent(context, WarmedWebActivity.class);
                String givenUrl = mashUrlText.getText().toString().trim();
                intent.putExtra("com.amazon.shop.web.url", givenUrl);
                context.startActivity(intent);
            }
        });

        // Attached last, so the ScrollView's only child is the fully wired layout.
        addView(debugSettingsView);
    }

    /**
     * Listener for when an item is selected on the {@link Spinner} view.
     */
    private final class LocaleSpinnerOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        /**
         * False until the fields have been filled once, so the first selection records nothing.
         */
        private boolean mFieldsLoaded = false;

        /**
         * Saves the fields for the locale being left, then fills every field and rebuilds the
         * weblab sections for the newly selected locale. The order matters: the save must read the
         * EditTexts before the loading code below overwrites them.
         */
        @Override
        public void onItemSelected(final AdapterView<?> parent,
                                   final View view,
                                   final int pos,
                                   final long id) {

            // Save current values in variables for now.
            final AppLocale previousLocale = mSelectedLocale;

            // Retrieve text from editboxes for inputs matching our predefined constants.
            final String newServiceSecureUrl = mServiceSecureUrlEditText.getText().toString().trim();
            // These values still belong to previousLocale, because the loading steps further down
            // have not yet replaced the field contents.
            final String newWindowshopServiceUrl = mWindowshopServiceUrlEditText.getText().toString().trim();
            final String newMobileServiceUrl = mMobileServiceUrlEditText.getText().toString().trim();
            final String newSrdsServiceUrl = mSrdsServiceUrlEditText.getText().toString().trim();
            final String newLinkTreeServiceUrl = mLinkTreeServiceUrlEditText.getText().toString().trim();
            final String newSmartCardServiceUrl = mSmartCardServiceUrlEditText.getText().toString().trim();
            final Boolean useMobileServiceDebugFlag = mUseMobileDebugFlagCheckbox.isChecked();
            final boolean clearSessionData = mClearSessionCheckBox.isChecked();

            // Same '&' join as in the button handlers, applied to the list loaded for the locale
            // being left.
            final StringBuilder webviewWeblabs = new StringBuilder();
            boolean isFirst = true;
            for (final String weblab : mWebviewWeblabs) {
                if (!isFirst) {
                    webviewWeblabs.append('&');
                } else {
                    isFirst = false;
                }
                webviewWeblabs.append(weblab);
            }

            final Map<String, String> newSettings = new HashMap<String, String>();
            newSettings.put("currentServiceSecureUrl", newServiceSecureUrl);
            newSettings.put("currentWindowshopServiceUrl", newWindowshopServiceUrl);
            newSettings.put("clearSessionData", Boolean.toString(clearSessionData));
            newSettings.put("currentMobileServiceUrl", newMobileServiceUrl);
            newSettings.put("currentSrdsServiceUrl", newSrdsServiceUrl);
            newSettings.put("currentLinkTreeServiceUrl", newLinkTreeServiceUrl);
            newSettings.put("currentSmartCardServiceUrl", newSmartCardServiceUrl);
            newSettings.put("useMobileServiceDebugFlag", Boolean.toString(useMobileServiceDebugFlag));
            newSettings.put("webviewWeblabs", webviewWeblabs.toString());

            // On the first call the fields hold only what the layout was inflated with, not loaded
            // settings; recording them would overwrite the starting locale's saved values, so
            // mFieldsLoaded blocks it.
            if (mFieldsLoaded) {
                mDebugActivity.recordInMap(newSettings, previousLocale);
            }

            // also apply settings for the Canadian locale variant
            AppLocale localeVariant = null;
            // The Canadian pair is chosen from previousLocale here, because the values being saved
            // belong to the locale being left, not to the one being selected.
            if (previousLocale == AppLocale.EN_CA) {
                localeVariant = AppLocale.FR_CA;
            } else if (previousLocale == AppLocale.FR_CA) {
                localeVariant = AppLocale.EN_CA;
            }
            if (localeVariant != null && mFieldsLoaded) {
                mDebugActivity.recordInMap(newSettings, localeVariant);
            }

            // From here on mSelectedLocale is the new locale, and the next call treats it as
            // previousLocale.
            mSelectedLocale = (AppLocale) parent.getItemAtPosition(pos);
            final AppLocale selectedLocale = mSelectedLocale;
            final String serviceOverride = mDebugActivity.getSettingInMap("currentServiceSecureUrl",
                                                                          selectedLocale);
            final String prodServiceSecureUrl = ConfigUtils.getStringForSpecificLocale(getContext(),
                                                                               R.string.config_serviceSecureURL,
                                                                               selectedLocale);

            // Each URL field shows the stored override when it is not empty, and otherwise the
            // locale's configured default; the label beside it always shows the default. Example:
            // with no stored secure URL, the field and the label both show the default.
            final String defaultServiceSecureUrl = TextUtils.isEmpty(serviceOverride)
                    ? prodServiceSecureUrl
                    : serviceOverride;
            mServiceSecureUrlEditText.setText(defaultServiceSecureUrl);
            mDefaultServiceSecureUrlLabel.setText(prodServiceSecureUrl);

            // parseBoolean gives false for null and for any text other than "true" in any case, so
            // a locale that was never saved starts with the checkbox unchecked.
            final boolean clearSessionVal =
                    Boolean.parseBoolean(mDebugActivity.getSettingInMap("clearSessionData",
                                                                        selectedLocale));
            mClearSessionCheckBox.setChecked(clearSessionVal);

            final String windowshopServiceOverride = mDebugActivity.getSettingInMap(
                    "currentWindowshopServiceUrl", selectedLocale);
            final String prodWindowshopServiceUrl = ConfigUtils.getStringForSpecificLocale(getContext(),
                                                                               R.string.config_windowshopURL_base,
                                                                               selectedLocale);

            final String defaultWindowshopServiceUrl = TextUtils.isEmpty(windowshopServiceOverride)
                    ? prodWindowshopServiceUrl
                    : windowshopServiceOverride;
            mWindowshopServiceUrlEditText.setText(defaultWindowshopServiceUrl);
            mDefaultWindowshopUrlLabel.setText(prodWindowshopServiceUrl);

            final String mobileServiceOverride =
                    mDebugActivity.getSettingInMap("currentMobileServiceUrl", selectedLocale);
            final String prodMobileServiceUrl = ConfigUtils.getStringForSpecificLocale(getContext(),
                                                                               R.string.config_mobile_serviceURL,
                                                                               selectedLocale);

            final String defaultMobileServiceUrl = TextUtils.isEmpty(mobileServiceOverride)
                    ? prodMobileServiceUrl
                    : mobileServiceOverride;
            mMobileServiceUrlEditText.setText(defaultMobileServiceUrl);
            mDefaultMobileUrlLabel.setText(prodMobileServiceUrl);

            final String srdsServiceOverride = mDebugActivity.getSettingInMap("currentSrdsServiceUrl",
                                                                              selectedLocale);
            final String prodSrdsServiceUrl = ConfigUtils.getStringForSpecificLocale(getContext(),
                                                                               R.string.config_srds_serviceURL,
                                                                               selectedLocale);

            final String defaultSrdsServiceUrl = TextUtils.isEmpty(srdsServiceOverride)
                    ? prodSrdsServiceUrl
                    : srdsServiceOverride;
            mSrdsServiceUrlEditText.setText(defaultSrdsServiceUrl);
            mDefaultSrdsUrlLabel.setText(prodSrdsServiceUrl);

            final String linkTreeServiceOverride =
                    mDebugActivity.getSettingInMap("currentLinkTreeServiceUrl", selectedLocale);
            final String prodLinkTreeServiceUrl = ConfigUtils.getStringForSpecificLocale(getContext(),
                                                                               R.string.config_link_tree_serviceURL,
                                                                               selectedLocale);

            final String defaultLinkTreeServiceUrl = TextUtils.isEmpty(linkTreeServiceOverride)
                    ? prodLinkTreeServiceUrl
                    : linkTreeServiceOverride;
            mLinkTreeServiceUrlEditText.setText(defaultLinkTreeServiceUrl);
            mDefaultLinkTreeUrlLabel.setText(prodLinkTreeServiceUrl);

            final String smartCardServiceOverride =
                    mDebugActivity.getSettingInMap("currentSmartCardServiceUrl", selectedLocale);
            final String prodSmartCardServiceUrl = ConfigUtils.getStringForSpecificLocale(getContext(),
                                                                               R.string.config_smart_card_serviceURL,
                                                                               selectedLocale);

            final String defaultSmartCardServiceUrl = TextUtils.isEmpty(smartCardServiceOverride)
                    ? prodSmartCardServiceUrl
                    : smartCardServiceOverride;
            mSmartCardServiceUrlEditText.setText(defaultSmartCardServiceUrl);
            mDefaultSmartCardUrlLabel.setText(prodSmartCardServiceUrl);

            // Looked up here rather than in the constructor, so the field is null until the first
            // selection, and SoftwareRenderingCallback checks for that. Every selection attaches a
            // new change listener and asks WindowshopWebView, through the callback, to set the
            // checkbox.
            mWebViewForceSoftwareRendering =
                    (CheckBox) findViewById(R.id.webview_force_software_rendering);
            mWebViewForceSoftwareRendering.setText(getContext().getString(R.string.debug_webview_force_software_rendering));
            // The listener is attached before the callback runs, so a setChecked from the callback
            // that changes the state also goes through setUseSoftwareRendering.
            mWebViewForceSoftwareRendering.setOnCheckedChangeListener(
                    new SoftwareRenderingCheckedChangeListener(WSDebugSettingsView.this));
            WindowshopWebView.shouldForceSoftwareRendering(new SoftwareRenderingCallback(WSDebugSettingsView.this));

            final boolean useDebugFlag =
                    Boolean.parseBoolean(mDebugActivity.getSettingInMap("useMobileServiceDebugFlag",
                                                                        selectedLocale));
            mUseMobileDebugFlagCheckbox.setChecked(useDebugFlag);

            // The version and build labels fall back to the missing-value placeholder when
            // BuildUtils returns null, then fill the about_version and about_build format strings;
            // they are refilled on every selection.
            String versionString = BuildUtils.getVersionName(mDebugActivity);
            if (versionString == null) {
                versionString = mDebugActivity.getString(R.string.about_missing_placeholder);
            }
            versionString = String.format(mDebugActivity.getString(R.string.about_version), versionString);
            ((TextView) WSDebugSettingsView.this.findViewById(R.id.version_name)).setText(versionString);

            String buildString = BuildUtils.getRevisionNumber(mDebugActivity);
            if (buildString == null) {
                buildString = mDebugActivity.getString(R.string.about_missing_placeholder);
            }
            buildString = String.format(mDebugActivity.getString(R.string.about_build), buildString);
            ((TextView) WSDebugSettingsView.this.findViewById(R.id.build_version)).setText(buildString);

            // add in weblabs UI, cleared and re-created every time the locale changes
            ((ViewGroup) findViewById(R.id.debug_settings_layout)).removeView(mWeblabsLayout);
            // The container is detached from the settings layout, emptied and refilled, then added
            // back at the end; a view can have only one parent, so adding it again without
            // detaching it would throw.
            mWeblabsLayout.removeAllViews();
            // mWeblabs is cleared together with the views, so the clear-overrides dialog acts only
            // on rows that are currently shown.
            mWeblabs.clear();

            // add a setting view for each experiment
            boolean insertVerticalSpacers = true;
            // One row per Experiment value, in enum order, each wired to an
            // ExperimentCheckedChangeListener that turns its checkbox into a T1 or C path
            // override.
            for (final FeatureController.Experiment experiment : FeatureController.Experiment.values()) {
                final WSDebugWeblabSettingView weblabView =
                        new WSDebugWeblabSettingView(mDebugActivity , experiment);

                weblabView.setTag(experiment);
                weblabView.setOnCheckedChanged(new ExperimentCheckedChangeListener(WSDebugSettingsView.this, experiment));

                // shade every other view to make things slightly easier to read
                if (insertVerticalSpacers) {
                    weblabView.setBackgroundColor(Color.LTGRAY);
                }

                // Alternates the shading: the first, third and every second row after that get
                // light gray, and the others keep the default background.
                insertVerticalSpacers = !insertVerticalSpacers;
                mWeblabs.add(weblabView);
                mWeblabsLayout.addView(weblabView);
            }

            // add in the weblabs for use by web-views UI, cleared and re-created every time the locale changes
            ((ViewGroup) findViewById(R.id.debug_settings_layout)).removeView(mWebviewWeblabsLayout);
            mWebviewWeblabsLayout.removeAllViews();
            // Reloads the list for the new locale; if nothing is saved it stays empty after this
            // clear. When a value is saved, the list is replaced with a new ArrayList so the
            // set-URL handler can remove and add entries.
            mWebviewWeblabs.clear();
            final String savedWebviewWeblabs = mDebugActivity.getSettingInMap("webviewWeblabs",
                                                                         mSelectedLocale);
            if (savedWebviewWeblabs != null && !savedWebviewWeblabs.isEmpty()) {
                mWebviewWeblabs = new ArrayList<String>
                        (Arrays.asList((savedWebviewWeblabs.split("&"))));
            }
            // The section is inflated again each time, so the edit text and clear-all checkbox
            // fields point at the new copies, and any unsaved typing in the old section is
            // discarded.
            final ViewGroup weblabSettingView = (LinearLayout) LayoutInflater.from(mDebugActivity)
                    .inflate(R.layout.debug_webview_weblab_setting_view, null);

            mWebviewWeblabEditText = (EditText) weblabSettingView.findViewById(R.id.webview_weblab_edit_text);
            mClearAllWebviewWeblabsCheckBox = (CheckBox) weblabSettingView.findViewById(R.id.clear_all_webview_weblabs_checkbox);

            mWebviewWeblabCheckBoxes = new ArrayList<CheckBox>();
            // One checkbox per saved name, each starting unchecked; the set-URL handler removes
            // the names whose boxes are checked.
            for (final String weblab: mWebviewWeblabs) {
                final CheckBox webviewWeblabCheckBox = new CheckBox(mDebugActivity);
                webviewWeblabCheckBox.setText(weblab);
                webviewWeblabCheckBox.setSelected(false);
                mWebviewWeblabCheckBoxes.add(webviewWeblabCheckBox);

                weblabSettingView.addView(webviewWeblabCheckBox);
            }
            mWebviewWeblabsLayout.addView(weblabSettingView);

            // The experiment rows are added after the inflated settings, followed by the webview
            // weblab section.
            ViewGroup debugSettingsLinearLayout = (ViewGroup)findViewById(R.id.debug_settings_layout);
            debugSettingsLinearLayout.addView(mWeblabsLayout);
            debugSettingsLinearLayout.addView(mWebviewWeblabsLayout);
            // Set last, so from the next selection on, the fields hold values from a completed
            // load and are recorded.
            mFieldsLoaded = true;
        }

        @Override
        public void onNothingSelected(final AdapterView<?> parent) {
            // nothing to do here
        }
    }

    /**
     * An Adapter which shows a list of the {@link AppLocale}s specified by this app,
     * allowing the user to select a locale for which to view and customize
     * weblab overrides. Changing the locale for this Spinner does not affect
     * the current Locale being used by the app.
     */
    private final class LocaleSpinnerAdapter extends ArrayAdapter<AppLocale> {
        /**
         * Adds every AppLocale in values() order. The constructor's setSelection by ordinal and
         * the casts of getSelectedItem and getItemAtPosition to AppLocale all depend on the items
         * being AppLocale values in exactly that order.
         */
        public LocaleSpinnerAdapter(final Context context) {
            super(context, android.R.layout.simple_spinner_item);
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            for (final AppLocale locale : AppLocale.values()) {
                add(locale);
            }
        }
    }

    /**
     * Simple POJO wrapper for scratchpad items serialized into the data store.
     */
    private final class ScratchpadData {
        /**
         * Gson uses this field name as the JSON key for each stored item.
         */
        public String mAsin;
        public ScratchpadData(final String asin) {
            mAsin = asin;
        }
    }
}
