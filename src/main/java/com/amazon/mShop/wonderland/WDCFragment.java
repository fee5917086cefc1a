/*
 * Builds one dynamic-content card page: onCreateView reads the card data for mPosition from the
 * shared WonderlandDataManager singleton, fills the WDCCardView, then hosts an SSNAP child
 * fragment that receives that data as initial props. The data travels as a Gson JSON tree wrapped
 * under a "cardData" key, is turned into a Bundle, and is passed to the launch manager. The static
 * helpers decide which card positions get this page, and only while the experiment treatment is
 * "T1".
 */
package com.amazon.mShop.wonderland;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.chrome.R;
import com.amazon.mShop.gno.GNOUtils;
import com.amazon.mShop.wonderland.model.WonderlandCampaign;
import com.amazon.mShop.wonderland.model.WonderlandData;
import com.amazon.mShop.wonderland.util.WDCJsonConverter;
import com.amazon.mobile.ssnap.api.SsnapFragment;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is a Fragment which displays an argument Card on screen
 */

public class WDCFragment extends Fragment {

    /**
     * Set only by newInstance, as a plain field rather than an argument Bundle entry.
     */
    private int mPosition;
    WonderlandDataManager mWonderlandDataManager = WonderlandDataManager.getInstance();

    public WDCFragment() {
    }

    /**
     * Create WDCFragment with initial position
     *
     */
    public static WDCFragment newInstance(int position) {
        WDCFragment fragmentObj = new WDCFragment();
        fragmentObj.mPosition = position;
        return fragmentObj;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wdc_card_fragment, container, false);

        // The data lookup runs before the size check below, so getWonderlandDataForCard must
        // accept the given position.
        final WonderlandData info = mWonderlandDataManager.getWonderlandDataForCard(mPosition);

        // When this check fails, onCreateView returns null and the fragment has no view.
        if (mWonderlandDataManager.getWonderlandCampaign().getCards().size() >= mPosition) {

            WDCCardView cardView = (WDCCardView) view.findViewById(R.id.wdc_card);
            cardView.initializeWDCContent(info);

            Gson wrapperGson = new Gson();

            // The whole WonderlandData object becomes a JSON tree and is nested under "cardData",
            // so the script side receives props shaped like {"cardData": {...}}.
            JsonObject cardDataAsJsonObjectTree = wrapperGson.toJsonTree(info, WonderlandData.class).getAsJsonObject();
            JsonObject initialPropsFormattedcardDataObject = new JsonObject();
            initialPropsFormattedcardDataObject.add("cardData", cardDataAsJsonObjectTree);

            WDCJsonConverter WDCJsonConverter = new WDCJsonConverter();
            // The JSON is serialized back to a string because the converter builds the Bundle that
            // the launch manager takes as initial props.
            Bundle initialPropsBundle = WDCJsonConverter.convertStringToBundle(initialPropsFormattedcardDataObject.toString());

            FragmentManager fragmentManager = getChildFragmentManager();
            SsnapService ssnapService = ShopKitProvider.getService(SsnapService.class);
            SsnapFragment wdcFragmentContent = ssnapService.getLaunchManager().fragmentForFeature("appxwndcardjs", "appxwndcardjs",
                    initialPropsBundle);

            FragmentTransaction trs = fragmentManager.beginTransaction();
            trs.replace(R.id.wdc_content, wdcFragmentContent).commit();
            // Runs the replace right away, so the child fragment is already attached to
            // wdc_content when the view is returned.
            fragmentManager.executePendingTransactions();
        } else {
            return null;
        }

        return view;
    }

    /**
     * Returns the parsed cardOrder of each card whose type is "wdc", in list order, or an empty
     * list when the experiment is off; for example, types wdc/"2", promo, and wdc/"5" give [2, 5].
     * Cards with a null or empty type are skipped, and a non-numeric order makes parseInt throw
     * NumberFormatException.
     */
    public static List<Integer> getWdcPositions(final WonderlandCampaign campaign) {
        List<Integer> positions = new ArrayList<>();
        if (wdcWeblabEnabled()) {
            for (WonderlandData card : campaign.getCards()) {
                if (!Strings.isNullOrEmpty(card.getCardType()) && card.getCardType().equals("wdc")) {
                    positions.add(Integer.parseInt(card.getCardOrder()));
                }
            }
        }
        return positions;
    }

    /**
     * Beta builds read the beta experiment id; any treatment other than "T1", compared
     * case-insensitively, counts as disabled.
     */
    public static boolean wdcWeblabEnabled() {
        int wonderlandWDCWeblab = R.id.WONDERLAND_DYNAMIC_CONTENT;
        if (GNOUtils.isBeta()) {
            wonderlandWDCWeblab = R.id.WONDERLAND_DYNAMIC_CONTENT_BETA;
        }
        return "T1".equalsIgnoreCase(Weblabs.getWeblab(wonderlandWDCWeblab).getTreatment());
    }
}
