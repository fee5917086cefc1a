package com.amazon.sics;

import android.util.Log;

import com.amazon.sics.sau.Utils;

import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.Lock;

/**
 * Contains an extra header which can be used to load images in an out of session
 */
final class MmfImageBuffer extends BaseImageBuffer {

	private static final String TAG = Utils.getTag(MmfImageBuffer.class);

	// Keep cached the buffer we acquired so that commit can write the descriptor to it
	private ByteBuffer acquiredByteBuffer = null;

	// Starting position of the header
	private final int headerPosition;

	// Starting position of the image
	private final int contentPosition;

	private final SicsInternalConfig config;

	/**
	 * Constructor.
	 * <p>
	 * Note: Will load the buffer and try to detect whether that there is a descriptor if the first int == 1
	 */
	public MmfImageBuffer(Lock acquireLock, int maxWidth, int maxHeight, ByteBuffer byteBuffer, int headerPosition, 
			int contentPosition, ISicsImageBufferAllocator allocator, SicsInternalConfig config) {

		super(acquireLock, maxWidth, maxHeight, byteBuffer, allocator);

		if(headerPosition < 0) {
			throw new IllegalArgumentException("Buffer position must be positive.");
		}
		else if(byteBuffer == null) {
			throw new IllegalArgumentException("Byte buffer cannot be null.");
		}

		this.config = config;
		
		this.headerPosition = headerPosition;
		this.contentPosition = contentPosition;

		// Try to read the descriptor
		ByteBuffer buffer = acquireBuffer(IImageBuffer.LockType.ReadOnly);
		try {
			((Buffer) buffer).position(this.headerPosition);
			// Header layout, read in the same order commitDescriptor writes it: flag int (1 means
			// a descriptor follows, 0 means the spot is empty), file identifier, width, height,
			// padded width, padded height, format id, transparency (0 or 1), hash.
			int exists = buffer.getInt();
			if(exists == 1) {

				IFileIdentifier fileIdentifier;
				try {

					// This code block is intended to catch if a filepath implementation uses more then the defined maximum MMF header size
					// When this happens, the next time we read the header, we read corrupted bytes
					// So temporarily shorten this buffer so that we can tell if reading more would cause a buffer underflow
					int originalLimit = buffer.limit();
					((Buffer) buffer).limit(buffer.position() + SicsMmfManager.getMaxFileIdentifierLength());
					// The limit is lowered to the maximum identifier length, so an oversized
					// deserialize underflows here instead of reading into the width and height
					// fields.
					fileIdentifier = config.getFileIdentifierFactory().deserialize(buffer);
					((Buffer) buffer).limit(originalLimit);
				}
				catch(BufferUnderflowException e) {
					throw new RuntimeException("FileIdentifiers.IFactory.deserialize tried to read more than the max " + SicsMmfManager.getMaxFileIdentifierLength() + " bytes allowed");
				}
				
				if(fileIdentifier == null || fileIdentifier.getFilename() == null) {
					if(fileIdentifier == null) {
						throw new RuntimeException("FileIdentifiers.IFactory.deserialize returned null");
					}
					else {
						throw new RuntimeException("FileIdentifiers.IFactory.deserialize returned a IFileIdentifier which returns null for filepath");
					}
				}

				int width = buffer.getInt();
				int height = buffer.getInt();
				if(width > maxWidth || height > maxHeight) {
					throw new Exception("Image buffer size is " + width + "x" + height + ", while the max image size is " + maxWidth + "x" + maxHeight);
				}

				int paddedWidth = buffer.getInt();
				int paddedHeight = buffer.getInt();
				if(paddedWidth > maxWidth || paddedHeight > maxHeight) {
					throw new Exception("Image buffer padded size is " + paddedWidth + "x" + paddedHeight + ", while the max image size is " + maxWidth + "x" + maxHeight);
				}

				SicsImageFormat imageFormat = SicsImageFormat.getImageFormat(buffer.getInt());
				if(imageFormat == null) {
					throw new Exception("Unknown Image format while deserializing MMF content");
				}

				int transparencyInt = buffer.getInt();
				boolean hasTransparency;
				if(transparencyInt == 0) {
					hasTransparency = false;
				}
				else if(transparencyInt == 1) {
					hasTransparency = true;
				}
				else {
					throw new Exception("Image buffers transparency bit is wrong");
				}

				IImageDescriptor descriptor = new ImageDescriptor(fileIdentifier, width, height, paddedWidth, paddedHeight, imageFormat, hasTransparency);
				// The stored hash is checked against the hash of the rebuilt descriptor, so a
				// partly written header is treated as corrupt rather than loaded.
				int hash = buffer.getInt();
				if(hash != descriptor.hashCode()) {
					throw new Exception("Hash didn't match");
				}

				// Important to call super, otherwise we try to write the descriptor again
				super.setDescriptor(descriptor);
			}
		}
		catch(Exception e) {
			// An error here usually means that the descriptor was corrupted during write. that is ok.
			Log.w(TAG, "Corrupted descriptor found: considering spot to be empty.", e);
		}
		finally {
			// Releasing also clears acquiredByteBuffer. Any exception above, including the
			// RuntimeExceptions, leaves the descriptor unset.
			releaseBuffer();
		}
	}

