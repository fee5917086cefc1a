package com.amazon.windowshop.wishlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.mShop.util.UIUtils;
import com.amazon.rio.j2me.client.services.mShop.KeyValuePair;
import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.rio.j2me.client.services.mShop.PersonResult;
import com.amazon.windowshop.R;
import com.amazon.windowshop.ui.DropdownMenu;

/**
 * The view that shows the lists contained inside a wish list, also shows the items inside
 * a list.
 */
public final class WSWishListView {
    final Context mContext;
    final WishListListAdapter mListListAdapter;
    final WishListDropDown mListListDropDownPopup;
    final ViewGroup mContentView;
    private final ViewGroup mLoadingFooter;
    /**
     * Drop-down of the lists. Single choice mode is needed so setItemChecked in the selection
     * listener can mark the chosen row.
     */
    public static final class WishListDropDown extends DropdownMenu {

        public WishListDropDown(Context context) {
            super(context);

            mListView.setSelector(R.drawable.wishlist_listlist_item_selector);
            mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }

        public ListView getListView() {
            return mListView;
        }
    }

    /**
     * Builds the content view and puts the loading footer on the item list. The footer is added
     * before setAdapter because older Android versions throw if addFooterView comes after the
     * adapter is set.
     */
    public WSWishListView(
            final Activity activity,
            final WishListListAdapter listListAdapter,
            final ListAdapter itemListAdapter) {
        mContext = activity;

        mListListAdapter = listListAdapter;
        mListListDropDownPopup = new WishListDropDown(mContext);

        mContentView = (ViewGroup) UIUtils.constructContentView(activity, R.layout.ws_wishlist_view);

        mLoadingFooter = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.loading_progress_footer, null);
        ListView itemListView = getItemListView();
        // Passing false makes the footer row neither clickable nor selectable; it carries no data
        // object.
        itemListView.addFooterView(mLoadingFooter, null, false);
        itemListView.setAdapter(itemListAdapter);
    }

    /**
     * Fill in person info in the header view and add additional views to the wish list when displaying
     * a public wish list.
     * 
     * @param person
     *            provides detailed info about the person who owns the wish list.
     */
    public void showPersonViews(PersonResult person) {
        // add a link to the private list.
        TextView myWishList = (TextView) mContentView.findViewById(R.id.ws_wish_list_landscape_back_to_my_wishlist);
        myWishList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WSWishListActivity.startActivity(mContext);
            }
        });
        myWishList.setVisibility(View.VISIBLE);

        // add a link back.
        View backToMyWishlistView =
                LayoutInflater.from(mContext).inflate(R.layout.ws_wishlist_back_to_my_list, null);
        // Each call adds another footer row to the drop-down list.
        mListListDropDownPopup.getListView().addFooterView(backToMyWishlistView);

        StringBuilder sb = new StringBuilder();
        
        // Builds one "key value" line per attribute, joined by newlines with none after the last.
        // For example, pairs (a,1) and (b,2) give "a 1\nb 2".
        if (person.getAttributes() != null) {
            for (int i = 0; i < person.getAttributes().size(); i++) {
                KeyValuePair kv = person.getAttributes().get(i);
                sb.append(kv.getKey()).append(" ").append(kv.getValue());

                if (i < person.getAttributes().size() - 1) {
                    sb.append("\n");
                }
            }
        }

        TextView personAttributes =
                (TextView) mContentView.findViewById(R.id.ws_wish_list_header_person_attributes);

        // An absent or empty attribute list leaves the text empty and the row GONE.
        // adjustUIBasedOnOrientation reads this visibility to decide whether the header shows, and
        // it is not rerun here.
        if (TextUtils.isEmpty(sb.toString())) {
            // There's no person info to show, remove the view
            personAttributes.setVisibility(View.GONE);
        } else {
            personAttributes.setText(sb);
            personAttributes.setVisibility(View.VISIBLE);
        }
        
        // Set the header to "SOMEONE's Wish List"
        if (person.getFullName() != null) {
            String title = mContext.getResources().getString(R.string.wish_list_portrait_header_someone_title,
                    person.getFullName());
            TextView portraitTitleView = (TextView) mContentView.findViewById(R.id.ws_wish_list_portrait_header_title);
            TextView landscapeTitleView = (TextView) mContentView.findViewById(R.id.ws_wish_list_landscape_title);
            portraitTitleView.setText(title);
            landscapeTitleView.setText(title);
        }
    }

    /**
     * Initializes the view. This should be called before the view is first shown.
     */
    public void initialize() {
        // set adapter to list view
        getListListView().setAdapter(mListListAdapter);

        // Link the select list button in the header view to pop up the drop down menu
        WishListListDropDownAdapter adapter = new WishListListDropDownAdapter(mContext, mListListAdapter);
        mListListDropDownPopup.setAdapter(adapter);

        View.OnClickListener buttonClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mListListDropDownPopup.show(v);
            }
        };

        mContentView.findViewById(R.id.ws_wish_list_portrait_header_select_button).setOnClickListener(
                buttonClickListener);

        final TextView dropDownText = (TextView) mContentView.findViewById(R.id.ws_wish_list_portrait_header_select_text);
        mListListAdapter.addSelectionChangeListener(new WishListListAdapter.OnSelectionChangeListener() {

            @Override
            public void onSelectionChange(ListList newSelectedList, int position) {
                ListView listlistView = getListListView();
                ListView dropDownListView = mListListDropDownPopup.getListView();

                // A negative position means nothing is selected: the label is cleared and
                // whichever row is checked in either list is unchecked.
                if (position < 0) {
                    dropDownText.setText("");
                    listlistView.setItemChecked(listlistView.getCheckedItemPosition(), false);
                    dropDownListView.setItemChecked(dropDownListView.getCheckedItemPosition(), false);
                } else {
                    dropDownText.setText(newSelectedList.getListTitle());
                    listlistView.setItemChecked(position, true);
                    dropDownListView.setItemChecked(position, true);
                }

                // The list info shows in portrait and is GONE in landscape, as in
                // adjustUIBasedOnOrientation.
                boolean isLandscape = mContext.getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE;
                mContentView.findViewById(R.id.ws_wish_list_header_list_info).setVisibility(
                        isLandscape ? View.GONE : View.VISIBLE);

                // Closes the drop-down even when the selection came from the left pane list.
                mListListDropDownPopup.dismiss();
                getItemListView().setVisibility(View.VISIBLE);
            }
        });

        // Keeps the drop-down label in step with adapter data changes. It is empty when no list is
        // selected.
        mListListAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                String s =
                        mListListAdapter.getSelectedList() == null ? ""
                                : mListListAdapter.getSelectedList().getListTitle();
                dropDownText.setText(s);
            }
        });
        
        /**
         * Hook up the find someone buttons
         */
        View.OnClickListener findSomeoneListener = new FindSomeoneClickListener();
        mContentView.findViewById(R.id.ws_wish_list_portrait_header_find_someone).setOnClickListener(findSomeoneListener);
        mContentView.findViewById(R.id.ws_wish_list_landscape_find_someone).setOnClickListener(findSomeoneListener);
        
        /**
         * Adjust the layout for the current orientation
         */
        adjustUIBasedOnOrientation();
    }
    
    /**
     * Adjusts the UI depending on the orientation. 
     * 
     * When we are in landscape mode, we remove the portrait drop down menu and put
     * the wish list lists on the left pane. The UI is quite different depending on 
     * the orientation and it's easier to manipulate the UI depending on the orientation
     * in the same place.
     */
    public void adjustUIBasedOnOrientation() {
        final View portraitHeader = mContentView.findViewById(R.id.ws_wish_list_portrait_header);
        final View leftPane = mContentView.findViewById(R.id.ws_wish_list_left_pane);
        final View listInfo = mContentView.findViewById(R.id.ws_wish_list_header_list_info);
        
        boolean isLandscape =
                mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The left pane replaces the portrait header and drop-down. The popup is dismissed so it
        // is not left open over a layout without its button.
        if (isLandscape) {
            // dismiss the drop down menu if it's currently showing.
            mListListDropDownPopup.dismiss();
            
            portraitHeader.setVisibility(View.GONE);
            leftPane.setVisibility(View.VISIBLE);
            listInfo.setVisibility(View.GONE);
        } else {
            portraitHeader.setVisibility(View.VISIBLE);
            leftPane.setVisibility(View.GONE);
            listInfo.setVisibility(View.VISIBLE);
        }
        
        /**
         * Determine whether the header container has content and should be visible
         */
        View personAttributes = mContentView.findViewById(R.id.ws_wish_list_header_person_attributes);
        View header = mContentView.findViewById(R.id.ws_wish_list_header);
        // In landscape listInfo is GONE, so the header then shows only if there are person
        // attributes.
        if (listInfo.getVisibility() == View.VISIBLE || personAttributes.getVisibility() == View.VISIBLE) {
            header.setVisibility(View.VISIBLE);
        } else {
            header.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the loading footer at the bottom of the item list.
     * 
     * @param loading
     *            true displays the loading icon, false hides the loading icon.
     */
    public void setListLoading(boolean loading) {
        final int visibility = loading ? View.VISIBLE : View.GONE;

        // Only the footer's children are toggled. The footer row itself stays in the list, so it
        // is never removed from the adapter's count.
        for (int i = 0; i < mLoadingFooter.getChildCount(); i++) {
            mLoadingFooter.getChildAt(i).setVisibility(visibility);
        }
    }

    /**
     * Display or hides the item list view display on the right.
     * 
     * @param show
     *            true indicates displaying item list view; otherwise, hiding item list view.
     */
    public void showItemList(boolean show) {
        final int visibility = show ? View.VISIBLE : View.GONE;
        getItemListView().setVisibility(visibility);
    }
    
    public void showListSelectButton(boolean show) {
        // INVISIBLE keeps the text's layout space, so the header does not shift. Only the text is
        // hidden; the select button stays clickable.
        final int visibility = show ? View.VISIBLE : View.INVISIBLE;
        TextView selectTextView = ((TextView) mContentView.findViewById(R.id.ws_wish_list_portrait_header_select_text));
        selectTextView.setVisibility(visibility);
    }

    /**
     * Looked up in the content view on every call.
     */
    ListView getListListView() {
        return (ListView) mContentView.findViewById(R.id.ws_wish_list_lists_list_view);
    }

    ListView getItemListView() {
        return (ListView) mContentView.findViewById(R.id.ws_wish_list_list_view);
    }
    
    /**
     * Listens to the Find Someone button click events, launch the activity in which
     * a user can search a person
     */
    private class FindSomeoneClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // mContext is the Activity passed to the constructor, so no new-task flag is needed.
            mContext.startActivity(new Intent(mContext, FindSomeoneActivity.class));
        }    
    }
}
