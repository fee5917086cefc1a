/*
 * Shows a list of marketplace-and-locale pairs for the current user below two unselectable header
 * texts, and switches the app's marketplace or locale when a row is tapped. The inner adapter
 * builds the row list once, when it is constructed, and serves both as the list's data source and
 * as its click listener. Rows and taps share mCurrentlySelectedPosition, so a check mark set by a
 * tap is redrawn correctly when rows are recycled. The constructor flag chooses between two tap
 * behaviours: marking the chosen row before acting, or switching at once and closing the activity
 * when the switch lands.
 */
package com.amazon.mShop.localization;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.TitleProvider;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.util.LocaleConfigUtils;
import com.amazon.mShop.util.LocaleUtils;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import org.immutables.value.Value;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MarketplaceSwitchView extends ListView implements TitleProvider {

    /**
     * Kept as the Activity passed in, so the click handler can cast it back to call onBackPressed.
     */
    private final Context mContext;
    private MarketplaceSelectionAdapter mMarketplaceSelectionAdapter;
    private final boolean mIsCheckMarkVisible;

    /**
     * Holds all the marketplace checks and switching calls used while building rows and handling
     * taps.
     */
    MarketplaceSwitchUtil mMarketplaceSwitchUtil;

    /**
     * @param checkMarkVisible this parameter determines the click event behavior
     *                         - true you can choose a new country to see the details
     *                         - false switch to new country immediately
     */
    public MarketplaceSwitchView(Activity activity, boolean checkMarkVisible) {
        super(activity);
        mContext = activity;
        mIsCheckMarkVisible = checkMarkVisible;
        mMarketplaceSwitchUtil = new MarketplaceSwitchUtil();
        TextView header = new TextView(getContext());
        // The same padding is applied on all four sides of the plain header text.
        int padding = getResources().getDimensionPixelSize(R.dimen.padding);
        header.setPadding(padding, padding, padding, padding);
        header.setText(ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/amazon_store_header"));
        TextView pickerHeader = (TextView) LayoutInflater.from(getContext()).inflate(
                R.layout.picker_view_header, null);
        pickerHeader.setText(ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/locale_switch_select_country_below"));
        setHeaderDividersEnabled(false);
        // Headers are added with isSelectable false and before setAdapter, as older ListView
        // versions require; these two headers are why onItemClick subtracts getHeaderViewsCount.
        addHeaderView(header, null, false);
        addHeaderView(pickerHeader, null, false);
        mMarketplaceSelectionAdapter = new MarketplaceSelectionAdapter();
        setAdapter(mMarketplaceSelectionAdapter);
        // The adapter is also the click listener, so taps can read its row list and update its
        // selected position.
        setOnItemClickListener(mMarketplaceSelectionAdapter);
    }

    /**
     * Work-around for an IndexOutOfBoundsException thrown while drawing;
     * it is logged instead of crashing.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        }
        catch (IndexOutOfBoundsException exception) {
            Log.e(getClass().getSimpleName(), exception.getMessage());
        }
    }

    /**
     * Yields one entry per supported locale of each offered marketplace. International stores are
     * dropped. A marketplace with a non-empty beta weblab is dropped unless the switch helper
     * allows it. For example, an allowed marketplace with two supported locales yields two rows,
     * in the order the locales are iterated.
     */
    private List<MarketplaceListItem> getMarketplaceListItems() {
        List<MarketplaceListItem> list = new LinkedList<MarketplaceListItem>();
        for (Marketplace marketplace : LocaleUtils.getSupportedMarketplacesForCurrentUser()) {
            if (marketplace.isInternationalStore()) {
                continue;
            }
            String betaMarketplaceWeblab = marketplace.getBetaMarketplaceWeblab();
            if (betaMarketplaceWeblab != null && !betaMarketplaceWeblab.isEmpty() &&
                    !mMarketplaceSwitchUtil.allowedBetaMarketPlaces(marketplace)) {
                continue;
            }
            Set<Locale> betaLocales = marketplace.getBetaLocales();
            for (Locale locale : marketplace.getSupportedLocales()) {
                // Beta locales of this marketplace are not offered.
                if (marketplace.getObfuscatedId().equals("A21TJRUUN4KGV") && betaLocales.contains(locale)) {
                    continue;
                }
                // The generated builder needs both marketplace and locale set before build.
                list.add(ImmutableMarketplaceListItem.builder()
                                .marketplace(marketplace)
                                .locale(locale)
                                .build()
                );
            }
        }
        return list;
    }

    private class MarketplaceSelectionAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        private final LayoutInflater mLayoutInflater;
        private final List<MarketplaceListItem> mMarketplaceListItems;
        /**
         * -1 means no row has been tapped yet; getView then marks the row that matches the current
         * marketplace and locale instead.
         */
        private int mCurrentlySelectedPosition = -1;

        public MarketplaceSelectionAdapter() {
            super();
            mLayoutInflater = LayoutInflater.from(getContext());
            // The list is fixed for the adapter's lifetime; later changes to supported
            // marketplaces are not picked up.
            mMarketplaceListItems = getMarketplaceListItems();
        }

        @Override
        public int getCount() {
            return mMarketplaceListItems.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the list entry; rows are read straight from
            // mMarketplaceListItems by index.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RelativeLayout relativeLayout;
            // Recycled rows are reused, so every view in the row is reset below, including the
            // check mark's visibility.
            if (convertView == null) {
                relativeLayout = (RelativeLayout)
                        mLayoutInflater.inflate(R.layout.country_item, null);
            } else {
                relativeLayout = (RelativeLayout) convertView;
            }
            // Marketplace and locale of this row fill the TextViews and the country icon.
            Marketplace defaultMarketplace = mMarketplaceListItems.get(position).marketplace();
            Locale defaultLocale = mMarketplaceListItems.get(position).locale();
            String marketplace_country = getCountryName(defaultMarketplace);
            String marketplace_language = defaultLocale.getDisplayLanguage(defaultLocale);
            String marketplaceLocale = marketplace_country + " (" + marketplace_language + ")";
            String marketplaceName = " - " + defaultMarketplace.getMarketplaceName();

            ImageView checkmark = (ImageView) relativeLayout.findViewById(R.id.check_mark);
            TextView currentLocaleName = (TextView) relativeLayout.findViewById(R.id.marketplace_name);
            TextView currentCountry = (TextView) relativeLayout.findViewById(R.id.marketplace_country);
            // Unknown ids map to the missing-icon drawable, which is then reported with the
            // marketplace designator.
            int countryImageId = mMarketplaceSwitchUtil.getFlagResourceForMarketplace(defaultMarketplace.getObfuscatedId());
            if (countryImageId == R.drawable.icon_locale_missing) {
                LocaleUtils.recordMissingMarketplaceIcon(defaultMarketplace.getDesignator());
            }

            ImageView countryImage = (ImageView) relativeLayout.findViewById(R.id.locale_icon);
            countryImage.setImageResource(countryImageId);
            checkmark.setImageResource(R.drawable.btn_check_buttonless_on);

            Localization localizationService = ShopKitProvider.getService(Localization.class);
            // Since && binds tighter than ||, this reads as ((nothing tapped and row matches
            // current marketplace and locale) or row is the tapped one) and check marks are
            // enabled. For example, after tapping row 3, only row 3 shows the mark, even if
            // another row is the current one.
            int visibility = (mCurrentlySelectedPosition == -1 &&
                    localizationService.getCurrentMarketplace().equals(defaultMarketplace) &&
                    localizationService.getCurrentApplicationLocale().equals(defaultLocale) ||
                    position == mCurrentlySelectedPosition) && mIsCheckMarkVisible ?
                    View.VISIBLE : View.INVISIBLE;
            checkmark.setVisibility(visibility);
            currentCountry.setText(marketplaceLocale);
            currentLocaleName.setText(marketplaceName);
            return relativeLayout;
        }

        /**
         * Returns the country name of the marketplace for the current localization.
         */
        private String getCountryName(Marketplace marketplace) {
            Localization localizationService = ShopKitProvider.getService(Localization.class);
            return LocaleConfigUtils.getCountryName(marketplace, localizationService);
        }

        /* (non-Javadoc)
         * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicks arrive in ListView positions that include the two headers, so position 3
            // becomes adapter index 1. Header taps become negative and are ignored below.
            position -= getHeaderViewsCount();
            if (position < 0 || position >= getCount()) {
                return;
            }
            final int childCount = parent.getChildCount();
            // Only the on-screen children are updated by hand; off-screen rows pick up the new
            // state from mCurrentlySelectedPosition when getView draws them.
            for (int i = 0; i < childCount; i++) {
                View v = parent.getChildAt(i);
                // The header TextViews are children too and have no check mark, so they are
                // skipped.
                if (!(v instanceof RelativeLayout)) {
                    continue;
                }
                v.findViewById(R.id.check_mark).setVisibility(v == view && mIsCheckMarkVisible ? View.VISIBLE : View.INVISIBLE);
            }
            mCurrentlySelectedPosition = position;
            final Marketplace selectedMarketplace = mMarketplaceListItems.get(position).marketplace();
            final Locale selectedLocale = mMarketplaceListItems.get(position).locale();

            Localization localizationService = ShopKitProvider.getService(Localization.class);
            // With check marks, picking the current marketplace and locale simply closes the
            // screen. The same marketplace with another locale either opens the marketplace in a
            // browser (lite switcher) or only switches the locale. Another marketplace switches
            // both.
            if (mIsCheckMarkVisible) {
                if (mMarketplaceSwitchUtil.isCurrentMarketPlace(localizationService, selectedMarketplace)) {
                    if (mMarketplaceSwitchUtil.isCurrentApplicationLocale(localizationService, selectedLocale)) {
                        ((Activity) mContext).onBackPressed();
                        return;
                    } else {
                        if (mMarketplaceSwitchUtil.useLiteCountrySwitcher(selectedMarketplace, getContext())) {
                            LocaleUtils.openMarketplaceInBrowser((Activity) getContext(), selectedMarketplace, selectedLocale);
                            return;
                        } else {
                            localizationService.switchLocale(selectedLocale);
                        }
                    }
                } else {
                    mMarketplaceSwitchUtil.switchMarketPlaceAndLocale(getContext(), localizationService, selectedMarketplace, selectedLocale);
                }
            } else {
                // Without check marks, the screen closes only if the switch call returns true and
                // the service then reports the chosen marketplace and locale as current.
                if (mMarketplaceSwitchUtil.switchMarketPlaceAndLocale(getContext(), localizationService, selectedMarketplace, selectedLocale)
                        &&
                        mMarketplaceSwitchUtil.isCurrentMarketPlace(localizationService, selectedMarketplace)
                        &&
                        mMarketplaceSwitchUtil.isCurrentApplicationLocale(localizationService, selectedLocale)) {
                    ((Activity) mContext).onBackPressed();
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see com.amazon.mShop.TitleProvider#getTitle()
     */
    @Override
    public String getTitle() {
        // Used as the screen title through TitleProvider, resolved for the current marketplace.
        return ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/amazon_store");
    }

    /**
     * Create an immutable class where property names match getters/setters.
     * See: http://immutables.github.io
     * <br />
     * This generates {@code ImmutableMarketplaceListItem implements MarketplaceListItem}
     */
    @Value.Immutable
    interface MarketplaceListItem {
        /**
         * Each row's marketplace, shared by every row built from it.
         */
        public Marketplace marketplace();
        /**
         * The locale shown in the row's language text and passed on when switching.
         */
        public Locale locale();
    }
}
