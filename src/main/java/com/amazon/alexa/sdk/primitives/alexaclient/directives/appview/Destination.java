package com.amazon.alexa.sdk.primitives.alexaclient.directives.appview;

/**
 * Where an AppView Scroll directive moves the page. The scroll handlers each take one constant, and
 * the directive's payload names it by its constant name.
 */
public enum Destination {
    UP,
    DOWN,
    BEGINNING,
    END
}
