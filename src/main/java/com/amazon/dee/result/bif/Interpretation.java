package com.amazon.dee.result.bif;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.Objects;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * Unknown JSON properties are skipped on deserialization instead of failing, so added fields do
 * not break readers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Interpretation {
    private String mAppId;
    private InterpretationMetadata mMetadata;
    private String mDomain;
    private Intent mIntent;
    private Set<Object> mSelectedContext;

    /**
     * Leaves every field null; values are filled in through the setters afterwards.
     */
    public Interpretation() {
    }

    /**
     * Instantiates a new Interpretation.
     *
     * @param domain the domain
     * @param intent the intent
     */
    public Interpretation(String domain, Intent intent) {
        mDomain = domain;
        mIntent = intent;
    }

    /**
     * Instantiates a new Interpretation.
     *
     * @param domain          the domain
     * @param intent          the intent
     * @param selectedContext the selected context
     */
    public Interpretation(String domain, Intent intent, Set<Object> selectedContext) {
        mDomain = domain;
        mIntent = intent;
        // The given set is stored as is, so later changes made by the caller show through this
        // object.
        mSelectedContext = selectedContext;
    }

    /**
     * Gets domain.
     *
     * @return the domain
     */
    public final String getDomain() {
        return mDomain;
    }

    /**
     * Sets domain.
     *
     * @param domain the domain
     */
    public final void setDomain(String domain) {
        mDomain = domain;
    }

    /**
     * Gets intent.
     *
     * @return the intent
     */
    public final Intent getIntent() {
        return mIntent;
    }

    /**
     * Sets intent.
     *
     * @param intent the intent
     */
    public final void setIntent(Intent intent) {
        mIntent = intent;
    }

    /**
     * Gets app id.
     *
     * @return the app id
     */
    public String getAppId() {
        return mAppId;
    }

    /**
     * Sets app id.
     *
     * @param appId the app id
     */
    public void setAppId(String appId) {
        mAppId = appId;
    }

    /**
     * Gets selected Context
     *
     * @return the selected Context
     */
    public Set<Object> getSelectedContext() {
        return mSelectedContext;
    }

    /**
     * Sets selected context.
     *
     * @param selectedContext the selected context
     */
    @JsonDeserialize(as = LinkedHashSet.class)
    public void setSelectedContext(Set<Object> selectedContext) {
        this.mSelectedContext = selectedContext;
    }

    /**
     * Sets interpretation metadata
     *
     * @param interpretationMetadata metadata information about the interpretation
     */
    public void setMetadata(InterpretationMetadata interpretationMetadata) {
        mMetadata = interpretationMetadata;
    }

    /**
     * @return InterpretationMetadata containing metadata about the interpretation
     */
    @Nullable
    public InterpretationMetadata getMetadata() {
        return mMetadata;
    }

    /**
     * All five fields are compared, and null matches null. Set equality ignores element order.
     * Keep this field list in step with hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Interpretation) {
            Interpretation other = (Interpretation) obj;
            return Objects.equal(mDomain, other.mDomain) &&
                    Objects.equal(mIntent, other.mIntent) &&
                    Objects.equal(mAppId, other.mAppId) &&
                    Objects.equal(mSelectedContext, other.mSelectedContext) &&
                    Objects.equal(mMetadata, other.mMetadata);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // The hash changes whenever a setter or the held set changes, so do not mutate an instance
        // while it is a key in a hash-based collection.
        return Objects.hashCode(mDomain, mIntent, mAppId, mSelectedContext, mMetadata);
    }
}
