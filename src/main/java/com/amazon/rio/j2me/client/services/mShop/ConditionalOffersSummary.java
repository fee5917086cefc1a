/*
 * Pairs a condition and its type with an offers summary. The getters only return the public
 * fields, which callers can still assign directly.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class ConditionalOffersSummary {
  public String condition;

  public String conditionType;

  public OffersSummary summary;

    public final String getCondition(){
        return this.condition;
    }

    public final String getConditionType(){
        return this.conditionType;
    }

    public final OffersSummary getSummary(){
        return this.summary;
    }
}
