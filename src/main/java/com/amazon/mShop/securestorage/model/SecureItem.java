package com.amazon.mShop.securestorage.model;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * One item of a feature, as its caller sees it: the id, the plain value and its time to live in
 * milliseconds.
 */
@Builder
@Getter
@EqualsAndHashCode
@ToString
public class SecureItem<T> {
    private String id;
    private T value;
    private long timeToLive;
}
