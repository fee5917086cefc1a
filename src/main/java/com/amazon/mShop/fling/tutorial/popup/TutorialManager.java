/*
 * Drives a step-by-step tooltip tutorial for the fling feature as a single shared instance,
 * keeping the current TutorialState and a dismissed flag. Tray events, fling gestures and the two
 * detectors advance the state through updateTutorialState, which passes each change on to weakly
 * held listeners and logs metrics for the step being left. showTutorial puts the text for the
 * current step in a tooltip through ToolTipManager. init must run before the other methods,
 * because it creates the tooltip manager, the listener set and the detector list that they use.
 */
package com.amazon.mShop.fling.tutorial.popup;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;

import com.amazon.mShop.R;
import com.amazon.mShop.fling.FlingBindingManager;
import com.amazon.mShop.fling.FlingData;
import com.amazon.mShop.fling.FlingListenerAdapter;
import com.amazon.mShop.fling.animators.ResetAnimatorSetBuilder;
import com.amazon.mShop.fling.datasource.DataSourceWrapper;
import com.amazon.mShop.fling.fling.FlingManager;
import com.amazon.mShop.fling.metrics.FlingMetricsLogger;
import com.amazon.mShop.fling.tray.TrayListViewUpdateListener;
import com.amazon.mShop.fling.tray.TrayStatusListener;
import com.amazon.mShop.fling.tray.item.TrayItem;
import com.amazon.rio.j2me.client.services.mShop.ListItem;
import com.amazon.rio.j2me.client.services.mShop.ListList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Helper class to display tutorial tool tips
 */
public class TutorialManager extends FlingListenerAdapter implements TrayListViewUpdateListener, TrayStatusListener, TutorialEventListener
{
    private ToolTipManager mToolTipManager;
    private TutorialState mTutorialState;
    /**
     * While true, no tooltip is shown even in a showable state; it starts true, so nothing appears
     * until a state change or refreshState clears it.
     */
    private boolean mTutorialDismissed;
    /**
     * Makes each "invoked" metric log once; it is cleared only when the state leaves
     * INTRODUCE_FLING.
     */
    private boolean mTooltipLogged;
    private Activity mActivity;
    private FlingManager mFlingManager;
    private ArrayList<BaseDetector> mTutorialDetectors;
    /**
     * Built over a WeakHashMap in init, so registering here does not keep a listener reachable,
     * and it stays null until init runs.
     */
    private Set<TutorialEventListener> mTutorialEventListeners;
    private static final int ONE_ITEM_COUNT = 1;

    /**
     * volatile is required for the double-checked locking in getInstance, so a thread never sees a
     * partly built instance.
     */
    private static volatile TutorialManager mInstance;
    private TutorialManager(){
        mTutorialDismissed=true;
        mTooltipLogged = false;
    }

