/*
 * Holds the inputs of one data fetch (marketplace, locale, customer id, URL, international flag
 * and weblab identifiers) and decides when two fetches count as the same request. equals and
 * hashCode both use the marketplace designator, locale, customer id, sorted weblab list and
 * international flag. They leave out the fetch URL, so contexts that differ only in URL are equal.
 * getCachedDataKey is coarser still, built from the marketplace and locale alone.
 */
package com.amazon.mShop.menu.rdc.model;

import com.amazon.aee.resolver.EEResolverPublicUtils;
import com.amazon.internationalization.service.localization.locale.LanguageTag;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.menu.rdc.utils.FetcherServiceWeblabUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

/** Context to identify request to fetch data */
public class DataRequestContext {
  @Nullable private String mDirectedCustomerId;
  @Nullable private String mFetchUrl;
  @Nonnull private Marketplace mMarketplace;
  @Nonnull private Locale mLocale;
  /**
   * Either null or a sorted private copy of the caller's list; null and an empty list are not
   * equal under equals.
   */
  @Nullable private List<String> mWeblabIdentifiers;
  /**
   * Created per instance and only handed to the weblab JSON helper.
   */
  @Nonnull private Gson mGson = new Gson();
  @Nonnull private boolean mIsInternationalMarketplace;

  /**
   * Context to identify request to fetch data
   *
   * @param marketplace customer location selection
   * @param locale locale of the request
   * @param directedCustomerId customer id
   * @param fetchUrl fetch url
   * @param isInternationalMarketplace is international marketplace context
   * @param weblabIdentifiers weblab identifiers
   */
  public DataRequestContext(
      @Nonnull final Marketplace marketplace,
      @Nonnull final Locale locale,
      @Nullable final String directedCustomerId,
      @Nullable final String fetchUrl,
      final boolean isInternationalMarketplace,
      @Nullable List<String> weblabIdentifiers) {
    mMarketplace = marketplace;
    mLocale = locale;
    mIsInternationalMarketplace = isInternationalMarketplace;
    mDirectedCustomerId = directedCustomerId;
    mFetchUrl = fetchUrl;
    // Copying before sorting leaves the caller's list untouched, and sorting makes input order
    // irrelevant: ["b","a"] and ["a","b"] give equal contexts with equal hashes.
    if (weblabIdentifiers != null) {
      mWeblabIdentifiers = new ArrayList<>(weblabIdentifiers);
      Collections.sort(mWeblabIdentifiers);
    }
  }

  /**
   * Context to identify request to fetch data
   *
   * @param marketplace customer location selection
   * @param locale locale of the request
   * @param directedCustomerId customer id
   * @param fetchUrl fetch url
   * @param weblabIdentifiers weblab identifiers
   */
  public DataRequestContext(
      @Nonnull final Marketplace marketplace,
      @Nonnull final Locale locale,
      @Nullable final String directedCustomerId,
      @Nonnull final String fetchUrl,
      @Nullable List<String> weblabIdentifiers) {
    // Here the international flag does not come from the caller; it is the result of passing the
    // marketplace's international-store flag to EEResolverPublicUtils.isExportMode.
    this(
        marketplace,
        locale,
        directedCustomerId,
        fetchUrl,
        EEResolverPublicUtils.isExportMode(marketplace.isInternationalStore()),
        weblabIdentifiers);
  }

  public boolean isInternationalMarketplace() {
    return mIsInternationalMarketplace;
  }

  @Nonnull
  public Marketplace getMarketplace() {
    return mMarketplace;
  }

  @Nonnull
  public Locale getLocale() {
    return mLocale;
  }

  public String getDirectedCustomerId() {
    return mDirectedCustomerId;
  }

  @Nullable
  public String getFetchUrl() {
    return mFetchUrl;
  }

  @Nullable
  public List<String> getWeblabIdentifiers() {
    return mWeblabIdentifiers;
  }

  @Nonnull
  public String getCachedDataKey() {
    // Joins the marketplace's string form and the locale's language tag with an underscore.
    // Customer id, URL, weblabs and the international flag play no part, so contexts for different
    // customers share the same key.
    return mMarketplace + "_" + LanguageTag.toLocaleString(mLocale);
  }

  /**
   * Returns Weblab identifiers Json String.
   *
   * @return Weblab identifiers Json String
   */
  @Nullable
  public String getWeblabIdentifiersJsonString() {
    // Serialization, including the result for a null list, is left to FetcherServiceWeblabUtils.
    return FetcherServiceWeblabUtils.getWeblabIdentifiersJsonString(mWeblabIdentifiers, mGson);
  }

  @Override
  public int hashCode() {
    // Each step adds 541 times the running hash plus the next field's hash, so hash becomes
    // 542*hash + field, and int overflow wraps silently. The marketplace enters through its
    // designator to stay consistent with equals, and the flag adds 0 when international and 1
    // otherwise.
    int hash = 1;
    hash += 541 * hash + mMarketplace.getDesignator().hashCode();
    hash += 541 * hash + mLocale.hashCode();
    hash += 541 * hash + Objects.hashCode(mDirectedCustomerId);
    hash += 541 * hash + Objects.hashCode(mWeblabIdentifiers);
    hash += 541 * hash + ((mIsInternationalMarketplace) ? 0 : 1);
    return hash;
  }

  @Override
  public boolean equals(Object obj) {
    // The instanceof test also rejects null and accepts subclasses.
    if (obj == null || !(obj instanceof DataRequestContext)) {
      return false;
    }

    DataRequestContext other = (DataRequestContext) obj;

    // StringUtils.equals treats two null designators as equal rather than throwing.
    boolean isMarketplaceEqual =
        StringUtils.equals(mMarketplace.getDesignator(), other.getMarketplace().getDesignator());
    boolean isLocalEqual = mLocale.equals(other.getLocale());
    boolean isInternationalEqual =
        isInternationalMarketplace() == other.isInternationalMarketplace();
    boolean isDirectedCustomerIdEqual =
        Objects.equals(mDirectedCustomerId, other.getDirectedCustomerId());
    boolean isWeblabIdentifiersEqual =
        Objects.equals(mWeblabIdentifiers, other.getWeblabIdentifiers());

    return isMarketplaceEqual
        && isLocalEqual
        && isWeblabIdentifiersEqual
        && isDirectedCustomerIdEqual
        && isInternationalEqual;
  }
}
