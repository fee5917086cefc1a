package com.amazon.alexa.sdk.primitives.alexaclient.directives;

/**
 * A directive sent by the voice service. Each kind is bound by Jackson from the "directive"
 * object of a message, header and payload; DirectiveTypes maps the header names to the classes.
 */
public interface Directive {
}
