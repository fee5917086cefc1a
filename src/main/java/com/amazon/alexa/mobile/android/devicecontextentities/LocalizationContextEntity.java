package com.amazon.alexa.mobile.android.devicecontextentities;

public class LocalizationContextEntity {
}
