package com.amazon.mShop.chrome;

import com.amazon.mShop.chrome.actionbar.WidgetAttributes;
import com.amazon.mShop.chrome.extensions.ConfigurableChromeGenerator;
import com.amazon.mShop.chrome.extensions.chromeRDC.ChromeRDCItem;
import com.amazon.mShop.chrome.extensions.rules.ChromeContextRules;

import java.util.EnumMap;

/** Configuration for the ChromeRootContainer. */
public class ChromeRootConfig {
    /**
     * At most one container config per widget type; a later put for the same type replaces the
     * earlier one. Types never put return null from getContainerWidgetConfig.
     */
    private EnumMap<ChromeWidgetType, ChromeContainerWidgetConfig> containerWidgetConfigs;
    /** Unique configId used to check if two configs are the same */
    private final String configId;
    private String searchScope;
    private String searchUrl;
    private String categoryName;
    
    private WidgetAttributes rootContainerAttrs;
    private ChromeContextRules egressRules;
    private boolean isStickyMode;

    @SuppressWarnings("unused")
    public ChromeRootConfig() {
        // The config has no container widgets and no root attributes, so every widget lookup
        // returns null and isStickyConfig is false.
        configId = "default";
        containerWidgetConfigs = new EnumMap<>(ChromeWidgetType.class);
    }

    /**
     * Creates a config holding a single container widget built from the given attributes.
     */
    public ChromeRootConfig(ChromeWidgetType type, EnumMap<ChromeWidgetType, WidgetAttributes> defaultConfigAttrs) {
        configId = "CXI";
        containerWidgetConfigs = new EnumMap<>(ChromeWidgetType.class);
        containerWidgetConfigs.put(type, new ChromeContainerWidgetConfig(defaultConfigAttrs));
    }

    public ChromeRootConfig(ChromeRDCItem rootNode, ChromeContextRules egressRules) {
        configId = rootNode.getItemId();
        containerWidgetConfigs = new EnumMap<>(ChromeWidgetType.class);
        // The three search fields are copied only together: either all are set or all stay null,
        // so a non-empty scope implies a category name and search URL.
        if (rootNode.getSearchScope() != null && rootNode.getSearchUrl() != null && rootNode.getCategoryName() != null) {
            searchScope = rootNode.getSearchScope();
            searchUrl = rootNode.getSearchUrl();
            categoryName = rootNode.getCategoryName();
        }
        rootContainerAttrs = new WidgetAttributes(rootNode);
        this.egressRules = egressRules;

        ChromeRDCItem topNavItem = ConfigurableChromeGenerator.getTopNavItemFromBrandChromeRootNode(rootNode);
        // Search bar and subnav configs come only from top nav children, so without a top nav item
        // the config holds no widget configs at all.
        if (topNavItem == null) {
            return;
        }

        containerWidgetConfigs.put(ChromeWidgetType.TOP_NAV, new ChromeContainerWidgetConfig(ChromeWidgetType.TOP_NAV, topNavItem));
        for (ChromeRDCItem topNavChild : topNavItem.getChildren()) {
            // Children whose type is neither "bars" nor "searchBar" are ignored; a second
            // "searchBar" child replaces the first.
            if (topNavChild.getItemType().equals("bars")) {
                generateBarsWidgetConfig(topNavChild);
            } else if (topNavChild.getItemType().equals("searchBar")) {
                generateSearchBarWidget(topNavChild);
            }
        }
    }

    /**
     * Return configId for uniquely identifying this chrome root config.
     */
    public String getConfigId() { return configId; }

    /**
     * Return all egress rules configured at the configuration level, to be used by root chrome view.
     */
    public ChromeContextRules getEgressRules() { return egressRules; }

    /**
     * Update whether the config is now running in sticky mode or not.
     */
    public void setStickyMode(boolean isStickyMode) {
        this.isStickyMode = isStickyMode;
    }

    /**
     * Return whether the configuration had sticky enabled or not.
     */
    public boolean isStickyConfig() {
        return rootContainerAttrs != null && rootContainerAttrs.isSticky();
    }

    /**
     * Retrieve whether the config is currently running in sticky mode or not.
     */
    public boolean isStickyModeActivated() {
        // Sticky mode counts only when the config itself is sticky; setStickyMode(true) on a
        // non-sticky config still reports false here.
        return isStickyMode && isStickyConfig();
    }

    /** Returns the widget attributes of the chrome container root view */
    public WidgetAttributes getRootContainerAttrs() { return rootContainerAttrs; }

    public String getSearchScope() {
        return searchScope;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public ChromeContainerWidgetConfig getContainerWidgetConfig(ChromeWidgetType widget) {
        return containerWidgetConfigs.get(widget);
    }

    /**
     * Generates the bars widget config from the given bars item.
     * This method exists to get all widgetConfigs owned by the top nav bar.
     */
    private void generateBarsWidgetConfig(ChromeRDCItem item) {
        for (ChromeRDCItem child : item.getChildren()) {
            // Only "subnav" children of a bars item produce a config; with several, the last one
            // wins.
            if (child.getItemType().equals("subnav")) {
                generateSubNavBarWidget(child);
            }
        }
    }

        /**
         * Generates a generic ChromeContainerWidgetConfig based off the search bar rdc item.
         */
    private void generateSearchBarWidget(ChromeRDCItem templateItem) {
        containerWidgetConfigs.put(ChromeWidgetType.SEARCH_BAR, new ChromeContainerWidgetConfig(ChromeWidgetType.SEARCH_BAR, templateItem));
    }

    /**
     * Generates a generic ChromeContainerWidgetConfig based off the subnav bar rdc item.
     */
    private void generateSubNavBarWidget(ChromeRDCItem templateItem) {
        containerWidgetConfigs.put(ChromeWidgetType.SUBNAV_BAR, new ChromeContainerWidgetConfig(ChromeWidgetType.SUBNAV_BAR, templateItem));
    }
}
