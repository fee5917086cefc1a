package com.amazon.mShop.fling.WishListBottomSheet;

import android.graphics.drawable.Drawable;

/**
 * Immutable value for one list row: every field is set only in the constructor, and no setter
 * exists.
 */
public class WishList {

  public static final String TYPE_WISHLIST = "wishlist";
  public static final String VIRTUAL_SHOPPING_LIST_ID = "newsl";// ID of the virtual shopping list
  public static final String VIRTUAL_WISH_LIST_ID = "newwl"; // ID of the virtual wish list
  private boolean mIsEditable = false; // Indicate if the wish list is editable or not.
  private boolean mIsPrivate = false; // Indicate if the wish list is private or not
  private String mVendorID = null;  // vendor id of the wish list
  private String mName = null;  // name of the wish list or virtual wish list name
  private boolean mIsDefault = false; // is this the owner's default list
  private boolean mIsSearchable = false; // is this list searchable
  private String mID = null;// id of the wish list or virtual list
  private String mType = null;// type of the wish list (wishlist, giftlist, shoppinglist).
  private boolean mFriendsList = false; // indicate the start of friendlist in list
  private String mPrivacyString = null; // privacy string of the wish list to display
  private Drawable mIcon = null; // Wish list menu item icon for virtual wish list and virtual shopping list


  public WishList(boolean isEditable, String vendorID, boolean isPrivate, String name,
                  boolean isDefault, boolean isSearchable, String id, String type,
                  boolean friendsList, String privacyString, Drawable icon) {
    mIsEditable = isEditable;
    // String arguments are trimmed, so an ID of " newwl " is stored as "newwl" and still counts as
    // virtual. A null argument stays null rather than becoming empty.
    mVendorID = (vendorID == null) ? null : vendorID.trim();
    mIsPrivate = isPrivate;
    mName = (name == null) ? null : name.trim();
    mIsDefault = isDefault;
    mIsSearchable = isSearchable;
    mID = (id == null) ? null : id.trim();
    mType = (type == null) ? null : type.trim();
    // Set by the fetcher. It is true for the first "giftlist" entry and for every entry after it,
    // not only for gift lists.
    mFriendsList = friendsList;
    mPrivacyString = (privacyString == null) ? null : privacyString.trim();
    mIcon = icon;
  }

  public boolean isPrivate() {
    return mIsPrivate;
  }

  public String getName() {
    return mName;
  }

  public Drawable getIcon() {
    return mIcon;
  }

  public boolean isVirtual() {
    return (isVirtualShoppingList() || isVirtualWishList());
  }

  public boolean isDefualt() {
    return mIsDefault;
  }

  public boolean isFriendsList() {
    return mFriendsList;
  }

  /**
   * The null check makes lists without an ID count as non-virtual instead of throwing.
   */
  public boolean isVirtualShoppingList() {
    return (mID != null) && mID.equals(VIRTUAL_SHOPPING_LIST_ID);
  }

  public boolean isVirtualWishList() {
    return (mID != null) && mID.equals(VIRTUAL_WISH_LIST_ID);
  }

  public String getID() {
    return mID;
  }

  public String getType() {
    return mType;
  }

  public String getPrivacyString() {
    return mPrivacyString;
  }
}
