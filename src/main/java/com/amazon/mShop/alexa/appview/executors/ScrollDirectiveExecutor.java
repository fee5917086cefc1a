package com.amazon.mShop.alexa.appview.executors;

import com.amazon.alexa.sdk.primitives.alexaclient.directives.appview.Destination;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.appview.ScrollPayload;
import com.amazon.alexa.sdk.utils.Logger;
import com.amazon.mShop.alexa.navigation.scroll.ScrollHandler;
import com.google.common.base.Preconditions;

import java.util.Optional;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ScrollDirectiveExecutor {
    private static final String TAG = ScrollDirectiveExecutor.class.getSimpleName();

    private final Set<ScrollHandler> mScrollHandlers;
    private final AppViewControllerDirectiveHelper mAppViewControllerDirectiveHelper;

    @Inject
    public ScrollDirectiveExecutor(final AppViewControllerDirectiveHelper appViewControllerDirectiveHelper,
                                   final Set<ScrollHandler> scrollHandlers) {
        // A null dependency is rejected here at construction. An empty handler set is accepted and
        // makes every destination count as invalid.
        mAppViewControllerDirectiveHelper = Preconditions.checkNotNull(appViewControllerDirectiveHelper);
        mScrollHandlers = Preconditions.checkNotNull(scrollHandlers);
    }

    /**
     * A null or unmatched destination is dropped silently. The metrics follow handle(), so a
     * handler that throws records nothing.
     */
    public void execute(final ScrollPayload payload) {
        getScrollHandler(payload.getDestination()).ifPresent((handler) -> {
            handler.handle();
            mAppViewControllerDirectiveHelper.recordEventMetric("AppNavigationHandleDestination", TAG);
            mAppViewControllerDirectiveHelper.recordEventMetric("ScrollHandleDestination", TAG);
        });
    }

    /**
     * Get an {@link ScrollHandler} object that is appropriate for the given {@link Destination} parameter in the payload.
     *
     * @param destination the destination from the {@link ScrollPayload} payload
     * @return Optional<{@link ScrollHandler}>, empty optional if no handler is found
     */
    private Optional<ScrollHandler> getScrollHandler(final Destination destination) {
        // return early if null destination
        if (destination == null) {
            // A null destination skips the invalid-destination metric that an unmatched
            // destination records below.
            Logger.w(TAG, "No destination");
            return Optional.empty();
        }

        // The first matching handler wins. Set iteration order is unspecified, so handlers that
        // accept the same destination make the choice unpredictable.
        for (ScrollHandler scrollHandler : mScrollHandlers) {
            if (scrollHandler.isAppropriateHandler(destination)) {
                return Optional.of(scrollHandler);
            }
        }
        // incrementing counter metric for invalid destinations
        mAppViewControllerDirectiveHelper.recordEventMetric("AppNavigationErrorInvalidNavigationDestination", TAG);
        return Optional.empty();
    }
}
