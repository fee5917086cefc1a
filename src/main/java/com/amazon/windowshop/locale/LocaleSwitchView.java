/*
 * Lists the marketplaces the user can switch to and hands the chosen one to the hosting activity.
 * The locale codes come from a string-array resource picked by device type and sign-on mode, and
 * each becomes an AppLocale in mLocales. Two non-selectable text headers sit above the rows. One
 * inner adapter both draws each row (flag, radio mark, name, country, spoken description) and
 * turns a click into a changeLocale call. On a configuration change the view resizes its parent's
 * width for the new orientation.
 */
package com.amazon.windowshop.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.windowshop.R;
import com.amazon.windowshop.account.SSO;
import com.amazon.windowshop.util.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * List view for selecting marketplaces which has a set of headers to choose country.
 */
public final class LocaleSwitchView extends ListView {

    final LocaleSwitchActivity mLocaleSwitchActivity;
    final SelectCountryAdapter mSelectCountryAdapter;
    private final List<AppLocale> mLocales;

    public LocaleSwitchView(Context context) {
        super(context);

        // The view must be created by a LocaleSwitchActivity; any other context makes this cast
        // throw ClassCastException.
        mLocaleSwitchActivity = (LocaleSwitchActivity) context;

        // Kindle devices and canary sign-on builds get the NA authpool list; every other case gets
        // the full list of supported locales.
        final int localeResourceId;
        if (Device.isKindle()) {
            localeResourceId = R.array.supported_locales_NA_authpool;
        } else if (SSO.isCanary(context)) {
            localeResourceId = R.array.supported_locales_NA_authpool;
        } else {
            localeResourceId = R.array.supported_locales_all;
        }
        String[] availableLocales = getResources().getStringArray(localeResourceId);
        mLocales = new ArrayList<AppLocale>();
        // The order of codes in the resource array sets the row order, and row index equals index
        // into mLocales.
        for (String localeCode : availableLocales) {
            mLocales.add(AppLocale.fromCode(localeCode));
        }

        final TextView tv = new TextView(getContext());
        final int padding1 = getResources().getDimensionPixelSize(R.dimen.padding);
        tv.setPadding(padding1, padding1, padding1, padding1);
        tv.setText(R.string.amazon_store_header);

        final TextView tv2 = new TextView(getContext());
        tv2.setText(R.string.locale_switch_select_country_below);
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.fontLarge));
        tv2.setPadding(padding1, padding1, padding1, padding1);
        // Headers show in the order they are added, so the "select country below" line sits above
        // the store header. Both are added with no data and as not selectable.
        addHeaderView(tv2, null, false);
        addHeaderView(tv, null, false);
        setHeaderDividersEnabled(false);

        // The same adapter instance supplies rows and handles clicks, so both read positions
        // against the one mLocales list.
        mSelectCountryAdapter = new SelectCountryAdapter();
        setAdapter(mSelectCountryAdapter);
        setOnItemClickListener(mSelectCountryAdapter);
    }

    /**
     * List Adapter for Select country view.
     *
     */
    private final class SelectCountryAdapter extends BaseAdapter implements
            AdapterView.OnItemClickListener {
        private final LayoutInflater mLayoutInflater = LayoutInflater
                .from(getContext());

        public SelectCountryAdapter() {
            super();
        }

        @Override
        public int getCount() {
            return mLocales.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the AppLocale; callers look up mLocales by
            // index.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, final View cv,
                final ViewGroup parent) {
            RelativeLayout view = (RelativeLayout) cv;
            // A fresh row is inflated only when no recycled one is offered. Every field below
            // (icon, check mark, both texts, description) is set on each call, so a recycled row
            // keeps nothing from its earlier locale.
            if (cv == null) {
                view = (RelativeLayout) mLayoutInflater.inflate(R.layout.country_item, null);
            }

            ((ImageView) view.findViewById(R.id.locale_icon))
                    .setImageResource(mLocales.get(position).icon);

            Boolean checked;
            String accessibilityString;
            StringBuilder stringBuilder = new StringBuilder();
            // A position outside mLocales leaves the row drawn as not selected instead of checking
            // the current locale.
            final boolean isValidPos = isValidPosition(position);

            if (isValidPos) {
                checked = LocaleSwitchActivity.isCurrentLocale(mLocales.get(position));
            } else {
                checked = false;
            }
            int checkMarkId;
            if (checked) {
                checkMarkId = R.drawable.radio_button_selected;
                accessibilityString = getContext().getString(R.string.access_selected);
            } else {
                checkMarkId = R.drawable.radio_button_unselected;
                accessibilityString = getContext().getString(R.string.access_not_selected);
            }
            ((ImageView) view.findViewById(R.id.check_mark))
                    .setImageResource(checkMarkId);
            ((ImageView) view.findViewById(R.id.check_mark))
                    .setVisibility(View.VISIBLE);

            String marketPlaceName = ConfigUtils.getStringForSpecificLocale(getContext(),
                    R.string.config_marketplaceName, mLocales.get(position));
            ((TextView) view.findViewById(R.id.marketplace_name))
                    .setText(marketPlaceName);

            String marketPlaceCountry = ConfigUtils.getStringForSpecificLocale(getContext(),
                    R.string.config_marketplaceCountry, mLocales.get(position));
            ((TextView) view.findViewById(R.id.marketplace_country))
                    .setText(marketPlaceCountry);

            // The description reads as name, period, country, period, selection state, so a screen
            // reader announces the whole row at once.
            stringBuilder.append(marketPlaceName).append(". ").append(marketPlaceCountry)
                    .append(". ").append(accessibilityString);

            view.setContentDescription(stringBuilder.toString());

            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // ListView positions count the header views. With the two headers, clicked position 2
            // becomes locale index 0, and a header click gives a negative index that the range
            // check drops.
            position -= getHeaderViewsCount();
            if (position >= 0 && position < mLocales.size()) {
                if (isValidPosition(position)) {
                    mLocaleSwitchActivity.changeLocale(mLocales.get(position));
                }
            }
        }

        private boolean isValidPosition(final int position) {
            return (position >= 0 && position < mLocales.size());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        UIUtils.closeSoftKeyboard(this);
        Display display = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        final int MILLS_DIVISOR = getResources().getInteger(R.integer.landscape_cart_width_ratio);
        // Starts from the shorter screen side, so the width matches the portrait width unless the
        // landscape rule below applies.
        int viewWidth = Math.min(screenSize.x, screenSize.y);
        // The ratio is in thousandths of the screen width: a ratio of 600 on a 1280-pixel-wide
        // landscape screen gives 1280 * 600 / 1000 = 768. A ratio of 0 turns this rule off.
        if (MILLS_DIVISOR != 0 && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            viewWidth = screenSize.x * MILLS_DIVISOR / 1000;
        }
        // The margin is taken off twice, once for each side; with a 16-pixel margin, 768 becomes
        // 736.
        viewWidth -= getResources().getDimensionPixelSize(R.dimen.opl_view_margin) * 2;


        final View parent = (View)getParent();
        final ViewGroup.LayoutParams params = parent.getLayoutParams();
        // Existing parent params are edited in place. Only when the parent has none are new params
        // made, with the same width and full height.
        if (null != params) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = viewWidth;
        } else {
            parent.setLayoutParams(new ViewGroup.LayoutParams(viewWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
