package com.amazon.mShop.storemodes.bottomnav;

import com.amazon.mShop.storemodes.utils.StoreConfigUtils;

/**
 * Store Bottom Navigation Bar Model, corresponds to individual items in nav bar
 */
public class StoreBottomNavBarItem {
	//Title of the item, e.g. "Browse"
	private String title;

	//Name of the item icon, e.g. "grocery"
	private String image;

	//Item Identifier, e.g. "gi_navBar_search"
	private String itemIdentifier;

	//the target URI this button action will send the user to, e.g. "browse.html?node=*entries*"
	private String targetUri;	

	//the type of bottom bar button this item is, e.g. cart/search/account
	private String buttonType;
	
    /*If a customer wants to customize the image and text view of the cart icon images*/
	private boolean useCustomCartCounter;	
	/**
	 * These fields are read by BottomBarCartView only when useCustomCartCounter is true.
	 */
	private String fullImage;	
	private String cartCounterColor;
	/*Default offset values for the cart counter is 0*/
	private float cartCounter99LessOffsetX;
	private float cartCounter99PlusOffsetX;
	private float cartCounterSingleDigitOffsetY;
	private float cartCounterDoubleDigitOffsetY;
	private float cartCounter99PlusOffsetY;
	/*Default font size for the cart counter is 15 for single digits and 12 for double digits*/
	private float cartCounterSingleDigitFontSize;
	private float cartCounterDoubleDigitFontSize;

	/**
	 * Constructor of StoreBottomNavBarItem Model
	 * @param title Title of the item, e.g. "Browse"
	 * @param image name of the item icon, e.g. "grocery"
	 * @param itemIdentifier Item Identifier, e.g. "gi_navBar_search"
	 * @param targetUri the target URI this button action will send the user to, e.g. "browse.html?node=*entries*"
	 * @param buttonType the type of bottom bar button this item is, e.g. cart/search/account
	 */
	public StoreBottomNavBarItem(String title, String image, String itemIdentifier, String targetUri, String buttonType) {
		// This form leaves every custom cart field at its Java default: false, null and 0f. That
		// includes font sizes of 0 rather than 15 and 12, which is harmless because
		// useCustomCartCounter stays false.
		this.title = title;
		this.image = image;
		this.itemIdentifier = itemIdentifier;
		this.targetUri = targetUri;
		this.buttonType = buttonType;
	}

	/**
	 * Constructor of StoreBottomNavBarItem Model
	 * @param title Title of the item, e.g. "Browse"
	 * @param image name of the non full image item icon, e.g. "grocery"
	 * @param itemIdentifier Item Identifier, e.g. "gi_navBar_search"
	 * @param targetUri the target URI this button action will send the user to, e.g. "browse.html?node=*entries*"
	 * @param buttonType the type of bottom bar button this item is, e.g. cart/search/account
	 * @param useCustomCartCounter boolean indicating whether or not a customer wants to customize the image and text view of the cart icon images
	 * @param fullImage name of the full image item icon, e.g. "fullgrocery"
	 * @param cartCounterColor string reference for the color we want to use for the cart counter text, e.g. "#ffffff"
	 * @param less99OffsetX string denoting the text x point offset to the cart icon when the cart counter is a single or double digit number, e.g "5f"
	 * @param plus99OffsetX string denoting the text x point offset to the cart icon when cart counter is 3 or more digits ("99+"), e.g "5f"
	 * @param singleDigitOffsetY string denoting the text y point offset to the cart icon when cart counter is a single digit number, e.g "-5f"
	 * @param doubleDigitOffsetY string denoting the text y point offset to the cart icon when cart counter is a double digit number, e.g "2"
	 * @param plus99OffsetY string denoting the text y point offset to the cart icon when cart counter is 3 or more digits ("99+"), e.g "2f"
	 * @param singleDigitFontSize string encoding the font size when cart counter is a single digit number, e.g "15"
	 * @param doubleDigitFontSize string encoding the font size of the cart counter is a double digit number, e.g "12"
	 */
	public StoreBottomNavBarItem(String title, String image, String itemIdentifier, String targetUri, String buttonType, 
			boolean useCustomCartCounter, String fullImage, String cartCounterColor, String less99OffsetX, 
			String plus99OffsetX, String singleDigitOffsetY, String doubleDigitOffsetY, String plus99OffsetY,
			String singleDigitFontSize, String doubleDigitFontSize) {
		this.title = title;
		this.image = image;
		this.itemIdentifier = itemIdentifier;
		this.targetUri = targetUri;
		this.buttonType = buttonType;
		this.useCustomCartCounter = useCustomCartCounter;
		this.fullImage = fullImage;
		this.cartCounterColor = cartCounterColor;
		// The second argument is the fallback for a string that yields no value: 0 for each
		// offset.
		this.cartCounter99LessOffsetX = StoreConfigUtils.parseFloatValueFromString(less99OffsetX, 0f);
		this.cartCounter99PlusOffsetX = StoreConfigUtils.parseFloatValueFromString(plus99OffsetX, 0f);
		this.cartCounterSingleDigitOffsetY = StoreConfigUtils.parseFloatValueFromString(singleDigitOffsetY, 0f);
		this.cartCounterDoubleDigitOffsetY = StoreConfigUtils.parseFloatValueFromString(doubleDigitOffsetY, 0f);
		this.cartCounter99PlusOffsetY = StoreConfigUtils.parseFloatValueFromString(plus99OffsetY, 0f);
		// The font size fallbacks of 15 and 12 match the sizes the built-in cart counter uses in
		// BottomBarCartView.
		this.cartCounterSingleDigitFontSize = StoreConfigUtils.parseFloatValueFromString(singleDigitFontSize, 15f);
		this.cartCounterDoubleDigitFontSize = StoreConfigUtils.parseFloatValueFromString(doubleDigitFontSize, 12f);
	}

