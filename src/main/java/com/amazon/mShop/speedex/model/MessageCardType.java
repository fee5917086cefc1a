/*
 * Chooses how a message card is styled: error or informational.
 */
package com.amazon.mShop.speedex.model;

public enum MessageCardType {
    ERROR,
    INFO
}
