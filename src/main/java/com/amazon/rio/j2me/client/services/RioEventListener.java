package com.amazon.rio.j2me.client.services;

/**
 * Interface for classes which can be notified of service notifications.
 */
public interface RioEventListener {

}
