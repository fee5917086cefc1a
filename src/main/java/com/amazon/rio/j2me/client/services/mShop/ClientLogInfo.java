/*
 * Describes a page for client logging: its page and assembly types, feature experiences, a session
 * id and a related request id. Setters exist only for the first three fields. setFeatures stores
 * the caller's list itself, not a copy.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class ClientLogInfo {
  public String pageType;

  public String pageAssemblyType;

  public java.util.List<FeatureExperience> features;

  public String sessionId;

  public String relatedRequestId;

    public final void setPageType(final String pageType){
        this.pageType = pageType;
    }

    public final void setPageAssemblyType(final String pageAssemblyType){
        this.pageAssemblyType = pageAssemblyType;
    }

    public final void setFeatures(final java.util.List<FeatureExperience> features){
        this.features = features;
    }
}
