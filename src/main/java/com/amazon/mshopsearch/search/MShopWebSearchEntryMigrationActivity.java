/*
 * Hosts the search entry fragment in its own activity. onCreate reuses a fragment already attached
 * to rs_search_entry_container, or builds one from the launching intent through SearchUtils. It
 * then inflates rs_search_entry_layout and pushes it as the activity's view. getFragment looks the
 * fragment up in the container on every call instead of keeping a reference.
 */
package com.amazon.mshopsearch.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.amazon.mShop.core.MigrationActivity;
import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mshopsearch.R;

public class MShopWebSearchEntryMigrationActivity extends MigrationActivity implements ContentTypeProvider {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fragmentManager = getSupportFragmentManager();
        MShopWebSearchEntryMigrationFragment searchEntryFragment = (MShopWebSearchEntryMigrationFragment)fragmentManager
                .findFragmentById(R.id.rs_search_entry_container);

        // After recreation the FragmentManager restores fragments it already held, so a fragment
        // is created and added only when none is found; this keeps a second copy from being
        // stacked in the container.
        if (searchEntryFragment == null) {
            searchEntryFragment = SearchUtils.createMShopWebSearchEntryFragmentGenerator(getIntent()).newInstance();
            fragmentManager.beginTransaction().add(R.id.rs_search_entry_container, searchEntryFragment).commit();
        }

        // Create a  view and add the MShopWebSearchEntryMigrationFragment to contentview
        View darkMask = View.inflate(this, R.layout.rs_search_entry_layout, null);
        pushView(darkMask, false);
    }

    @Override
    public Fragment getFragment() {
        // commit() runs asynchronously, so until the pending transaction executes this lookup can
        // return null even though onCreate added a fragment.
        return getSupportFragmentManager().findFragmentById(R.id.rs_search_entry_container);
    }

    @Override
    public String getContentType() {
        return "searchEntry";
    }
}
