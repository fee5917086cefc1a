/*
 * Represents the ClearQueue directive: its payload under the fixed name "ClearQueue" and which
 * queued items to clear.
 */
package amazon.speech.model.audioplayer;

/**
 * Tracks the "ClearQueue" directive.
 */
public class ClearQueueDirective extends AudioPlayerDirective {

    private final ClearBehavior mClearBehavior;

    public enum ClearBehavior {
        CLEAR_ENQUEUED,
        CLEAR_ALL
    }

    public ClearQueueDirective(String payload, ClearBehavior clearBehavior) {
        // Equality ignores the clear behavior.
        super("ClearQueue", payload);
        mClearBehavior = clearBehavior;
    }

    public ClearBehavior getClearBehavior() {
        return mClearBehavior;
    }
}
