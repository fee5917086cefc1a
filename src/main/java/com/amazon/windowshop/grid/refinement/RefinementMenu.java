/*
 * Hosts a refinement list inside a popup background, along with a header, a clear-all control and
 * a spinner. The current mode picks which list content setRefinements binds and which header parts
 * are shown. The position picks the background drawable. A selection in the list is recorded,
 * shows the spinner and is forwarded to an outer listener. The next setRefinements call consumes
 * that record, rebinds the list and hides the spinner. After data changes, header expansion or a
 * configuration change, the popup height is recomputed from the list's item height plus padding
 * and header.
 */
package com.amazon.windowshop.grid.refinement;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.util.ViewUtil;
import com.amazon.windowshop.grid.RecommendationsActivity;
import com.amazon.windowshop.grid.model.GridRefinementsModel;
import com.amazon.windowshop.grid.model.Refinement;
import com.amazon.windowshop.grid.model.SearchRefinements;
import com.amazon.windowshop.widget.fragment.PopupDialogFragment;
import com.amazon.windowshop.widget.spinner.SpinnerHiderRelativeLayout;

import java.util.Locale;

public class RefinementMenu extends RelativeLayout {

    private Context mContext;
    /**
     * Looked up in onFinishInflate and null until then. setMode, setPosition, setRefinements and
     * the height update must not run before inflation finishes.
     */
    private View mPopupBackground;
    private View mContent;
    private TextView mHeader;
    private TextView mClearAll;
    private RefinementMenuListView mMenu;
    private SpinnerHiderRelativeLayout mSpinner;
    private View mAreaBelowListViewTarget;

    /**
     * While this is null, list selections are ignored completely: nothing is recorded and the
     * spinner is not shown.
     */
    private RefinementMenuListView.OnRefinementSelectedListener mRefinementSelectedListener;

    // Model
    private RefinementMenuMode mMode = RefinementMenuMode.REFINEMENTS;
    /**
     * Together with mMode, applied to the views by updateMode once inflation finishes.
     */
    private PopupDialogFragment.Position mPosition = PopupDialogFragment.Position.BELOW_RIGHT;
    /**
     * Set on each forwarded selection and read by setRefinements and expandLastOpenHeader. Every
     * REFINEMENTS bind clears it, together with the see-more flag.
     */
    private Refinement mLastSelectedRefinement;
    private boolean mLastSelectedSeeMoreItemsShown = false;
    private int mPopupHeaderHeight;
    private int mPopupBackgroundPaddingTop;

    public RefinementMenu(final Context context) {
        super(context);
        init(context);
    }

