package com.amazon.vsearch.v2.iss;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.vsearch.v2.iss.metrics.CustomIngressMetrics;
import com.amazon.vsearch.v2.iss.util.ISSCameraIngress;
import com.amazon.vsearch.v2.iss.util.ISSCameraIngressConfigDownloadUtil;
import com.amazon.vsearch.v2.iss.util.ISSCameraIngressConfigParser;
import com.amazon.vsearch.v2.iss.util.ISSCameraIngressTextWatcher;
import com.amazon.vsearch.weblab.ModesWeblabHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Root layout for Intelligent Search Service ("ISS"), which displays the list of camera ingresses
 * for the activated features below the search bar
 */
public class ISSCameraIngressListView extends RecyclerView {

    private static String TAG = ISSCameraIngressListView.class.getSimpleName();
    /** Default Locale acts as default in case the localised title is not found */
    private static String DEFAULT_LOCALE = "default";
    /** Single-thread executor */
    private static final Executor sExecutor = Executors.newFixedThreadPool(1);

    /** List of ISS Ingress Component which have to be displayed */
    private List<ISSCameraIngressComponent> mISSIngressList;
    /** The search bar container */
    private ViewGroup mSearchBar;
    /** The text field of the search bar */
    private EditText mSearchBarText;
    /** RecyclerView adapter for ISSCameraIngressListView */
    private ISSCameraIngressListViewAdapter adapter;
    /** Context of the current visual search Client calling the service */
    private Context issContext;
    /** API to centrally declare Weblabs/Experimental features */
    private ModesWeblabHelper mModesWeblabHelper;
    /** For the Parser for ISS Ingress Config Data when initialising */
    private ISSCameraIngressConfigParser mISSCameraIngressConfigParser = null;
    /** Text Watcher used for setting UI of ISS in case of change in text of the Search Box */
    private ISSCameraIngressTextWatcher mIssCameraIngressTextWatcher;

    /**
     * Constructor for ISSCameraIngressListView
     *
     * @param issIngressListViewContext context of the current visual search Client calling the service
     * @param attributeSet attributes of the view
     */
    public ISSCameraIngressListView(Context issIngressListViewContext, AttributeSet attributeSet) {
        // This only builds the view. Nothing is shown until initialize runs with a non-null search
        // bar.
        super(issIngressListViewContext, attributeSet);
    }

    /**
     * Entry point for the ISSCameraIngressListView
     * Initialise required data for the ISS Ingress View Layout
     *
     * @param context of the parent visual search application
     * @param searchBar is the search bar of parent application passed to the service. Without the navigation
     *                  service it must contain the camera icon
     */
    public void initialize(final Context context, final ViewGroup searchBar) {
        // Do not inflate the ISS view if the Visual Search is not enabled.
        if (!isVisualSearchEnabled()) {
            Log.d(TAG, "Visual Search not enabled, skipping ISS initialization");
            return;
        }

        // With a null search bar, mModesWeblabHelper stays null, so every later focus check
        // returns false and the view never populates.
        if (searchBar == null) {
            return;
        }

        // Without the navigation service, only search bars with the camera icon are supported
        if (!ShopKitProvider.getService(NavigationService.class).isEnabled()) {
            if (searchBar.findViewById(com.amazon.mShop.android.lib.R.id.search_right_cam_img) == null) {
                return;
            }
        }

        // These fields are set only after every early return has passed. A skipped initialize
        // therefore leaves the view inert instead of half configured.
        issContext = context;
        mSearchBar = searchBar;
        mModesWeblabHelper = new ModesWeblabHelper();

        CustomIngressMetrics.clearInstance();

        // Load the CameraIngress Config Data using the ISSCameraIngressConfigDownloadUtil
        ISSCameraIngressConfigDownloadUtil.getInstance(context).loadJSONConfigFile();
        // The parser may be null, for example when no config is loaded.
        // populateISSCameraIngressListView then falls back to the two hard-coded ingresses.
        mISSCameraIngressConfigParser = ISSCameraIngressConfigDownloadUtil.getInstance(context).getISSCameraIngressConfig();
        // If the search bar has no text field with this id, the view is hidden on every populate.
        mSearchBarText = mSearchBar.findViewById(com.amazon.vsearch.R.id.rs_search_src_text);
        populateISSCameraIngressListView();
    }

    /**
     * Determines visibility of the ISS Camera Ingress List View when it is about to get visible to the user
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        // The list is rebuilt on every focus gain, so a config loaded since the last pass is
        // picked up.
        if(hasFocus){
            // ISSCameraIngressListView Experiment Check
            if(isVisualSearchEnabled() && checkISSWeblabTreatmentAndTrigger()) {
                populateISSCameraIngressListView();
            }
        }
        else {
            // Reset Ingress View when the window loses focus
            if (mIssCameraIngressTextWatcher != null && mModesWeblabHelper.isStyleISSPromptEnabled()) {
                mIssCameraIngressTextWatcher.reset();
            }
        }
    }

    /**
     * Check if the user falls into the ISSCameraIngressListView Weblab treatment
     *
     * @return boolean that states whether the ISS Weblab treatment is enabled for in focus ISS prompt
     */
    private boolean checkISSWeblabTreatmentAndTrigger() {
        if (mModesWeblabHelper==null) {
            // Not initialized yet
            return false;
        }

        // The experiment is triggered before its treatment is read, on every focus gain.
        mModesWeblabHelper.triggerStyleISSPromptINJPExperiment();

        // This is true only when both the ISS prompt and StyleSnap are enabled.
        if (mModesWeblabHelper.isStyleISSPromptEnabled() && (!mModesWeblabHelper.isStyleISSPromptEnabled() ||
                        isStyleSnapEnabled())) {
            return true;
        }
        else {
            // Log only when the Weblab for experiment is not enabled
            CustomIngressMetrics.getInstance(issContext).logCameraIngressCameraDisplayed("ISSInFocus");
            return false;
        }
    }

