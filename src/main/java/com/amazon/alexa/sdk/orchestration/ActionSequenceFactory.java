/*
 * Turns a list of response directives into an ActionSequence. Each directive is mapped by its
 * runtime class to an ActionType and made into an Action. The actions then pass through an
 * ActionPreprocessorPipeline, and each is paired with a registered handler and placed in the
 * blocking or the non-blocking queue. The same directive-to-action mapping backs two queries that
 * inspect a directive list without building anything. Handlers are looked up through the
 * ActionHandlerRegistryService given at construction.
 */
package com.amazon.alexa.sdk.orchestration;

import com.amazon.alexa.sdk.orchestration.action.Action;
import com.amazon.alexa.sdk.orchestration.action.ActionFactory;
import com.amazon.alexa.sdk.orchestration.handler.ActionHandler;
import com.amazon.alexa.sdk.orchestration.preprocessor.ActionPreprocessorPipeline;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.Directive;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.DirectiveTypes;
import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;
import java.util.Set;

/**
 * Factory responsible for building an {@link ActionSequence}.
 */
public class ActionSequenceFactory {
    private final ActionHandlerRegistryService mActionHandlerRegistryService;

    public ActionSequenceFactory(final ActionHandlerRegistryService actionHandlerRegistryService) {
        mActionHandlerRegistryService = Preconditions.checkNotNull(actionHandlerRegistryService);
    }

    public ActionSequence buildActionSequence(final List<Directive> directives) {
        Preconditions.checkNotNull(directives);

        // Preprocessing happens before handler lookup, so the pipeline's output decides which
        // actions are queued.
        final List<Action> actions = processActions(getActions(directives));
        // Blocking operations are processed one after another.
        // Non-blocking operations are processed in parallel.
        final Queue<ActionHandlerOperation> blockingOperations = new ArrayDeque<>();
        final Queue<ActionHandlerOperation> nonBlockingOperations = new ArrayDeque<>();

        for (final Action action : actions) {
            final Set<ActionHandler> actionHandlers = mActionHandlerRegistryService.getActionHandlers(action.getActionType());
            // Skip actions that have no registered action handler.
            if (actionHandlers.isEmpty()) {
                // Such an action is dropped without error, and the rest of the sequence is still
                // built.
                continue;
            }

            // Only one handler runs per action: the first one in the set's iteration order, even
            // when several are registered for the type.
            final ActionHandlerOperation actionHandlerOperation =
                        new ActionHandlerOperation(action, Iterables.get(actionHandlers, 0));

            // Within each queue, operations keep the processed action order. For example,
            // [SPEAK_DIRECTIVE, SHOPPING_DIRECTIVE, EXPECT_SPEECH_DIRECTIVE] gives blocking
            // [SPEAK_DIRECTIVE, EXPECT_SPEECH_DIRECTIVE] and non-blocking [SHOPPING_DIRECTIVE].
            if (isBlockingOperation(action.getActionType())) {
                blockingOperations.add(actionHandlerOperation);
            } else {
                nonBlockingOperations.add(actionHandlerOperation);
            }
        }

        return new ActionSequence(blockingOperations, nonBlockingOperations);
    }

    /**
     * Classifies the raw directives without preprocessing or handler lookup, so its answer can
     * differ from the queues that buildActionSequence produces. It stops at the first blocking
     * action, and it throws if a directive reached before that has no mapped type.
     */
    public boolean hasBlockingAction(final List<Directive> directives) {
        for (final Action action : getActions(directives)) {
            if (isBlockingOperation(action.getActionType())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Uses the same unprocessed mapping and early exit as hasBlockingAction.
     */
    public boolean hasPlayInfoDirectiveAction(final List<Directive> directives) {
        for (final Action action : getActions(directives)) {
            if (action.getActionType().equals(ActionType.PLAYER_INFO_DIRECTIVE)) {
                return true;
            }
        }

        return false;
    }

    private boolean isBlockingOperation(final ActionType actionType) {
        // Works as a deny-list: every type not named here, including any new ActionType value, is
        // treated as blocking.
        return  actionType != ActionType.SHOPPING_LIST_RESPONSE &&
                actionType != ActionType.LOCAL_APPLICATION_DIRECTIVE &&
                actionType != ActionType.PLAYER_INFO_DIRECTIVE &&
                actionType != ActionType.SHOPPING_DIRECTIVE &&
                actionType != ActionType.STOP_CAPTURE_DIRECTIVE &&
                actionType != ActionType.DYNAMIC_DIRECTIVE &&
                actionType != ActionType.REQUEST_PROCESSING_STARTED &&
                actionType != ActionType.REQUEST_PROCESSING_COMPLETED;
    }

    private List<Action> getActions(final List<Directive> directives) {
        // Lists.transform returns a lazy view, so getAction runs each time an element is read
        // rather than once up front. Iterating the view twice creates the actions twice.
        return Lists.transform(directives, new Function<Directive, Action>() {
            @Override
            public Action apply(final Directive directive) {
                return getAction(directive);
            }
        });
    }

    private Action getAction(final Directive directive) {
        Preconditions.checkNotNull(directive);
        final Class<? extends Directive> directiveClass = directive.getClass();
        // The lookup uses the exact runtime class, so a subclass of a mapped directive class needs
        // its own entry.
        final ActionType actionType = DirectiveTypes.ACTION_TYPE_FOR_DIRECTIVE_CLASS_MAP.get(directiveClass);
        if (actionType == null) {
            // A null directive throws NullPointerException above. An unmapped class throws here,
            // which aborts the whole build or query.
            throw new IllegalArgumentException("The directive class: " + directiveClass.getName()
                    + " has no actions associated to it.");
        }

        return ActionFactory.create(actionType, directive);
    }

    private List<Action> processActions(final List<Action> actions) {
        // A new pipeline is created on every call.
        return new ActionPreprocessorPipeline().process(actions);
    }
}