	/**********************************************************************
	 * BaseImageBuffer class overloads
	 **********************************************************************/

	@Override
	protected final ByteBuffer onAcquireBuffer(IImageBuffer.LockType lockType) {

		// The limit covers the header offset plus the largest image; for example, contentPosition
		// 64 with 100x50 at 4 bytes per pixel gives 64 + 20000 = 20064.
		ByteBuffer byteBuffer = super.onAcquireBuffer(lockType);

		// Set the limit to the maximum size
		((Buffer) byteBuffer).limit(contentPosition + getMaxHeight() * getMaxWidth() * SicsMmfManager.getBytesPerPixel());

		// Buffer data starts after header
		((Buffer) byteBuffer).position(contentPosition);

		// Cached so that commit called while the buffer is held writes through this buffer instead
		// of acquiring it again.
		acquiredByteBuffer = byteBuffer;
		return byteBuffer;
	}

	@Override
	protected final void onReleaseBuffer() {
		acquiredByteBuffer = null;

		super.onReleaseBuffer();
	}

	@Override
	public final void commit(int paddedWidth, int paddedHeight) {
		super.commit(paddedWidth, paddedHeight);

		// Write the descriptor to the acquired buffer
		IImageDescriptor descriptor = getDescriptor();

		// With no buffer held, commit acquires one ReadWrite just for the header write and always
		// releases it.
		if(acquiredByteBuffer == null) {
			ByteBuffer byteBuffer = acquireBuffer(IImageBuffer.LockType.ReadWrite);
			try {
				commitDescriptor(descriptor, byteBuffer, paddedWidth, paddedHeight);
			}
			finally {
				// Always release
				releaseBuffer();
			}
		}
		else {
			commitDescriptor(descriptor, acquiredByteBuffer, paddedWidth, paddedHeight);
		}
	}

	private void commitDescriptor(IImageDescriptor oldDescriptor, ByteBuffer byteBuffer, int paddedWidth, int paddedHeight) {

		// Create the complete descriptor with padding information since we now know the padded width/height
		IImageDescriptor descriptor;
		// A null descriptor stays null, and a 0 flag is written so the spot reads back as empty.
		if(oldDescriptor == null) {
			descriptor = oldDescriptor;
		}
		else {
			// Rebuilt with the padded size now known; the other fields are copied unchanged.
			descriptor = new ImageDescriptor(oldDescriptor.getFileIdentifier(), oldDescriptor.getWidth(), oldDescriptor.getHeight(), paddedWidth, paddedHeight, oldDescriptor.getImageFormat(), oldDescriptor.hasTransparency());
		}
		
		super.setDescriptor(descriptor);

		// The caller's position is restored in finally, so writing the header does not move a
		// pixel write in progress.
		int origPosition = byteBuffer.position();
		try {
			// Always write at the start of the header
			// This code is also called in commit (which usually happens before releaseBuffer happens)
			((Buffer) byteBuffer).position(headerPosition);

			if(descriptor == null) {
				byteBuffer.putInt(0);
			}
			else {
				// A descriptor whose content would run past the buffer capacity is refused before
				// the flag is written.
				if(contentPosition + descriptor.getSizeInBytes() <= byteBuffer.capacity()) {

					byteBuffer.putInt(1);

					try {

						// This code block is intended to catch if a filepath implementation uses more then the defined maximum MMF header size
						// When this happens, the next time we read the header, we read corrupted bytes
						// So temporarily shorten this buffer so that we can tell if writing more would cause a buffer overflow
						int originalLimit = byteBuffer.limit();
						((Buffer) byteBuffer).limit(byteBuffer.position() + SicsMmfManager.getMaxFileIdentifierLength());
						getDescriptor().getFileIdentifier().serialize(byteBuffer);
						((Buffer) byteBuffer).limit(originalLimit);
					}
					catch(BufferOverflowException e) {
						throw new RuntimeException("IFileIdentifier.serialize tried to write more than the max " + SicsMmfManager.getMaxFileIdentifierLength() + " bytes allowed");
					}

					byteBuffer.putInt(getDescriptor().getWidth());
					byteBuffer.putInt(getDescriptor().getHeight());
					byteBuffer.putInt(getDescriptor().getPaddedWidth());
					byteBuffer.putInt(getDescriptor().getPaddedHeight());
					byteBuffer.putInt(getDescriptor().getImageFormat().getId());
					byteBuffer.putInt(getDescriptor().hasTransparency()?1:0);
					// The hash is written last. If a write stops partway, the flag may be 1 but
					// the hash check on load fails.
					byteBuffer.putInt(getDescriptor().hashCode());
				}
				else {
					throw new IllegalStateException("Descriptor indicates that we will write beyond end of file!");
				}
			}
		}
		catch(Exception e) {
			// Every failure here, including the overflow and capacity errors, reaches the caller
			// as IllegalStateException.
			throw new IllegalStateException("Exception while setting image descriptor: ", e);
		}
		finally {
			((Buffer) byteBuffer).position(origPosition);
		}
	}
}
