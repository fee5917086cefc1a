/*
 * One review: rating, Vine flag, title, text, submission date and author.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class CustomerReview {
  public int overallRating;

  public Boolean isVine;

  public String title;

  public String text;

  public Date submissionDate;

  public String authorName;
}
