package com.amazon.mShop.alexa.ui.ssnap.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.amazon.alexa.sdk.utils.Logger;
import com.amazon.mShop.alexa.AlexaComponentProvider;
import com.amazon.mShop.alexa.ssnap.SsnapHelper;
import com.amazon.mShop.alexa.ui.ssnap.SSNAPContract;
import com.amazon.mShop.alexa.ui.ssnap.utils.SSNAPEvent;
import com.amazon.mobile.ssnap.api.Dispatcher;
import com.amazon.mobile.ssnap.api.FeatureLaunchParameters;
import com.amazon.mobile.ssnap.api.SsnapFragment;
import com.google.common.base.Preconditions;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.ref.WeakReference;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

/**
 * mReadyTimestamp and mEventHandlers are protected and are not read here; they are left for
 * subclasses to read.
 */
@SuppressFBWarnings(value = {"URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD"})
public abstract class BaseSSNAPEventsListener<
    I extends SSNAPContract.Interactor,
    D extends SSNAPContract.EventsDispatcher,
    M extends SSNAPContract.MetricsRecorder>
    implements SSNAPContract.EventsListener,
        SSNAPContract.BuildableEventsListener<I, D, M> {

  private static final String EVENT_ON_DISMISS = "on_dismiss";
  private static final String EVENT_ON_RENDER = "on_render";
  private static final String TAG = BaseSSNAPEventsListener.class.getSimpleName();

  // Weak references keep the listener from holding the interactor, dispatcher and recorder alive.
  // The getters yield an empty Optional before the setter runs or once the referent is collected.
  private WeakReference<I> mInteractor;
  private WeakReference<D> mEventsDispatcher;
  private WeakReference<M> mMetricsRecorder;
  protected long mReadyTimestamp;
  protected Map<String, Consumer<SSNAPEvent>> mEventHandlers;

  public BaseSSNAPEventsListener() {
    // Handlers are keyed by event key. A subclass can add keys, or replace these defaults by
    // putting a handler under the same key.
    mEventHandlers = new HashMap<>();
    // By default, handle the on_dismiss and on_render events
    mEventHandlers.put(EVENT_ON_RENDER, this::handleOnRender);
    mEventHandlers.put(EVENT_ON_DISMISS, this::handleOnDismiss);
  }

  @CallSuper
  @Override
  public void setInteractor(@NonNull final I interactor) {
    Preconditions.checkNotNull(interactor);
    this.mInteractor = new WeakReference<>(interactor);
  }

  @CallSuper
  @Override
  public void setEventsDispatcher(@NonNull final D eventsDispatcher) {
    Preconditions.checkNotNull(eventsDispatcher);
    this.mEventsDispatcher = new WeakReference<>(eventsDispatcher);
  }

  @CallSuper
  @Override
  public void setMetricsRecorder(@NonNull final M metricsRecorder) {
    Preconditions.checkNotNull(metricsRecorder);
    this.mMetricsRecorder = new WeakReference<>(metricsRecorder);
  }

  @CallSuper
  @Override
  public void release() {
    // All three setters must have run before this; an unset reference is still null here. After
    // release the handler map is empty, so every later event is logged as unhandled.
    this.mInteractor.clear();
    this.mMetricsRecorder.clear();
    this.mEventHandlers.clear();
    this.mEventsDispatcher.clear();
  }

  @Override
  public void subscribe() {
    // Registers for every event under the domain key, while unsubscribe() drops all of this
    // listener's subscriptions at once.
    obtainSSNAPHelper().getDispatcher().subscribeToEvent(getEventsDomainKey(), this);
  }

  @Override
  public void unsubscribe() {
    obtainSSNAPHelper().getDispatcher().unsubscribeFromAll(this);
  }

  @Override
  public View onSorryScreen(
      Context context,
      FeatureLaunchParameters featureLaunchParameters,
      SsnapFragment ssnapFragment,
      Exception exception) {
    Logger.v(TAG, "onSorryScreen");

    // The exception may be null; only the metric and the dismissal always run.
    if (exception != null) {
      exception.printStackTrace();
    }

    getMetricsRecorder().ifPresent(M::recordSorryScreen);
    getInteractor().ifPresent(I::dismiss);
    // An empty View stands in for a sorry screen, and the interactor has already been asked to
    // dismiss.
    return new View(context);
  }

  @Override
  public View onFeatureLaunchStart(
      Context context,
      FeatureLaunchParameters featureLaunchParameters,
      SsnapFragment ssnapFragment) {
    Logger.v(TAG, "onFeatureLaunchStart");
    return null;
  }

  @Override
  public void onFeatureLaunchComplete(
      Context context,
      FeatureLaunchParameters featureLaunchParameters,
      SsnapFragment ssnapFragment) {
    Logger.v(TAG, "onFeatureLaunchComplete");
    // Epoch milliseconds, kept so subclasses can measure time from feature ready.
    mReadyTimestamp = Instant.now().toEpochMilli();
    getMetricsRecorder().ifPresent(M::recordReady);
  }

  @Override
  public void onDispatchEvent(Dispatcher.Event event) {
    SSNAPEvent ssnapEvent;
    // An event that cannot be parsed is counted and dropped. Nothing is rethrown to the
    // dispatcher.
    try {
      ssnapEvent = new SSNAPEvent(event);
    } catch (final Exception e) {
      e.printStackTrace();
      getMetricsRecorder().ifPresent(M::recordFailedToParseEvent);
      return;
    }

    Logger.v(TAG, String.format("'%s' event received!", ssnapEvent.getKey()));
    // Keys with no handler are only logged. This also covers every event after release() has
    // cleared the map.
    if (!mEventHandlers.containsKey(ssnapEvent.getKey())) {
      Logger.w(TAG, String.format("'%s' event received was not handled!", ssnapEvent.getKey()));
      return;
    }

    mEventHandlers.get(ssnapEvent.getKey()).accept(ssnapEvent);
  }

  /**
   * Handles the on_render event. It records the event through the {@link
   * SSNAPContract.MetricsRecorder}, and delegates the call to the {@link
   * SSNAPContract.Interactor#onRender()} method.
   *
   * @param event instance of the {@link SSNAPEvent}
   */
  protected void handleOnRender(final SSNAPEvent event) {
    getMetricsRecorder().ifPresent(M::recordRender);
    getInteractor().ifPresent(I::onRender);
  }

  /**
   * Method for handling the on_dismiss event. The method delegates the call to the {@link
   * SSNAPContract.Interactor#dismiss()} one.
   *
   * @param event instance of the on_dismiss {@link SSNAPEvent}.
   */
  protected void handleOnDismiss(final SSNAPEvent event) {
    getInteractor().ifPresent(I::dismiss);
  }

  /**
   * Abstract method for obtaining the events domain string. This domain key is used to subscribe to
   * a multitude of events at the same time.
   *
   * @return A non-null String instance.
   */
  protected abstract String getEventsDomainKey();

  /**
   * Auxiliary method for obtaining the {@link Optional} instance for the {@link #mInteractor} weak
   * reference.
   *
   * @return {@link Optional} instance for the interactor instance.
   */
  protected Optional<I> getInteractor() {
    // Both a never-set field and a cleared or collected reference map to an empty Optional.
    return Optional.ofNullable((this.mInteractor != null) ? this.mInteractor.get() : null);
  }

  /**
   * Auxiliary method for obtaining the {@link Optional} instance for the {@link
   * #mEventsDispatcher} weak reference.
   *
   * @return {@link Optional} instance for the events dispatcher instance.
   */
  protected Optional<D> getEventsDispatcher() {
    return Optional.ofNullable((this.mEventsDispatcher != null) ? this.mEventsDispatcher.get(): null);
  }

  /**
   * Auxiliary method for obtaining the {@link Optional} instance for the {@link
   * #mMetricsRecorder} weak reference.
   *
   * @return {@link Optional} instance for the metrics recorder instance.
   */
  protected Optional<M> getMetricsRecorder() {
    return Optional.ofNullable((this.mMetricsRecorder != null) ? this.mMetricsRecorder.get(): null);
  }

  /**
   * Auxiliary method for obtaining the {@link SsnapHelper} instance.
   *
   * @return This method always returns a non-null value.
   */
  protected SsnapHelper obtainSSNAPHelper() {
    return AlexaComponentProvider.getComponent().getSsnapHelper();
  }
}
