package com.amazon.mShop.menu.rdc.model;

import java.util.InputMismatchException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * RawProperty are different values allowed inside RawData structure. Class is meant to model those
 * types so we can differentiate/identify them for transactions/mapping.
 */
public class RawProperty {
  /**
   * {@link #MAP} type represents a map that can be accessed by key. {@link #ARRAY} type represents
   * an array that can be iterated over
   *
   * <p>{@link #STRING} {@link #BOOLEAN} and {@link #NUMBER} are for primitive types boxed by java.
   */
  public enum ItemType {
    ARRAY,
    MAP,
    STRING,
    BOOLEAN,
    NUMBER,
    NULL
  };

  /**
   * Only the field matching mType is ever set; all others stay null.
   */
  @Nonnull private ItemType mType;
  @Nullable private Number mNumberValue;
  @Nullable private Boolean mBooleanValue;
  @Nullable private String mStringValue;
  @Nullable private RawMap mMapValue;
  @Nullable private RawArray mArrayValue;

  /**
   * Creates new RawProperty for input type and value, if specified
   *
   * @param type associated type to value
   * @param value associated value to use for raw property
   */
  public RawProperty(@Nonnull final ItemType type, @Nullable final Object value) {
    mType = type;

    // A null value is accepted for any type and leaves every value field null, so a STRING
    // property built with null reads back as null.
    if (value == null) {
      return;
    }

    // The value must be an instance of the declared type, or InputMismatchException is thrown. A
    // RawData passes as MAP because it extends RawMap.
    switch (type) {
      case ARRAY:
        if (!(value instanceof RawArray)) {
          throw new InputMismatchException();
        }
        mArrayValue = (RawArray) value;

        break;
      case MAP:
        if (!(value instanceof RawMap)) {
          throw new InputMismatchException();
        }
        mMapValue = (RawMap) value;

        break;
      case STRING:
        if (!(value instanceof String)) {
          throw new InputMismatchException();
        }
        mStringValue = (String) value;

        break;
      case BOOLEAN:
        if (!(value instanceof Boolean)) {
          throw new InputMismatchException();
        }
        mBooleanValue = (Boolean) value;

        break;
      case NUMBER:
        if (!(value instanceof Number)) {
          throw new InputMismatchException();
        }
        mNumberValue = (Number) value;

        break;
      // For NULL, any non-null value is ignored without error.
      default:
    }
  }

  /** @return type associated to raw property */
  @Nonnull
  public ItemType getType() {
    return mType;
  }

  /** @return Raw Property as Array */
  @Nullable
  public RawArray getAsArray() {
    return mArrayValue;
  }

  /** @return Raw Property as Map */
  @Nullable
  public RawMap getAsMap() {
    return mMapValue;
  }

  /** @return Raw Property as String */
  @Nullable
  public String getAsString() {
    return mStringValue;
  }

  /** @return Raw Property as Boolean */
  @Nullable
  public Boolean getAsBoolean() {
    return mBooleanValue;
  }

  /** @return Raw Property as Number */
  @Nullable
  public Number getAsNumber() {
    return mNumberValue;
  }

  /**
   * Deep Copy operation for RawProperties.
   *
   * @return copy of Raw Property.
   */
  @Nonnull
  public RawProperty deepCopy() {
    // Containers are copied recursively; immutable Boolean, String and Number values are shared.
    switch (mType) {
      case MAP:
        // A container property holding null copies to one that also holds null.
        return mMapValue == null ? new RawProperty(mType, null) : new RawProperty(mType, mMapValue.deepCopy());
      case ARRAY:
        return mArrayValue == null ? new RawProperty(mType, null) : new RawProperty(mType, mArrayValue.deepCopy());
      case BOOLEAN:
        // Boolean is immutable in java. So just return new one.
        return new RawProperty(mType, mBooleanValue);
      case STRING:
        // Strings are immutable in Java. So just return new one.
        return new RawProperty(mType, mStringValue);
      case NUMBER:
        // Number is immutable in java. So just return new one.
        return new RawProperty(mType, mNumberValue);
      case NULL:
        return new RawProperty(mType, null);
    }
    // Reached only if ItemType gains a constant that the switch above does not handle.
    throw new UnsupportedOperationException();
  }
}
