/*
 * Immutable pair of optional directories for a bundle diff, the source to start from and the
 * destination to write into, created only through its Builder. Equality, hashing and toString
 * cover both fields with null-aware comparison.
 */
package com.amazon.bundle.store.assets.transformers;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BundleDiffConfiguration {

    @Nullable
    private final File sourceDirectory;

    @Nullable
    private final File destinationDirectory;

    private BundleDiffConfiguration(@NotNull Builder builder) {
        this.sourceDirectory = builder.sourceDirectory;
        this.destinationDirectory = builder.destinationDirectory;
    }

    /**
     * Null means the diff step creates and owns a temporary directory instead.
     */
    @Nullable
    public File getDestinationDirectory() {
        return destinationDirectory;
    }

    /**
     * Null means the diff starts from an empty directory; a transform with moveOld entries then
     * fails.
     */
    @Nullable
    public File getSourceDirectory() {
        return sourceDirectory;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final BundleDiffConfiguration that = (BundleDiffConfiguration) o;

        if (sourceDirectory != null
                ? !sourceDirectory.equals(that.sourceDirectory)
                : that.sourceDirectory != null) return false;
        return destinationDirectory != null
                ? destinationDirectory.equals(that.destinationDirectory)
                : that.destinationDirectory == null;
    }

    /**
     * Uses the same fields as equals, with 0 for null, so equal configurations hash alike.
     */
    @Override
    public int hashCode() {
        int result = sourceDirectory != null ? sourceDirectory.hashCode() : 0;
        result = 31 * result + (destinationDirectory != null ? destinationDirectory.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BundleDiffConfiguration{" +
                "sourceDirectory=" + sourceDirectory +
                ", destinationDirectory=" + destinationDirectory +
                '}';
    }

    /**
     * Exposes only a source setter, so destinationDirectory stays null in every configuration it
     * builds.
     */
    @SuppressWarnings("unused")
    public static final class Builder {

        @Nullable
        private File sourceDirectory;

        @Nullable
        private File destinationDirectory;

        public Builder sourceDirectory(@NotNull File directory) {
            this.sourceDirectory = directory;
            return this;
        }

        public BundleDiffConfiguration build() {
            return new BundleDiffConfiguration(this);
        }
    }
}
