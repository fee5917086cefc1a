package com.amazon.mShop.alexa.appview.executors;

import com.amazon.alexa.sdk.primitives.alexaclient.directives.appview.Direction;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.appview.GoToVisitedPagePayload;
import com.amazon.alexa.sdk.utils.Logger;
import com.amazon.mShop.alexa.navigation.visited.VisitedPageHandler;
import com.google.common.base.Preconditions;

import java.util.Optional;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Executor for {@link GoToVisitedPagePayload} */
@Singleton
public class GoToVisitedPageDirectiveExecutor {
    private static final String TAG = GoToVisitedPageDirectiveExecutor.class.getSimpleName();

    private final AppViewControllerDirectiveHelper mAppViewControllerDirectiveHelper;

    private final Set<VisitedPageHandler> mVisitedPageHandlers;

    @Inject
    public GoToVisitedPageDirectiveExecutor(final AppViewControllerDirectiveHelper appViewControllerDirectiveHelper,
                                            final Set<VisitedPageHandler> visitedPageHandlers) {
        // A null dependency fails here at construction rather than at the first execute(). An
        // empty handler set is accepted and makes every direction count as invalid.
        mAppViewControllerDirectiveHelper = Preconditions.checkNotNull(appViewControllerDirectiveHelper);
        mVisitedPageHandlers = Preconditions.checkNotNull(visitedPageHandlers);
    }

    /**
     * When no handler matches, nothing runs. Both success metrics are recorded only after handle()
     * returns, so a handler that throws records neither.
     */
    public void execute(final GoToVisitedPagePayload payload) {
        getVisitedPageHandler(payload.getDirection()).ifPresent((visitedPageHandler) -> {
            visitedPageHandler.handle();
            mAppViewControllerDirectiveHelper.recordEventMetric("AppNavigationHandleDestination", TAG);
            mAppViewControllerDirectiveHelper.recordEventMetric("GoToVisitedPageHandleDestination", TAG);
        });
    }

    /**
     * Get an {@link VisitedPageHandler} object that is appropriate for the given {@link Direction} parameter in the payload.
     *
     * @param direction the direction from the {@link GoToVisitedPagePayload} payload
     * @return Optional<{@link VisitedPageHandler}>, empty optional if no handler is found
     */
    private Optional<VisitedPageHandler> getVisitedPageHandler(final Direction direction) {
        // return early if null direction
        if (direction == null) {
            // A null direction returns without recording the invalid-destination metric that an
            // unmatched direction records below.
            Logger.w(TAG, "No direction");
            return Optional.empty();
        }
        // The first matching handler wins. Set does not define an iteration order, so handlers
        // that both accept the same direction make the choice unpredictable.
        for (VisitedPageHandler visitedPageHandler : mVisitedPageHandlers) {
            if (visitedPageHandler.isAppropriateHandler(direction)) {
                return Optional.of(visitedPageHandler);
            }
        }
        // incrementing counter metric for invalid destinations
        mAppViewControllerDirectiveHelper.recordEventMetric("AppNavigationErrorInvalidNavigationDestination", TAG);
        return Optional.empty();
    }
}
