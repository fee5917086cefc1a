package com.amazon.mShop.storemodes.subBars;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.mShop.chrome.extensions.BarExtension;
import com.amazon.mShop.chrome.extensions.UpdateNotificationSource;
import com.amazon.mShop.chrome.layout.UIController;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.storemodes.action.StoreModesUrlNavigationAction;
import com.amazon.mShop.storemodes.config.StoreModesConfigManager;
import com.amazon.mShop.storemodes.configurations.StoreConfig;
import com.amazon.mShop.storemodes.modeNav.StoreModesOnClickListener;
import com.amazon.mShop.storemodes.modeNav.StoreModesOnTouchListener;
import com.amazon.mShop.storemodes.utils.StoreConfigUtils;
import com.amazon.mShop.storemodes.utils.StoreDrawableUtils;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Class responsible for controlling and generating all content and subview related
 * subnav information.  Subnav is an extension on the appbar which displays
 * tabs for navigating to inner pages within storemodes mode.
 */
public class StoreModesSubnavController implements BarExtension.Subnav,
                             UpdateNotificationSource,
                             UIController
{
    //the App Bar view that contains the layout
    private View mSubnavAppBarView;
    /**
     * Visibility starts as false. setVisible publishes only actual changes.
     */
    private boolean mVisible;
    //The publisher notified when the visibility changes
    private Publisher mPublisher;

    /**
     * Visibility is recomputed on every navigation from the whitelist of URLs.
     */
    @Override
    public void updateUI(final NavigationStateChangeEvent event)
    {
        //extract the current location
        final String targetUriString =
                StoreConfigUtils.targetUriStringFromNavigable(
                        event.getFinalNavigationState().getLocation().getNavigable());

        //determine if subnav should be visible
        setVisible(isSubnavEnabledOnCurrentPage(targetUriString));
    }

    @Override
    public int getHeightInPixels(final Resources resources)
    {
        return resources.getDimensionPixelSize(R.dimen.subnav_height);
    }

    @Override
    public int getScrollFlags() {
        // scroll together with the content
        return 1;
    }

    @Override
    public int getContentAffinity() {
        return 0;
    }

    @Override public void setPublisher(Publisher publisher)
    {
        mPublisher = publisher;
   }


    @Override
    public View getView(final Context context)
    {
        // The view is built lazily and only once. While the subnav is disabled this returns null
        // and creation is retried on the next call. Once built, the view is cached even if the
        // config changes later.
        if (mSubnavAppBarView == null && isSubnavEnabled())
        {
            createSubNavBar(context);
        }

        return mSubnavAppBarView;
    }

    @Override public boolean isVisible()
    {
        return mVisible;
    }

    @Override public void setVisible(final boolean visible) {
        if (visible != mVisible)
        {
            mVisible = visible;
            // setPublisher must run before the first visibility change, because the publisher is
            // dereferenced without a null check.
            mPublisher.notifyUpdated();
        }
    }

    /**
     * The subnav can always be hidden.
     */
    public boolean couldBeHidden() { return true; }

    /**
     * This method compares the provided url against items in the white list of subnav items.
     * It returns true if the url matched, else false when the url is not white listed.
     *
     * @param url the relative url path of the whitelist item
     * @return true when the configured whitelist entry matches url or false if no whitelisted item
     * matches the url.
     */
    public boolean isSubnavEnabledOnCurrentPage(final String url) {
        // A current store config must exist, because getValue is called on it without a null
        // check.
        final StoreConfig config = StoreModesConfigManager.getInstance().getCurrentStoreConfig();
        // The value must be a String[] or null. Any other type throws ClassCastException.
        String[] whitelistSubNavUrls = (String[]) config.getValue("subNavVisibleUrls");

        // A null url or a missing whitelist always hides the subnav.
        if (whitelistSubNavUrls != null && url != null)
        {
            return StoreConfigUtils.matchUriToArray(url, whitelistSubNavUrls);
        }

        return false;
    }

    /**
     * Determine if the subnav is enabled for the current config
     * @return boolean
     */
    private boolean isSubnavEnabled()
    {
        final StoreConfig config = StoreModesConfigManager.getInstance().getCurrentStoreConfig();
        final boolean disabled = StoreConfigUtils.getBooleanForKey("subNavIsDisabled", config, false);

        return !disabled;
    }

    /**
     * Generate the SubNav Items for this controller.  Parses the config, and determines if any of
     * the subnav objects have either null or empty data fields.  If so, the corresponding subnav
     * object is not added to the list
     *
     * @return: a list of subnav items.
     *
     * Results:
     * Sub Nav Item List:
     * [    {},
     *      {
     *          "subNavItemId" : "...",
     *          "subNavItemTitle": "Deals",
     *          "subNavItemTargetUrl": "..."
     *      },
     *      {
     *          "subNavItemId" : "...",
     *          "subNavItemTitle": "Shop All",
     *          "subNavItemTargetUrl": "..."
     *      }
     *      ...etc.
     * ]
     */
    private List<StoreModesSubnavItem> createSubNavItemsFromConfig()
    {
        final StoreConfig config = StoreModesConfigManager.getInstance().getCurrentStoreConfig();
        List<StoreModesSubnavItem> subNavItems = new ArrayList<>();
        // This is an unchecked cast. Only an ArrayList is iterated, so null or any other List type
        // yields an empty list.
        List<Map<String, String>> subNavMaps = (List<Map<String, String>>) config.getValue("subNavItems");

        if (subNavMaps instanceof ArrayList)
        {
            for (Map<String, String> subnavMap : subNavMaps)
            {
                // Null entries are skipped rather than failing the whole list.
                if (subnavMap != null)
                {
                    String subNavId = subnavMap.get("subNavItemId");
                    String subNavItemTitle = subnavMap.get("subNavItemTitle");
                    String subNavRefMarker = subnavMap.get("subNavItemRefmarker");
                    String subNavItemTargetUrl = subnavMap.get("subNavItemTargetUrl");

                    // An entry missing its id, title or target URL is dropped. The ref marker may
                    // be null or empty.
                    if(StringUtils.isNotEmpty(subNavId)
                    && StringUtils.isNotEmpty(subNavItemTitle)
                    && StringUtils.isNotEmpty(subNavItemTargetUrl))
                    {
                        subNavItems.add(new StoreModesSubnavItem(subNavId, subNavRefMarker, subNavItemTitle, subNavItemTargetUrl));
                    }
                }
            }
        }

        return subNavItems;
    }

    /**
     * Creates the subnav bar view and initializes it.
     */
    private void createSubNavBar(Context context)
    {

        // The view is inflated without a parent. The host that receives it from getView attaches
        // it.
        mSubnavAppBarView = View.inflate(context, R.layout.store_modes_scrollable_layout, null);
        initializeSubnavAppBarView(context);
    }

    /**
     * This method creates the appropriate scrollable view for the subnavigation and adds the tabs
     * for each subnav item corresponding to each label provided by config.
     *
     * @param context the Context of the subnav layout
     */
    private void initializeSubnavAppBarView(Context context) {
        final ViewGroup parent = mSubnavAppBarView.findViewById(R.id.store_modes_subnav_scrollable_holder);
        // A missing color key gives 0, which as an ARGB int is fully transparent.
        mSubnavAppBarView.setBackground(StoreDrawableUtils.getDrawableForColor(
                StoreConfigUtils.getColorValueForKey("subNavBarBackgroundColor",
                        StoreModesConfigManager.getInstance().getCurrentStoreConfig(),
                        0)));

        //ensure you resize the view properly
        ViewGroup.LayoutParams params = parent.getLayoutParams();
        DisplayMetrics display = context.getResources().getDisplayMetrics();
        //Set subnav tabs svelte width with device dimensions
        int minWidth = Math.min(display.widthPixels, display.heightPixels);
        params.width = minWidth;
        parent.setLayoutParams(params);

        populateSubnavTabs(context, parent);
    }

    /**
     * Generate the auto-scrollable subnav tabs from the subNav config.
     */
    private void populateSubnavTabs(final Context context, final ViewGroup main)
    {
        //create the subnav items
        List<StoreModesSubnavItem> subNavItems = createSubNavItemsFromConfig();

        //add them as tab item to the storemodes subnav layout
        for (StoreModesSubnavItem subnavItem: subNavItems)
        {
            // Tabs are added in config order.
            main.addView(createSubNavTabItem(main, subnavItem, context));
        }
    }

    /**
     * Create a new subnav tab item by inflating the store_mode_subnav layout.
     * This method populates the tab text and provides an onclick listener with the
     * corresponding uri string for the subnav tab.
     */
    View createSubNavTabItem(final ViewGroup root,
                                     final StoreModesSubnavItem subnavItem,
                                     final Context context)
    {
        StoreConfig storeConfig = StoreModesConfigManager.getInstance().getCurrentStoreConfig();
        // attachToRoot is false so that root's layout params apply while the caller adds the view
        // itself.
        final View tabView = LayoutInflater.from(context).inflate(R.layout.store_mode_subnav, root, false);
        final TextView tabText = tabView.findViewById(R.id.subnav_button_text);

        //set the text on the tab item
        tabText.setText(subnavItem.getLabel());

        //change the text color
        tabText.setTextColor(
                StoreConfigUtils.getColorValueForKey(
                        "subNavTextColor",
                        storeConfig,
                        0));

        //set the click on the tab item
        tabView.setOnClickListener(
                new StoreModesOnClickListener(
                        storeConfig,
                        new StoreModesUrlNavigationAction(subnavItem.getUri()),
                        "sn",
                        subnavItem.getRefMarker()));

        //set the selector
        tabView.setOnTouchListener(
                new StoreModesOnTouchListener(
                        StoreConfigUtils.getColorValueForKey(
                                "subNavTextColor",
                                storeConfig,
                                0)));
        return tabView;
    }
}
