package com.amazon.windowshop.fling.wishlist;

/**
 * Indicate the requested listId is invalid.
 */
public final class InvalidListIdException extends Exception {

}
