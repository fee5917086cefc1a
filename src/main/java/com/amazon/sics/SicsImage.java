package com.amazon.sics;

import android.graphics.drawable.Drawable;

import com.amazon.sics.sau.ParamCheck;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Image Wrapper building block in SICS.
 * <p>
 * Instances are pooled by their SicsCache and reinitialized on reuse. Releasing an image
 * requires its pending and requested states to be NotLoaded; it clears all observers,
 * returns the instance to the pool and invalidates it.
 * <p>
 * This class is not synchronized.
 */
final class SicsImage implements ISicsImage {
    /**
     * Every per-operation array has one slot per SicsOperationProgress value, indexed by
     * getIndex().
     */
    private static final int OPERATION_PROGRESS_LENGTH = SicsOperationProgress.values().length;

    private IFileIdentifier fileId;
    private SicsCache manager;
    private IDrawableBuilder drawableBuilder;
    private boolean recycled;
    private boolean hasPendingRequest;
    private Object userObject;
    private List<ISicsObserver> observers;
    /**
     * csr, state and priority are parallel arrays. Request holds the latest ask, Pending what was
     * handed on to the cache, and Current and Previous the last two applied results.
     */
    private final boolean[] csr;
    private final SicsImageState[] state;
    private final long[] priority;

    /**
     * Constructor. Allocates the per-operation state arrays.
     */
    SicsImage() {
        this.csr = new boolean[OPERATION_PROGRESS_LENGTH];
        this.state = new SicsImageState[OPERATION_PROGRESS_LENGTH];
        this.priority = new long[OPERATION_PROGRESS_LENGTH];
    }

    /**
     * (Re)initializes this image.
     *
     * @param fileId fileid managed by this image
     * @param manager SicsCache which owns this instance
     * @param initialState Initial state of the image
     * @param csr True if we are CSR'ing
     * @param priority Initial priority
     */
    final void initialize(IFileIdentifier fileId, SicsCache manager, SicsImageState initialState, boolean csr, long priority) {
        this.fileId = fileId;
        this.manager = manager;
        this.drawableBuilder = null;
        this.observers = null;
        this.recycled = false;
        this.hasPendingRequest = false;

        // Every progress slot, Current and Previous included, starts with the same state, CSR flag
        // and priority.
        for (int i = 0; i < OPERATION_PROGRESS_LENGTH; i++) {
            this.csr[i] = csr;
            this.state[i] = initialState;
            this.priority[i] = priority;
        }
    }

    @Override
    public final IFileIdentifier getFileIdentifier() {
        checkValid();
        return this.fileId;
    }

    @Override
    public final boolean isValid() {
        return !this.recycled;
    }

    final void checkValid() throws IllegalStateException {
        if (this.recycled) {
            throw new IllegalStateException("Invalid object!");
        }
    }

    @Override
    public final void registerObserver(ISicsObserver observer) {
        checkValid();
        ParamCheck.notNull(observer);

        // The list is created on first registration. CopyOnWriteArrayList lets an observer
        // deregister while handleChanged iterates. Registering the same observer twice notifies it
        // twice, and remove drops one occurrence.
        if (this.observers == null) {
            this.observers = new CopyOnWriteArrayList<ISicsObserver>();
        }
        this.observers.add(observer);
    }

    @Override
    public final void deregisterObserver(ISicsObserver observer) {
        checkValid();
        ParamCheck.notNull(observer);

        if (this.observers != null) {
            this.observers.remove(observer);
        }
    }

    @Override
    public final void setUserObject(Object user) {
        checkValid();
        this.userObject = user;
    }

    @Override
    public final Object getUserObject() {
        checkValid();
        return this.userObject;
    }

    @Override
    public final android.graphics.drawable.Drawable getDrawable() {
        checkValid();
        return (this.drawableBuilder == null ? null : this.drawableBuilder.makeDrawable());
    }