    public RefinementMenu(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefinementMenu(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Every constructor calls this, so both pixel sizes are ready before the first height
     * calculation.
     */
    private void init(final Context context) {
        this.mContext = context;
        mPopupHeaderHeight = context.getResources().getDimensionPixelSize(R.dimen.refinement_menu_item_height);
        mPopupBackgroundPaddingTop = context.getResources().getDimensionPixelSize(
                R.dimen.refinement_menu_popup_background_padding_top);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        mPopupBackground = findViewById(R.id.refinement_menu_popup_background);
        mContent = findViewById(R.id.refinement_menu_content);
        mHeader = (TextView) findViewById(R.id.refinement_menu_popup_header);
        mClearAll = (TextView) findViewById(R.id.refinement_menu_clear_all);
        mMenu = (RefinementMenuListView) findViewById(R.id.refinement_menu_list_view);
        mSpinner = (SpinnerHiderRelativeLayout) findViewById(R.id.refinement_menu_spinner);
        mAreaBelowListViewTarget = findViewById(R.id.refinement_menu_area_below_list_view_target);

        // Any change in the list's data resizes the popup to fit the new rows.
        mMenu.setOnDataSetChangeListener(new RefinementMenuListView.OnDataSetChangeListener() {
            @Override
            public void onDataSetChanged() {
                updateDialogHeight();
            }
        });

        mMenu.setOnRefinementSelectedListener(new RefinementMenuListView.OnRefinementSelectedListener() {
            @Override
            public void onRefinementSelected(final Refinement refinement) {
                if (mRefinementSelectedListener != null) {
                    mLastSelectedRefinement = refinement;

                    // Remember whether the "see more" items were shown for this refinement
                    mLastSelectedSeeMoreItemsShown = mMenu.isSeeMoreAdapterShown(refinement);
                    // The spinner stays visible until setRefinements hides it. Selections in
                    // SHOP_BY_DEPARTMENT never show it.
                    if (mMode != RefinementMenuMode.SHOP_BY_DEPARTMENT) {
                        mSpinner.show();
                    }
                    mRefinementSelectedListener.onRefinementSelected(refinement);
                }
            }
        });

        // Must follow the view lookups above, because it writes to those views and applies the
        // default mode and position.
        updateMode();
    }

    public void setMode(final RefinementMenuMode mode) {
        // Reapplying the current mode is skipped. The defaults were already applied during
        // inflation.
        if (mMode != mode) {
            mMode = mode;
            updateMode();
        }
    }

    public void setPosition(final PopupDialogFragment.Position position) {
        if (mPosition != position) {
            mPosition = position;
            updatePopupBackground();
        }
    }

    public void setOnRefinementSelectedListener(final RefinementMenuListView.OnRefinementSelectedListener onRefinementSelectedListener) {
        mRefinementSelectedListener = onRefinementSelectedListener;
    }

    /** Get the area just below the list view. **/
    public View getAreaBelowListViewTarget() {
        return mAreaBelowListViewTarget;
    }

    /**
     * Expand the last header that was clicked.
     */
    public final void expandLastOpenHeader() {
        // Re-expands using the refinement and see-more flag recorded at the last selection. After
        // a REFINEMENTS bind these are null and false.
        mMenu.expandHeader(mLastSelectedRefinement, mLastSelectedSeeMoreItemsShown);
        updateDialogHeight();
    }

    public final void collapseAllHeaders() {
        mMenu.collapseAllHeaders();
        updateDialogHeight();
    }

    /**
     * Display the currently expanded header at the top of the menu.
     */
    public final void maximizeVisibilityOfExpandedHeader() {
        mMenu.maximizeVisibilityOfExpandedHeader();
    }

    public final void scrollMenuToTop() {
        mMenu.setSelection(0);
    }

    /**
     * Set the refinements to optionally be contextual to the last open header.
     */
    public final void setRefinements(final GridRefinementsModel refinements, final boolean restoreLastOpenHeader) {

        switch(mMode) {
            case REFINEMENTS:
                {
                    // Validate type of refinements
                    if (!(refinements instanceof SearchRefinements)) {
                        // REFINEMENTS mode accepts only SearchRefinements, because the list
                        // binding and the clear-all action both need that type.
                        throw new IllegalArgumentException(
                                "Only SearchRefinements can be bound to this control when REFINEMENTS Mode is set.");
                    }

                    final SearchRefinements searchRefinements = (SearchRefinements) refinements;
                    // When restoring, the list reopens the header of the last selection with the
                    // same see-more state. Otherwise it binds with no header open.
                    if (restoreLastOpenHeader) {
                        mMenu.setRefinements(searchRefinements, mLastSelectedRefinement, mLastSelectedSeeMoreItemsShown);
                    } else {
                        mMenu.setRefinements(searchRefinements);
                    }
                    // Reset so that a later restore does not reopen a header from an earlier
                    // result set.
                    mLastSelectedRefinement = null;
                    mLastSelectedSeeMoreItemsShown = false;

                    // Setup clear all
                    if (refinements.refinementsSelected()) {
                    // Clear all only responds when some refinement is selected; otherwise its
                    // listener is removed. A click shows the spinner and reports the clear-all
                    // refinement of the model bound here, as if it had been selected. It does not
                    // update mLastSelectedRefinement.
                    mClearAll.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            if (mRefinementSelectedListener != null) {
                                // Fake selecting the clear all refinement
                                mSpinner.show();
                                mRefinementSelectedListener.onRefinementSelected(searchRefinements.getClearAll());
                            }
                        }
                    });
                    } else {
                        mClearAll.setOnClickListener(null);
                    }
                }
                break;
            // Both department-only modes load the department history. The argument is true unless
            // the hosting context is a RecommendationsActivity.
            case DEPARTMENTS_ONLY_NO_HEADER:
            case DEPARTMENTS_ONLY:
                // Get local departments
                mMenu.setDepartmentsOnly(refinements.getDepartmentHistoryForGno(
                        !(getContext() instanceof RecommendationsActivity)));
                break;
            case SHOP_BY_DEPARTMENT:
                // Shows the children of the model's current department.
                mMenu.setShopByDepartment(refinements.getCurrentDepartment().getChildren());
                break;
        }

