/*
 * Builds a top-navigation skin configuration from a remote-config item, falling back to a base
 * SkinConfig wherever the item supplies nothing usable. The constructor gets the application
 * Resources and takes the resource package name from the base config's app bar color. It then
 * sorts the item's children by type into one spec per known button, collects children of other
 * types in a list, and builds a spec from the item itself. Getters read those specs and resolve
 * color names to resource ids in that package, otherwise delegating to the base config. Sticky
 * behaviour needs both the constructor flag and a later activateStickyMode(true) call.
 */
package com.amazon.mShop.skin;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.extensions.ChromeExtensionSpec;
import com.amazon.mShop.chrome.extensions.chromeRDC.ChromeRDCItem;
import com.amazon.mShop.chrome.extensions.rules.ChromeContextRules;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.searchentry.api.display.SearchBarStyleProperties;
import com.amazon.mShop.util.ResourcesUtils;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.List;

/**
 * ConfigurableSkinConfig is the implementation of {@link SkinConfig} that uses the data
 * from {@link ChromeExtensionSpec} to override values. If the data is not present,
 * the provided base skin config is used.
 */
public class ConfigurableSkinConfig implements SkinConfig {
    /**
     * Package in which every color name from the item is looked up through getIdentifier; it is
     * derived from the base config's app bar color resource, so names resolve in the same package
     * as the base skin's colors.
     */
    private String packageName;
    private final Resources resources;

    /**
     * One spec per recognized child type, each left null when the item has no child of that type;
     * getters treat null as "no override" and fall back to the base config or return null or 0.
     */
    private ChromeExtensionSpec hamburgerButtonSpec;
    private ChromeExtensionSpec logoButtonSpec;
    private ChromeExtensionSpec searchIconButtonSpec;
    private ChromeExtensionSpec voiceButtonSpec;
    private ChromeExtensionSpec cartButtonSpec;
    private ChromeExtensionSpec topNavSpec;
    private ChromeExtensionSpec searchBarSpec;
    /**
     * Children whose item type matches none of the known cases, kept in the order they appear in
     * the item.
     */
    private List<ChromeExtensionSpec> specialButtonSpecs;

    /**
     * Fixed at construction, while stickyModeActivated can be flipped later; isStickyModeActivated
     * requires both.
     */
    private final boolean stickyMode;
    private boolean stickyModeActivated;
    private final SkinConfig baseSkinConfig;
    /**
     * Stored as given and only handed back through getEgressRules.
     */
    private ChromeContextRules egressRules;

    /**
     * Creates a new ConfigurableSkinConfig from the provided TopNav item and delegate config.
     * @param chromeRDCItem TopNav item
     * @param baseSkinConfig SkinConfig on which this config will rely upon for missing data
     * @param stickyMode boolean flag to indicate this screen supports sticky mode
     * @param egressRules The webview url rule for this chrome config
     */
    public ConfigurableSkinConfig(final ChromeRDCItem chromeRDCItem,
                                  final SkinConfig baseSkinConfig,
                                  final boolean stickyMode,
                                  final ChromeContextRules egressRules) {
        // Every identifier lookup in this class goes through these application-level Resources.
        resources = AndroidPlatform.getInstance().
                getApplicationContext().getResources();
        specialButtonSpecs = new ArrayList<>();
        this.baseSkinConfig = baseSkinConfig;
        // Must run before generateChromeExtensionSpecs, because every spec is constructed with
        // packageName; the list on the line above must likewise exist before that loop adds to it.
        packageName = resources.getResourcePackageName(baseSkinConfig.getAppBarBackgroundColor());
        generateChromeExtensionSpecs(chromeRDCItem);
        this.stickyMode = stickyMode;
        this.egressRules = egressRules;
    }

    public SkinConfig getBaseSkinConfig() {
        return baseSkinConfig;
    }

    /**
     * Returns true if this config can use sticky mode. Note that you need to check if sticky
     * mode is activated as well.
     */
    public boolean isStickyConfig() {
        return stickyMode;
    }

