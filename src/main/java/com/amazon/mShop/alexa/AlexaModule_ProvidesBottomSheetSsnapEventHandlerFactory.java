/*
 * Supplies a BottomSheetSsnapEventHandler to a Dagger object graph by passing the work on to
 * AlexaModule.providesBottomSheetSsnapEventHandler. The constructor, or create, stores the module
 * and six providers. Each later get() pulls one SsnapHelper and the five bottom-sheet listeners
 * from those providers, hands them to the module method and rejects a null result. The factory
 * keeps no instance of its own, so every get() repeats the whole sequence.
 */
package com.amazon.mShop.alexa;

import com.amazon.mShop.alexa.ssnap.SsnapHelper;
import com.amazon.mShop.alexa.ssnap.bottomsheet.BottomSheetSsnapEventHandler;
import com.amazon.mShop.alexa.ssnap.listeners.bottomsheet.AlexaCancelledSsnapEventListener;
import com.amazon.mShop.alexa.ssnap.listeners.bottomsheet.AlexaIngressSsnapEventListener;
import com.amazon.mShop.alexa.ssnap.listeners.bottomsheet.ClosedSsnapEventListener;
import com.amazon.mShop.alexa.ssnap.listeners.bottomsheet.SearchSsnapEventListener;
import com.amazon.mShop.alexa.ssnap.listeners.bottomsheet.WebviewSsnapEventListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlexaModule_ProvidesBottomSheetSsnapEventHandlerFactory implements Factory<BottomSheetSsnapEventHandler> {
  /**
   * Module whose provides method builds the handler; it is stored as given and is not checked for
   * null here.
   */
  private final AlexaModule module;

  private final Provider<SsnapHelper> ssnapHelperProvider;

  private final Provider<SearchSsnapEventListener> searchSsnapEventListenerProvider;

  private final Provider<WebviewSsnapEventListener> webviewSsnapEventListenerProvider;

  private final Provider<ClosedSsnapEventListener> closedSsnapEventListenerProvider;

  private final Provider<AlexaIngressSsnapEventListener> alexaIngressSsnapEventListenerProvider;

  private final Provider<AlexaCancelledSsnapEventListener> alexaCancelledSsnapEventListenerProvider;

  /**
   * Stores every argument without validation, so a null provider only shows up later, as a
   * NullPointerException when get() dereferences it.
   */
  public AlexaModule_ProvidesBottomSheetSsnapEventHandlerFactory(AlexaModule module,
      Provider<SsnapHelper> ssnapHelperProvider,
      Provider<SearchSsnapEventListener> searchSsnapEventListenerProvider,
      Provider<WebviewSsnapEventListener> webviewSsnapEventListenerProvider,
      Provider<ClosedSsnapEventListener> closedSsnapEventListenerProvider,
      Provider<AlexaIngressSsnapEventListener> alexaIngressSsnapEventListenerProvider,
      Provider<AlexaCancelledSsnapEventListener> alexaCancelledSsnapEventListenerProvider) {
    this.module = module;
    this.ssnapHelperProvider = ssnapHelperProvider;
    this.searchSsnapEventListenerProvider = searchSsnapEventListenerProvider;
    this.webviewSsnapEventListenerProvider = webviewSsnapEventListenerProvider;
    this.closedSsnapEventListenerProvider = closedSsnapEventListenerProvider;
    this.alexaIngressSsnapEventListenerProvider = alexaIngressSsnapEventListenerProvider;
    this.alexaCancelledSsnapEventListenerProvider = alexaCancelledSsnapEventListenerProvider;
  }

  @Override
  public BottomSheetSsnapEventHandler get() {
    return Preconditions.checkNotNull(
        module.providesBottomSheetSsnapEventHandler(ssnapHelperProvider.get(), searchSsnapEventListenerProvider.get(), webviewSsnapEventListenerProvider.get(), closedSsnapEventListenerProvider.get(), alexaIngressSsnapEventListenerProvider.get(), alexaCancelledSsnapEventListenerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor that returns the factory as the Factory interface, so
   * callers depend only on Factory<BottomSheetSsnapEventHandler>.
   */
  public static Factory<BottomSheetSsnapEventHandler> create(AlexaModule module,
      Provider<SsnapHelper> ssnapHelperProvider,
      Provider<SearchSsnapEventListener> searchSsnapEventListenerProvider,
      Provider<WebviewSsnapEventListener> webviewSsnapEventListenerProvider,
      Provider<ClosedSsnapEventListener> closedSsnapEventListenerProvider,
      Provider<AlexaIngressSsnapEventListener> alexaIngressSsnapEventListenerProvider,
      Provider<AlexaCancelledSsnapEventListener> alexaCancelledSsnapEventListenerProvider) {
    return new AlexaModule_ProvidesBottomSheetSsnapEventHandlerFactory(module, ssnapHelperProvider, searchSsnapEventListenerProvider, webviewSsnapEventListenerProvider, closedSsnapEventListenerProvider, alexaIngressSsnapEventListenerProvider, alexaCancelledSsnapEventListenerProvider);
  }
}
