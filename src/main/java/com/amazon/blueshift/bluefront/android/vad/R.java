package com.amazon.blueshift.bluefront.android.vad;

public final class R {
  public static final class string {
  }
}
