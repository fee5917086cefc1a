/*
 * Describes one decoded image: an optional file identifier, visible width and height, padded
 * dimensions, pixel format and transparency flag. Byte size comes from the format applied to the
 * padded dimensions, not the visible ones. equals and hashCode cover the same seven fields and
 * compare formats by id, so equal descriptors always hash alike. toString builds its text once and
 * caches it. The two setters, for format and transparency, clear that cache so the text follows
 * the new values.
 */
package com.amazon.sics;

final class ImageDescriptor implements IImageDescriptor {
    private final IFileIdentifier fileId;
    private final int width;
    private final int height;
    private final int paddedWidth;
    private final int paddedHeight;
    private SicsImageFormat format;
    private boolean hasTransparency;

    /** Cache of toString output to increase performance */
    private transient String string;

    public ImageDescriptor(final IFileIdentifier fileId,
                           final int width,
                           final int height,
                           final int paddedWidth,
                           final int paddedHeight,
                           final SicsImageFormat format,
                           final boolean hasTransparency) {
        if (width < 0) {
            throw new IllegalArgumentException("Width (" + width + ") cannot be nagative.");
        }
        if (height < 0) {
            throw new IllegalArgumentException("Height (" + height + ") cannot be nagative.");
        }

        this.fileId = fileId;
        this.width = width;
        this.height = height;
        this.paddedWidth = paddedWidth;
        this.paddedHeight = paddedHeight;
        this.hasTransparency = hasTransparency;
        this.format = format;
    }

    public ImageDescriptor(final int width,
                           final int height,
                           final int paddedWidth,
                           final int paddedHeight,
                           final SicsImageFormat format,
                           final boolean hasTransparency) {
        // Leaves fileId null; equals then matches this descriptor only against others whose fileId
        // is also null.
        this(null, width, height, paddedWidth, paddedHeight, format, hasTransparency);
        this.string = null;
    }

    @Override
    public IFileIdentifier getFileIdentifier() {
        return this.fileId;
    }

    @Override
    public int getSizeInBytes() {
        // Padding drives the size. For example, a 100x50 image padded to 128x64 is sized by the
        // format for 128x64 pixels.
        return format.getSizeInBytes(paddedWidth, paddedHeight);
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public boolean hasTransparency() {
        return this.hasTransparency;
    }

    @Override
    public int hashCode() {
        // Uses the usual multiply-by-31 accumulation. Transparency adds 1231 or 1237, the same
        // values Boolean.hashCode uses, and format adds its id to match how equals compares
        // formats.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((fileId == null) ? 0 : fileId.hashCode());
        result = prime * result + (hasTransparency ? 1231 : 1237);
        result = prime * result + height;
        result = prime * result + width;
        result = prime * result + paddedWidth;
        result = prime * result + paddedHeight;
        result = prime * result + format.getId();
        return result;
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        // Requires the exact same class rather than instanceof, so a subclass instance never
        // equals an ImageDescriptor.
        if (getClass() != object.getClass()) {
            return false;
        }
        final ImageDescriptor other = (ImageDescriptor) object;
        if (fileId == null) {
            if (other.fileId != null) {
                return false;
            }
        } else if (!fileId.equals(other.fileId)) {
            return false;
        }
        if (hasTransparency != other.hasTransparency) {
            return false;
        }
        if (height != other.height) {
            return false;
        }
        if (width != other.width) {
            return false;
        }
        if (paddedWidth != other.paddedWidth) {
            return false;
        }
        if (paddedHeight != other.paddedHeight) {
            return false;
        }
        // Two distinct format objects with the same id count as equal here.
        if (format.getId() != other.format.getId()) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Hold a cache of 'String' value as this call will be heavily used
        if (null == string) {
            // Built on first call and reused after that. Every field in it except format and
            // transparency is final, so only the setters for those two need to clear the cache.
            string = String.format("{fileId: %s, width: %d, height: %d, paddedWidth:%d, paddedHeight:%d, hasTransparency: %b, format: %s}",
                                   fileId,
                                   width,
                                   height,
                                   paddedWidth,
                                   paddedHeight,
                                   hasTransparency,
                                   format);
        }

        return string;
    }

    @Override
    public int getPaddedWidth() {
        return this.paddedWidth;
    }

    @Override
    public int getPaddedHeight() {
        return this.paddedHeight;
    }

    @Override
    public SicsImageFormat getImageFormat() {
        return format;
    }

    @Override
    public void setHasTransparency(boolean value) {
        // Clearing the cached string makes the next toString show the new flag.
        hasTransparency = value;
        string = null;
    }

    @Override
    public void setImageFormat(SicsImageFormat format) {
        // Resetting the cache keeps the format shown by toString in step with the one used by
        // getSizeInBytes.
        this.format = format;
        string = null;
    }
}
