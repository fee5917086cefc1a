package com.amazon.mobile.kyc.entity;

/**
 * One use of an API: who called (the actor), what was called (the actee), when and in which app
 * state.
 */
public final class KycRecord {
    private final KycActor mActor;
    private final KycActor mActee;
    private final KycAppStateType mAppState;
    private final long mTimestamp;

    public KycRecord(KycActor actor, KycActor actee) {
        mActor = actor;
        mActee = actee;
        mAppState = KycAppState.getInstance().getAppState();
        mTimestamp = System.currentTimeMillis();
    }

    public KycActor getActor() {
        return mActor;
    }

    public KycActor getActee() {
        return mActee;
    }

    public KycAppStateType getAppState() {
        return mAppState;
    }

    public long getTimestamp() {
        return mTimestamp;
    }
}
