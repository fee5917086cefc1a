package com.amazon.alexa.sdk.primitives.alexaclient.directives.playerinfo;

/**
 * Template of type "StandardCardTemplate". Only the fields of the base template are read.
 */
public class StandardCardTemplate extends PlayerInfoTemplate {
}
