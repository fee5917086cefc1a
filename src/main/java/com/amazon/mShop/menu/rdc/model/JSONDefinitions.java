package com.amazon.mShop.menu.rdc.model;

import java.util.Arrays;
import java.util.List;

/**
 * Item type names used in the menu JSON data.
 */
public class JSONDefinitions {
    /**
     * Arrays.asList gives fixed-size lists, so add or remove throws.
     */
    static final public List<String> SEPARATOR_TYPES = Arrays.asList(
            "separator",
            "sectionHeader"
    );

    static final public List<String> FOOTER_TYPES = Arrays.asList(
            "footer"
    );
}
