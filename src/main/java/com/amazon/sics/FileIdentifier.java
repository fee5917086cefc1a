package com.amazon.sics;

import android.text.TextUtils;
import android.util.Log;

import com.amazon.sics.sau.ParamCheck;
import com.amazon.sics.sau.Utils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * The file identifier contains the name of a file plus a version number. This allows files to
 * be modified, but not change the file name. For instance, a weather image showing the current weather can be stored in
 * a file called /hi-res/weather/cur_weather.png. At 12pm the contents of the file is sunny, at 1pm the contents of the
 * file is cloudy and at 2pm the contents are raining. The version will increase for each time the file gets modified so
 * that SICS can distinguish which {@link FileIdentifier} correctly represents the contents of the file. In the above
 * example, (/hi-res/weather/cur_weather.png, 12), (/hi-res/weather/cur_weather.png, 13) and (/hi-res/weather/cur_weather.png, 14)
 * would be the three file identifiers for this image.
 *
 */
final class FileIdentifier implements IFileIdentifier {
  /**
   * Logs under the tag derived from SicsCache, not from this class.
   */
  private static final String INTERNAL_TAG = Utils.getTag(SicsCache.class);

  /**
   * The U.R.I. used to retrieve the desired image (e.g. "image://somesite.example/somepath/somefile")
   */
  private final String filepath;

  /**
   * The filename being downloaded. This can differ from the file to allow us to download from one URL, but store using
   * a different name.
   */
  private String dlFilename;

  /**
   * The version of the contents of the filepath specified by this file id
   */
  private final long version;

  /**
   * FNV-1a 32-bit offset basis and prime. The hash relies on int multiplication wrapping.
   */
  private static final int FNV_32_INIT = 0x811c9dc5;
  private static final int FNV_32_PRIME = 0x01000193;
  /**
   * Upper bound for a deserialized string length; anything longer is treated as corrupt.
   */
  private static final int MAX_SANITY_STRINGLEN = 1000;
  private static final int SECOND_HASH_STRINGLEN = 20;

  private final int hashCode1;
  private final int hashCode2;

  private transient String cachedToStringValue;

  FileIdentifier(final String filepath, final long version) {
    this(filepath, null, version);
  }

  FileIdentifier(final String filepath, final String dlFilename, final long version) {
    ParamCheck.notEmpty(filepath);
    ParamCheck.notNegative(version);

    this.dlFilename = dlFilename;
    this.filepath = filepath;
    this.version = version;

    // Compute the first hash. This is used for collision mitigation
    final int longXor = (int) (version >>> 32) ^ (int) version;
    // Folds the 64-bit version into 32 bits by XORing its halves, so the same path with another
    // version hashes differently. For example, version 12 folds to 12.
    this.hashCode1 = filepath.hashCode() ^ longXor;

    // Compute the FNV-1a (Fowler-Noll-Vo) 32 bit hash over the tail of the path. This is used for collision
    // mitigation above the basic hashCode
    int hash = FNV_32_INIT;
    // Walks backwards from the last character down to index max(0, length-1-20) inclusive. A
    // 30-character path hashes indices 29 to 9 (21 characters); a 5-character path hashes all of
    // them.
    for (int i = this.filepath.length() - 1, last = Math.max(0, i - SECOND_HASH_STRINGLEN); i >= last; i--) {
      final char val = this.filepath.charAt(i);
      hash ^= val;
      hash *= FNV_32_PRIME;
    }

    this.hashCode2 = hash;
  }

  /**
   * Reads fields in the order serialize writes them. The hashes come from the buffer rather than
   * being recomputed, and no parameter checks run.
   */
  FileIdentifier(final ByteBuffer buf) {
    this.filepath = readString(buf);
    this.dlFilename = readString(buf);

    this.version = buf.getLong();
    this.hashCode1 = buf.getInt();
    this.hashCode2 = buf.getInt();
  }

  @Override
  public String getFilename() {
    return this.filepath;
  }

  @Override
  public String getDlFilename() {
    // Local paths, those starting with "/", serve as their own file name.
    if (isLocal()) {
      return filepath;
    }

    // Derived lazily from both hashes and kept. For example, hashes 17 and -5 give "17--5".
    if (dlFilename == null) {
      dlFilename = hashCode1 + "-" + hashCode2;
    }
    return dlFilename;
  }

  @Override
  public long getVersion() {
    return this.version;
  }

  @Override
  public int hashCode() {
    // Uses only the first hash, which ids that are equal always share.
    return hashCode1;
  }

  @Override
  public boolean equals(final Object object) {
    boolean isEqual = false;
    if (object instanceof FileIdentifier) {
      final FileIdentifier other = (FileIdentifier) object;
      // Equality rests on the two hashes alone; path and version count only through them.
      isEqual = other.hashCode1 == hashCode1 && other.hashCode2 == hashCode2;
    }

    return isEqual;
  }

  @Override
  public String toString() {
    if (cachedToStringValue == null) {
      cachedToStringValue = "[" + filepath + " (version=" + version + ")]";
    }

    return cachedToStringValue;
  }

  @Override
  public boolean isValid() {
    return !TextUtils.isEmpty(filepath) && version >= 0;
  }

  @Override
  public boolean isLocal() {
    return filepath.startsWith("/");
  }

  private String readString(final ByteBuffer buf) {
    String retService = null;
    int stringLength = buf.getInt();
    // A length of -1 marks a null string
    if (stringLength != -1) {
      // Any other negative length, or one above 1000, means a corrupt buffer.
      if (stringLength < 0 || stringLength > MAX_SANITY_STRINGLEN) {
        throw new RuntimeException("String length " + stringLength + " not in valid range of 0 to "
              + MAX_SANITY_STRINGLEN);
      }

      byte[] stringArray = new byte[stringLength];
      // Reads exactly stringLength bytes; a shorter buffer throws BufferUnderflowException.
      buf.get(stringArray, 0, stringLength);

      try {
        retService = new String(stringArray, "US-ASCII");
      } catch (UnsupportedEncodingException e) {
        Log.w(INTERNAL_TAG, "Error decoding to ascii", e);
        throw new RuntimeException(e);
      }
    }

    return retService;
  }

  @Override
  public void serialize(final ByteBuffer buf) {
    // The field order here must match the ByteBuffer constructor. dlFilename stays null unless it
    // was given or derived by getDlFilename, and null is written as -1.
    writeString(this.filepath, buf);
    writeString(this.dlFilename, buf);
    buf.putLong(this.version);
    buf.putInt(hashCode1);
    buf.putInt(hashCode2);
  }

  private void writeString(final String value, final ByteBuffer buf) {
    // A null value is written as length -1
    buf.putInt((value == null) ? -1 : value.length());
    if (value != null) {
      try {
        // The length written is the char count, which matches the byte count for ASCII text.
        buf.put(value.getBytes("US-ASCII"));
      } catch (UnsupportedEncodingException e) {
        Log.w(INTERNAL_TAG, "Error encoding to ascii", e);
        throw new RuntimeException(e);
      }
    }
  }
}
