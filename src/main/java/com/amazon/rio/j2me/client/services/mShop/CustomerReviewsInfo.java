package com.amazon.rio.j2me.client.services.mShop;

/**
 * Star counts are primitive ints defaulting to 0; selectedStarFilter is boxed and may be null.
 */
public final class CustomerReviewsInfo {
  public int fiveStarCount;

  public int fourStarCount;

  public int threeStarCount;

  public int twoStarCount;

  public int oneStarCount;

  public String selectedSortType;

  public Integer selectedStarFilter;

  public java.util.List<CustomerReview> reviews;

  public java.util.List<KeyValuePair> sortTypes;
}
