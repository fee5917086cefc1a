/*
 * Callback with no arguments, run when the search refinement popup window is dismissed.
 */
package com.amazon.windowshop.search;

public interface OnSearchRefinementPopupWindowDismissListener {
    void onSearchRefinementPopupWindowDismiss();
}
