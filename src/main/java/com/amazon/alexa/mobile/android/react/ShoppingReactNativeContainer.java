package com.amazon.alexa.mobile.android.react;

public class ShoppingReactNativeContainer {
}
