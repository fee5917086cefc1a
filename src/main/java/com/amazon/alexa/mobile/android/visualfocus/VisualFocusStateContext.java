package com.amazon.alexa.mobile.android.visualfocus;

public class VisualFocusStateContext {
}
