package com.amazon.mobile.smash.ext;

/**
 * The bottom sheet that shows a view: what the view may ask of it.
 */
public interface BottomSheetDelegate {
    /** @return the parameters (JSON) that the page opened the sheet with */
    String getParams();

    /**
     * Closes the sheet.
     *
     * @param needsPostAction whether the opener's post-sheet operation runs (e.g. a page reload)
     */
    void cancel(boolean needsPostAction);

    /** Lays the sheet out again after its content changed size. */
    void reCalibrateBottomSheetLayout();

    void constraintWidthTo(int newWidthInDp);

    /** Lets touches outside the content close the sheet. */
    void setDialogClickable();
}
