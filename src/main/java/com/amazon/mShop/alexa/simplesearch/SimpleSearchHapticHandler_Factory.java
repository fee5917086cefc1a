/*
 * Supplies SimpleSearchHapticHandler, which needs no dependencies, through one enum constant.
 */
package com.amazon.mShop.alexa.simplesearch;

import dagger.internal.Factory;

public enum SimpleSearchHapticHandler_Factory implements Factory<SimpleSearchHapticHandler>
{
  INSTANCE;

  @Override
  public SimpleSearchHapticHandler get()
  {  
    // Returns a new handler on each call; only the factory is shared.
    return new SimpleSearchHapticHandler();
  }

  public static Factory<SimpleSearchHapticHandler> create() {  
    return INSTANCE;
  }
}
