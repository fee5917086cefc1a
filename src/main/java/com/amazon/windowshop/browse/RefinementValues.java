package com.amazon.windowshop.browse;

import com.amazon.windowshop.net.json.BrowseData;
import com.amazon.windowshop.search.RefinementValue;

import java.util.ArrayList;

/**
 * Encapsulates the values in a refinement category for a user to select.
 */
public class RefinementValues extends ArrayList<RefinementValue> implements BrowseData {

	private static final long serialVersionUID = -8312051382707989527L;

	@Override
    public boolean isLeafNode() {
        // A refinement value list is never a leaf node, so this always returns false.
        return false;
    }
}
