package com.amazon.retailsearch.android.categoryBrowse;

import android.net.Uri;
import android.text.TextUtils;

import com.amazon.mShop.util.ResourcesUtils;

import com.amazon.searchapp.retailsearch.model.DepartmentRefinement;
import com.amazon.searchapp.retailsearch.model.RefinementLink;
import com.amazon.searchapp.retailsearch.model.Refinements;

import java.util.List;

/**
 * Rules of category browse: browse links, and which refinement is the department being shown.
 */
public final class CategoryBrowseController {

    static final String BROWSE_PATH = "/s/browse";

    private CategoryBrowseController() {
    }

    /**
     * @return the browse page link for a refinement or browse URL: its path becomes "/s/browse",
     *         host and parameters (e.g. "node") stay
     */
    public static String buildCategoryBrowseLink(final Uri uri) {
        return uri.buildUpon().path(BROWSE_PATH).build().toString();
    }

    /**
     * @return whether the browse node is the video store's: the node of the marketplace's video
     *         page (string mshop_nav_menu_aiv_url), which the video web view shows instead
     */
    public static boolean shouldLaunchAIVBrowse(final String navNode) {
        if (TextUtils.isEmpty(navNode)) {
            return false;
        }
        final String aivUrl = ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/mshop_nav_menu_aiv_url");
        return !TextUtils.isEmpty(aivUrl) && navNode.equals(Uri.parse(aivUrl).getQueryParameter("node"));
    }

    /**
     * @return the department being shown: the last (deepest) entry of the department ancestry, or
     *         null when the refinements have none
     */
    public static RefinementLink getCurrentRefinement(final Refinements refinements) {
        final DepartmentRefinement departments = refinements != null ? refinements.getDepartments() : null;
        final List<RefinementLink> ancestry = departments != null ? departments.getAncestry() : null;
        if (ancestry == null || ancestry.isEmpty()) {
            return null;
        }
        return ancestry.get(ancestry.size() - 1);
    }
}
