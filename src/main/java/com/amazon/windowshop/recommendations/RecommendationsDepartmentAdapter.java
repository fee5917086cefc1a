/*
 * Supplies a list of department choices built from category results. Each call to update rebuilds
 * the list with a default "all departments" entry first, followed by the given categories in their
 * given order. getView shows each entry's display name in a TextView row.
 */
package com.amazon.windowshop.recommendations;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amazon.rio.j2me.client.services.mShop.CategoryResult;
import com.amazon.windowshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecommendationsDepartmentAdapter.
 */
public class RecommendationsDepartmentAdapter extends BaseAdapter {
    /**
     * Per instance, so update on one instance changes only what that instance returns.
     */
    private List<CategoryResult> mCategoryResults = new ArrayList<CategoryResult>();
    private Context mContext;

    /**
     * Create an RecommendationsDepartmentAdapter.
     * @param context the context.
     */
    public RecommendationsDepartmentAdapter(Context context) {
        mContext = context;
    }

    /**
     * Update RecommendationsDepartmentAdapter with categoryResults.
     * @param categoryResults the categoryResults.
     */
    public void update(List<CategoryResult> categoryResults) {
        // Clearing first makes each update replace the previous entries instead of appending to
        // them.
        mCategoryResults.clear();
        
        // This entry has only a display name set and always sits at position 0, so null or empty
        // input still gives a count of 1.
        CategoryResult mDefaultCategory = new CategoryResult();
        mDefaultCategory.setDisplayName(mContext.getString(R.string.all_departments));
        mCategoryResults.add(mDefaultCategory);
         
        if (categoryResults != null && !categoryResults.isEmpty()) {
            // With three categories the count becomes 4, and category i appears at position i + 1.
            for (CategoryResult item : categoryResults) {
                mCategoryResults.add(item);
            }
        }
    }
    
    /** {@inheritDoc} */
    public int getCount() {
        return mCategoryResults.size();
    }

    /** {@inheritDoc} */
    public Object getItem(int position) {
        return mCategoryResults.get(position);
    }

    /** {@inheritDoc} */
    public long getItemId(int position) {
        // Ids are positions, so they change whenever update changes the list.
        return position;
    }

    /** {@inheritDoc} */
    public View getView(int position, View itemView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView, because the cast below requires the
        // inflated layout's root to be a TextView.
        if (!(itemView instanceof TextView)) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            itemView = inflater.inflate(R.layout.browse_list_item_view, null);
        }

        TextView view = (TextView) itemView;
        view.setText(((CategoryResult) this.getItem(position)).getDisplayName());
        
        return view;
    }

}
