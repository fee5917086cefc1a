/*
 * Records startup checkpoints as SystemClock.elapsedRealtime milliseconds and derives lead times
 * and the startup latency from them, minus time counted as user interaction. Creating the home
 * activity starts a new run: it zeroes the later checkpoints and the interaction total and re-arms
 * the latency logger, but keeps the context and application load times. The later marks keep only
 * their first call after that reset. The half-rendered mark triggers the report, which reads
 * calculateStartupLatency back from here, with the formula chosen by the mode manager's cold,
 * upgrade or other answer.
 */
package com.amazon.mShop.startup.sequence.impl;

import android.os.SystemClock;

import com.amazon.mShop.startup.sequence.api.StartupSequenceProvider;
import com.amazon.mShop.startup.sequence.api.StartupTimeManager;

class StartupTimeManagerImpl implements StartupTimeManager {

    // The value of 0 means the checkpoint has not happened.
    public static final long NOT_MEASURED_YET = 0;

    /**
     * Set by the caller rather than read here; every formula subtracts it from elapsedRealtime
     * readings, so it must come from the same clock.
     */
    private long              mContextLoadStartTime;

    private long              mContextLoadEndTime;
    
    private long              mApplictionLoadingCompletedTime;

    private long              mHomeActivityCreatedTime;

    private long              mBeforeGatewayTime;

    private long              mMainPageNavigationStartTime;

    private long              mMainPageStartedTime;

    private long              mMainPageHalfRenderedTime;
    
    /**
     * Subtracted from every lead time and from the latency; grows through addUserInteractionTime
     * and goes back to zero only in markHomeActivityCreationTime.
     */
    private long              mSumOfAllUIInteractionTime;

    
    @Override
    public void markContextLoadTime(long startTime, long endTime) {
        mContextLoadStartTime = startTime;
        mContextLoadEndTime = endTime;
    }
    
    @Override
    public void markApplicationLoadingCompletedTime() {
        mApplictionLoadingCompletedTime = SystemClock.elapsedRealtime();

    }
    
    @Override
    public void markHomeActivityCreationTime() {
        mHomeActivityCreatedTime = SystemClock.elapsedRealtime();
        
        mSumOfAllUIInteractionTime = NOT_MEASURED_YET;
        mMainPageHalfRenderedTime = NOT_MEASURED_YET;
        mBeforeGatewayTime = NOT_MEASURED_YET;
        mMainPageNavigationStartTime = NOT_MEASURED_YET;
        mMainPageStartedTime = NOT_MEASURED_YET;
        
        // Reinitializing here re-arms reportLatency, so each home activity creation can produce
        // one more latency event.
        StartupSequenceProvider.getLatencyLogger().initialize();
        StartupSequenceProvider.getTracker().savePerfLog("StartupActivity.onCreate");
        
    }
    
    @Override
    public void markBeforeGatewayTime() {
        // Only log it once, so other code can safely call it multiple
        // times
        if (mBeforeGatewayTime == NOT_MEASURED_YET) {
            mBeforeGatewayTime = SystemClock.elapsedRealtime();
        }
    }
    
    @Override
    public void markMainPageNavigationStartTime() {
        // Only log it once, so other code can safely call it multiple
        // times
        if (mMainPageNavigationStartTime == NOT_MEASURED_YET) {
            mMainPageNavigationStartTime = SystemClock.elapsedRealtime();
            // On a start from saved state, the span from the before-gateway mark to now counts as
            // user interaction and is excluded; for example, marks at 10800 and 12300 add 1500.
            if (StartupSequenceProvider.getSequenceExecutor().isStartedFromSavedState()) {
                this.addUserInteractionTime(mMainPageNavigationStartTime - mBeforeGatewayTime);
            }
        }
    }
    
    @Override
    public void markMainPageStartedTime() {
        // Only log it once, so other code can safely call it multiple
        // times
        if (mMainPageStartedTime == NOT_MEASURED_YET) {
            mMainPageStartedTime = SystemClock.elapsedRealtime();
            StartupSequenceProvider.getTracker().savePerfLog("MShopWebView.onPageStarted");
        }
        // Runs on every call, unlike the timestamp, which comes from the first call only.
        StartupSequenceProvider.getSequenceExecutor().onCleanupBeforeMainPageLoading();
        
    }
    
