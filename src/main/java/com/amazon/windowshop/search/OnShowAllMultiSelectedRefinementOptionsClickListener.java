/*
 * Callback with no arguments, run when all multi-selected refinement options should be shown.
 */
package com.amazon.windowshop.search;

public interface OnShowAllMultiSelectedRefinementOptionsClickListener {
    void onClick();
}
