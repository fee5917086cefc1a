package com.amazon.mobile.mash.api.command;

import com.amazon.mobile.mash.api.Command;
import com.amazon.mobile.mash.api.PluginArrayAdapter;
import com.amazon.mobile.mash.api.PluginObjectAdapter;

/**
 * Base of the commands that show a dialog with a title, buttons and a cancel button.
 */
public abstract class AbsShowCommand extends Command implements PluginArrayAdapter,
        PluginObjectAdapter {
    private String mTitle;
    private String[] mButtonTitles = new String[0];
    private String mCancelButtonTitle;

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * A null array shows no buttons.
     */
    public void setButtonTitles(String[] buttonTitles) {
        mButtonTitles = buttonTitles == null ? new String[0] : buttonTitles;
    }

    public String[] getButtonTitles() {
        return mButtonTitles;
    }

    public void setCancelButtonTitle(String cancelButtonTitle) {
        mCancelButtonTitle = cancelButtonTitle;
    }

    public String getCancelButtonTitle() {
        return mCancelButtonTitle;
    }
}
