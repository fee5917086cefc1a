/*
 * Builds the rows of a dropdown menu from resource-defined ID arrays and draws each row as either
 * an icon-and-label TextView or a sign-in/sign-out row. The constructor fills mItemList once.
 * getCount, getItemId, getItemViewType and getView all index into that list, and a row's resource
 * ID is both its item ID and its key into the label and drawable maps. The sign-in row greets the
 * logged-in user by given name, cut with an ellipsis to fit the dropdown width. getHeight renders
 * every row off-screen and sums their measured heights for a given width.
 */
package com.amazon.windowshop.genericclient.dropdownmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amazon.mShop.android.util.AppUtils;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.util.Util;
import com.amazon.windowshop.R;
import com.amazon.windowshop.account.SSO;
import com.amazon.windowshop.ui.MenuHeightProvider;

import java.util.ArrayList;

/**
 * Base Adapter for a DropdownMenu
 */
public class DropdownMenuBaseAdapter extends BaseAdapter implements MenuHeightProvider {
    /**
     * A map that tracks relationships between the IDs of the menu items and their label strings
     */
    private final SparseIntArray ID_TO_MENU_LABEL_MAP = new SparseIntArray() {
        {
            // Keys are row IDs from mItemList, and getMenuItemView looks up every non-sign-in row
            // here; a missing key makes get return 0, and getString(0) throws
            // Resources.NotFoundException.
            put(R.id.menu_storefront, R.string.home);
            put(R.id.menu_item_your_account, R.string.youraccount);
            put(R.id.menu_item_your_orders, R.string.youraccount_your_orders);
            put(R.id.menu_item_one_more_thing, R.string.menu_more_mys_description);
            put(R.id.menu_one_click_settings, R.string.one_click_manage_settings);
            put(R.id.menu_change_country, R.string.amazon_store);
            put(R.id.menu_item_wishlist, R.string.wishlist);
            put(R.id.menu_item_recs, R.string.recs);
            put(R.id.menu_item_gold_box, R.string.goldbox);
            put(R.id.menu_item_help, R.string.help);
            put(R.id.menu_item_legal_information, R.string.legal_information);
            put(R.id.menu_change_aff_id, R.string.change_affiliate_id);
            put(R.id.menu_item_testshell, R.string.testshell_menu_string);
        }
    };

    /**
     * A map that tracks relationships between the IDs of the menu items and their drawables
     */
    private final SparseIntArray ID_TO_DRAWABLE_MAP = new SparseIntArray() {
        {
            // A row with no entry here, such as the test-shell item, gets 0 from get and is drawn
            // without an icon.
            put(R.id.menu_storefront, R.drawable.icn_menu_storefront);
            put(R.id.menu_item_your_account, R.drawable.icn_menu_your_account);
            put(R.id.menu_item_your_orders, R.drawable.icn_menu_your_orders);
            put(R.id.menu_item_one_more_thing, R.drawable.icn_menu_spacer);
            put(R.id.menu_one_click_settings, R.drawable.icn_menu_one_click);
            put(R.id.menu_change_country, R.drawable.icn_menu_change_country);
            put(R.id.menu_item_wishlist, R.drawable.icn_menu_wishlist);
            put(R.id.menu_item_recs, R.drawable.icn_menu_recommendations);
            put(R.id.menu_item_gold_box, R.drawable.icn_menu_deal);
            put(R.id.menu_item_help, R.drawable.icn_menu_help);
            put(R.id.menu_item_legal_information, R.drawable.icn_menu_legal_information);
        }
    };

    /**
     * Represents different rows in the menu.
     */
    private enum RowType {
        /**
         * The ordinals 0 and 1 are the view type values, which is why getViewTypeCount returns 2.
         */
        ROW_MENU_ITEM, ROW_SIGN_IN;
    }

    /**
     * Assigned only at the end of the constructor and used by every view-building method, so no
     * view can be built during construction.
     */
    private Context mContext;

    /**
     * The list of menu items that should be include in the menu
     */
    private ArrayList<Integer> mItemList = new ArrayList<Integer>();

