package com.amazon.windowshop.kindleclient.ui;

import amazon.widget.CategoryList;

import android.view.View;
import android.widget.PopupWindow;

import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.android.net.UrlLogger;
import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.windowshop.R;
import com.amazon.windowshop.browse.BrowseRefinementMenu;
import com.amazon.windowshop.grid.GridLauncher;
import com.amazon.windowshop.grid.model.BrowseRefinements;
import com.amazon.windowshop.grid.model.DepartmentRefinement;
import com.amazon.windowshop.grid.model.WarningDepartmentRefinement;
import com.amazon.windowshop.grid.refinement.RefinementMenuPopup;
import com.amazon.windowshop.grid.service.BrowseByDepartmentLoader;
import com.amazon.windowshop.widget.spinner.InjectableSpinnerHider;

/**
 * The Shop By Department menu shown in the HeaderActionBar.
 */
public final class HeaderActionBarDepartmentMenu implements BrowseRefinementMenu {
    private InjectableSpinnerHider mSpinnerHider;
    /**
     * Wraps mSpinnerHider. Both are created together on the first updateRefinements call, and both
     * stay null until then.
     */
    ReattachableSpinnerHider mSpinner;

    RefinementMenuPopup.RefinementMenuListener mListener;

    final BaseActivity mActivity;
    final HeaderActionBarView mActionBar;

    // Keep the department cached statically
    static DepartmentRefinement sDepartment;
    /**
     * The locale and experiment path under which sDepartment was loaded. They are static like the
     * cache, so they carry over to later instances.
     */
    private static AppLocale sLocale;
    private static boolean sWasLoadedFromClp;

    public HeaderActionBarDepartmentMenu(BaseActivity baseActivity, HeaderActionBarView headerView) {
        mActivity = baseActivity;
        mActionBar = headerView;
        mActionBar.removeRefineMenus();
        mActionBar.setTitle(baseActivity.getResources().getString(R.string.ab_header));
        mActionBar.setSubtitle(baseActivity.getResources().getString(R.string.ab_browse_subtitle));

        // Check if the path loaded departments using the Shop By Department menu and either
        // unload them or keep them based on if the path for the departments is the same or not. It
        // can change based on the weblab being turned on and the user traversing through the app.
        boolean path = FeatureController.Experiment.Windowshop_CLP_Kindle_Gen6.getPath()
                == FeatureController.Path.T1;
        // The first time, sWasLoadedFromClp is false, so the cache is dropped only when the path
        // is T1. After that, any change of path drops it.
        if (sWasLoadedFromClp != path) {
            sWasLoadedFromClp = path;
            unloadDepartments();
        }

        // If the loaded departments were in another locale we must reload
        AppLocale locale = WindowshopLocale.getCurrent();
        // sLocale starts null, so the first construction always records the locale and clears the
        // cache, which is still empty at that point.
        if (!locale.equals(sLocale)) {
            sLocale = locale;
            unloadDepartments();
        }

        // If we had text only data before we need to load it again.
        if (sDepartment != null && sDepartment.getChildren().isEmpty()) {
            unloadDepartments();
        }

        // Activities without the menu neither load nor draw. A valid cache is kept for later
        // activities.
        if (mActivity.hasShopByDepartmentMenu()) {
            if (sDepartment == null) {
                loadDepartments();
            } else {
                drawTopLevelShopByDepartmentList();
            }
        }
    }

    @Override
    public final void setRefinementMenuListener(RefinementMenuPopup.RefinementMenuListener listener) {
        mListener = listener;
    }

    /**
     * Start a load of all the departments.
     */
    final void loadDepartments() {
        // The loader instance is not stored. Its callback is the only place that fills
        // sDepartment.
        new BrowseByDepartmentLoader(new BrowseByDepartmentLoader.Callback() {
            @Override
            public final void onDepartmentsReceived(DepartmentRefinement dept) {
                sDepartment = dept;
                drawTopLevelShopByDepartmentList();
            }
        });
    }

    /**
     * Clear the cached departments and remove the refine menus.
     */
    final void unloadDepartments() {
        sDepartment = null;
        // Also clears the drawn menus, so stale departments are not left on screen while a reload
        // runs.
        mActionBar.removeRefineMenus();
    }

