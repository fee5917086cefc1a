package com.amazon.windowshop.net.json;

/**
 * Common view of browse responses for checking whether a node offers further refinements.
 */
public interface BrowseData {
	/**
	 * A browse node is a leaf browse node if we have no more refinement data ("Department", or categories)
	 */
	public boolean isLeafNode();
}