    /**
     * Populates the current ISS Layout in focus using the data from mISSIngressList
     */
    private void populateISSCameraIngressListView() {
        this.clearAnimation();

        // Populate the list only when the search bar is empty
        if(mSearchBarText != null && (mSearchBarText.getText().length() == 0 || (mSearchBarText.getText().toString().isEmpty()))){
            // A fresh list is built on each call. If either weblab is off, it stays empty and the
            // adapter and layout are left untouched.
            mISSIngressList = new ArrayList<>();

            // Populate the list as per the mode activations with the default icon and text with either the info
            // we receive from services or just some hard coded defaults
            if (isStyleSnapEnabled() && mModesWeblabHelper.isStyleISSPromptEnabled()) {
                if (mISSCameraIngressConfigParser == null) {
                    mISSIngressList.add(new ISSCameraIngressComponent(
                            com.amazon.vsearch.R.drawable.iss_style_ingress,
                                issContext.getResources().getString(com.amazon.vsearch.R.string.iss_camera_style_snap),
                                "stylesnap"
                        ));
                    mISSIngressList.add(new ISSCameraIngressComponent(
                            com.amazon.vsearch.R.drawable.iss_camera_ingress,
                            issContext.getResources().getString(com.amazon.vsearch.R.string.iss_camera_scan_products),
                            "product_search"));
                }
                else{
                    // The config's entries keep their order and become one ingress each.
                    for(int index = 0; index < mISSCameraIngressConfigParser.getWidgetConfig().getT2().size(); index++) {
                        ISSCameraIngress issIngressDataItem = mISSCameraIngressConfigParser.getWidgetConfig().getT2().get(index);
                        // Any destination other than "stylesnap" gets the generic camera icon.
                        int ingressDrawable = issIngressDataItem.getDestinationType().equals("stylesnap") ? com.amazon.vsearch.R.drawable.iss_style_ingress
                                        : com.amazon.vsearch.R.drawable.iss_camera_ingress;

                        // The title can be null when neither the current locale nor "default" has
                        // text. The adapter then leaves that item unbound.
                        mISSIngressList.add(new ISSCameraIngressComponent(ingressDrawable,
                                        getDisplayTitle(issIngressDataItem),
                                        issIngressDataItem.getDestinationType()));
                    }
                }

            }
            // Add the layout to the view only when we have some icons populated in the list.
            // If no mode is enabled,  it should remain invisible automatically as the list remains empty
            if(!mISSIngressList.isEmpty()) {
                adapter = new ISSCameraIngressListViewAdapter(issContext, mISSIngressList);
                this.setAdapter(adapter);
                this.setNestedScrollingEnabled(false);
                // The span count equals the number of ingresses, so all of them share a single
                // row. For example, 2 ingresses give 2 columns.
                GridLayoutManager gridLayoutManager =  new GridLayoutManager(issContext, mISSIngressList.size(), RecyclerView.VERTICAL, false);
                gridLayoutManager.setSmoothScrollbarEnabled(false);
                this.setLayoutManager(gridLayoutManager);
                this.invalidate();

                // The watcher is created once and reused across repopulations.
                if (mIssCameraIngressTextWatcher == null) {
                    mIssCameraIngressTextWatcher = new ISSCameraIngressTextWatcher(this, mSearchBar,
                            mModesWeblabHelper);
                }
                mSearchBarText.removeTextChangedListener(mIssCameraIngressTextWatcher);
                mSearchBarText.addTextChangedListener(mIssCameraIngressTextWatcher);
            }
        }
        else {
            // This runs when the search bar has text or its text field was not found.
            this.setVisibility(INVISIBLE);
        }
    }

    /**
     * Get the localized display text
     * @param issIngressDataItem to be rendered on the Ingress
     * @return localized title which is fetched from the Parsed Config JSON file
     */
    private String getDisplayTitle(final ISSCameraIngress issIngressDataItem){
        final Localization localization = ShopKitProvider.getService(Localization.class);
        // The language tag is the hyphenated form, e.g. "en-US". Config keys must match it
        // exactly.
        final String currentLocale = localization.getCurrentApplicationLocale().toLanguageTag();

        // Used to retrieve localised strings from the JSON Config
        String localisedTitle = issIngressDataItem.getDisplayText().get(currentLocale);

        // Whitespace-only text counts as missing. The result is still null if "default" is absent
        // too.
        if (localisedTitle == null || localisedTitle.trim().isEmpty())
            // Use default if there is no localised string
            localisedTitle = issIngressDataItem.getDisplayText().get(DEFAULT_LOCALE);

        return localisedTitle;
    }

    /**
     * Checks if StyleSnap mode are enabled or not
     */
    private boolean isStyleSnapEnabled() {
        return mModesWeblabHelper.isStyleSnapEnabled();
    }

    /**
     * Checks if Visual Search is enabled or not
     */
    private boolean isVisualSearchEnabled() {
        return ActivityUtils.isFlowEnabled();
    }

}
