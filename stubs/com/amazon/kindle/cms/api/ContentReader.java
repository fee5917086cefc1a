/*
 * Stand-in for the Kindle Fire content management service API (com.amazon.kindle.cms.api, the device launcher's
 * library of apps, carousel, favorites and quick links), which no registry serves: a reader that the library hands each entry of a list to.
 */
package com.amazon.kindle.cms.api;

public abstract class ContentReader<T> {

    protected abstract void processItem(T item);
}
