package com.amazon.mShop.localization;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Immutable implementation of {@link MarketplaceSwitchView.MarketplaceListItem}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableMarketplaceListItem.builder()}.
 */
@ParametersAreNonnullByDefault
final class ImmutableMarketplaceListItem implements MarketplaceSwitchView.MarketplaceListItem {
  private final Marketplace marketplace;
  private final Locale locale;

  private ImmutableMarketplaceListItem(Marketplace marketplace, Locale locale) {
    this.marketplace = marketplace;
    this.locale = locale;
  }

  /** {@inheritDoc} */
  @Override
  public Marketplace marketplace() {
    return marketplace;
  }

  /** {@inheritDoc} */
  @Override
  public Locale locale() {
    return locale;
  }

  /**
   * This instance is equal to all instances of {@code ImmutableMarketplaceListItem} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    // instanceof also rejects null, and only this final class can match, so other
    // MarketplaceListItem implementations are never equal.
    return another instanceof ImmutableMarketplaceListItem
        && equalTo((ImmutableMarketplaceListItem) another);
  }

  private boolean equalTo(ImmutableMarketplaceListItem another) {
    return marketplace.equals(another.marketplace)
        && locale.equals(another.locale);
  }

  /**
   * Computes a hash code from attributes: {@code marketplace}, {@code locale}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts at 527. Example: marketplace hash 10 and locale hash 3 give (527 + 10) * 17 + 3 =
    // 9132. Overflow wraps silently, which is fine for a hash.
    int h = 31 * 17;
    h += marketplace.hashCode();
    h = h * 17 + locale.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code MarketplaceListItem} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Both fields are non-null after build, so omitNullValues never drops anything here.
    return MoreObjects.toStringHelper("MarketplaceListItem")
        .omitNullValues()
        .add("marketplace", marketplace)
        .add("locale", locale)
        .toString();
  }

  /**
   * Creates a builder for {@link ImmutableMarketplaceListItem ImmutableMarketplaceListItem}.
   * @return A new ImmutableMarketplaceListItem builder
   */
  public static ImmutableMarketplaceListItem.Builder builder() {
    return new ImmutableMarketplaceListItem.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableMarketplaceListItem ImmutableMarketplaceListItem}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  static final class Builder {
    private static final long INIT_BIT_MARKETPLACE = 0x1L;
    private static final long INIT_BIT_LOCALE = 0x2L;
    /**
     * One bit per required attribute, both set at start. marketplace() clears 0x1 and locale()
     * clears 0x2, so build succeeds only when initBits reaches 0.
     */
    private long initBits = 0x3L;

    @Nullable private Marketplace marketplace;
    @Nullable private Locale locale;

    private Builder() {
    }

    /**
     * Initializes the value for the {@link MarketplaceSwitchView.MarketplaceListItem#marketplace() marketplace} attribute.
     * @param marketplace The value for marketplace 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMarketplaceListItem.Builder marketplace(Marketplace marketplace) {
      // Null is rejected here, so a built instance never holds null fields and equals and hashCode
      // need no null checks.
      this.marketplace = Preconditions.checkNotNull(marketplace, "marketplace");
      // Setting the same attribute again replaces the value and leaves the bit cleared.
      initBits &= ~INIT_BIT_MARKETPLACE;
      return this;
    }

    /**
     * Initializes the value for the {@link MarketplaceSwitchView.MarketplaceListItem#locale() locale} attribute.
     * @param locale The value for locale 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMarketplaceListItem.Builder locale(Locale locale) {
      this.locale = Preconditions.checkNotNull(locale, "locale");
      initBits &= ~INIT_BIT_LOCALE;
      return this;
    }

    /**
     * Builds a new {@link ImmutableMarketplaceListItem ImmutableMarketplaceListItem}.
     * @return An immutable instance of MarketplaceListItem
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableMarketplaceListItem build() {
      // Example: with only marketplace set, initBits is 0x2 and the message lists [locale].
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableMarketplaceListItem(marketplace, locale);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = Lists.newArrayList();
      if ((initBits & INIT_BIT_MARKETPLACE) != 0) attributes.add("marketplace");
      if ((initBits & INIT_BIT_LOCALE) != 0) attributes.add("locale");
      return "Cannot build MarketplaceListItem, some of required attributes are not set " + attributes;
    }
  }
}
