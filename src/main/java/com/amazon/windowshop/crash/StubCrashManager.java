/*
 * A CrashManager whose init does nothing, so no crash reporting is set up.
 */
package com.amazon.windowshop.crash;

import android.content.Context;

public class StubCrashManager implements CrashManager {

  @Override
  public final void init(Context appContext) {}

}