        // Runs for every mode, resizing to the new rows and ending any spinner shown by a
        // selection or by clear all.
        updateDialogHeight();
        mSpinner.hide();
    }

    public final void notifyRefinementsChanged() {
        mMenu.refresh();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // The maximum height is re-read from resources on each call, so a new configuration can
        // yield a different height.
        updateDialogHeight();
    }

    private void updateMode() {
        // REFINEMENTS shows the header and clear all with no content top padding. The department
        // modes hide both and pad the content top instead.
        switch(mMode) {
            case REFINEMENTS:
                {
                    // Update header
                    ViewUtil.setPaddingTop(mContent, 0);
                    mHeader.setVisibility(View.VISIBLE);
                    mClearAll.setVisibility(View.VISIBLE);

                    final String refinementsHeaderText = mContext.getResources().getString(R.string.refinement_menu_popup_header);
                    // The header text is upper-cased using the default locale.
                    mHeader.setText(refinementsHeaderText.toUpperCase(Locale.getDefault()));
                }
                break;
            case DEPARTMENTS_ONLY_NO_HEADER:
            case SHOP_BY_DEPARTMENT:
                ViewUtil.setPaddingTop(mContent, mPopupBackgroundPaddingTop);
                mHeader.setVisibility(View.GONE);
                mClearAll.setVisibility(View.GONE);
                break;
            case DEPARTMENTS_ONLY:
                // Update header
                ViewUtil.setPaddingTop(mContent, mPopupBackgroundPaddingTop);
                mHeader.setVisibility(View.GONE);
                mClearAll.setVisibility(View.GONE);
                break;
        }

        // Update background
        updatePopupBackground();
    }

    private void updatePopupBackground() {
        // Only these two positions change the drawable. Any other position leaves the current
        // background in place.
        switch(mPosition) {
            case BELOW_RIGHT:
                mPopupBackground.setBackgroundDrawable(mContext.getResources().getDrawable(
                        R.drawable.refinement_menu_popup_window_background_white_right));
                break;
            case BELOW_CENTER:
                mPopupBackground.setBackgroundDrawable(mContext.getResources().getDrawable(
                        R.drawable.refinement_menu_popup_window_background_center));
                break;
        }
    }

    public final void updateDialogHeight() {
        final int maxPopupHeight = mContext.getResources().getDimensionPixelSize(R.dimen.refinement_menu_popup_max_height);
        // The maximum height is passed to the list's getItemsHeight, and the content's top and
        // bottom padding are added to the result.
        int height = mMenu.getItemsHeight(maxPopupHeight) + mContent.getPaddingTop() + mContent.getPaddingBottom();
        if (mMode != RefinementMenuMode.SHOP_BY_DEPARTMENT
                && mMode != RefinementMenuMode.DEPARTMENTS_ONLY_NO_HEADER
                && mMode != RefinementMenuMode.DEPARTMENTS_ONLY) { // If the header view is shown, add its height
            // For any mode other than the three department modes, such as REFINEMENTS, the header
            // is visible, so its height and the background top padding are added. For example, 300
            // px of items plus 0 and 10 px padding plus a 48 px header and 8 px padding gives 366.
            height += mPopupHeaderHeight + mPopupBackgroundPaddingTop;
        }

        final ViewGroup.LayoutParams params = mPopupBackground.getLayoutParams();
        // The existing params are changed in place, then set back so the view lays itself out
        // again at the new height.
        params.height = height;
        mPopupBackground.setLayoutParams(params);
    }
}
