package com.amazon.platform.experience;

import android.util.Log;

import com.amazon.platform.core.R;
import com.amazon.platform.extension.weblab.Weblabs;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Models an interaction on a particular context
 *
 */
public class Interaction extends TagCollection {
    private static final String TAG = Interaction.class.getSimpleName();
    private final String mId;
    private final String mClient;
    private long mTime;
    private String mSource;
    private String mTarget;
    private Timeline mTimeline;
    private WeblabSnapshot mWeblabSnapshot;
    /**
     * Becomes true once through setSent, after which further logging of this interaction is
     * refused.
     */
    private AtomicBoolean mSent = new AtomicBoolean();

    public Interaction(final long time, final String source, final String target) {
        super("tags");
        mId = ClientId.newId();
        mClient = ClientId.getId();
        mTime = time;
        mSource = source;
        mTarget = target;
        mTimeline = new Timeline();
        mWeblabSnapshot = new WeblabSnapshot();
    }

    boolean wasSent() {
        return mSent.get();
    }

    /**
     * Changes still apply after sending and only trigger a warning, because the payload was
     * already produced and will not include them.
     */
    private void warnIfSent() {
        if (wasSent()) { // pragma: no cover
            Log.w(TAG, "This interaction has already been sent, current contributions may be lost");
        }
    }

    /**
     * Sets that this interaction has been sent.
     *
     * @return True if, before the method was called, the interaction had not yet been sent, meaning
     * its metric can be logged. False otherwise.
     */
    public boolean setSent() {
        // Atomic so that when flush and the delayed logLater task race, only one of them logs this
        // interaction.
        return mSent.compareAndSet(false, true);
    }

    /**
     * Sets the start time of this interaction.
     */
    public void setTime(final long time) {
        warnIfSent();
        mTime = time;
    }

    /**
     * Checks for required tags and events. Simply delegates to {@link TagCollection#hasRequiredTags()}
     * and {@link Timeline#hasRequiredEvents()}.
     */
    boolean hasRequiredElements() {
        return hasRequiredTags() && mTimeline.hasRequiredEvents();
    }

    /**
     * Sets events to be required.
     *
     * @see #hasRequiredElements()
     */
    void addRequiredEvents(final String... names) {
        mTimeline.addRequiredEvents(names);
    }

    /**
     * Adds an event at the interaction's current offset.
     *
     * @see #addEvent(String, long)
     */
    public void addEvent(final String name) {
        // The offset is the milliseconds since mTime. For example, mTime 1000 and now 1250 give
        // 250.
        addEvent(name, System.currentTimeMillis() - mTime);
    }

    /**
     * Adds an event with an explicit offset.
     *
     * @see Timeline#add(String, long)
     * @see #addEvent(String)
     */
    public void addEvent(final String name, final long offset) {
        warnIfSent();
        mTimeline.add(name, offset);
    }

    /**
     * Adds an event.
     */
    public void addEvent(final Event event) {
        mTimeline.add(event);
    }

    @Override
    public void produce(final JSONObject out) throws JSONException {
        // With the test-automation weblab at T1, a separate schema id is used, so test traffic is
        // kept apart.
        out.put("schemaId", "T1".equals(Weblabs.getWeblab(R.id.MSHOP_TEST_AUTOMATION_METRICS).getTreatment()) ? "mshop.metrics.interactionTests.1" : "mshop.metrics.Interaction.6");
        out.put("id", mId);
        out.put("client", mClient);
        out.put("time", mTime);
        out.put("source", mSource);
        // nexusServerTimestamp is always the placeholder "unknown". The target is wrapped in an
        // object under "string".
        final JSONObject nexusTs = new JSONObject();
        nexusTs.put("string", "unknown");
        out.put("nexusServerTimestamp", nexusTs);
        final JSONObject target = new JSONObject();
        target.put("string", mTarget);
        out.put("target", target);
        mTimeline.produce(out);
        super.produce(out);
        mWeblabSnapshot.produce(out);
    }

    public void setTarget(final String target) {
        mTarget = target;
    }

    public void setSource(final String source) {
        mSource = source;
    }
}