    /**
     * The order of steps matters: base IDs first, then the locale and feature removals, then the
     * debug additions. As a result a debuggable build shows Change Country even where the locale
     * rule removed it.
     */
    public DropdownMenuBaseAdapter(Context context) {
        TypedArray menuIds = context.getResources().obtainTypedArray(R.array.dropdown_menu_ids);
        appendTypedArray(mItemList, menuIds);
        menuIds.recycle();
        // remove "Change Country" menu item if user has an Amazon account in the ja_JP or zh_CN locale.
        if (SSO.hasAmazonAccount(context)) {
            String currentLocale = AppLocale.getInstance().getCurrentLocaleName();
            if ("ja_JP".equals(currentLocale) ||
                    "zh_CN".equals(currentLocale)) {
                // The cast to Integer selects remove(Object), which deletes by value; without it
                // remove(int) would treat the resource ID as a list index. An absent ID is simply
                // ignored.
                mItemList.remove((Integer) R.id.menu_change_country);
            }
        }
        if (!ConfigUtils.isEnabled(context, R.string.config_has_one_click)) {
            mItemList.remove((Integer) R.id.menu_one_click_settings);
        }
        if (!ConfigUtils.isEnabled(context, R.string.config_hasSns)) {
            mItemList.remove((Integer) R.id.menu_item_one_more_thing);        	
        }
        
        if (!ConfigUtils.isEnabled(context, R.string.config_hasDeals)) {
            mItemList.remove((Integer) R.id.menu_item_gold_box);
        }
        if (AppUtils.isAppDebuggable()) {
            // Add in the change country menu item only if its not already present
            if (!mItemList.contains(R.id.menu_change_country)) {
                // The contains check keeps the row from appearing twice when no earlier rule
                // removed it.
                mItemList.add(R.id.menu_change_country);
            }
            TypedArray debugIds = context.getResources().obtainTypedArray(R.array.dropdown_menu_ids_debug);
            appendTypedArray(mItemList, debugIds);
            debugIds.recycle();
        }
        mContext = context;
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The sign-in row has its own view type, so a list only hands a recycled sign-in layout to
        // getSignInView and a recycled TextView to getMenuItemView, whose cast depends on this.
        return ((int) getItemId(position) == R.id.menu_item_sign_in_out ? RowType.ROW_SIGN_IN
                .ordinal()
                : RowType.ROW_MENU_ITEM.ordinal());
    }

