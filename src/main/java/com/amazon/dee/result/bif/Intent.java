/*
 * A mutable value holding one intent name, filled either through a constructor or through the
 * no-argument constructor and setName.
 */
package com.amazon.dee.result.bif;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.base.Objects;

/**
 * The intent of an Interpretation, named by the understanding service (e.g. "SearchIntent").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Intent {
    private String mName;

    public Intent() {
    }

    public Intent(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    @Override
    public boolean equals(Object obj) {
        // Names are compared null-safely, so two intents without a name are equal. hashCode uses
        // the same name, so changing the name of an intent held in a hash set loses it.
        return obj instanceof Intent && Objects.equal(mName, ((Intent) obj).mName);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mName);
    }
}
