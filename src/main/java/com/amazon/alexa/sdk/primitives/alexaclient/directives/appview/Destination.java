package com.amazon.alexa.sdk.primitives.alexaclient.directives.appview;

public enum Destination {
    BEGINNING, DOWN, END, UP
}