    @Override
    public void markMainPageHalfRenderedTime() {
        // Only log it once, so other code can safely call it multiple
        // times
        if (mMainPageHalfRenderedTime == NOT_MEASURED_YET) {
            mMainPageHalfRenderedTime = SystemClock.elapsedRealtime();
            // Only this first recording triggers the report, so later calls neither move the
            // timestamp nor log again.
            StartupSequenceProvider.getLatencyLogger().reportLatency();
        }
    }
    
    @Override
    public long getContextLoadingStartTime() {
        return mContextLoadStartTime;
    }

    @Override
    public long calculateApplicationContextLoadTime() {
        return mContextLoadEndTime - mContextLoadStartTime;
    }

    @Override
    public long calculateApplicationInitializationLeadTime(){
        return mApplictionLoadingCompletedTime - mContextLoadStartTime;
    }
    
    @Override
    public long calculateGatewayLeadTime() {
        long gatewayLeadTime;
        
        // Cold is tested before upgrade, so if both are true the cold formula applies. Example:
        // with context start 1000, before-gateway 4000 and 500 of interaction, a cold boot gives
        // 2500. With home created at 10000 and before-gateway 10800, another boot gives 800, and
        // an upgrade boot gives 2800 once the 2000 of initialization lead time is added.
        if (StartupSequenceProvider.getModeManager().isColdBoot()){
            //[appStartTime->beforeGateway]
            gatewayLeadTime = mBeforeGatewayTime - mContextLoadStartTime - mSumOfAllUIInteractionTime;
        }else if (StartupSequenceProvider.getModeManager().isUpgradeBoot()){
            // [mHomeActivityCreatedTime->beforeGateway] + application initialization lead time
            gatewayLeadTime = calculateApplicationInitializationLeadTime() + (mBeforeGatewayTime - mHomeActivityCreatedTime)
            - mSumOfAllUIInteractionTime;
        }else{
            //[mHomeActivityCreatedTime->beforeGateway]
            gatewayLeadTime = mBeforeGatewayTime - mHomeActivityCreatedTime - mSumOfAllUIInteractionTime;
        }
        return gatewayLeadTime; 
    }

    /**
     * Each chained lead time adds the next checkpoint span, so the sums telescope:
     * calculateHalfRenderingLeadTime ends at the same value calculateStartupLatency returns for
     * each boot mode.
     */
    @Override
    public long calculateWebViewLeadTime() {
        // [+beforeGateway->mMainPageNavigationStartTime]
        return calculateGatewayLeadTime() + (mMainPageNavigationStartTime - mBeforeGatewayTime);
    }
    
    @Override
    public long calculateMainPageLeadTime() {
        // [+mMainPageNavigationStartTime->mainPageStartedTime]
        return calculateWebViewLeadTime() + (mMainPageStartedTime - mMainPageNavigationStartTime);
    }
    
    @Override
    public long calculateHalfRenderingLeadTime() {
        // [+mainPageStartTime->mainPageHalfRenderedTime]
        return calculateMainPageLeadTime() + (mMainPageHalfRenderedTime - mMainPageStartedTime);
    }
    
    @Override
    public void addUserInteractionTime(long elapsedTime) {
        mSumOfAllUIInteractionTime += elapsedTime;
        StartupSequenceProvider.getTracker().savePerfLog("Startup UI interaction time added:"+elapsedTime+", total:" + mSumOfAllUIInteractionTime);
    }
    
    @Override
    public long calculateStartupLatency(){
        long app_load_time = 0;
        
        if (StartupSequenceProvider.getModeManager().isColdBoot()){
            // [appStartTime->mainPageHalfRenderedTime]
            app_load_time = mMainPageHalfRenderedTime - mContextLoadStartTime;
        }else if (StartupSequenceProvider.getModeManager().isUpgradeBoot()){
            // [mHomeActivityCreatedTime->mainPageHalfRenderedTime] + [appStartTime->mApplictionLoadingCompletedTime]
            app_load_time = (mMainPageHalfRenderedTime - mHomeActivityCreatedTime) 
            + (mApplictionLoadingCompletedTime - mContextLoadStartTime);
        }else{
            // [mHomeActivityCreatedTime->mainPageHalfRenderedTime]
            app_load_time = mMainPageHalfRenderedTime - mHomeActivityCreatedTime;
        }
        // Example: a cold start with context start 1000, half render at 6000 and 500 of
        // interaction gives 4500; an upgrade with home at 10000, half render at 12000, application
        // loading done at 3000 and no interaction gives 4000.
        return app_load_time - mSumOfAllUIInteractionTime;
    }

}