    /**
     * Requires sDepartment to be non-null. Every caller checks this first or runs from the load
     * callback.
     */
    final void drawTopLevelShopByDepartmentList() {
        // Populate the Shop By Department menu with all the top level departments
        final CategoryList category = new CategoryList(mActivity);
        sDepartment.inflate(mActivity);
        category.setCategoryList(sDepartment.getChildren());
        category.setOnCategoryListClickListener(new CategoryList.OnCategoryListClickListener() {
            @Override
            public void onFilterItemClick(int position, CharSequence text, View view) {
                // Nothing to do when one of the drilled down departments is clicked
            }

            @Override
            public void onCategoryItemClick(int position, CharSequence text, View view) {
                // A department was clicked. Navigate to the grid for that department
                DepartmentRefinement dept = (DepartmentRefinement) text;

                // A warning entry acts as a retry: clicking it drops the cache and loads again.
                if (dept instanceof WarningDepartmentRefinement) {
                    unloadDepartments();
                    loadDepartments();
                } else {
                    GridLauncher.browse(mActivity, dept);
                    mActionBar.hideRefineMenuPopup();
                    // Log the reftag.  Use a truncated department key since there's a limit to the
                    // reftag length and the full dept name could exceed that limit.
                    String pre = "sbd_";
                    // The whole reftag is limited to 32 characters. For example, an 8-character
                    // prefix plus "sbd_" leaves 32 - 12 = 20, so a 25-character key is cut to its
                    // first 20.
                    int maxTagSuffixLength =
                            32 - (UrlLogger.getRefTagPrefix().length() + pre.length());
                    String key = dept.getKey();
                    String truncKey = (key.length() > maxTagSuffixLength)
                            ? key.substring(0, maxTagSuffixLength) : key;
                    UrlLogger.logRefTag(pre + truncKey);
                }
            }
        });

        // Add the list to the initial screen
        mActionBar.addRefineContent(
                mActivity.getResources().getString(R.string.ab_browse_subtitle), category, true);
    }

    @Override
    public final boolean isShowing() {
        return mActionBar.isRefineMenuPopupVisible();
    }

    @Override
    public final void updateRefinements(final BrowseRefinements refinements) {
        // On the first call the spinner is created. On later calls it is hidden, and the old view
        // stops being watched, so a reattach of that view can no longer re-show it.
        if (mSpinnerHider == null) {
            mSpinnerHider = new InjectableSpinnerHider(mActivity);
            mSpinner = new ReattachableSpinnerHider(mSpinnerHider);
        } else {
            mSpinnerHider.mLayout.hide();
            // Stop watching the previously clicked view for reattach events
            if (mSpinner.mAttachView != null) {
                mSpinner.mAttachView.removeOnAttachStateChangeListener(mSpinner.mListener);
                mSpinner.mAttachView = null;
            }
        }

        // Remove all previous categories, but after we create the spinner.
        CategoryList category;
        // The list at refine slot 0 is reused if one exists. Its filter items are cleared before
        // the history is added again.
        if (mActionBar.getRefineContent(0) == null) {
            category = new CategoryList(mActivity);
            mActionBar.addRefineContent(
                    mActivity.getResources().getString(R.string.ab_browse_subtitle), category, true);
        } else {
            category = (CategoryList) mActionBar.getRefineContent(0);
            category.clearFilter(false);
        }

        // Closing the popup reports onClose, but only if a listener is set.
        mActionBar.setOnDismissRefineMenuPopupListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mListener != null) {
                    mListener.onClose();
                }
            }
        });
        // Drill-down and department clicks behave the same: the spinner is shown over the clicked
        // view and the department is forwarded. Without a listener a click does nothing.
        category.setOnCategoryListClickListener(new CategoryList.OnCategoryListClickListener() {
            @Override
            public void onFilterItemClick(int index, CharSequence value, View clickedView) {
                if (mListener != null) {
                    mSpinner.show(clickedView);
                    mListener.onClick((DepartmentRefinement) value);
                }
            }

            @Override
            public void onCategoryItemClick(int index, CharSequence value, View clickedView) {
                if (mListener != null) {
                    mSpinner.show(clickedView);
                    mListener.onClick((DepartmentRefinement) value);
                }
            }
        });

        // Populate the drill down list
        for (DepartmentRefinement dept : refinements.getDepartmentHistory()) {
            // History entries become filter items in their order, each inflated before it is
            // added.
            dept.inflate(mActivity);
            category.addFilterItem(dept, false);
        }

        // Populate the refinement options.
        DepartmentRefinement currentDept = refinements.getCurrentDepartment();
        // getCurrentDepartment must be non-null. Its children become the selectable options.
        currentDept.inflate(mActivity);
        category.setCategoryList(currentDept.getChildren());
    }
}