    public static TutorialManager getInstance()
    {
        if (mInstance == null)
        {
            synchronized (TutorialManager.class)
            {
                if (mInstance == null)
                {
                    mInstance = new TutorialManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Each call builds a fresh listener set, so listeners registered before it are dropped; this
     * manager also subscribes to the tooltip manager's events and the tray's updates.
     */
    public void init(FragmentActivity activity, FlingManager flingManager, BaseDetector searchDetector, BaseDetector flingGestureDetector)
    {
        mTutorialEventListeners = Collections.newSetFromMap(new WeakHashMap<TutorialEventListener, Boolean>());
        mToolTipManager = new ToolTipManager(activity);
        mToolTipManager.addTutorialEventListener(this);
        mActivity = activity;
        mFlingManager = flingManager;
        mFlingManager.getTrayManager().addTrayUpdateListener(this);
        mTutorialDetectors = new ArrayList<BaseDetector>();
        mTutorialDetectors.add(searchDetector);
        mTutorialDetectors.add(flingGestureDetector);
    }

    /**
     * Stopping each detector before starting it resets it, and each is then asked to check the
     * activity at once.
     */
    public void startTutorialDetectors() {
        stopDetectors();
        startDetectors();
        for (BaseDetector detector: mTutorialDetectors) {
            detector.onUpdateDetection(mActivity);
        }
    }

    /**
     * Only the first trigger from TUTORIAL_NOT_STARTED shows the intro; detectors are stopped in
     * every case so they cannot trigger again.
     */
    public void triggerTutorial(){
        if (mTutorialState == TutorialState.TUTORIAL_NOT_STARTED) {
            updateTutorialState(TutorialState.INTRODUCE_FLING);
            showTutorial(true);
        }
        stopDetectors();
    }

    /**
     * Applies saved values, then may promote the step; for example, a saved FLING_AGAIN with the
     * fling UI visible, an ASIN present and one data-source item becomes LONG_PRESS_AN_ITEM and is
     * shown with animation.
     */
    public void refreshState(boolean tutorialDismissed, TutorialState tutorialState, boolean tooltipLogged)
    {
        final boolean shouldAnimate;

        mTutorialState =tutorialState;
        mTutorialDismissed = tutorialDismissed;
        mTooltipLogged = tooltipLogged;
        if (mTutorialDismissed) {
            mToolTipManager.dismissToolTip(false); //dont animate
        }

        TutorialState newTutorialState = getUpdatedTutorialState(mFlingManager.isVisible());
        // Compared before updateTutorialState overwrites mTutorialState; if it changes,
        // updateTutorialState also clears the dismissed flag.
        shouldAnimate = mTutorialState!=newTutorialState;
        updateTutorialState(newTutorialState);
        showTutorial(shouldAnimate);
    }

    /**
     * Nothing happens unless the step is INTRODUCE_FLING or LONG_PRESS_AN_ITEM and it is not
     * dismissed; the fling UI is shown before the tooltip.
     */
    public void showTutorial(boolean shouldAnimate)
    {
        if (shouldShowTutorial())
        {
            if (mFlingManager != null)
            {
                mFlingManager.show();
            }
            mToolTipManager.showToolTip(getTutorialText(mTutorialState),shouldAnimate);
            onTutorialShown(mTutorialState);
            // The flag set here stops a repeat log each time the same step is shown again.
            if (mTutorialState == TutorialState.INTRODUCE_FLING && !mTooltipLogged)
            {
                FlingMetricsLogger.getInstance().logTutorialIntroduceFlingInvoked();
                mTooltipLogged = true;
            }
            else if (mTutorialState == TutorialState.LONG_PRESS_AN_ITEM && !mTooltipLogged)
            {
                FlingMetricsLogger.getInstance().logTutorialRemoveItemInvoked();
                mTooltipLogged = true;
            }
        }
    }

    /**
     * Translation is passed on only while a tooltip can be shown.
     */
    public void setToolTipTranslation(float translation)
    {
        if (shouldShowTutorial())
        {
            mToolTipManager.setToolTipTranslation(translation);
        }
    }

    /**
     * Before init the set is null, so the listener is silently not registered.
     */
    public void addTutorialEventListener(TutorialEventListener listener) {
        if(mTutorialEventListeners!=null) {
            mTutorialEventListeners.add(listener);
        }
    }

    public void removeTutorialEventListener(TutorialEventListener listener) {
        if(mTutorialEventListeners!=null) {
            mTutorialEventListeners.remove(listener);
        }
    }

    public TutorialState getTutorialState() {
        return mTutorialState;
    }

    public boolean getTooltipLogged() {
        return mTooltipLogged;
    }

    public boolean isTutorialDismissed() {
        return mTutorialDismissed;
    }

    @Override
    public void onItemAdded(TrayItem addedItem, int totalItemCount) {
        // With ONE_ITEM_COUNT at 1, the first item added during the intro (or before it) moves the
        // tutorial to FLING_AGAIN.
        if (totalItemCount >= ONE_ITEM_COUNT && (mTutorialState == TutorialState.INTRODUCE_FLING || mTutorialState == TutorialState.TUTORIAL_NOT_STARTED)) {
            updateTutorialState(TutorialState.FLING_AGAIN);
        }
    }

    @Override
    public void onItemRemoved(TrayItem removedItem) {
        // Any removal, in any state, hides the tooltip and ends the tutorial.
        mToolTipManager.dismissToolTip(true);
        updateTutorialState(TutorialState.TUTORIAL_COMPLETE);
    }

    @Override
    public void onItemMoved(TrayItem itemMoved, String listName, boolean checkDup) {

    }

    @Override
    public void onWishListChanged(ListList loadedWishList) {
        // In FLING_AGAIN, a tray with two or more items counts as done and dismisses the tooltip.
        if (mTutorialState == TutorialState.FLING_AGAIN && mFlingManager.getTrayManager().getItemCount() > 1) {
            setTutorialDismissed(true);
        }
    }

    @Override
    public void onNewWishListPageLoaded(List<ListItem> loadedWishListItems) {

    }

    @Override
    public void onSingleItemViewHidden() {
        if (mTutorialState == TutorialState.FLING_AGAIN) {
            setTutorialDismissed(true);
        }
    }

    @Override
    public void onTrayRefresh() {

    }

    @Override
    public void onFlingGestureConfirmed(FlingData flingData) {
        mToolTipManager.dismissToolTip(true);
    }

    @Override
    public void onFlingCanceled(FlingData flingData) {

    }

    @Override
    public void onFlingResetStarted(FlingData flingData, long resetDurationMs, ResetAnimatorSetBuilder resetAnimatorSetBuilder) {

    }

    /**
     * Besides updating the local flag, the value is forwarded to every listener; this is also the
     * callback that init registers with ToolTipManager.
     */
    @Override
    public void setTutorialDismissed(boolean tutorialDismissed) {
        mTutorialDismissed = tutorialDismissed;
        for(TutorialEventListener listener: getTutorialEventListeners()) {
            listener.setTutorialDismissed(tutorialDismissed);
        }
    }

    @Override
    public void onTutorialShown(TutorialState tutorialState) {
        for(TutorialEventListener listener: getTutorialEventListeners()) {
            listener.onTutorialShown(tutorialState);
        }
    }

    /**
     * The order matters: a changed state clears the dismissed flag so the new step can show,
     * listeners hear the new state, and the "marked" metric is logged for the old state before it
     * is overwritten. Example: going from INTRODUCE_FLING to FLING_AGAIN logs the intro as marked
     * and clears mTooltipLogged.
     */
    @Override
    public void updateTutorialState(TutorialState tutorialState) {
        if (mTutorialState != tutorialState) {
            setTutorialDismissed(false);
        }
        for(TutorialEventListener listener: getTutorialEventListeners()) {
            listener.updateTutorialState(tutorialState);
        }

        if (tutorialState == TutorialState.TUTORIAL_COMPLETE)
        {
            // Once the tutorial is complete, no listener is notified again.
            mTutorialEventListeners.clear();
        }

        if (mTutorialState != tutorialState) {
            // This switches on the old state, because mTutorialState is assigned only at the end.
            switch (mTutorialState)
            {
                case INTRODUCE_FLING:
                    FlingMetricsLogger.getInstance().logTutorialIntroduceFlingMarked();
                    mTooltipLogged = false;
                    break;
                case LONG_PRESS_AN_ITEM:
                    FlingMetricsLogger.getInstance().logTutorialRemoveItemMarked();
                    break;
                default:
                    break;
            }
        }
        mTutorialState = tutorialState;
    }

    public void setTooltipLogged(boolean hasLogged)
    {
        mTooltipLogged = hasLogged;
    }

    private Iterable<TutorialEventListener> getTutorialEventListeners() {
        // The listeners are copied to an array first, so a listener can register or unregister
        // during a callback without breaking the loop.
        return Arrays.<TutorialEventListener> asList(mTutorialEventListeners.toArray(new TutorialEventListener[0]));
    }
    /**
     * Only INTRODUCE_FLING and LONG_PRESS_AN_ITEM have text, which gets a bold prefix; any other
     * state gives an empty Spanned.
     */
    private Spanned getTutorialText(TutorialState tutorialState)
    {
        String tutorialText = "";
        final String tutorialTextPrefix = mActivity.getString(R.string.tutorial_tool_tip_prefix);

        switch(tutorialState)
        {
            case INTRODUCE_FLING:
                tutorialText = mActivity.getString(R.string.tutorial_tool_tip_introduce_fling_message);
                break;
            case LONG_PRESS_AN_ITEM:
                tutorialText = mActivity.getString(R.string.tutorial_tool_tip_remove_an_item_message);
                break;
        }
        return tutorialText.isEmpty() ? new SpannedString("") : Html.fromHtml("<b>" + tutorialTextPrefix + "</b>" + tutorialText);
    }

    /**
     * Promotes to LONG_PRESS_AN_ITEM only when an ASIN is bound, the fling UI is visible, the data
     * source has at least one item and the state is earlier than that step; otherwise the state is
     * returned unchanged.
     */
    private TutorialState getUpdatedTutorialState(boolean isFlingVisible) {
        TutorialState newTutorialState =mTutorialState;
        String currentAsin = FlingBindingManager.getInstance().binding().bActivityHelpers.getAsin();
        if(currentAsin!=null && isFlingVisible && DataSourceWrapper.getInstance().getTotalItemCount() >= 1 && (
                mTutorialState == TutorialState.TUTORIAL_NOT_STARTED ||
                        mTutorialState == TutorialState.INTRODUCE_FLING ||
                        mTutorialState == TutorialState.FLING_AGAIN)) {
            newTutorialState = TutorialState.LONG_PRESS_AN_ITEM;
        }
        return newTutorialState;
    }

    private boolean shouldShowTutorial()
    {
        return (mTutorialState == TutorialState.INTRODUCE_FLING || mTutorialState == TutorialState.LONG_PRESS_AN_ITEM) && !mTutorialDismissed;
    }

    private void startDetectors() {
        for (BaseDetector detector: mTutorialDetectors) {
            detector.startDetection();
        }
    }

    private void stopDetectors() {
        for (BaseDetector detector: mTutorialDetectors) {
            detector.stopDetection();
        }
    }
}
