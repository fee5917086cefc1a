package com.amazon.vsearch.modes.v2.json;

import java.util.ArrayList;
import java.util.List;

/**
 * The modes of one country in the order they are shown, and the mode shown first.
 */
public class ModesOrderDetails {

    private final List<String> mModesOrderList = new ArrayList<String>();
    private String mDefaultModeId;

    public void addModesOrderList(final String modeId) {
        mModesOrderList.add(modeId);
    }

    public void setDefaultModeId(final String defaultModeId) {
        mDefaultModeId = defaultModeId;
    }

    public List<String> getModesOrderList() {
        return mModesOrderList;
    }

    public String getDefaultModeId() {
        return mDefaultModeId;
    }
}
