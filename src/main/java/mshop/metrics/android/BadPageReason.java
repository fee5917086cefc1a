/*
 * Holds one failed page check as a two-field Avro specific record, name at position 0 and
 * description at position 1, which Avro's readers and writers reach through get and put. Callers
 * fill it with newBuilder, both setters, then build. Neither field has a schema default, so both
 * setters must run before build.
 */
package mshop.metrics.android;

/** One fault that a page check found: its name (e.g. "elements.nav-bar.visible") and what it means. */
public class BadPageReason extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  /**
   * Neither field declares a default, so build has no fallback value for either one.
   */
  public static final org.apache.avro.Schema SCHEMA$ = new org.apache.avro.Schema.Parser().parse("{\"type\":\"record\",\"name\":\"BadPageReason\",\"namespace\":\"mshop.metrics.android\",\"doc\":\"One fault that a page check found.\",\"fields\":[{\"name\":\"name\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Name of the check that failed.\"},{\"name\":\"description\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"What the check expected of the page.\"}]}");
  private java.lang.String name;
  private java.lang.String description;
  @Override
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  // Used by DatumWriter.  Applications should not call. 
  @Override
  public java.lang.Object get(int field$) {
    // Index 0 is name and index 1 is description, matching the order in SCHEMA$; any other index
    // throws.
    switch (field$) {
      case 0: return name;
      case 1: return description;
      default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  // Used by DatumReader.  Applications should not call. 
  @Override
  public void put(int field$, java.lang.Object value$) {
    // A value that is not a String fails its cast with ClassCastException, while a null is stored
    // as it is.
    switch (field$) {
      case 0: name = (java.lang.String)value$; break;
      case 1: description = (java.lang.String)value$; break;
      default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }

  /** Creates a new BadPageReason RecordBuilder */
  public static mshop.metrics.android.BadPageReason.Builder newBuilder() {
    return new mshop.metrics.android.BadPageReason.Builder();
  }

  /**
   * RecordBuilder for BadPageReason instances.
   */
  public static class Builder extends org.apache.avro.specific.SpecificRecordBuilderBase<BadPageReason> {

    private java.lang.String name;
    private java.lang.String description;

    /** Creates a new Builder */
    private Builder() {
      // The base builder sizes its set-flags from this schema: two entries, both false at first.
      super(mshop.metrics.android.BadPageReason.SCHEMA$);
    }

    /** Sets the value of the 'name' field */
    public mshop.metrics.android.BadPageReason.Builder setName(java.lang.String value) {
      // validate runs before storing, so a rejected value leaves the field and its flag untouched.
      validate(fields()[0], value);
      this.name = value;
      fieldSetFlags()[0] = true;
      return this;
    }

    /** Sets the value of the 'description' field */
    public mshop.metrics.android.BadPageReason.Builder setDescription(java.lang.String value) {
      validate(fields()[1], value);
      this.description = value;
      fieldSetFlags()[1] = true;
      return this;
    }

    @Override
    public BadPageReason build() {
      // If either setter was skipped, the default lookup for that field fails, and the error is
      // rethrown wrapped in AvroRuntimeException.
      try {
        BadPageReason record = new BadPageReason();
        // Uses the builder's value when the flag is set, and otherwise asks the schema for a
        // default, which these fields do not have.
        record.name = fieldSetFlags()[0] ? this.name : (java.lang.String) defaultValue(fields()[0]);
        record.description = fieldSetFlags()[1] ? this.description : (java.lang.String) defaultValue(fields()[1]);
        return record;
      } catch (Exception e) {
        throw new org.apache.avro.AvroRuntimeException(e);
      }
    }
  }
}
