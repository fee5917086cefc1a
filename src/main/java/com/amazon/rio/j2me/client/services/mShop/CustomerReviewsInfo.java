/*
 * Review data for one item: a count for each star rating, the chosen sort and star filter, the
 * reviews shown, and the available sort types. The counts are int fields and start at 0 until set.
 * The filter is an Integer, so null means no filter value was set. Both lists are stored as given.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class CustomerReviewsInfo {
  public int fiveStarCount;

  public int fourStarCount;

  public int threeStarCount;

  public int twoStarCount;

  public int oneStarCount;

  public String selectedSortType;

  /**
   * Null when unset, unlike the int counts, which cannot hold null.
   */
  public Integer selectedStarFilter;

  public java.util.List<CustomerReview> reviews;

  public java.util.List<KeyValuePair> sortTypes;

  public void setOneStarCount(int value_) {
    this.oneStarCount = value_;
  }

  public void setTwoStarCount(int value_) {
    this.twoStarCount = value_;
  }

  public void setThreeStarCount(int value_) {
    this.threeStarCount = value_;
  }

  public void setFourStarCount(int value_) {
    this.fourStarCount = value_;
  }

  public void setFiveStarCount(int value_) {
    this.fiveStarCount = value_;
  }

  /**
   * Keeps the caller's list instance; no copy is made.
   */
  public void setReviews(java.util.List<CustomerReview> value_) {
    this.reviews = value_;
  }

  public void setSortTypes(java.util.List<KeyValuePair> value_) {
    this.sortTypes = value_;
  }

  public void setSelectedStarFilter(Integer value_) {
    this.selectedStarFilter = value_;
  }

  public void setSelectedSortType(String value_) {
    this.selectedSortType = value_;
  }

    public int getFiveStarCount() {
        return fiveStarCount;
    }

    public int getFourStarCount() {
        return fourStarCount;
    }

    public int getThreeStarCount() {
        return threeStarCount;
    }

    public int getTwoStarCount() {
        return twoStarCount;
    }

    public int getOneStarCount() {
        return oneStarCount;
    }
}
