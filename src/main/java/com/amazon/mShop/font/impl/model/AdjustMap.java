package com.amazon.mShop.font.impl.model;

import com.amazon.mShop.font.impl.condition.AEMarketplaceCondition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The typefaces that the font service adjusts: each Ember style is replaced by its Ember V2
 * counterpart where the AE marketplace condition holds.
 */
public final class AdjustMap {
    private static final String[] EMBER_STYLES = {"rg", "bd", "lt", "rgit", "bdit", "ltit"};

    public static final List<AdjustEntry> ADJUST_TYPEFACE_ENTRIES;

    static {
        List<AdjustEntry> entries = new ArrayList<>();
        for (String style : EMBER_STYLES) {
            entries.add(new AdjustEntry("fonts/amazonember_" + style + ".ttf",
                    "fonts/amazonemberv2_" + style + ".ttf",
                    AEMarketplaceCondition.getInstance()));
        }
        ADJUST_TYPEFACE_ENTRIES = Collections.unmodifiableList(entries);
    }

    private AdjustMap() {
    }
}