    @Override
    public final void release() throws SicsIllegalStateException {
        checkValid();

        // Pending & currently requested state have to be NotLoaded
        if (this.state[SicsOperationProgress.Pending.getIndex()] != SicsImageState.NotLoaded ||
                this.state[SicsOperationProgress.Request.getIndex()] != SicsImageState.NotLoaded) {
            throw new SicsIllegalStateException("Pending & Requested state has to be Not Loaded, this image was: " + toString());
        }

        // Remove all observers as well.
        if (this.observers != null) {
            this.observers.clear();
        }

        // Release back to our SicsCache manager.
        this.manager.releaseImageFromPool(this);
        // This is set only after the pool call returns, so if releaseImageFromPool throws, the
        // image remains valid.
        this.recycled = true; // Should be last operation in method.
    }

    @Override
    public final void requestImageState(SicsImageState state) throws SicsTransactionException {
        checkValid();

        this.state[SicsOperationProgress.Request.getIndex()] = state;
        // Only the first change since the last setPendingFromRequest or cancelRequest notifies the
        // manager. Later changes only overwrite the Request slot and are picked up together.
        if (!this.hasPendingRequest) {
            this.hasPendingRequest = true;
            this.manager.requestImageState(this);
        }
    }

    @Override
    public final SicsImageState getImageState(SicsOperationProgress k) {
        checkValid();
        return this.state[k.getIndex()];
    }

    @Override
    public final void requestCsr(boolean shouldCsr) throws SicsTransactionException {
        checkValid();

        this.csr[SicsOperationProgress.Request.getIndex()] = shouldCsr;
        if (!hasPendingRequest) {
            hasPendingRequest = true;
            this.manager.requestImageState(this);
        }
    }

    @Override
    public final boolean getCsr(SicsOperationProgress k) {
        checkValid();
        return this.csr[k.getIndex()];
    }

    @Override
    public final void requestPriority(long priority) throws SicsTransactionException {
        checkValid();

        this.priority[SicsOperationProgress.Request.getIndex()] = priority;
        if (!hasPendingRequest) {
            hasPendingRequest = true;
            this.manager.requestImageState(this);
        }
    }

    @Override
    public final long getPriority(SicsOperationProgress k) {
        checkValid();
        return this.priority[k.getIndex()];
    }

    /**
     * Change a ISicsImage upon obtaining new data from the cache. SICS internal use only.
     *
     * @param state The new current state of the image.
     * @param isCsr Whether the image is cold start ready.
     * @param priority The priority the caller wants to set
     * @param drawableBuilder the source that generates the drawable object, if needed
     * @return true if state, CSR flag or drawable builder changed; observers are notified in that case
     */
    final boolean handleChanged(SicsImageState state, boolean isCsr, long priority, IDrawableBuilder drawableBuilder) {
        // Change is judged against Current only, and the builder is compared by reference. A
        // priority-only update is stored but notifies nobody and returns false.
        boolean hasChanged = (state != this.state[SicsOperationProgress.Current.getIndex()] ||
                              isCsr != this.csr[SicsOperationProgress.Current.getIndex()] ||
                              drawableBuilder != this.drawableBuilder);

        // Previous must take the old Current before Current is overwritten.
        this.state[SicsOperationProgress.Previous.getIndex()] = this.state[SicsOperationProgress.Current.getIndex()];
        this.state[SicsOperationProgress.Current.getIndex()] = state;
        this.csr[SicsOperationProgress.Previous.getIndex()] = this.csr[SicsOperationProgress.Current.getIndex()];
        this.csr[SicsOperationProgress.Current.getIndex()] = isCsr;
        this.priority[SicsOperationProgress.Previous.getIndex()] = this.priority[SicsOperationProgress.Current.getIndex()];
        this.priority[SicsOperationProgress.Current.getIndex()] = priority;
        this.drawableBuilder = drawableBuilder;

        if (hasChanged) {
            if (this.observers != null) {
                for (ISicsObserver observer: this.observers) {
                    observer.onSicsImageChanged(this);
                }
            }
        }
        return hasChanged;
    }

    /**
     * Only the Pending slots change here; Current and Previous keep their values.
     */
    final void handleError(SicsError error, SicsImageState errorImageState, boolean errorIsCSR) {
        this.state[SicsOperationProgress.Pending.getIndex()] = errorImageState;
        this.csr[SicsOperationProgress.Pending.getIndex()] = errorIsCSR;
        this.drawableBuilder = null;

        // Callbacks in reverse order of registration.
        if (this.observers != null) {
            // Observers are called from the newest registration to the oldest.
            for (int i = this.observers.size() - 1; i >= 0; i--) {
                this.observers.get(i).onSicsError(this, error);
            }
        }
    }

