/*
 * Reads one item's styling, search and rule properties out of raw data at construction. An absent
 * key stays null, so callers can tell unset from set. Strings are taken as the raw values give
 * them, booleans are kept only when the raw type is boolean, text paddings are kept as raw
 * numbers, and rule lists are built from arrays of maps that carry a "rule" entry. Most getters
 * return the stored value; sticky mode and underline visibility default to false, and text
 * paddings come back only when exactly four were given. Children are never read from the raw data
 * and are attached afterwards through setChildren.
 */
package com.amazon.mShop.chrome.extensions.chromeRDC;

import com.amazon.mShop.menu.rdc.model.Item;
import com.amazon.mShop.menu.rdc.model.RawArray;
import com.amazon.mShop.menu.rdc.model.RawData;
import com.amazon.mShop.menu.rdc.model.RawMap;
import com.amazon.mShop.menu.rdc.model.RawProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

public class ChromeRDCItem extends Item {

    private String backgroundColorResources;
    private String backgroundColor;
    private String borderColorRes;
    private String colorResources;
    private String color;
    private String textColor;
    private String statusBarStyle;
    private String subNavType;
    private String image;
    private String overlay;
    private String horizontalAlignment;
    private String cartStoreIdentifier;
    private String searchScope;
    private String searchUrl;
    private String categoryName;

    private Boolean booleanVisibility;
    private Boolean booleanAutoHide;
    private Boolean booleanRemoveBorder;
    private Boolean booleanStickyMode;
    private Boolean booleanUnderlineVisibility;

    /**
     * Kept as parsed numbers of any count; the four-value check and the conversion to float happen
     * only in getTextPaddings.
     */
    private List<Number> textPaddings;
    private List<ChromeRDCLexicalRule> ingressRules;
    private List<ChromeRDCLexicalRule> egressRules;

    private List<ChromeRDCItem> children;

    ChromeRDCItem(@Nonnull RawData rawData) {
        super(rawData);
        this.backgroundColorResources = getStringFromRawData(rawData, "backgroundColorResources");
        this.backgroundColor = getStringFromRawData(rawData, "backgroundColor");
        // The raw key is "borderColor" even though the field is named borderColorRes.
        this.borderColorRes = getStringFromRawData(rawData, "borderColor");
        this.colorResources = getStringFromRawData(rawData, "colorResources");
        this.color = getStringFromRawData(rawData, "color");
        this.textColor = getStringFromRawData(rawData, "textColor");
        this.statusBarStyle = getStringFromRawData(rawData, "statusBarStyle");
        // Read from the "subNavStyle" key, not "subNavType".
        this.subNavType = getStringFromRawData(rawData, "subNavStyle");
        this.image = getStringFromRawData(rawData, "image");
        this.overlay = getStringFromRawData(rawData, "overlay");
        this.horizontalAlignment = getStringFromRawData(rawData, "horizontalAlignment");
        this.textPaddings = getTextPaddingFromRawData(rawData);
        this.cartStoreIdentifier = getStringFromRawData(rawData, "cartStoreIdentifier");
        this.searchScope = getStringFromRawData(rawData, "searchScope");
        this.searchUrl = getStringFromRawData(rawData, "searchUrl");
        this.categoryName = getStringFromRawData(rawData, "categoryName");


        // Any of these keys holding a non-boolean value, such as the string "true", leaves the
        // field null rather than converting it.
        this.booleanVisibility = getBooleanFromRawData(rawData, "visible");
        this.booleanAutoHide = getBooleanFromRawData(rawData, "autoHide");
        this.booleanRemoveBorder = getBooleanFromRawData(rawData, "removeBorder");
        this.booleanStickyMode = getBooleanFromRawData(rawData, "sticky");
        this.booleanUnderlineVisibility = getBooleanFromRawData(rawData, "underline");

        // Ingress rules come from the "rules" array and egress rules from the "egresses" array,
        // both parsed the same way.
        this.ingressRules = getIngressRulesFromRawData(rawData);
        this.egressRules = getEgressRulesFromRawData(rawData);
    }

    @Nullable
    public String getBackgroundColorResources() {
        return backgroundColorResources;
    }

    @Nullable
    public String getBackgroundColor() {
        return backgroundColor;
    }

    @Nullable
    public String getBorderColorRes() {
        return borderColorRes;
    }

    @Nullable
    public String getColorResources() {
        return colorResources;
    }

    @Nullable
    public String getColor() {
        return color;
    }

    @Nullable
    public String getTextColor() {
        return textColor;
    }

    @Nullable
    public String getStatusBarStyle() {
        return statusBarStyle;
    }

    @Nullable
    public String getSubNavType() {
        return subNavType;
    }

    @Nullable
    public String getImage() {
        return image;
    }

    @Nullable
    public String getOverlay() {
        return overlay;
    }

    @Nullable
    public String getHorizontalAlignment() {
        return horizontalAlignment;
    }

