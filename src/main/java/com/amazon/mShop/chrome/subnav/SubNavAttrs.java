/*
 * Holds subnav widget attributes read from a ChromeRDCItem: the subnav type, an auto-hide flag,
 * and a list of tab button attributes that callers add one at a time.
 */
package com.amazon.mShop.chrome.subnav;

import com.amazon.mShop.chrome.actionbar.WidgetAttributes;
import com.amazon.mShop.chrome.extensions.chromeRDC.ChromeRDCItem;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class SubNavAttrs extends WidgetAttributes{
    private List<SubNavTabButtonAttrs> tabButtonAttrs;
    private SubNavCommons.SubNavType subNavType;
    private boolean autoHide;


    public SubNavAttrs(ChromeRDCItem chromeRDCItem){
        super(chromeRDCItem);
        tabButtonAttrs = new ArrayList<>();
        // With a null item the type stays null and autoHide stays false, but the tab list is still
        // created, so getTabButtonAttrs never returns null.
        if(chromeRDCItem!=null) {
            this.subNavType = SubNavCommons.getTypeFromString(chromeRDCItem.getSubNavType());
            this.autoHide = chromeRDCItem.getBooleanAutoHide();
        }
    }
    @Nonnull
    public List<SubNavTabButtonAttrs> getTabButtonAttrs(){
        return this.tabButtonAttrs;
    }
    public void addTabButtonAttrs(SubNavTabButtonAttrs subNavTabButtonAttrs){
        this.tabButtonAttrs.add(subNavTabButtonAttrs);
    }
}
