/*
 * A one-method contract: implementers provide startGalleryForPhoto for callers to invoke.
 */
package com.amazon.vsearch.v2;

public interface StyleFragmentInterface {

    void startGalleryForPhoto();
}
