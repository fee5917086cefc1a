package com.amazon.mShop.promoslot;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Cycles through the fetched campaigns. A campaign stays current until it has been shown in
 * mCurrentMaxVisibleCount dismissed sessions; then the index advances and wraps. With a limit of 3
 * and two campaigns, the third session showing campaign 0 switches to 1, and later back to 0.
 */
public class PromoSlotRotationManager {

    private List<PromoSlotCampaign> mCampaignList;
    private int mCurrentCampaignIndex;
    private int mCurrentCampaignDisplayCount = 0;
    private boolean mCurrentIndexShownInSession = false;
    private int mCurrentMaxVisibleCount;
    /**
     * Held weakly so the delegate is not kept alive by this object; every call checks get() for
     * null first.
     */
    private WeakReference<Delegate> mDelegate;

    public PromoSlotRotationManager(Delegate delegate) {
        mDelegate = new WeakReference<>(delegate);
    }

    public PromoSlotCampaign getPromoCampaign() {
        if (mCampaignList != null && !mCampaignList.isEmpty()) {
            if (mCurrentCampaignIndex < mCampaignList.size()) {
                return mCampaignList.get(mCurrentCampaignIndex);
            }
        }

        return null;
    }

    public void menuDismissed() {
        // A session counts only if menuDisplayedPromoSlotItem matched the current campaign before
        // this dismissal. The shown flag is cleared after every dismissal, whether or not the
        // campaign advances.
        if (!(mCampaignList == null || mCampaignList.isEmpty())) {
            // first let's see if we were showing the promo in a menu
            if (mCurrentIndexShownInSession) {
                // yes, so now we need to update the count
                mCurrentCampaignDisplayCount++;
            }
            // reset whether the promo was shown this time
            mCurrentIndexShownInSession = false;
            // now see if we're out of runs
            if (mCurrentCampaignDisplayCount >= mCurrentMaxVisibleCount) {
                // we are, so switch to the next one
                mCurrentCampaignDisplayCount = 0;
                // check if we need to reset
                if (++mCurrentCampaignIndex >= mCampaignList.size()) {
                    // start all over
                    mCurrentCampaignIndex = 0;
                }
                // tell the delegate so they can request a menu refresh
                if (mDelegate.get() != null) {
                    mDelegate.get().requestMenuUpdate();
                }
            }
        }

    }

    public void menuDisplayedPromoSlotItem(String promoImageUrl) {
        if (promoImageUrl == null) {
            return;
        }

        if (mCampaignList == null || mCampaignList.isEmpty()) {
            return;
        }

        if (mCurrentCampaignIndex < mCampaignList.size()) {
            PromoSlotCampaign campaign = mCampaignList.get(mCurrentCampaignIndex);
            if (campaign.getPromoSlotData() == null || campaign.getPromoSlotData().getImageUrl() == null) {
                return;
            }
            // The match is an exact string comparison with the campaign's stored image URL.
            if (promoImageUrl != null && promoImageUrl.equals(campaign.getPromoSlotData().getImageUrl())) {
                mCurrentIndexShownInSession = true;
            }
        }

    }


    /**
     * The new list always starts at index 0 with a display count of 0, even when the same
     * campaigns arrive again.
     */
    public void campaignDataReceived(List<PromoSlotCampaign> campaigns, int maxVisibleCount) {
        reset();
        mCampaignList = campaigns;
        mCurrentMaxVisibleCount = maxVisibleCount;

        if (mDelegate.get() != null) {
            mDelegate.get().requestMenuUpdate();
        }
    }

    public void clearData() {
        reset();

        if (mDelegate.get() != null) {
            mDelegate.get().requestMenuUpdate();
        }
    }

    /**
     * The limit returns to 0 here. It is only used while a list is present, and a null list makes
     * getPromoCampaign return null.
     */
    private void reset() {
        mCampaignList = null;
        mCurrentCampaignIndex = 0;
        mCurrentCampaignDisplayCount = 0;
        mCurrentIndexShownInSession = false;
        mCurrentMaxVisibleCount = 0;
    }

    interface Delegate {
        void requestMenuUpdate();
    }

}
