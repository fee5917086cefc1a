/*
 * Stand-in for the Kindle Fire soft key bar service ("softkeybar" system service, com.amazon.android.softkey),
 * which no registry serves. Other devices have no such service, so getSystemService("softkeybar") gives null
 * and this type is only what the app casts to.
 */
package com.amazon.android.softkey;

public class SoftkeyBarManager {

    private final SoftkeyBar mSoftkeyBar = new SoftkeyBar();

    public SoftkeyBar getSoftkeyBar() {
        return mSoftkeyBar;
    }
}
