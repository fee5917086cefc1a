/*
 * Displays one WonderlandCardView for the card at a position passed through the fragment
 * arguments. The card data is read from the shared WonderlandDataManager campaign. The card is
 * mirrored for right-to-left layouts. An out-of-range position logs a metric and produces no view.
 */
package com.amazon.mShop.wonderland;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.actionBar.AppChromeNexusMetricsLogger;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.util.LocalizationUtil;
import com.amazon.mShop.wonderland.model.WonderlandData;

import java.util.List;

/**
 * WonderlandCardFragment.java
 *
 * This class is a Fragment which displays an argument WonderlandCard on screen
 */
public class WonderlandCardFragment extends Fragment {
    private static final String TAG = WonderlandCardFragment.class.getSimpleName();

    WonderlandDataManager mWonderlandDataManager = WonderlandDataManager.getInstance();
    LogMetricsUtil mLogMetricUtils = LogMetricsUtil.getInstance();

    /**
     * Create WonderlandCardFragment with argument data
     *
     * @param pos  The integer position of the card that this Fragment should display
     */
    public static WonderlandCardFragment newInstance(int pos) {
        WonderlandCardFragment fragmentObj = new WonderlandCardFragment();

        Bundle args = new Bundle();
        // The position is stored in the arguments Bundle, which Android keeps when it recreates
        // the fragment, so onCreateView can read it back.
        args.putInt("WND_DATA_ARGUMENT", pos);
        fragmentObj.setArguments(args);
        return fragmentObj;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View treeRoot = inflater.inflate(R.layout.wnd_card_fragment, container, false);

        WonderlandCardView cardView = (WonderlandCardView) treeRoot.findViewById(R.id.wonderland_card);
        // This relies on creation through newInstance, because getArguments() returns null when no
        // arguments were set.
        int position = getArguments().getInt("WND_DATA_ARGUMENT");

        List<WonderlandData> cardsData = mWonderlandDataManager.getWonderlandCampaign().getCards();
        // A position must be below the card count; with 3 cards, positions 0 to 2 display, while 3
        // takes the else branch.
        if(cardsData.size() > position) {
            WonderlandData info = cardsData.get(position);
            cardView.initializeWonderlandCard(info);
            if (LocalizationUtil.isRtl(this.getActivity())) {
                // Mirror the card for RTL locales
                treeRoot.setRotationY(180);
            }
        }else {
            // Records the missing-card case under the MAIN_MENU category before returning null,
            // which leaves the fragment without a view.
            mLogMetricUtils.logMetrics(WonderlandEvent.WND_FRAGMENY_NULL.toString(),
                    AppChromeNexusMetricsLogger.MetricType.UNDEFINED, AppChromeNexusMetricsLogger.Category.MAIN_MENU);
            return null;
        }

        return treeRoot;
    }
}
