package com.amazon.mShop.storemodes.bottomnav;

import com.amazon.mShop.storemodes.configurations.StoreConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Store Bottom Navigation Bar Model, returned by config parsing for BottomNav
 */
public class StoreBottomNavBarModel {
	//Background-color for bottom nav bar, hex code, e.g. '#f2ce8a'
	private String backgroundColor;

	//Icon colors for bottom nav bar, hex code, e.g. '#000000'
	private String iconColor;

	//Refmarker of the store
	private String storeIdentifier;

	//StoreCartIdentifier is passed to the cart for API calls
	private String storeCartIdentifier;

	//List containing the items in the bottom nav bar
	private List<StoreBottomNavBarItem> barItems;

	/**
	 * Constructor of StoreBottomNavBarModel, takes in configs
	 * @param configs Configuration values for this partner
	 */
	public StoreBottomNavBarModel(StoreConfig configs) {
		// Each value is cast straight to String, so a value of another type fails the cast. A null
		// value just leaves the field null.
		backgroundColor = (String) configs.getValue("bottomNavBackgroundColor");
		iconColor = (String) configs.getValue("bottomNavIconColor");
		storeIdentifier = (String) configs.getValue("storeRefmarker");
		storeCartIdentifier = (String) configs.getValue("storeCartId");
		// The value must be a list of string maps; if it is null, items.size() in the loop below
		// throws.
		barItems = getBottomNavBarItemsFromConfig((List<Map<String, String>>) configs.
				getValue("bottomNavItems"));
	}

	/**
	 * Getter for backgroundColor from the model
	 * @return background color
	 */
	public String getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * Getter for iconColor from the model
	 * @return icon color
	 */
	public String getIconColor() {
		return iconColor;
	}

	/**
	 * Getter for storeCartIdentifier from the model
	 * @return store cart identifier
	 */
	public String getStoreCartIdentifier() {
		return storeCartIdentifier;
	}

	/**
	 * Getter for barItems from the model
	 * @return items in bottom nav bar
	 */
	public List<StoreBottomNavBarItem> getBarItems() {
		return barItems;
	}


	/**
	 * Builds the bar items from the configured item maps.
	 * @param items configured values of each bottom nav bar item
	 */
	private List<StoreBottomNavBarItem> getBottomNavBarItemsFromConfig(List<Map<String, String>> items) {
		// Items keep their configured order, with one bar item per map and duplicates included.
		List<StoreBottomNavBarItem> barItems = new ArrayList<StoreBottomNavBarItem>();

		for (int i =0;i<items.size();i++) {
			StoreBottomNavBarItem navBarItem;
			
			Map<String, String> item = items.get(i);
			String itemTitle = item.get("bottomNavItemTitle");
			String itemImage = item.get("bottomNavItemImage");
			String itemIdentifier = item.get("bottomNavItemIdentifier");
			String targetUri = item.get("bottomNavItemTargetUri");
			String buttonType = item.get("bottomNavItemType");

			/*We create a different StoreBottomNavBarItem for the cart icon because the customer can specify a custom icon, color, and/or 
			 the styling of the icon (x and y offsets, text size) corresponding to the cart counter*/			
			boolean useCustomCartCounter = Boolean.parseBoolean(item.get("bottomNavCustomCartCounter"));

			// parseBoolean treats a missing key or any value other than "true" (in any case) as
			// false, which selects the short constructor.
			if(useCustomCartCounter) {
				// Any of these keys may be absent. The offsets and font sizes then take the
				// constructor's fallbacks, while fullImage and cartCounterColor stay null.
				String fullImage = item.get("bottomNavCartItemFullImage");
				String cartCounterColor = item.get("bottomNavCartCounterColor");
				String less99OffsetX = item.get("bottomNavCartCounter99LessOffsetX");
				String plus99OffsetX = item.get("bottomNavCartCounter99PlusOffsetX");
				String singleDigitOffsetY = item.get("bottomNavCartCounterSingleDigitOffsetY");
				String doubleDigitOffsetY = item.get("bottomNavCartCounterDoubleDigitOffsetY");
				String plus99OffsetY = item.get("bottomNavCartCounter99PlusOffsetY");
				String singleDigitFontSize = item.get("bottomNavCartCounterSingleDigitFontSize");
				String doubleDigitFontSize = item.get("bottomNavCartCounterDoubleDigitFontSize");

				navBarItem = new StoreBottomNavBarItem(itemTitle, itemImage, itemIdentifier, targetUri, buttonType, useCustomCartCounter,
						fullImage, cartCounterColor, less99OffsetX, plus99OffsetX, singleDigitOffsetY, doubleDigitOffsetY, plus99OffsetY,
						singleDigitFontSize, doubleDigitFontSize);
			} else {
				//If not, we construct and save the item with the custom cart fields left at their defaults
				navBarItem = new StoreBottomNavBarItem(itemTitle, itemImage, itemIdentifier, targetUri, buttonType);
			}
			barItems.add(navBarItem);
		}

		return barItems;		
	}
}
