package com.amazon.windowshop.ui;

import android.view.View;

/**
 * Handle clicks from the Amazon Button.  Implementations contain the details around what
 * happens when you click the Amazon button.
 *
 */
public interface AmazonButtonClickManager {

    /**
     * Called from the Amazon button.
     *
     * @param view Amazon button
     * @return the menu dropped down by this click
     */
    DropdownMenu onAmazonButtonClicked(final View view);

}