    /**
     * Set true to use the mode. Note that you need to call this method explicitly to activate
     * sticky mode.
     */
    public void activateStickyMode(boolean stickyModeActivated) {
        this.stickyModeActivated = stickyModeActivated;
    }

    /**
     * Returns true if sticky config is activated and isStickyConfig returns true.
     */
    public boolean isStickyModeActivated() {
        // For example, a config built with stickyMode false still reports false after
        // activateStickyMode(true).
        return isStickyConfig() && stickyModeActivated;
    }

    @Override
    public int getModalActionBarStartPadding() {
        return baseSkinConfig.getModalActionBarStartPadding();
    }


    /**
     * The search background, submenu back indicator, action bar, action bar button and status bar
     * colors all share the color from getPrimaryColorId, so one background color name on the item
     * recolors all of them.
     */
    @Override
    public int getSearchBackgroundColor() {
        return getPrimaryColorId();
    }


    @Override
    public int getActionBarLayoutResId() {
        return baseSkinConfig.getActionBarLayoutResId();
    }


    @Override
    public String getLogoResId() {
        return baseSkinConfig.getLogoResId();
    }

    @Override
    public String getPrimeLogoResId() {
        return baseSkinConfig.getPrimeLogoResId();
    }

    @Override
    public String getSmileLogoResId() {
        return baseSkinConfig.getSmileLogoResId();
    }

    @Override
    public String getSmilePrimeLogoResId() {
        return baseSkinConfig.getSmilePrimeLogoResId();
    }

    @Override
    public int getSearchBarLayoutId() {
        return baseSkinConfig.getSearchBarLayoutId();
    }

    @Override
    public int getWebHomeBarLayoutId() {
        return baseSkinConfig.getWebHomeBarLayoutId();
    }

    @Override
    public Optional<Typeface> getCartCountFont() {
        return baseSkinConfig.getCartCountFont();
    }


    @Override
    public int getCartCountFontSizeOneDigit() {
        return baseSkinConfig.getCartCountFontSizeOneDigit();
    }

    @Override
    public int getCartCountFontSizeTwoDigits() {
        return baseSkinConfig.getCartCountFontSizeTwoDigits();
    }

    @Override
    public int getCartCountFontSizeThreeDigits() {
        return baseSkinConfig.getCartCountFontSizeThreeDigits();
    }

    @Override
    public int getCartLeftPaddingOneDigit() {
        return baseSkinConfig.getCartLeftPaddingOneDigit();
    }

    @Override
    public int getCartBottomPaddingOneDigit() {
        return baseSkinConfig.getCartBottomPaddingOneDigit();
    }

    @Override
    public int getCartLeftPaddingTwoDigits() {
        return baseSkinConfig.getCartLeftPaddingTwoDigits();
    }

    @Override
    public int getCartBottomPaddingTwoDigits() {
        return baseSkinConfig.getCartBottomPaddingTwoDigits();
    }

    @Override
    public int getCartLeftPaddingThreeDigits() {
        return baseSkinConfig.getCartLeftPaddingThreeDigits();
    }

    @Override
    public int getCartBottomPaddingThreeDigits() {
        return baseSkinConfig.getCartBottomPaddingThreeDigits();
    }

    @Override
    public int getSearchBarButtonsComponentLayoutId() {
        // A child counts as hidden only when isVisible() is explicitly FALSE; a null visibility is
        // ignored. For children with visibilities [null, FALSE], the second one switches the whole
        // buttons component to the empty layout.
        if (searchBarSpec != null && searchBarSpec.getChildren() != null
                && searchBarSpec.getChildren().size() > 0) {
            for (ChromeExtensionSpec spec : searchBarSpec.getChildren()) {
                if (Boolean.FALSE.equals(spec.isVisible())){
                    return R.layout.empty_linear_layout;
                }
            }
        }
        return baseSkinConfig.getSearchBarButtonsComponentLayoutId();
    }

    @Override
    public int getMenuHeaderBackgroundId() {
        return baseSkinConfig.getMenuHeaderBackgroundId();
    }

