/*
 * Stand-in for the device's widget kit (amazon.widget), which no registry serves: the header bar of the device's
 * apps: a navigation button, a title and subtitle, a search box that can be closed, minimized or expanded, and
 * refine menus (tabs of content) shown in a popup.
 */
package amazon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class HeaderActionBar extends RelativeLayout {

    public enum SearchState {
        CLOSED,
        MINIMIZED,
        EXPANDED
    }

    public enum NavigationSetting {
        NONE,
        LEFT,
        BACK
    }

    public interface OnSearchStateChangeListener {
        void onSearchStateChange(SearchState oldState, SearchState newState);
    }

    public interface OnHeaderActionBarClickListener {
        void onNavigationClick(NavigationSetting setting);

        void onActionClick(MenuItem item);
    }

    /** How a refine menu shows navigation panes: the layout of a group and of its items. */
    public static class RefineMenuNavigationPaneConfiguration {
        private int mGroupLayout;
        private int[] mGroupLayoutResources = new int[0];

        public void setGroupLayout(int layout) {
            mGroupLayout = layout;
        }

        public int getGroupLayout() {
            return mGroupLayout;
        }

        public void setGroupLayoutResources(int[] layouts) {
            mGroupLayoutResources = layouts.clone();
        }

        public int[] getGroupLayoutResources() {
            return mGroupLayoutResources.clone();
        }
    }

    private final TextView mTitle;
    private final TextView mSubtitle;
    private final Button mNavigation;
    private final Button mSearchButton;
    private final AutoCompleteSearchView mSearchView;
    private final List<OnSearchStateChangeListener> mSearchStateListeners = new ArrayList<OnSearchStateChangeListener>();
    private final List<String> mRefineTitles = new ArrayList<String>();
    private final List<View> mRefineContents = new ArrayList<View>();
    private SearchState mSearchState = SearchState.CLOSED;
    private OnHeaderActionBarClickListener mClickListener;
    private PopupWindow mRefinePopup;
    private PopupWindow.OnDismissListener mOnDismissRefinePopup;

    public HeaderActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        final LinearLayout row = new LinearLayout(context);
        mNavigation = new Button(context);
        mNavigation.setText("\u2630");
        mNavigation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onNavigationClick(NavigationSetting.LEFT);
                }
            }
        });
        row.addView(mNavigation);
        final LinearLayout titles = new LinearLayout(context);
        titles.setOrientation(LinearLayout.VERTICAL);
        mTitle = new TextView(context);
        mSubtitle = new TextView(context);
        titles.addView(mTitle);
        titles.addView(mSubtitle);
        titles.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showRefineMenuPopup();
            }
        });
        row.addView(titles);
        addView(row);
        mSearchView = new AutoCompleteSearchView(context);
        final LayoutParams searchParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        searchParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mSearchView, searchParams);
        mSearchButton = new Button(context);
        mSearchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSearchState(SearchState.EXPANDED);
            }
        });
        final LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mSearchButton, buttonParams);
        applySearchState();
    }

    public AutoCompleteSearchView getAutoCompleteSearchView() {
        return mSearchView;
    }

    public void setSearchButtonText(CharSequence text) {
        mSearchButton.setText(text);
    }

    public SearchState getSearchState() {
        return mSearchState;
    }

    public void addOnSearchStateChangeListener(OnSearchStateChangeListener listener) {
        mSearchStateListeners.add(listener);
    }

    /** Closed shows the search button only; minimized and expanded show the box (expanded at full width). */
    public void setSearchState(SearchState state) {
        final SearchState old = mSearchState;
        mSearchState = state;
        applySearchState();
        if (old != state) {
            for (OnSearchStateChangeListener listener : new ArrayList<OnSearchStateChangeListener>(mSearchStateListeners)) {
                listener.onSearchStateChange(old, state);
            }
        }
    }

    private void applySearchState() {
        mSearchButton.setVisibility(mSearchState == SearchState.CLOSED ? VISIBLE : GONE);
        mSearchView.setVisibility(mSearchState == SearchState.CLOSED ? GONE : VISIBLE);
        if (mSearchState == SearchState.EXPANDED) {
            final ViewGroup.LayoutParams params = mSearchView.getLayoutParams();
            params.width = LayoutParams.MATCH_PARENT;
            mSearchView.setLayoutParams(params);
        }
    }

    public void setOnHeaderActionBarClickListener(OnHeaderActionBarClickListener listener) {
        mClickListener = listener;
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setSubtitle(CharSequence subtitle) {
        mSubtitle.setText(subtitle);
        mSubtitle.setVisibility(subtitle == null ? GONE : VISIBLE);
    }

    /** Adds a tab of refine content; the popup opens on it when it is the selected one. */
    public void addRefineContent(String title, View content, boolean selected) {
        if (selected) {
            mRefineTitles.add(0, title);
            mRefineContents.add(0, content);
        } else {
            mRefineTitles.add(title);
            mRefineContents.add(content);
        }
    }

    public View getRefineContent(int index) {
        return index < mRefineContents.size() ? mRefineContents.get(index) : null;
    }

    public void removeRefineMenus() {
        hideRefineMenuPopup();
        mRefineTitles.clear();
        mRefineContents.clear();
    }

    public void setOnDismissRefineMenuPopupListener(PopupWindow.OnDismissListener listener) {
        mOnDismissRefinePopup = listener;
    }

    /** Shows the refine content under the bar, the first tab's content. */
    public void showRefineMenuPopup() {
        if (mRefineContents.isEmpty() || isRefineMenuPopupVisible()) {
            return;
        }
        final View content = mRefineContents.get(0);
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        mRefinePopup = new PopupWindow(content, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        mRefinePopup.setOnDismissListener(mOnDismissRefinePopup);
        mRefinePopup.showAsDropDown(this);
    }

    public void hideRefineMenuPopup() {
        if (mRefinePopup != null) {
            mRefinePopup.dismiss();
            mRefinePopup = null;
        }
    }

    public boolean isRefineMenuPopupVisible() {
        return mRefinePopup != null && mRefinePopup.isShowing();
    }
}