    final void setPendingFromRequest() {
        // Pending takes on requests.
        this.state[SicsOperationProgress.Pending.getIndex()] = this.state[SicsOperationProgress.Request.getIndex()];
        this.csr[SicsOperationProgress.Pending.getIndex()] = this.csr[SicsOperationProgress.Request.getIndex()];
        this.priority[SicsOperationProgress.Pending.getIndex()] = this.priority[SicsOperationProgress.Request.getIndex()];
        // Any pending state other than Available drops the drawable builder, so getDrawable
        // returns null.
        if (this.state[SicsOperationProgress.Pending.getIndex()] != SicsImageState.Available) {
            drawableBuilder = null;
        }

        // Clearing the flag lets the next request call notify the manager again.
        hasPendingRequest = false;
    }

    /**
     * This reverts the Request slots to Pending and clears the pending flag, so a new request is
     * reported again.
     */
    final void cancelRequest() {
        // Request changes are undone.
        this.state[SicsOperationProgress.Request.getIndex()] = this.state[SicsOperationProgress.Pending.getIndex()];
        this.csr[SicsOperationProgress.Request.getIndex()] = this.csr[SicsOperationProgress.Pending.getIndex()];
        this.priority[SicsOperationProgress.Request.getIndex()] = this.priority[SicsOperationProgress.Pending.getIndex()];
        hasPendingRequest = false;
    }

    /**
     * Returns null when the request maps to the same internal state as pending, meaning there is
     * nothing to do. An invalid combination such as NotLoaded with CSR becomes a
     * SicsIllegalStateException carrying the file id.
     */
    final SicsInternalState getFinalRequestState() throws SicsIllegalStateException {
        SicsInternalState finalRequestState = null;
        SicsInternalState finalPendingState = null;

        try {
            finalRequestState = SicsInternalState.from(this.state[SicsOperationProgress.Request.getIndex()],
                    this.csr[SicsOperationProgress.Request.getIndex()]);
            finalPendingState = SicsInternalState.from(this.state[SicsOperationProgress.Pending.getIndex()],
                    this.csr[SicsOperationProgress.Pending.getIndex()]);
        } catch (IllegalArgumentException iae) {
            throw new SicsIllegalStateException(new SicsError(this.fileId, iae.getMessage()), iae);
        }

        if (finalRequestState == finalPendingState) {
            finalRequestState = null;
        }

        return finalRequestState;
    }

    final SicsInternalState getPendingState() {
        return SicsInternalState.from(this.state[SicsOperationProgress.Pending.getIndex()],
                                      this.csr[SicsOperationProgress.Pending.getIndex()]);
    }

    private String toString(SicsOperationProgress k) throws SicsInvalidObjectException {
        StringBuilder builder = new StringBuilder();

        builder.append(k.toString()).append(": ").append(getImageState(k)).
                append((getCsr(k) ? "+CSR" : "")).append("+Priority[").
                append(getPriority(k)).append("]");

        return builder.toString();
    }

    public final String toString() {
        String toReturn = "SICSImage: Invalid Object";

        try {
            toReturn = new StringBuilder().append("SICS Image: ").
                    append(getFileIdentifier()).append(" (").
                    append(toString(SicsOperationProgress.Current)).append(", ").
                    append(toString(SicsOperationProgress.Pending)).append(", ").
                    append(toString(SicsOperationProgress.Previous)).
                    append(")").toString();
        } catch (SicsInvalidObjectException e) {/* Do nothing */
        } catch (IllegalStateException e) {/* Do nothing */}
        return toReturn;
    }

    //Using canonical images management, we can always use equals
    public final int hashCode() {
        // Equal images are the same instance, so this hash stays consistent with equals. It
        // follows fileId, which initialize may change on reuse.
        return (this.fileId == null ? 0 : this.fileId.hashCode());
    }

    //Using canonical images management, we can always use equals
    public final boolean equals(Object object) {
        return (object == this);
    }
}
