package com.amazon.vsearch.modes.ui;

/**
 * A mode fragment in the modes pager: only the active page scans.
 */
public interface PagerInterface {

    void setActive(boolean isActive);

    boolean isActive();
}
