package com.amazon.mShop.menu.rdc.model;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/** Page represents a collection of Sections. */
public class Page {

  public interface AddWeblabsToSkipTriggerListCallback {
    void addWeblabsToSkipTriggerList(@Nonnull final Set<String> weblabNames);
  }

  public interface Callback {
    void onNotifyPageDisplayed();
  }

  /**
   * Stays null until setOrigin is called.
   */
  private DataOrigin origin;

  /** Page ID. */
  @Nonnull private final String mPageId;

  @Nullable
  /** Footer Item - is marked nullable, user has to check for null. */
  private Item mFooterItem;

  /** internal and external list of Sections, internal is needed for external updates. */
  @Nonnull private List<Section> mInternalSections;

  /**
   * Immutable snapshot of mInternalSections. Lists returned earlier by getSections do not see
   * later additions.
   */
  @Nonnull private ImmutableList<Section> mSections;
  @Nonnull private Callback mCallback;

  @Nullable private AddWeblabsToSkipTriggerListCallback mWeblabNamesCallback;

  /**
   * Creates new page with an ID and a Callback.
   *
   * @param pageId String identifier of page
   * @param callback Callback notified when the page is displayed
   */
  public Page(@Nonnull final String pageId, @Nonnull final Callback callback) {
    mPageId = pageId;
    mInternalSections = new ArrayList<>();
    // Starts as an empty snapshot, so getSections never returns null.
    mSections = ImmutableList.copyOf(mInternalSections);
    mCallback = callback;
  }

  public Page(
      @Nonnull final String pageId,
      @Nonnull final Callback callback,
      @Nonnull final AddWeblabsToSkipTriggerListCallback weblabNamesCallback) {
    // With the two-argument constructor this callback stays null.
    this(pageId, callback);

    mWeblabNamesCallback = weblabNamesCallback;
  }

  /** @return list of Sections associated with this page. */
  @Nonnull
  public List<Section> getSections() {
    return mSections;
  }

  /** @return String identifier of page. */
  @Nonnull
  public String getPageId() {
    return mPageId;
  }

  @Nullable
  public Item getFooterItem() {
    return mFooterItem;
  }

  public void setFooterItem(@Nullable final Item footerItem) {
    mFooterItem = footerItem;
  }

  public DataOrigin getOrigin() {
    return origin;
  }

  public void setOrigin(DataOrigin origin) {
    this.origin = origin;
  }

  public void addSection(Section newSection) {
    mInternalSections.add(newSection);
    // Each add builds a new snapshot, costing a copy of every section so far.
    mSections = ImmutableList.copyOf(mInternalSections);
  }

  public void notifyPageDisplayed() {
    mCallback.onNotifyPageDisplayed();
  }

  /**
   * Does nothing when the page was built without the weblab callback.
   */
  public void addWeblabsToSkipTriggerList(Set<String> weblabNames) {
    if (mWeblabNamesCallback != null) {
      mWeblabNamesCallback.addWeblabsToSkipTriggerList(weblabNames);
    }
  }
}
