package com.amazon.vsearch.modes.v2;

import android.support.v4.app.Fragment;

import com.amazon.vsearch.modes.Mode;

/**
 * Notified when a Mode Page is selected and of related pager actions.
 */
public interface PagerActionListener {
    void onPageSelected(Mode mode, Fragment fragment);
    void updateMode(Mode mode, Fragment fragment);
    /**
     * The first flag says whether the style page needs the permission; the second says whether it
     * is already granted.
     */
    void onRequestStylePermission(boolean requiresPermission, boolean isStylePermissionGranted);
    boolean isStoragePermissionGranted();
    void onUpdateDrawerLayout();
}