    @Override
    public long getItemId(int position) {
        // Returns the stored resource ID itself. For example, the row holding menu_item_help
        // reports that ID, and getView casts it back to int.
        return mItemList.get(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    private View getMenuItemView(int id, View convertView) {
        TextView tv;

        if (convertView == null) {
            final LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            // Inflated with a null parent, so the new view is not attached anywhere and the
            // adapter's caller decides where it goes.
            tv = (TextView) layoutInflater.inflate(R.layout.dropdown_menu_item, null);
            tv.setCompoundDrawablePadding(mContext.getResources().getDimensionPixelOffset(
                    R.dimen.dropdown_menu_item_drawable_padding));
        }
        else {
            tv = (TextView) convertView;
        }

        tv.setBackgroundResource(2130837539);
        tv.setText(mContext.getResources().getString(ID_TO_MENU_LABEL_MAP.get(id)));
        int drawableResId = ID_TO_DRAWABLE_MAP.get(id);
        // A result of 0 means the ID had no drawable entry; the else branch clears any icon left
        // on a recycled view.
        if (drawableResId > 0) {
            Drawable drawable = mContext.getResources().getDrawable(drawableResId);
            tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        return tv;
    }

    private void configureSignInSingleLine(View v, String msg) {
        TextView msgTV = (TextView) v.findViewById(R.id.menu_sign_in_msg);
        TextView subMsgTV = (TextView) v.findViewById(R.id.menu_sign_in_sub_msg);

        // Update the message.
        msgTV.setText(msg);
        // Hides the second line, which a recycled double-line view may still show.
        subMsgTV.setVisibility(View.GONE);

        // Trim the padding a bit.
        int hmp = mContext.getResources().getDimensionPixelSize(
                R.dimen.browse_menu_text_padding_horizontal);
        int vmp = mContext.getResources().getDimensionPixelSize(
                R.dimen.browse_menu_text_padding_vertical);
        // Only the message view gets this tighter padding, since the sub-message is hidden.
        msgTV.setPadding(hmp, vmp, hmp, vmp);
    }

    // Determine width available for sign-in text.
    private int getSignInTextWidth() {
        int ddWidth = mContext.getResources().getDimensionPixelSize(
                R.dimen.amzn_button_dropdown_width);
        int horizPadding = 2 * mContext.getResources().getDimensionPixelSize(
                R.dimen.browse_menu_text_padding_horizontal);
        int extraPadding = mContext.getResources().getDimensionPixelSize(
                R.dimen.menu_sign_in_padding_extra);
        // For example, a 300 px dropdown with 12 px horizontal padding (24 px for both sides) and
        // 16 px extra padding leaves 260 px.
        return ddWidth - horizPadding - extraPadding;
    }

    // Compute appropriate string (that we assume has room for "%1$s"), given
    // desired width in pixels.
    private String ellipsizeNameForSingleLine(TextView tv, int w, int formatResId, String name,
            boolean upgradeSuffix) {
        // The raw format string is kept so its length without the name can be measured, and so its
        // ending punctuation can be checked.
        String formatStr = mContext.getString(formatResId);
        String msg = mContext.getString(formatResId, name);
        // Adds a period only when the format lacks closing punctuation, so "Hello, %1$s" with name
        // Ann becomes "Hello, Ann.".
        if (upgradeSuffix && !formatStr.endsWith(".") && !formatStr.endsWith("!")) {
            msg = msg + ".";
        }
        Paint p = tv.getPaint();
        // The comparison is strict, so a message exactly w pixels wide is still shortened.
        if (p.measureText(msg) < w) {
            return msg;
        }
        // The name has to be cut: keep as many characters as fit beside the rest of the
        // message and an ellipsis.
        String noNameFormat = formatStr.replaceFirst("%1\\$s", "");
        CharSequence noNameMsgNoElipsis = noNameFormat;
        float ellipsisWidth = p.measureText("\u2026");
        // Worked example: with w = 260, the message without the name measuring 150 and the
        // ellipsis 10, the name may use 100 px.
        float nameWidth = w - p.measureText(noNameMsgNoElipsis, 0, noNameMsgNoElipsis.length()) - ellipsisWidth;

        // breakText measures forward and returns how many leading characters of name fit within
        // nameWidth.
        int toCut = p.breakText(name, true, nameWidth, null);

        String nameToUse = name.substring(0, toCut) + "\u2026";
        msg = mContext.getString(formatResId, nameToUse);
        return msg;
    }

    private void configureSignInDoubleLine(View v, String name) {
        TextView msgTV = (TextView) v.findViewById(R.id.menu_sign_in_msg);
        TextView subMsgTV = (TextView) v.findViewById(R.id.menu_sign_in_sub_msg);

        int w = getSignInTextWidth();

        // Both lines are fitted to the same width, but only the welcome line may get a closing
        // period.
        msgTV.setText(ellipsizeNameForSingleLine(msgTV, w, R.string.home_sign_in_message_welcome, name, true));
        subMsgTV.setText(ellipsizeNameForSingleLine(subMsgTV, w, R.string.sign_out_with_name, name, false));
        subMsgTV.setVisibility(View.VISIBLE);

        int hmp = mContext.getResources().getDimensionPixelSize(
                R.dimen.browse_menu_text_padding_horizontal);
        int vmpTop = mContext.getResources().getDimensionPixelSize(
                R.dimen.browse_menu_sign_in_padding_top);
        int vmpMid = mContext.getResources().getDimensionPixelSize(
                R.dimen.browse_menu_sign_in_padding_middle);
        int vmpBottom = mContext.getResources().getDimensionPixelSize(
                R.dimen.browse_menu_sign_in_padding_bottom);
        // The top line has no bottom padding; the gap between the two lines comes from the
        // sub-message's top padding.
        msgTV.setPadding(hmp, vmpTop, hmp, 0);
        subMsgTV.setPadding(hmp, vmpMid, hmp, vmpBottom);
    }

    private View getSignInView(View convertView) {
        View v = convertView;

        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.menu_sign_in_view, null);
        }

        // With an empty given name only the plain sign-out text is shown; otherwise both lines
        // include the name.
        if (User.isLoggedIn()) {
            String name = User.getUser().getGivenName();
            if (Util.isEmpty(name)) {
                configureSignInSingleLine(v, mContext.getResources().getString(R.string.sign_out));
            }
            else {
                configureSignInDoubleLine(v, name);
            }

        }
        else {
            // Signed-out users see a single greeting line with no name.
            String msg = mContext.getString(R.string.sign_in_hello);
            configureSignInSingleLine(v, msg);
        }

        return v;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int id = (int) getItemId(position);
        // Rows are dispatched by ID, which matches the split made in getItemViewType.
        return (id == R.id.menu_item_sign_in_out ? getSignInView(convertView)
                : getMenuItemView(id, convertView));
    }

    private int getViewHeight(View v, int width) {
        // The width is fixed EXACTLY and the height is UNSPECIFIED, so the view reports its
        // natural height at that width.
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return v.getMeasuredHeight();
    }

    @Override
    public int getHeight(int width) {
        int result = 0;
        for (int i = 0; i < getCount(); i++) {
            // Passing a null convertView inflates and configures a fresh view for every row, so
            // measuring never disturbs views already on screen.
            result += getViewHeight(getView(i, null, null), width);
        }
        return result;
    }

    /**
     * Append the resources ids in the TypedArray, to the ArrayList
     *
     * @param al The ArrayList to which values should be added
     * @param ta TypedArray from which values should be extracted.
     */
    public void appendTypedArray(ArrayList<Integer> al, TypedArray ta) {
        // One TypedValue is reused for every entry; resourceId holds the ID that each array entry
        // references, so the arrays are expected to list ID references.
        TypedValue value = new TypedValue();
        for (int i = 0; i < ta.length(); i++) {
            ta.getValue(i, value);
            al.add(value.resourceId);
        }
    }
}
