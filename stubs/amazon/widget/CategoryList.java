/*
 * Stand-in for the device's widget kit (amazon.widget), which no registry serves: a drill-down list, the path of
 * chosen categories (filter items) above the categories to choose from.
 */
package amazon.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CategoryList extends LinearLayout {

    public interface OnCategoryListClickListener {
        void onFilterItemClick(int position, CharSequence text, View view);

        void onCategoryItemClick(int position, CharSequence text, View view);
    }

    private final LinearLayout mFilters;
    private final LinearLayout mCategories;
    private final List<CharSequence> mFilterItems = new ArrayList<CharSequence>();
    private OnCategoryListClickListener mListener;

    public CategoryList(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mFilters = new LinearLayout(context);
        mFilters.setOrientation(VERTICAL);
        mCategories = new LinearLayout(context);
        mCategories.setOrientation(VERTICAL);
        addView(mFilters);
        addView(mCategories);
    }

    public void setOnCategoryListClickListener(OnCategoryListClickListener listener) {
        mListener = listener;
    }

    public void setCategoryList(List<? extends CharSequence> categories) {
        mCategories.removeAllViews();
        for (int i = 0; i < categories.size(); i++) {
            mCategories.addView(row(categories.get(i), i, false));
        }
    }

    public void addFilterItem(CharSequence item, boolean animate) {
        mFilterItems.add(item);
        mFilters.addView(row(item, mFilterItems.size() - 1, true));
    }

    public void clearFilter(boolean animate) {
        mFilterItems.clear();
        mFilters.removeAllViews();
    }

    private View row(final CharSequence text, final int position, final boolean filter) {
        final TextView row = new TextView(getContext());
        row.setText(text);
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener == null) {
                    return;
                }
                if (filter) {
                    mListener.onFilterItemClick(position, text, v);
                } else {
                    mListener.onCategoryItemClick(position, text, v);
                }
            }
        });
        return row;
    }
}
