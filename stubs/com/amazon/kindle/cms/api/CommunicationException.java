/*
 * Stand-in for the Kindle Fire content management service API (com.amazon.kindle.cms.api, the device launcher's
 * library of apps, carousel, favorites and quick links), which no registry serves: a failed exchange with the library.
 */
package com.amazon.kindle.cms.api;

public class CommunicationException extends Exception {

    public CommunicationException(String message) {
        super(message);
    }
}
