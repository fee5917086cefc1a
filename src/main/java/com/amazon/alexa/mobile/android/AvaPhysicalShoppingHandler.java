package com.amazon.alexa.mobile.android;

public interface AvaPhysicalShoppingHandler {
}
