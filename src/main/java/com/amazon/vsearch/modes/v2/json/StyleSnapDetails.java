package com.amazon.vsearch.modes.v2.json;

import java.util.Map;

/**
 * The style snap part of the modes config: header, failure page, cards and image compression,
 * each under its JSON key.
 */
public class StyleSnapDetails {

    private Map<String, Object> mElementsList;

    public void setElementsList(final Map<String, Object> elementsList) {
        mElementsList = elementsList;
    }

    public Map<String, Object> getElementsList() {
        return mElementsList;
    }
}
