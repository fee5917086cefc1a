/*
 * Attributes for one subnav tab button, copied from a ChromeRDCItem: URI, label, text color,
 * subnav type and underline visibility.
 */
package com.amazon.mShop.chrome.subnav;

import com.amazon.mShop.chrome.actionbar.WidgetAttributes;
import com.amazon.mShop.chrome.extensions.chromeRDC.ChromeRDCItem;

import java.util.ArrayList;
import java.util.List;

public class SubNavTabButtonAttrs extends WidgetAttributes {

    private String uri;
    private SubNavCommons.SubNavType subNavType;
    private String label, textColor;
    private List<String> uriIdentifiers;
    private Boolean underlineVisibility;


    public SubNavTabButtonAttrs(ChromeRDCItem chromeRDCItem){
        super(chromeRDCItem);
        this.uriIdentifiers = new ArrayList<>();
        // The item must be non-null, because its getters are called here without a check, unlike
        // in SubNavAttrs.
        this.uri = chromeRDCItem.getUri();
        this.label = chromeRDCItem.getText();
        this.textColor = chromeRDCItem.getTextColor();
        this.subNavType = SubNavCommons.getTypeFromString(chromeRDCItem.getSubNavType());
        this.underlineVisibility = chromeRDCItem.getBooleanUnderlineVisibility();
    }

    @Override
    public String getUri() {
        return uri;
    }

    public String getLabel() {
        return label;
    }

    public String getTextColor() {
        return textColor;
    }

    public SubNavCommons.SubNavType getSubNavType() {
        return subNavType;
    }


    public Boolean getUnderlineVisibility() {
        // A missing underline setting reads as FALSE, so callers always get a non-null Boolean.
        return underlineVisibility == null ? Boolean.FALSE : underlineVisibility;
    }
}
