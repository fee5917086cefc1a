package com.amazon.mShop.securestorage.model;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * One item of a feature, as its caller sees it: the id, the plain value and its time to live in
 * milliseconds. The time to live is optional (a feature's put may leave it out): an item given none
 * lives as long as secure storage keeps any item, the longest time to live its validator allows.
 */
@Builder
@Getter
@EqualsAndHashCode
@ToString
public class SecureItem<T> {
    /** The longest time to live that secure storage accepts: 60 days, in milliseconds. */
    private static final long MAX_TIME_TO_LIVE = 5184000000L;

    private String id;
    private T value;
    private Long timeToLive;

    public Long getTimeToLive() {
        return timeToLive == null ? MAX_TIME_TO_LIVE : timeToLive;
    }
}
