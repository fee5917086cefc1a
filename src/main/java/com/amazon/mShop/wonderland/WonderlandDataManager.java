package com.amazon.mShop.wonderland;

import com.amazon.mShop.actionBar.AppChromeNexusMetricsLogger;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.startup.AppStartupListener;
import com.amazon.mShop.util.ListenerUtils;
import com.amazon.mShop.util.function.Consumer;
import com.amazon.mShop.wonderland.model.WonderlandCampaign;
import com.amazon.mShop.wonderland.model.WonderlandData;
import com.amazon.mShop.wonderland.model.WonderlandDataConfig;
import com.amazon.mShop.wonderland.util.WonderlandCacheFileUtils;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.weblab.mobile.IMobileWeblab;
import com.google.common.base.Strings;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Contains Wonderland Data and notifies users when Wonderland data changes.
 *
 * Use: {@link WonderlandDataManager#getInstance()}.
 */
public class WonderlandDataManager {
    private static final String TAG = WonderlandDataManager.class.getSimpleName();

    /**
     * Runs the stored runnable once the app is ready for user interaction, and only if one has
     * been set.
     */
    public static class AppStartupHandler extends AppStartupListener {
        private static Runnable runAfterGatewayLoadRunnable;
        @Override
        public void onReadyForUserInteraction() {
            if (AppStartupHandler.runAfterGatewayLoadRunnable != null) {
                AppStartupHandler.runAfterGatewayLoadRunnable.run();
            }
        }
    }

    /**
     * Changed only through the synchronized add and remove methods; notification iterates a
     * snapshot from getDataChangeListenersCopy.
     */
    protected Set<OnWonderlandDataChangeListener> mWonderlandDataChangeListeners =
        ListenerUtils.createWeakListenerSet(OnWonderlandDataChangeListener.class);
    public LogMetricsUtil mLogMetricsUtil = LogMetricsUtil.getInstance();

    public interface OnWonderlandDataChangeListener {
        void onWonderlandDataChanged(final WonderlandCampaign newCampaign);
        void beforeWonderlandDataChange();
    }
    private final Localization mLocalizationService;

    private WonderlandCacheFileUtils mFileUtils;
    public static WonderlandDataManager sInstance;
    private final Gson mGson; // Serializer/Deserializer for Json
    // Current set of Wonderland cards
    private WonderlandCampaign mWonderlandCampaign;
    // Cards before weblab treatment filtering
    private WonderlandCampaign mInitialCampaign;

    private WonderlandDataConfig mDataConfig;

    /**
     * Created lazily on the first call; later calls return the same instance.
     */
    public static WonderlandDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new WonderlandDataManager();
        }
        return sInstance;
    }

    public WonderlandDataManager() {
        mLocalizationService = ShopKitProvider.getService(Localization.class);
        mFileUtils = WonderlandCacheFileUtils.getInstance();
        mGson = new Gson();
        // Both campaigns start empty and non-null, so the getters and processWeblabTreatments
        // never see null before data arrives.
        mWonderlandCampaign = cloneCampaignWithCards(new ArrayList<WonderlandData>());
        mInitialCampaign = cloneCampaignWithCards(new ArrayList<WonderlandData>());
        mDataConfig = new WonderlandDataConfig(mLocalizationService.getCurrentMarketplace(),
                mLocalizationService.getCurrentApplicationLocale());
    }

    public WonderlandCampaign getWonderlandCampaign() {
        return mWonderlandCampaign;
    }

    public WonderlandCampaign getInitialCampaign() {return mInitialCampaign;}

    /**
     * Returns the last card whose order string parses to cardOrder, or a new empty WonderlandData
     * if none matches, so the result is never null. For cards ordered "1", "2", "2" and cardOrder
     * 2, the second "2" card wins. Cards with a null or empty order are skipped, but a non-numeric
     * order throws NumberFormatException.
     */
    public WonderlandData getWonderlandDataForCard(int cardOrder) {
        WonderlandData result = new WonderlandData();

        for (WonderlandData card: mWonderlandCampaign.getCards()) {
            if (!Strings.isNullOrEmpty(card.getCardOrder()) &&
                    Integer.parseInt(card.getCardOrder()) == cardOrder) {
                result = card;
            }
        }
        return result;
    }

    /**
     * @return a new WonderlandCampaign object set with the given list of cards.
     */
    private WonderlandCampaign cloneCampaignWithCards(
            List<WonderlandData> list) {
        return new WonderlandCampaign(list);
    }

    /**
     * Called when a new set of Wonderland cards needs to be saved.
     */
    void setWonderlandCampaign(final WonderlandCampaign wonderlandCampaign) {
        // One snapshot serves both phases, so listeners added or removed during callbacks do not
        // change who hears this update. Because before-callbacks run ahead of the assignment, they
        // still read the old campaign, and after-callbacks read the new one.
        Collection<OnWonderlandDataChangeListener> dataChangeListenersCopy = getDataChangeListenersCopy();
        ListenerUtils.callListeners(dataChangeListenersCopy, new Consumer<OnWonderlandDataChangeListener>() {
            public void accept(OnWonderlandDataChangeListener onWonderlandDataChangeListener) {
                onWonderlandDataChangeListener.beforeWonderlandDataChange();
            }
        });
        mWonderlandCampaign = wonderlandCampaign;
        ListenerUtils.callListeners(dataChangeListenersCopy, new Consumer<OnWonderlandDataChangeListener>() {
            public void accept(OnWonderlandDataChangeListener onWonderlandDataChangeListener) {
                onWonderlandDataChangeListener.onWonderlandDataChanged(wonderlandCampaign);
            }
        });
    }

    /**
     * Remove given set of cards from current set of WND Data cards and store them in a new campaign.
     *
     * If super set does not contain any cards to remove, do not store data.
     *
     * @param ids Set of current wonderland data cards that should be removed.
     */
    public void removeCards(Collection<WonderlandData> ids) {
        // Works on a copy so the current campaign's list is never modified in place; removal
        // matches by equals.
        List<WonderlandData> cardList = new ArrayList<>(getWonderlandCampaign().getCards());
        boolean cardRemoved = cardList.removeAll(ids);

        // When nothing matched, listeners are not notified and no metric is logged.
        if (cardRemoved) {
            setWonderlandCampaign(cloneCampaignWithCards(cardList));
            logEvent(WonderlandEvent.WND_CARD_REMOVE);
        }
    }

    /**
     * Remove one card, e.g. one whose image failed to load.
     */
    public void removeCard(WonderlandData card) {
        removeCards(Collections.singletonList(card));
    }

    /**
     * Filter out cards where weblab treatment does not match assignment.
     *
     * Iterates over the cards of mInitialCampaign, checking each card's weblab assignment
     * and recording a trigger for every matching weblab card.
     * If the filtered list differs from the initial or the current list of cards,
     * it is stored as the new campaign.
     * @return true if final set of cards has changed after filtering; else return false.
     */
    boolean processWeblabTreatments () {
        // Always filters from the unfiltered initial cards, so a card dropped earlier can return
        // when its treatment later matches.
        List<WonderlandData> allCards = mInitialCampaign.getCards();
        List<WonderlandData> temp = new ArrayList<>();

        IMobileWeblab weblab;
        for (WonderlandData card : allCards) {
            // If weblab is not set for this card, add directly to final card list.
            if (card.getMobileWeblab() == null) {
                temp.add(card);
            } else {
                weblab = card.getMobileWeblab();
                // Treatment matching weblab card filtering case
                if (card.getWeblabTreatment().equals(weblab.getTreatmentAssignment())) {
                    weblab.recordTrigger();
                    temp.add(card);
                }
            }
        }
        // Check to see whether either the initial list or current list of cards have
        // different values from the filtered temp list
        boolean isSameList = allCards.equals(temp)
                && mWonderlandCampaign.getCards().equals(temp);
        if (!isSameList) {
            setWonderlandCampaign(cloneCampaignWithCards(temp));
        }
        return !isSameList;
    }
    /**
     * Add a listener to be notified when Wonderland data changes.
     */
    public synchronized void addDataChangeListener(OnWonderlandDataChangeListener listener) {
        mWonderlandDataChangeListeners.add(listener);
    }

    /**
     * Add the listener that the reference holds; the listener set holds it weakly too.
     */
    public void addDataChangeListener(WeakReference<OnWonderlandDataChangeListener> listenerRef) {
        addDataChangeListener(listenerRef.get());
    }

    /**
     * Remove a listener from being notified when Wonderland data changes.
     */
    public synchronized void removeDataChangeListener(OnWonderlandDataChangeListener listener) {
        mWonderlandDataChangeListeners.remove(listener);
    }

    /**
     * Copied under the instance lock so iteration happens outside it.
     */
    private synchronized Collection<OnWonderlandDataChangeListener> getDataChangeListenersCopy() {
        return new ArrayList<OnWonderlandDataChangeListener>(mWonderlandDataChangeListeners);
    }

    private void logEvent(WonderlandEvent event) {
        mLogMetricsUtil.logMetrics(event,
                AppChromeNexusMetricsLogger.MetricType.UNDEFINED,
                AppChromeNexusMetricsLogger.Category.MAIN_MENU);
    }
}