    @Nullable
    public String getCartStoreIdentifier() {
        return cartStoreIdentifier;
    }

    @Nullable
    public Boolean getBooleanVisibility() {
        return booleanVisibility;
    }

    @Nullable
    public Boolean getBooleanAutoHide() {
        return booleanAutoHide;
    }

    @Nullable
    public Boolean getBooleanRemoveBorder() {
        return booleanRemoveBorder;
    }

    /**
     * A missing sticky value reads as false, so unlike the earlier Boolean getters this one never
     * returns null.
     */
    @Nonnull
    public Boolean getBooleanStickyMode() {
        if (booleanStickyMode == null) {
            return false;
        }
        return booleanStickyMode;
    }

    /**
     * Gives the same false default as sticky mode, folded into one expression.
     */
    @Nonnull
    public Boolean getBooleanUnderlineVisibility() {
        return booleanUnderlineVisibility != null && booleanUnderlineVisibility;
    }

    @Nonnull
    public List<Float> getTextPaddings() {
        List<Float> result = new ArrayList<>();
        // Any other count, including null or empty, gives an empty list. For example [8, 4, 8, 4]
        // gives [8.0, 4.0, 8.0, 4.0], while [8, 4] gives []. A new list is built on every call.
        if (this.textPaddings != null && this.textPaddings.size() == 4) {
            for (Number number : this.textPaddings) {
                result.add(number.floatValue());
            }
        }
        return result;
    }
    /**
     * Null until setChildren is called, because the constructor never fills it.
     */
    public List<ChromeRDCItem> getChildren(){
        return children;
    }

    public List<ChromeRDCLexicalRule> getIngressRules() {
        return ingressRules;
    }

    public List<ChromeRDCLexicalRule> getEgressRules() {
        return egressRules;
    }

    public String getSearchScope(){
        return searchScope;
    }

    public  String getCategoryName() {
        return categoryName;
    }

    public String getSearchUrl () { return searchUrl; }

    public void setChildren(List<ChromeRDCItem> children){
        this.children = children;
    }

    @Nullable
    private String getStringFromRawData(final RawData rawData, final String key) {
        // An absent key gives null; otherwise the result is whatever getAsString returns for that
        // raw value.
        if (rawData.get(key) != null) {
            return Objects.requireNonNull(rawData.get(key)).getAsString();
        }
        return null;
    }

    @Nullable
    private List<Number> getTextPaddingFromRawData(final RawData rawData) {
        // When the key is present but its value is not an array, the result is an empty list, not
        // null, because the list is created before the array check. Entries are added as
        // getAsNumber returns them, without filtering.
        if (rawData.get("textPaddings") != null) {
            RawArray rawArray = rawData.get("textPaddings").getAsArray();
            List<Number> list = new ArrayList<>();
            if (rawArray != null) {
                for (RawProperty value : rawArray) {
                    list.add(value.getAsNumber());
                }
            }
            return list;
        }
        return null;
    }

    @Nullable
    private List<ChromeRDCLexicalRule> getIngressRulesFromRawData(final RawData rawData) {
        return getChromeRDCLexicalRulesFromRawProperty(rawData.get("rules"));
    }

    @Nullable
    private List<ChromeRDCLexicalRule> getEgressRulesFromRawData(final RawData rawData) {
        return getChromeRDCLexicalRulesFromRawProperty(rawData.get("egresses"));
    }

    /**
     * Gives null when the property is missing or not an array, but an empty list when the array
     * holds no usable rule.
     */
    @Nullable
    private List<ChromeRDCLexicalRule> getChromeRDCLexicalRulesFromRawProperty(final RawProperty rawProperty) {
        if (rawProperty == null || rawProperty.getAsArray() == null) {
            return null;
        }
        RawArray rawArray = rawProperty.getAsArray();
        List<ChromeRDCLexicalRule> chromeRDCLexicalRules = new ArrayList<>();
        for (RawProperty property : rawArray) {
            // Entries that are not maps, have no "rule" key, or whose rule string is null or empty
            // are skipped. For example [{"rule":"a"},{"x":1},{"rule":""}] yields a single rule,
            // "a".
            RawMap rawMap = property.getAsMap();
            if (rawMap == null || rawMap.get("rule") == null) {
                continue;
            }
            RawProperty rule = rawMap.get("rule");
            if (rule != null && !StringUtils.isEmpty(rule.getAsString())) {
                chromeRDCLexicalRules.add(new ChromeRDCLexicalRule(rule.getAsString()));
            }
        }
        return chromeRDCLexicalRules;
    }

    private Boolean getBooleanFromRawData(final RawData rawData, final String key) {
        // The type is checked before reading, so a string or number stored under a boolean key
        // gives null instead of being coerced.
        if (rawData.get(key) != null && Objects.requireNonNull(rawData.get(key)).getType() == RawProperty.ItemType.BOOLEAN) {
            return Objects.requireNonNull(rawData.get(key)).getAsBoolean();
        }
        return null;
    }
}
