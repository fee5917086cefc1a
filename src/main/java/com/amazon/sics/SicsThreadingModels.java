package com.amazon.sics;

/**
 * The threads the caches run their work on.
 */
final class SicsThreadingModels {

    /**
     * Whether a threading model serves one cache or all of them.
     */
    enum SharedModel {
        Unique, Shared
    }

    private static final int NETWORK_THREADS = 2;
    private static final int CPU_THREADS = 1;
    private static final int DISK_THREADS = 1;
    private static final int MMF_THREADS = 1;

    private static ISicsThreadingModel sShared;

    private SicsThreadingModels() {
    }

    /**
     * @return the model that every cache shares; it starts its threads with the first cache and
     * stops them with the last
     */
    static synchronized ISicsThreadingModel getSharedModel() {
        if (sShared == null) {
            sShared = new SicsHeavilyThreadedModel(SharedModel.Shared, NETWORK_THREADS, CPU_THREADS,
                    DISK_THREADS, MMF_THREADS);
        }
        return sShared;
    }
}
