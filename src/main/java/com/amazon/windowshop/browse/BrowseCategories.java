package com.amazon.windowshop.browse;

import com.amazon.windowshop.net.json.BrowseData;

import java.util.ArrayList;

/**
 * Encapsulates data for the Categories that a user can browse.
 */
public class BrowseCategories extends ArrayList<BrowseCategory> implements BrowseData {

	private static final long serialVersionUID = 7282279852986721384L;

	@Override
    public boolean isLeafNode() {
        // A category list is never a leaf node, so this always returns false.
        return false;
    }
}
