package com.amazon.alexa.sdk.primitives.alexaclient.directives.playerinfo;

/**
 * Template of type "WeatherCardTemplate". Only the fields of the base template are read.
 */
public class WeatherCardTemplate extends PlayerInfoTemplate {
}
