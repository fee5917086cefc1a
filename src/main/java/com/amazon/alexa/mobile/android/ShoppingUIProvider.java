package com.amazon.alexa.mobile.android;

public class ShoppingUIProvider {
}
