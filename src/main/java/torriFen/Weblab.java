/*
 * Holds one weblab and its treatment as an Avro specific record of two String fields, name and
 * treatment. Avro's readers and writers use get and put by index, 0 for name and 1 for treatment
 * in the schema's order, while code building a record calls the Builder's setters, which validate
 * each value and mark the field as set for build.
 */
package torriFen;

import org.apache.avro.AvroRuntimeException;
import org.apache.avro.specific.SpecificRecord;
import org.apache.avro.specific.SpecificRecordBase;
import org.apache.avro.specific.SpecificRecordBuilderBase;

/**
 * A weblab used during the app start and its treatment, the item of StartupLatency's weblabs (same
 * schema).
 */
@SuppressWarnings("all")
public class Weblab extends SpecificRecordBase implements SpecificRecord {
  public static final org.apache.avro.Schema SCHEMA$ = new org.apache.avro.Schema.Parser().parse("{\"type\":\"record\",\"name\":\"Weblab\",\"namespace\":\"torriFen\",\"doc\":\"Define a weblab trigger\",\"fields\":[{\"name\":\"name\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Name of the weblab\"},{\"name\":\"treatment\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Current treatment - whatever value was used by the code, be that a stale or fresh value\"}]}");
  private String name;
  private String treatment;

  public org.apache.avro.Schema getSchema() { return SCHEMA$; }

  public Object get(int field$) {
    switch (field$) {
    case 0: return name;
    case 1: return treatment;
    default: throw new AvroRuntimeException("Bad index");
    }
  }

  public void put(int field$, Object value$) {
    switch (field$) {
    // Both fields are strings, so any non-String value throws ClassCastException, while null is
    // stored as is.
    case 0: name = (String)value$; break;
    case 1: treatment = (String)value$; break;
    default: throw new AvroRuntimeException("Bad index");
    }
  }

  public String getName() { return name; }

  public String getTreatment() { return treatment; }

  public static Weblab.Builder newBuilder() {
    return new Weblab.Builder();
  }

  public static class Builder extends SpecificRecordBuilderBase<Weblab> {
    private String name;
    private String treatment;

    private Builder() {
      super(Weblab.SCHEMA$);
    }

    public Weblab.Builder setName(String value) {
      // Validation against the non-nullable string schema throws AvroRuntimeException for null, so
      // this setter never stores a null.
      validate(fields()[0], value);
      this.name = value;
      fieldSetFlags()[0] = true;
      return this;
    }

    public Weblab.Builder setTreatment(String value) {
      validate(fields()[1], value);
      this.treatment = value;
      fieldSetFlags()[1] = true;
      return this;
    }

    public Weblab build() {
      try {
        Weblab record = new Weblab();
        // Neither field declares a default in the schema, so both setters must be called before
        // build; a failed default lookup comes back wrapped in AvroRuntimeException.
        record.name = fieldSetFlags()[0] ? this.name : (String) defaultValue(fields()[0]);
        record.treatment = fieldSetFlags()[1] ? this.treatment : (String) defaultValue(fields()[1]);
        return record;
      } catch (Exception e) {
        throw new AvroRuntimeException(e);
      }
    }
  }
}
