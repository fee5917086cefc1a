package com.amazon.mShop.wonderland;

import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.amazon.mShop.wonderland.model.WonderlandCampaign;
import com.amazon.mShop.wonderland.model.WonderlandData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Custom pager adapter to support Wonderland natively.
 */
public class WonderlandPagerAdapter extends FragmentPagerAdapter {
    public static final String TAG = WonderlandPagerAdapter.class.getSimpleName();

    private WonderlandDataManager mWonderlandDataManager;
    private WonderlandCampaign mWonderlandCampaign;
    private float mMainMenuWidthPercentage = 1.0f;
    private List<Integer> mWDCCardPositions;
    private Object mCurrentView;
    private boolean mIsAccessibilityEnabled;

    /**
     * Integer describing the current device orientation. Based on {@link Configuration#orientation} values.
     * Valid values are Configuration.ORIENTATION_PORTRAIT and Configuration.ORIENTATION_LANDSCAPE.
     */
	public int mOrientation;

	FragmentManager mFragmentManager;

	public WonderlandPagerAdapter(FragmentManager fragmentManager, final WonderlandDataManager wonderlandDataManager) {
		super(fragmentManager);
		mFragmentManager = fragmentManager;
		mWonderlandDataManager = wonderlandDataManager;
		mWonderlandCampaign = mWonderlandDataManager.getWonderlandCampaign();
		// The positions are recomputed whenever the campaign changes in setWonderlandCampaign.
		this.mWDCCardPositions = WDCFragment.getWdcPositions(mWonderlandCampaign);
	}

	@Override
	public Fragment getItem(int pos) {
	    // Page 0 is always the main menu. Card pages are offset by one, so page 3 shows card index
	    // 2. The WDC check uses the pager position, not the card index.
	    if (pos == 0) {
	        return MainMenuFragment.newInstance();
	    } else if (WDCFragment.wdcWeblabEnabled() && mWDCCardPositions.contains(pos)) {
	        return WDCFragment.newInstance(pos);
	    } else {
	        return WonderlandCardFragment.newInstance(pos - 1);
	    }
	}

    /**
     * Sets the Wonderland campaign whenever data updates
     * @param wlc new campaign
     */
	public void setWonderlandCampaign(WonderlandCampaign wlc) {
	    mWonderlandCampaign = wlc;
	    mWDCCardPositions = WDCFragment.getWdcPositions(mWonderlandCampaign);
	}

    /**
     * Keeps track of the currently shown page.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        mCurrentView = object;
    }

	@Override
	public int getCount() {
	    // With the flag set, or with no campaign, only the main menu page exists. Otherwise there
	    // are 1 + card count pages, e.g. 5 cards give 6 pages.
	    boolean shouldDisableWonderlandCards = mIsAccessibilityEnabled;
	    return mWonderlandCampaign == null || shouldDisableWonderlandCards ? 1 : 1 + mWonderlandCampaign.getCards().size();
	}

    /**
     * Sets up main menu and card width.
     * @param position header position in the list - 0 is main menu header
     * @return percentage of the screen that this specific page should span
     */
	@Override
	public float getPageWidth(int position) {
		if (position == 0) {
			return getMainMenuPageWidth();
		} else {
		    // In landscape a card spans 45% of the width, so two fit side by side. In portrait 92%
		    // leaves part of the next card visible.
		    return mOrientation == Configuration.ORIENTATION_LANDSCAPE ? 0.45f : 0.92f;
		}
	}

	/**
	 * With accessibility on, only the main menu page is shown (see getCount).
	 */
	public void setIsAccessibilityEnabled(boolean isAccessibilityEnabled) {
	    mIsAccessibilityEnabled = isAccessibilityEnabled;
	}

	float getMainMenuPageWidth() {
		return mMainMenuWidthPercentage;
	}

    /**
     * Changes the main menu width in the ViewPager.
     * @param mainMenuWidth main menu width
     */
	public void setMainMenuPageWidth(float mainMenuWidth) {
		this.mMainMenuWidthPercentage = mainMenuWidth;
	}

	@Override
	public int getItemPosition(Object object) {
	    // The main menu keeps its page. Every other fragment reports POSITION_NONE, so card pages
	    // are rebuilt after notifyDataSetChanged.
	    if (object instanceof MainMenuFragment) {
	        return POSITION_UNCHANGED;
	    } else {
	        return POSITION_NONE;
	    }
	}

	@Override
	public long getItemId(int position) {
	    // FragmentPagerAdapter keys cached fragments by this id. Adding the card's hash means a
	    // different card at the same position gets a new fragment. Position 2 uses the card at
	    // index 1.
	    if (position == 0) {
	        return position;
	    } else {
	        WonderlandData wonderlandData = mWonderlandCampaign.getCards().get(position - 1);
	        return position + wonderlandData.hashCode();
	    }
	}

	public Object getCurrentItem() {
	    return mCurrentView;
	}

	public String generateCardCountRefmarker() {
	    WonderlandCampaign wlc = mWonderlandDataManager.getInitialCampaign();
	    // Current card count first, then the initial campaign's count: 4 and 6 give
	    // "w_cd_shwn_4_6". Locale.US keeps the digits ASCII.
	    return String.format(Locale.US, "w_cd_shwn_%s_%d", mWonderlandCampaign.getCards().size(), wlc.getCards().size());
	}

	/**
	 * @return Wonderland cards
	 */
	public List<WonderlandData> getWonderlandCardsRefmarker() {
	    // Returns a copy, so callers cannot alter the campaign's list.
	    return new ArrayList<WonderlandData>(mWonderlandCampaign.getCards());
	}

    /**
     * Provides access to the orientation of current device.
     * @param orientation current device orientation. Based on {@link Configuration#orientation} values.
     * Valid values are Configuration.ORIENTATION_PORTRAIT and Configuration.ORIENTATION_LANDSCAPE.
     */
	public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

	public FragmentManager getFragmentManager() {
		return mFragmentManager;
	}
}