    @Override
    public int getSubMenuBackIndicatorColor() {
        return getPrimaryColorId();
    }


    @Override
    public int getActionBarBackground() {
        return getPrimaryColorId();
    }


    @Override
    public int getActionBarButtonBackground() {
        return getPrimaryColorId();
    }


    @Override
    public Optional<Integer> getEmptyCartImageResId() {
        // A drawable id of 0 means the spec has no usable overlay image, so the base config's
        // empty-cart image is used.
        if (cartButtonSpec != null && cartButtonSpec.getOverlayDrawableId() != 0) {
            return Optional.of(cartButtonSpec.getOverlayDrawableId());
        }
        return baseSkinConfig.getEmptyCartImageResId();
    }

    @Override
    public int getCartImageResId() {
        if (cartButtonSpec != null && cartButtonSpec.getImageDrawableId() != 0) {
            return cartButtonSpec.getImageDrawableId();
        }
        return baseSkinConfig.getCartImageResId();
    }

    @Override
    public int getCartTextColor() {
        // The color string goes through Color.parseColor, so a value such as "#FF9900" becomes a
        // packed ARGB int. A malformed string throws IllegalArgumentException, which is caught and
        // answered with the base config's color.
        if (cartButtonSpec != null && !TextUtils.isEmpty(cartButtonSpec.getColor())) {
            try {
                return Color.parseColor(cartButtonSpec.getColor());
            } catch (IllegalArgumentException e) {
                return baseSkinConfig.getCartTextColor();
            }
        } else {
            return baseSkinConfig.getCartTextColor();
        }
    }


    @Override
    public SearchBarStyleProperties getSearchBarStyle() {
        // The style object returned by the base config is modified in place, with no copy made
        // here: its container background resource is cleared first, then the configured color and
        // icon are applied.
        SearchBarStyleProperties baseStyle = baseSkinConfig.getSearchBarStyle();
        if (baseStyle != null) {
            baseStyle.setContainerBackgroundResourceId(0);
            setSearchBarStyleBackgroundColorAndIcon(baseStyle);
        }
        return baseStyle;
    }

    /**
     * Order matters: removeBorder installs the borderless background, and a non-zero
     * backgroundBorderResId then overwrites it, so an explicit border resource wins when both are
     * set. The container color is applied only when the search bar's color name resolves to a
     * non-zero id.
     */
    private void setSearchBarStyleBackgroundColorAndIcon(SearchBarStyleProperties searchBarStyleProperties) {
        if (getSearchBarBackgroundColorId() != 0) {
            searchBarStyleProperties.setContainerBackgroundColorId(getSearchBarBackgroundColorId());
        }

        if (searchBarSpec != null && searchBarSpec.getImageDrawableId() != 0) {
            searchBarStyleProperties.setSearchIconDrawableId(searchBarSpec.getImageDrawableId());
        }

        if (searchBarSpec != null && Boolean.TRUE.equals(searchBarSpec.isRemoveBorder())) {
            searchBarStyleProperties.setSearchBarTextBackroundDrawableId(R.drawable.chrome_search_bar_white_bg_no_border);
        }
        if (searchBarSpec != null && searchBarSpec.getBackgroundBorderResId() != 0) {
            searchBarStyleProperties.setSearchBarTextBackroundDrawableId(searchBarSpec.getBackgroundBorderResId());
        }
    }

    @Override
    public Optional<SearchBarStyleProperties> getActionBarHiddenSearchBarStyle() {
        Optional<SearchBarStyleProperties> baseStyle = baseSkinConfig
                .getActionBarHiddenSearchBarStyle();
        // Unlike getSearchBarStyle, this path keeps the container background resource id and only
        // applies the configured color, icon and border.
        if (baseStyle != null && baseStyle.isPresent()) {
            setSearchBarStyleBackgroundColorAndIcon(baseStyle.get());
        }
        return baseStyle;
    }

    @Override
    public int getSearchBarIngressButtonWidthDimenId() {
        return baseSkinConfig.getSearchBarIngressButtonWidthDimenId();
    }

