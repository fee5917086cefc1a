/*
 * Read-only description of a glow toaster: a blocking flag, an HTML body, type, theme, dismiss,
 * submit and automatic actions, and a CSRF token. Unknown JSON properties are ignored. Absent
 * values keep their defaults, which is false for blocking and null for the rest. Equality compares
 * all eight fields by reflection.
 */
package com.amazon.mShop.packard.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GlowToasterModel {
    private boolean blocking;
    private String bodyHTML;
    private String type;
    private String theme;
    private GlowToasterActionModel dismissAction;
    private GlowToasterActionModel submitAction;
    private AutomaticActionModel automaticAction;
    private String csrfToken;

    /**
     * Because the getter uses the is-prefix for a boolean, Jackson's bean naming reads it as the
     * property "blocking".
     */
    public boolean isBlocking() {
        return blocking;
    }

    public String getBodyHTML() {
        return bodyHTML;
    }

    public String getType() {
        return type;
    }

    public String getTheme() {
        return theme;
    }

    public GlowToasterActionModel getDismissAction() {
        return dismissAction;
    }

    public GlowToasterActionModel getSubmitAction() {
        return submitAction;
    }

    public AutomaticActionModel getAutomaticAction() {
        return automaticAction;
    }

    public String getCsrfToken() {
        return csrfToken;
    }

    @Override
    public String toString() {
        return ReflectionToStringBuilder.toString(this);
    }

    @Override
    public boolean equals(Object other) {
        return EqualsBuilder.reflectionEquals(this, other);
    }
}