	/**
	 * Getter for title from the model
	 * @return Title of this item
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Getter for image from the model
	 * @return name of this item's icon
	 */
	public String getImage() {
		return image;
	}

	/**
	 * Getter for itemIdentifier from the model
	 * @return Identifier of this item
	 */
	public String getItemIdentifier() {
		return itemIdentifier;
	}

	/**
	 * Getter for targetUri from the model
	 * @return targetUri of this item
	 */
	public String getTargetUri() {
		return targetUri;
	}

	/**
	 * returns the buttonType of this item
	 * @return buttonType of this item
	 */
	public String getButtonType() {
		return buttonType;
	}

	/**
	 * returns whether the customer wants a custom image and/or text view of the cart icon images
	 * @return whether the customer wants a custom image and/or text view of the cart icon images
	 */
	public boolean shouldUseCustomCartCounter() {
		return useCustomCartCounter;
	}

	/**
	 * returns the name of the item full icon
	 * @return fullImage for the full size cart counter icon
	 */
	public String getFullImage() {
		return fullImage;
	}

	/**
	 * returns the color for the cart counter text, if the customer wants to use a different color than the default
	 * @return string reference for the color we want to use for the cart counter text
	 */
	public String getCartCounterColor() {
		return cartCounterColor;
	}

	/**
	 * returns the text x point offset to the cart icon when the cart counter is a single or double digit number, e.g "5f"
	 * @return the text x point offset to the cart icon when the cart counter is a single or double digit number
	 */
	public float getCartCounter99LessOffsetX() {
		// One- and two-digit counts share this x offset; only their y offsets differ.
		return cartCounter99LessOffsetX;
	}

	/**
	 * returns the text x point offset to the cart icon when cart counter is 3 or more digits ("99+"), e.g "5f"
	 * @return the text x point offset to the cart icon when cart counter is 3 or more digits ("99+")
	 */
	public float getCartCounter99PlusOffsetX() {
		return cartCounter99PlusOffsetX;
	}

	/**
	 * Gets the text y point offset to the cart icon when cart counter is a single digit number, e.g "-5f"
	 * @return the text y point offset to the cart icon when cart counter is a single digit number
	 */
	public float getCartCounterSingleDigitOffsetY() {
		return cartCounterSingleDigitOffsetY;
	}

	/**
	 * returns the text y point offset to the cart icon when cart counter is a double digit number, e.g "2"
	 * @return the text y point offset to the cart icon when cart counter is a double digit number
	 */
	public float getCartCounterDoubleDigitOffsetY() {
		return cartCounterDoubleDigitOffsetY;
	}

	/**
	 * returns the text y point offset to the cart icon when cart counter is 3 or more digits ("99+"), e.g "2f"
	 * @return the text y point offset to the cart icon when cart counter is 3 or more digits ("99+")
	 */
	public float getCartCounter99PlusOffsetY() {
		return cartCounter99PlusOffsetY;
	}

	/**
	 * returns the font size for the cart counter is a single digit number, e.g "15"
	 * @return the font size for the cart counter is a single digit number
	 */
	public float getCartCounterSingleDigitFontSize() {
		return cartCounterSingleDigitFontSize;
	}

	/**
	 * returns the font size for the cart counter if the cart counter is a double digit number, e.g "12"
	 * @return the font size for the cart counter if the cart counter is a double digit number
	 */
	public float getCartCounterDoubleDigitFontSize() {
		// Also used for counts of 100 or more, which have no font size of their own.
		return cartCounterDoubleDigitFontSize;
	}
}