    @Override
    public int getCXISearchScreenBackButtonResId() {
        // Always 0 here; the base config is not consulted.
        return 0;
    }

    @Override
    public Optional<Integer> getStatusBarColor() {
        return Optional.of(getPrimaryColorId());
    }


    @Override
    public int getWonderlandGradientResId() {
        return baseSkinConfig.getWonderlandGradientResId();
    }


    @Override
    public int getWonderlandSubmenuHeaderResId() {
        return baseSkinConfig.getWonderlandSubmenuHeaderResId();
    }


    @Override
    public int getHeaderAccentColorResId() {
        return baseSkinConfig.getHeaderAccentColorResId();
    }


    @Override
    public int getAppBarBackgroundColor() {
        // When the item's identifier matches the bond identifier string, the app bar takes the
        // primary color, the bond location icon and the gold text color. Otherwise all three come
        // from the base config.
        if (isBondExperience()) {
            return getPrimaryColorId();
        } else {
            return baseSkinConfig.getAppBarBackgroundColor();
        }

    }

    @Override
    public int getAppBarLocationImageResId() {
        if (isBondExperience()) {
            return R.drawable.bond_location_icon;
        } else {
            return baseSkinConfig.getAppBarLocationImageResId();
        }
    }

    @Override
    public int getAppBarTextColor() {
        if (isBondExperience()) {
            return R.color.bond_chrome_color_gold;
        } else {
            return baseSkinConfig.getAppBarTextColor();
        }

    }


    @Override
    public boolean isBrandLogoCentered() {
        // Without a logoButton child in the item, the logo is not centered.
        if (logoButtonSpec == null) {
            return false;
        }
        // Comparing as CENTER.equals(alignment) makes a missing alignment read as not centered.
        final ChromeExtensionSpec.Alignment alignment = logoButtonSpec
                .getHorizontalAlignment();
        return ChromeExtensionSpec.Alignment.CENTER
                .equals(alignment);
    }


    @Override
    public Boolean getTopNavButtonVisibility(final TopNavItemType item) {
        ChromeExtensionSpec spec = getSpecForItemType(item);
        // The result is tri-state: null when there is no spec for the type or the spec leaves
        // visibility unset, otherwise the spec's explicit true or false.
        return spec == null ? null : spec.isVisible();
    }


    /**
     * Resource-id images always come from the base config; only the configurable image name and
     * drawable id below are read from the spec.
     */
    @Override
    public Optional<Integer> getTopNavButtonImageResId(final TopNavItemType item) {
        return baseSkinConfig.getTopNavButtonImageResId(item);
    }


    @Override
    public Optional<Integer> getTopNavButtonDefaultImageDrawableResId(final TopNavItemType item) {
        return baseSkinConfig.getTopNavButtonDefaultImageDrawableResId(item);
    }


    @Override
    public String getTopNavButtonConfigurableImageRes(final TopNavItemType item) {
        ChromeExtensionSpec spec = getSpecForItemType(item);
        return spec == null ? null : spec.getImage();
    }

    @Override
    public int getTopNavButtonConfigurableImageResId(final TopNavItemType item) {
        ChromeExtensionSpec spec = getSpecForItemType(item);
        return spec == null ? 0 : spec.getImageDrawableId();
    }

    /**
     * The listener is always the factory default for the item type, whatever the spec says; a
     * configured tap URI is exposed separately through getTopNavButtonOnTapUri.
     */
    @Override
    public View.OnClickListener getTopNavButtonOnClickListener(final TopNavItemType item, final Activity activity) {
        return TopNavDefaultOnClickListenerFactory
                .generateDefaultOnClickListener(item, activity);
    }


    @Override
    public String getTopNavButtonOnTapUri(final TopNavItemType item) {
        ChromeExtensionSpec spec = getSpecForItemType(item);
        return spec == null ? null : spec.getUri();
    }

    @Override
    public String getStatusBarStyle() {
        String style = topNavSpec.getStatusBarStyle();
        // Only the exact value "dark" is passed through; "light", null or any other value yields
        // null.
        return "dark".equals(style) ? style : null;
    }

