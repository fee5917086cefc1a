package com.amazon.mobile.mash.jungo;

/**
 * Marker of the interfaces that declare the topics of a Jungo contract; each topic is a method
 * taking a {@link MessageSender} and a {@link MessageEvent}.
 */
public interface Contract {
}
