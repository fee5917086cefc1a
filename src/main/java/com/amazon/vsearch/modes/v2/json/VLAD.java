package com.amazon.vsearch.modes.v2.json;

import java.util.List;
import java.util.Map;

/**
 * Pojo for <code>VLAD</code>
 */
public class VLAD {
    private List<String> elementsList;

    /**
     * <code>Map</code> object to store the vlad
     * setting based on <code>String</code>
     * key (locale) <code>Map</code>
     * object value <code>Map<String, Boolean>()</code>
     */
    private Map<String,Map<String,Boolean>> vladLocaleSettings;

    /**
     * The setters are package-private, so only classes in this package can fill the object. Both
     * fields stay null until set.
     */
    void setElementsList(List<String> elementsList) {
        this.elementsList = elementsList;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getElementsList() {
        return elementsList;
    }

    void setVLADSettingsForLocale(Map<String, Map<String, Boolean>> vladLocaleSettings) {
        this.vladLocaleSettings = vladLocaleSettings;
    }

    public Map<String, Map<String, Boolean>> getVLADSettingsForLocale() {
        return vladLocaleSettings;
    }
}
