/*
 * Base for graphs of image loading states whose edges are transitions held in a shared resolver.
 * Subclasses register edges through the two add methods and supply initialize, inspection output
 * and memory trimming. The constructor builds the cache of available image buffers and picks the
 * rendering mode once. It also registers an inspector with the context, which shutdown
 * unregisters. The five static states are shared by every graph.
 */
package com.amazon.sics;

import com.amazon.sics.sau.Utils;
import com.amazon.sics.sau.inspector.InspectorTool;
import com.amazon.sics.sau.logging.Logger;

import java.io.IOException;
import java.io.Writer;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Defines a graph of {@link SicsInternalState}s linked by {@link SicsTransitionBase}s.
 * <p>
 * The Image graph acts a HUB for all components that resolve to a certain configuration
 * of Decoders and Caches.
 * 
 */
abstract class SicsGraph {
    private static final String INTERNAL_TAG = Utils.getTag(SicsGraph.class);

    private final Logger log;

    private final SicsTransitionResolver resolver;

    private final IImageBufferCache availableCache;

    private final SicsInternalConfig config;

    private final SicsMode modeUsed;

    private final SicsGraphInspector inspector;

    public SicsGraph(final SicsTransitionResolver resolver, final SicsInternalConfig config) {
        this.log = new Logger(INTERNAL_TAG, config.getName(), config.getLogLevel());
        this.resolver = resolver;
        // Capacity is the configured size plus AVAILABLE_OVERFLOW_LENIENCY; for example an
        // ACacheSize of 20 gives 24.
        this.availableCache = new ImageBufferCache(new ReentrantLock(),
                config.getName() + "Available", config.getACacheSize()
                        + AVAILABLE_OVERFLOW_LENIENCY, config);
        this.config = config;
        this.modeUsed = resolveMode(config);
        this.inspector = new SicsGraphInspector(this);

        InspectorTool.registerInspector(this.config.getContext(), inspector);
    }

    private SicsMode resolveMode(final SicsInternalConfig config) {
        SicsMode mode;
        // Bitmap is kept as requested. Any other mode becomes DirectTexture when the device
        // supports it and Bitmap otherwise, with an error logged only when DirectTexture was asked
        // for explicitly.
        if (config.getMode() == SicsMode.Bitmap) {
            mode = SicsMode.Bitmap;
        } else {
            if (!SicsDeviceCapabilities.getInstance(config.getContext())
                    .isDirectTextureAvailable()) {
                if (config.getMode() == SicsMode.DirectTexture) {
                    log
                            .e("Direct Texture not available but requested: defaulting back to Bitmap mode.");
                }
                mode = SicsMode.Bitmap;
            } else {
                mode = SicsMode.DirectTexture;
            }
        }
        return mode;
    }

    protected final void add(final SicsTransitionBase predefinedEdge) {
        resolver.add(predefinedEdge.getFrom(), predefinedEdge.getTo(), predefinedEdge);
    }

    /**
     * Registers the existing direct from-to transition under from-through as well, so the direct
     * edge must be added first or IllegalArgumentException is thrown.
     */
    protected final void add(final SicsInternalState from, final SicsInternalState through,
            final SicsInternalState to) {
        SicsTransitionBase throughEdge = resolver.get(from, to);
        if (throughEdge == null) {
            throw new IllegalArgumentException("There is no direct edge between "
                    + from.getLongName() + " and " + to.getLongName());
        }
        resolver.add(from, through, throughEdge);
    }

    abstract void initialize(ISicsInternalStateTrackerFactory internalStateTrackerFactory);

    final SicsTransitionResolver getResolver() {
        return resolver;
    }

    final SicsInternalConfig getConfig() {
        return config;
    }

    final IImageBufferCache getAvailableImageBuffer() {
        return availableCache;
    }

    /**
     * Keyed on the configured mode, not modeUsed: a DirectTexture request that fell back to Bitmap
     * gets null here, and only a Bitmap configuration forces RGBA.
     */
    final SicsImageFormat getOverrideFormat() {
        SicsImageFormat format = null;
        if (config.getMode() == SicsMode.Bitmap) {
            format = SicsImageFormat.RGBA;
        }
        return format;
    }

    final SicsMode getModeUsed() {
        return modeUsed;
    }

    /**
     * Undoes the constructor's registration; an IllegalArgumentException from the tool is logged
     * and swallowed so shutdown continues.
     */
    void shutdown() {
        try {
            InspectorTool.unregisterInspector(config.getContext(), this.inspector);
        } catch (IllegalArgumentException e) {
            log.e("Received an IllegalArgumentException when trying to deregister inspector "
                    + this.inspector);
        }
    }

    abstract void writeInspectionContent(Writer writer) throws IOException;

    abstract void trimMemory();

    static final SicsInternalState STATE_NOTLOADED = new SicsInternalState("NL", //$NON-NLS-1$
            "Not Loaded", SicsInternalState.Artifact.NOTHING, SicsImageState.NotLoaded, false, 0); //$NON-NLS-1$

    static final SicsInternalState STATE_DOWNLOADED = new SicsInternalState("DL", //$NON-NLS-1$
            "Downloaded", SicsInternalState.Artifact.NOTHING, SicsImageState.Downloaded, false, 1); //$NON-NLS-1$

    /**
     * Shares SicsImageState.Downloaded with STATE_DOWNLOADED and differs only in the boolean flag,
     * which is true here and in STATE_AVAILABLECSR only.
     */
    static final SicsInternalState STATE_COLDSTARTREADY = new SicsInternalState("CSR", //$NON-NLS-1$
            "Cold Start Ready", SicsInternalState.Artifact.NOTHING, SicsImageState.Downloaded, true, 2); //$NON-NLS-1$

    static final SicsInternalState STATE_AVAILABLE = new SicsInternalState("A", //$NON-NLS-1$
            "Available", SicsInternalState.Artifact.DRAWABLE, SicsImageState.Available, false, 3); //$NON-NLS-1$

    static final SicsInternalState STATE_AVAILABLECSR = new SicsInternalState("A+CSR", //$NON-NLS-1$
            "Available and Cold Start Ready", SicsInternalState.Artifact.DRAWABLE, SicsImageState.Available, true, 4); //$NON-NLS-1$

    /**
     * Extra slots the constructor adds to the configured available cache size.
     */
    private static final int AVAILABLE_OVERFLOW_LENIENCY = 4;

}
