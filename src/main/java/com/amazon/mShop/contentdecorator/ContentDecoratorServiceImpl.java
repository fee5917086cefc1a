package com.amazon.mShop.contentdecorator;

import android.content.Context;
import android.view.View;

import com.amazon.mShop.contentdecorator.service.ContentDecoratorService;
import com.amazon.mShop.contentdecorator.service.ContentViewDecorator;
import com.amazon.mShop.latency.EventLogger;
import com.amazon.mShop.latency.StartupLatencyLogger;
import com.amazon.mShop.utils.designpattern.observer.ObserverPatternHelper;
import com.amazon.mShop.utils.designpattern.observer.PrioritizedObserverPatternHelper;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Objects;

/**
 * This class is an implementation of the ContentDecoratorService.  Registered decorators are
 * wrapped in a ComparableContentViewDecorator so they can be ordered by priority.
 */
public class ContentDecoratorServiceImpl implements ContentDecoratorService {

    private final ObserverPatternHelper<ComparableContentViewDecorator> mObserverPatternHelper;
    private final ContentViewDecoratorPriorityProvider mPriorityProvider;

    /**
     * @param provider  A content view decorator priority provider that makes the decision what
     * is in what order (priority).
     */
    ContentDecoratorServiceImpl(ContentViewDecoratorPriorityProvider provider) {
        // Notification order comes from the wrappers' compareTo, which sorts by priority.
        mObserverPatternHelper = new PrioritizedObserverPatternHelper<>();
        mPriorityProvider = provider;
    }

    /**
     * No-arg Constructor.  Will construct a new ContentViewDecoratorPriorityProvider
     * to the priority provider.
     */
    public ContentDecoratorServiceImpl() {
        this(new ContentViewDecoratorPriorityProvider());
    }

    /**
     * Registers a content view decorator with the library.  This method also repsects the priority
     * provider logic to obtain a priority to register the content view decorator.
     * @param contentType The content type that this view is requesting to get registered.
     * @param contentViewDecorator The view content decorator-
     */
    @Override
    public void registerContentViewDecorator(final String contentType,
                                             final ContentViewDecorator contentViewDecorator) {
        // The priority comes only from the content type, so all decorators registered for the same
        // content type get the same priority.
        final int priority = mPriorityProvider.getPriority(contentType);
        final ComparableContentViewDecorator comparableContentView =
                new ComparableContentViewDecorator(contentViewDecorator, priority);
        // A rejected registration throws instead of being ignored, so a second registration the
        // helper refuses fails at once.
        final boolean added = mObserverPatternHelper.registerObserver(comparableContentView);
        if (!added) {
            throw new IllegalArgumentException("ContentViewDecorator with the same priority " +
                    "already exists.");
        }
    }

    /**
     * Will notify all listeners (decorators) of the content view.
     * @param context An activity context.
     * @param contentView A content view.
     * @param contentType The content type.
     *
     * @return The decorated content view.
     */
    @Override
    public View decorateContentView(final Context context,
                                    final View contentView,
                                    final String contentType) {
        // A new notifier is made for every call, so the chained view state is never kept between
        // calls. With no decorators registered, the original view is returned as is.
        final ContentViewDecoratorNotifier contentViewNotifier =
                new ContentViewDecoratorNotifier(context, contentView, contentType);
        mObserverPatternHelper.notifyObservers(contentViewNotifier);
        return contentViewNotifier.getDecoratedContentView();
    }

    /**
     * This content view decorator notifier allows callers to decorate content view and return
     * the decorated content view.
     */
    private static class ContentViewDecoratorNotifier
            implements ObserverPatternHelper.ObserverNotifier<ComparableContentViewDecorator> {

        private View mContentView;
        private Context mContext;
        private final String mContentType;

        /**
         * Constructor.
         * @param context An activity context to be returned to all callers to the decorator.
         * @param contentView A content view that will be pases to the decorator.
         * @param contentType The content type that defines the content view.
         */
        public ContentViewDecoratorNotifier(final Context context,
                                            final View contentView, final String contentType) {
            mContentType = contentType;
            mContentView = contentView;
            mContext = context;
        }

        /**
         * Notifies the receiver and will pass to the receiver the context, cotnent view, adn
         * content type.
         * @param observer The content view decorator to be notified about an update on the
         * content view.
         */
        @Override
        public void onNotifyObserver(ComparableContentViewDecorator observer) {
            // Decorators are chained: each one gets the view returned by the previous one, so the
            // order of registration by priority changes the result.
            mContentView = observer.onDecoratingContentView(mContext, mContentView,
                                                            mContentType);
        }

        @Override
        public void onNotifyFinished() {

        }

        @Override
        public void onNotifyObserverFailed(ComparableContentViewDecorator observer,
                                           Exception exception) {
            // One failing decorator stops the whole decorateContentView call, which then throws
            // instead of returning a partly decorated view.
            throw new IllegalStateException("Failed to notify observer : " + observer, exception);
        }

        /**
         * @return Gets the decorated content view once all the observers have been notified.
         */
        public View getDecoratedContentView() {
            return mContentView;
        }

    }

    /**
     * Wraps a {@code ContentViewDecorator} together with its priority so all decorators can
     * be sorted accordingly by the observer pattern helper.
     */
    private static class ComparableContentViewDecorator
            implements ContentViewDecorator, Comparable<ComparableContentViewDecorator> {

        private int priority;
        private ContentViewDecorator delegate;

        /**
         * Constructor.
         * @param decorator A content view decorator to be called back when notified of a content view.
         * @param priority The priority of notifying the delegate.
         */
        public ComparableContentViewDecorator(ContentViewDecorator decorator, int priority) {
            this.priority = priority;
            this.delegate = decorator;
        }

        @Override
        public View onDecoratingContentView(Context context, View contentView, String contentType) {
            final StartupLatencyLogger startupLatencyLogger
                    = ShopKitProvider.getService(StartupLatencyLogger.class);
            // The latency subevent is named "decorateContentView." followed by the delegate's
            // class name, which gives each decorator its own timing entry.
            final String subeventCategory = "decorateContentView." + delegate.getClass().getName();
            EventLogger.Event event = startupLatencyLogger.start(subeventCategory);
            View decoratedContentView =
                    delegate.onDecoratingContentView(context, contentView, contentType);
            event.end();
            return decoratedContentView;
        }

        @Override
        public int compareTo(final ComparableContentViewDecorator another) {
            // A higher priority gives a negative result, so in ascending natural order it sorts
            // first. For example, priorities 10 and 5 give 5 - 10 = -5, which places the
            // priority-10 decorator ahead.
            return another.priority - priority;
        }

        @Override
        public boolean equals(final Object aObject) {
            if (!(aObject instanceof ComparableContentViewDecorator)) {
                return false;
            }

            final ComparableContentViewDecorator obj = (ComparableContentViewDecorator) aObject;
            // Two wrappers are equal only when both the priority and the delegate match, and
            // hashCode uses the same two fields. Change these two methods together.
            return (Objects.equal(priority, obj.priority)
                    && Objects.equal(delegate, obj.delegate));
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(priority, delegate);
        }

        @Override
        public String toString() {
            return com.google.common.base.MoreObjects.toStringHelper(this)
                    .add("className", delegate.getClass().getName())
                    .add("priority", priority)
                    .toString();
        }

    }

}