    private int getPrimaryColorId() {
        // The item's color name is looked up as a color resource in packageName. getIdentifier
        // returns 0 for an unknown name, so a misspelled name falls back to the base action bar
        // background rather than producing an invalid id.
        if (topNavSpec.getBackgroundColorRes() != null) {
            int id = resources.getIdentifier(
                    topNavSpec.getBackgroundColorRes(), "color", packageName);
            if (id != 0) {
                return id;
            }
        }
        return baseSkinConfig.getActionBarBackground();
    }

    private boolean isBondExperience() {
        // The item's own identifier is compared with a string resource; this single check drives
        // the three app bar getters above.
        return topNavSpec.getIdentifier()
                .equals(ResourcesUtils.getString(R.string.bond_topnav_identifier));
    }

    private int getSearchBarBackgroundColorId() {
        // Returns 0 when there is no search bar spec, no color name, or a name that does not
        // resolve; setSearchBarStyleBackgroundColorAndIcon reads 0 as "leave the base color".
        if (searchBarSpec != null && searchBarSpec.getBackgroundColorRes() != null) {
            return resources.getIdentifier(searchBarSpec.getBackgroundColorRes(),
                    "color", packageName);
        }
        return 0;
    }


    private void generateChromeExtensionSpecs(ChromeRDCItem item) {
        // With no item, every spec field, topNavSpec included, stays null.
        if (item == null) {
            return;
        }

        for (final ChromeRDCItem topNavChild : item.getChildren()) {
            final ChromeExtensionSpec buttonSpec;
            // voiceButton and alexaButton both fill voiceButtonSpec. If a type appears more than
            // once, the later child replaces the earlier spec, except for unrecognized types,
            // where every occurrence is added to specialButtonSpecs.
            switch (topNavChild.getItemType()) {
                case "logoButton":
                    logoButtonSpec = new ChromeExtensionSpec(topNavChild,
                            resources, packageName);
                    break;
                case "menuButton":
                    hamburgerButtonSpec = new ChromeExtensionSpec(topNavChild,
                            resources, packageName);
                    break;
                case "searchButton":
                    searchIconButtonSpec = new ChromeExtensionSpec(topNavChild,
                            resources, packageName);
                    break;
                case "voiceButton":
                case "alexaButton":
                    voiceButtonSpec = new ChromeExtensionSpec(topNavChild,
                            resources, packageName);
                    break;
                case "cartButton":
                    cartButtonSpec = new ChromeExtensionSpec(topNavChild,
                            resources, packageName);
                    break;
                case "searchBar":
                    searchBarSpec = new ChromeExtensionSpec(topNavChild,
                            resources, packageName);
                    break;
                default:
                    buttonSpec = new ChromeExtensionSpec(topNavChild,
                            resources, packageName);
                    specialButtonSpecs.add(buttonSpec);
                    break;
            }
        }
        // Built from the parent item itself after its children; it supplies the background color
        // name, status bar style and identifier used above.
        topNavSpec = new ChromeExtensionSpec(item, resources, packageName);
    }

    /**
     * Maps a navigation item type to its spec; any type without a case here, like any type whose
     * child was absent, yields null.
     */
    private ChromeExtensionSpec getSpecForItemType(final TopNavItemType itemType) {
        ChromeExtensionSpec spec = null;
        switch (itemType) {
            case HAMBURGER_BUTTON:
                spec = hamburgerButtonSpec;
                break;
            case BRAND_LOGO_BUTTON:
                spec = logoButtonSpec;
                break;
            case SEARCH_ICON_BUTTON:
                spec = searchIconButtonSpec;
                break;
            case VOICE_BUTTON:
                spec = voiceButtonSpec;
                break;
            case CART_BUTTON:
                spec = cartButtonSpec;
                break;
            case SEARCH_BAR:
                spec = searchBarSpec;
                break;
            default:
                break;
        }
        return spec;
    }

    public ChromeContextRules getEgressRules() {
        return egressRules;
    }
}
