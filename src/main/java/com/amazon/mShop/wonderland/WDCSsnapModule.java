/*
 * Exposes two native methods to script code under the bridge name "WNDBridgeSSNAP". One removes
 * cards by id from the shared WonderlandDataManager. The other closes the view pager and resolves
 * the caller's promise only once the pager reports that it was dismissed. The pager comes from
 * WonderlandDrawer's static accessor or from the second constructor.
 */
package com.amazon.mShop.wonderland;

import com.amazon.mShop.wonderland.model.WonderlandData;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;

@ReactModule(name = WDCSsnapModule.MODULE_NAME)
public class WDCSsnapModule extends ReactContextBaseJavaModule {
    /**
     * Used as the error code when the promise is rejected.
     */
    private static String TAG = WDCSsnapModule.class.getSimpleName();

    public static final String MODULE_NAME = "WNDBridgeSSNAP";

    /**
     * May be null when the static accessor returns none; dismissMenu checks for that.
     */
    private WonderlandViewPager mViewPager;

    WonderlandDataManager wonderlandDataManager = WonderlandDataManager.getInstance();

    public WDCSsnapModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mViewPager = WonderlandDrawer.getStaticWonderlandViewPager();
    }

    public WDCSsnapModule(ReactApplicationContext reactContext, WonderlandViewPager wonderlandViewPager) {
        // Delegates first, so the static lookup runs and is then replaced by the given pager.
        this(reactContext);
        mViewPager = wonderlandViewPager;
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @ReactMethod
    public void removeInvalidCard(String cardId) {
        // Every card whose id equals cardId is collected, duplicates included, and all are removed
        // in one call afterwards, so the campaign list is not changed while it is being iterated.
        // Cards with null or empty ids never match, and no match means an empty list is passed.
        List<WonderlandData> wonderlandCards = wonderlandDataManager.getWonderlandCampaign().getCards();
        WonderlandData invalidCard;
        List<WonderlandData> invalidCards = new ArrayList<>();
        for (WonderlandData card : wonderlandCards) {
            if (!Strings.isNullOrEmpty(card.getCardId()) && card.getCardId().equals(cardId)) {
                invalidCard = card;
                invalidCards.add(invalidCard);
            }
        }
        wonderlandDataManager.removeCards(invalidCards);
    }

    @ReactMethod
    @Deprecated
    public void dismissMenu(final Promise promise) {
        if (mViewPager == null) {
            promise.reject(TAG, "ViewPager is null, cannot dismiss menu!");
            return;
        }
        // The listener is registered before dismissViewPager is called, so a dismissal reported
        // during that call still resolves the promise.
        mViewPager.addWonderlandViewPagerEventListeners(new WonderlandViewPager.WonderlandViewPagerEventListener()
            {
                @Override
                public void onWonderlandPagerDismissed()
                {
                    // Resolves with no value; the script side only learns that the dismissal
                    // finished.
                    promise.resolve(null);
                    mViewPager.removeOnAdapterChangeListener(this);
                }

                @Override
                public void onWonderlandPagerOpened()
                {
                }
            });
        mViewPager.dismissViewPager(true);
    }
}
