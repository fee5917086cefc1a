/*
 * Keeps a cache's available images as decoded bitmaps and defines the graph its images move
 * through. initialize adds the direct edges between the five internal states, then
 * addIndirectEdges registers, for every other ordered pair, the state of the first hop on a
 * shortest path. The overlord asks the resolver for the next edge and runs it on threads of that
 * edge's type. Download and Delete work through the download manager, Decode and Free share the
 * graph's available image buffer, and Mark only changes the cold start ready flag. Decode reads
 * the local or downloaded file, so an image is on disk before it can be in memory.
 */
package com.amazon.sics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * The graph of a cache that keeps its available images as bitmaps: an image is downloaded to the
 * download folder, decoded from there (scaled down to the cache's largest size) into memory,
 * dropped from memory and deleted again. Marking an image cold start ready, or not, changes
 * only its state. Between any two states the image takes the shortest way.
 */
final class SicsBitmapGraph extends SicsGraph {

    /**
     * These are the states the search in addIndirectEdges walks. A state left out here would get
     * no indirect edges to or from it.
     */
    private static final SicsInternalState[] STATES = {
            STATE_NOTLOADED, STATE_DOWNLOADED, STATE_COLDSTARTREADY, STATE_AVAILABLE, STATE_AVAILABLECSR
    };

    /**
     * Download and Delete use this to fetch and remove the downloaded copy. The cache shuts it
     * down, not the graph.
     */
    private final SicsDownloadManager downloadManager;

    /**
     * Only stores its collaborators. No edge exists until initialize runs, which SicsCache calls
     * right after it builds the overlord.
     */
    SicsBitmapGraph(final SicsTransitionResolver resolver, final SicsInternalConfig config,
            final SicsDownloadManager downloadManager) {
        super(resolver, config);
        this.downloadManager = downloadManager;
    }

    @Override
    void initialize(final ISicsInternalStateTrackerFactory internalStateTrackerFactory) {
        // There are ten direct edges. Download and Delete join not loaded and downloaded, Decode
        // and Free join each disk state with its memory state (plain and cold start ready), and
        // the Mark pairs flip the flag at both levels.
        add(new Download(STATE_NOTLOADED, STATE_DOWNLOADED));
        add(new Delete(STATE_DOWNLOADED, STATE_NOTLOADED));
        add(new Decode(STATE_DOWNLOADED, STATE_AVAILABLE));
        add(new Free(STATE_AVAILABLE, STATE_DOWNLOADED));
        add(new Decode(STATE_COLDSTARTREADY, STATE_AVAILABLECSR));
        add(new Free(STATE_AVAILABLECSR, STATE_COLDSTARTREADY));
        add(new Mark(STATE_DOWNLOADED, STATE_COLDSTARTREADY));
        add(new Mark(STATE_COLDSTARTREADY, STATE_DOWNLOADED));
        add(new Mark(STATE_AVAILABLE, STATE_AVAILABLECSR));
        add(new Mark(STATE_AVAILABLECSR, STATE_AVAILABLE));
        // This must come after every direct edge is added, since the search finds edges only
        // through the resolver.
        addIndirectEdges();
    }

    /**
     * For each pair of states without a direct edge, the first edge of the shortest way.
     */
    private void addIndirectEdges() {
        // This is a breadth-first search from each state over direct edges. Example: from
        // NOTLOADED the only neighbour is DOWNLOADED, which reaches COLDSTARTREADY and AVAILABLE;
        // COLDSTARTREADY then reaches AVAILABLECSR. All three get DOWNLOADED as their first hop,
        // so NOTLOADED to AVAILABLECSR starts with Download.
        for (SicsInternalState from : STATES) {
            final Map<SicsInternalState, SicsInternalState> firstHop = new HashMap<SicsInternalState, SicsInternalState>();
            final Deque<SicsInternalState> queue = new ArrayDeque<SicsInternalState>();
            for (SicsInternalState next : STATES) {
                if (isDirect(from, next)) {
                    // A direct neighbour is its own first hop, and its presence in the map keeps
                    // the pair from getting an indirect entry.
                    firstHop.put(next, next);
                    queue.add(next);
                }
            }
            while (!queue.isEmpty()) {
                final SicsInternalState reached = queue.poll();
                for (SicsInternalState next : STATES) {
                    // next != from keeps the start out. Because states leave the queue in order of
                    // hop count, the first entry in firstHop is on a shortest way and later,
                    // longer ones are skipped.
                    if (next != from && !firstHop.containsKey(next) && isDirect(reached, next)) {
                        firstHop.put(next, firstHop.get(reached));
                        queue.add(next);
                        add(from, next, firstHop.get(reached));
                    }
                }
            }
        }
    }

    private boolean isDirect(final SicsInternalState from, final SicsInternalState to) {
        final SicsTransitionBase edge = getResolver().get(from, to);
        // An indirect entry resolves to the first hop's edge, whose target differs from the asked
        // state. So the getTo check keeps entries added during earlier searches from counting as
        // direct edges.
        return edge != null && edge.getTo() == to;
    }

    @Override
    void writeInspectionContent(final Writer writer) throws IOException {
        // Writes one line: the cache's name, the mode in use and how many images the available
        // buffer holds.
        writer.write(getConfig().getName() + ": " + getModeUsed() + " mode, "
                + getAvailableImageBuffer().size() + " images in memory\n");
    }

    @Override
    void trimMemory() {
        getAvailableImageBuffer().trim();
    }

    private File getLocalFile(final IFileIdentifier fileId) {
        // A local image is read where it lies and a remote one from its file in the download
        // folder, so Decode needs no branch of its own.
        return fileId.isLocal() ? new File(fileId.getFilename()) : getConfig().getDlCacheFile(fileId);
    }

    /** Fetches a remote image into the download folder; a local file must exist. */
    private final class Download extends SicsTransitionBase {
        Download(final SicsInternalState from, final SicsInternalState to) {
            super(from, to, ISicsThreadingModel.TransitionType.Network);
        }

        @Override
        Object apply(final ISicsInternalStateTracker image) throws SicsInternalException {
            final IFileIdentifier fileId = image.getFileIdentifier();
            // A local file is not copied, but a missing one fails here, at the download step, with
            // FileNotFound rather than later at decode.
            if (fileId.isLocal() && !new File(fileId.getFilename()).isFile()) {
                throw new SicsInternalException(SicsError.Type.OpenFileError, SicsError.Cause.FileNotFound,
                        "No such file: " + fileId.getFilename());
            }
            try {
                downloadManager.fetchImage(fileId);
            } catch (IOException e) {
                // The IOException is kept as the cause, so it reaches the SicsError the overlord
                // builds for the cache.
                throw new SicsInternalException(SicsError.Type.DownloadError, SicsError.Cause.DownloadError,
                        "Download of " + fileId + " failed", e);
            }
            return null;
        }
    }

    /** Deletes the downloaded copy. */
    private final class Delete extends SicsTransitionBase {
        Delete(final SicsInternalState from, final SicsInternalState to) {
            super(from, to, ISicsThreadingModel.TransitionType.Disk);
        }

        @Override
        Object apply(final ISicsInternalStateTracker image) throws SicsInternalException {
            try {
                downloadManager.deleteImage(image.getFileIdentifier());
            } catch (IOException e) {
                // There is no specific error type for a failed delete, so it is reported as Other
                // and Unknown.
                throw new SicsInternalException(SicsError.Type.Other, SicsError.Cause.Unknown,
                        "Deleting " + image.getFileIdentifier() + " failed", e);
            }
            return null;
        }
    }

    /** Decodes the downloaded copy, scaled down to fit the cache's largest size. */
    private final class Decode extends SicsTransitionBase {
        Decode(final SicsInternalState from, final SicsInternalState to) {
            super(from, to, ISicsThreadingModel.TransitionType.Cpu);
        }

        @Override
        Object apply(final ISicsInternalStateTracker image) throws SicsInternalException {
            final IFileIdentifier fileId = image.getFileIdentifier();
            final File file = getLocalFile(fileId);
            if (!file.isFile()) {
                throw new SicsInternalException(SicsError.Type.OpenFileError, SicsError.Cause.FileNotFound,
                        "No such file: " + file);
            }
            final int maxWidth = getConfig().getMaxWidth();
            final int maxHeight = getConfig().getMaxHeight();
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This first pass only fills outWidth and outHeight; no pixels are decoded. If the
            // file can't be read they stay -1, the loop below stops at once because the limits are
            // positive, and the second decode's null raises the decoding error.
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // The sample size doubles while one more halving would still leave a side at or above
            // its limit, so the decoded bitmap is never smaller than needed. Example: 4000x3000
            // with limit 1000x1000 goes 1, 2, 4; at 8 the result would be 500x375, so it stops at
            // 4, about 1000x750.
            while (options.outWidth / (options.inSampleSize * 2) >= maxWidth
                    || options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (bitmap == null) {
                throw new SicsInternalException(SicsError.Type.ImageDecodingError,
                        SicsError.Cause.ImageDecompressionError, "Can't decode " + file);
            }
            // Power-of-two sampling can still overshoot, so the bitmap is scaled by the smaller
            // ratio, keeping its aspect. Example: 2400x1800 with limit 1000x1000 samples by 2 to
            // 1200x900; the scale is min(0.833, 1.111) = 0.833, giving 1000x750. max(1, ...) keeps
            // a side from rounding to zero.
            if (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight) {
                final float scale = Math.min((float) maxWidth / bitmap.getWidth(),
                        (float) maxHeight / bitmap.getHeight());
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
            // Kept in the buffer so Free and trimMemory can reach it. The returned builder is what
            // the overlord passes to the cache when the reached state has a drawable.
            getAvailableImageBuffer().put(fileId, bitmap);
            return new SicsBitmapDrawable(getConfig().getContext().getResources(), bitmap, bitmap.getWidth(),
                    bitmap.getHeight(), bitmap.hasAlpha());
        }
    }

    /** Lets go of the decoded image. */
    private final class Free extends SicsTransitionBase {
        Free(final SicsInternalState from, final SicsInternalState to) {
            super(from, to, ISicsThreadingModel.TransitionType.Cpu);
        }

        @Override
        Object apply(final ISicsInternalStateTracker image) {
            // Released by file identifier, the same key Decode stored it under.
            getAvailableImageBuffer().release(image.getFileIdentifier());
            return null;
        }
    }

    /** Marks the image cold start ready or not; what it holds stays. */
    private static final class Mark extends SicsTransitionBase {
        Mark(final SicsInternalState from, final SicsInternalState to) {
            super(from, to, ISicsThreadingModel.TransitionType.Disk);
        }

        @Override
        Object apply(final ISicsInternalStateTracker image) {
            // Returning the data already held keeps the drawable builder across a flag change
            // between the two available states. Mark is static because it needs nothing from the
            // graph.
            return image.getData();
        }
    }
}
