package com.amazon.mobile.kyc.entity;

/**
 * A party of a usage record: a caller or an API, with its kind.
 */
public final class KycActor {
    private final String mName;
    private final KycActorType mType;

    public KycActor(String name, KycActorType type) {
        mName = name;
        mType = type;
    }

    public String getName() {
        return mName;
    }

    public KycActorType getType() {
        return mType;
    }
}
