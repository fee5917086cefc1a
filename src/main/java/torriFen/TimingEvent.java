/*
 * Holds one timed event as an Avro specific record with a string name and two int fields,
 * startTime and duration, which the schema documents as milliseconds. Avro's readers and writers
 * reach the fields by index through get and put, where 0, 1 and 2 follow the schema's field order.
 * Code that creates events goes through the Builder, which checks each value against its field's
 * schema and marks the field as set so build can tell set fields from unset ones.
 */
package torriFen;

import org.apache.avro.AvroRuntimeException;
import org.apache.avro.specific.SpecificRecord;
import org.apache.avro.specific.SpecificRecordBase;
import org.apache.avro.specific.SpecificRecordBuilderBase;

/**
 * One timed event of the app start, the item of StartupLatency's events (same schema).
 */
@SuppressWarnings("all")
public class TimingEvent extends SpecificRecordBase implements SpecificRecord {
  /**
   * Parsed once when the class loads; the avro.java.string property makes name a java.lang.String
   * rather than Avro's Utf8, which the String casts in put and build rely on.
   */
  public static final org.apache.avro.Schema SCHEMA$ = new org.apache.avro.Schema.Parser().parse("{\"type\":\"record\",\"name\":\"TimingEvent\",\"namespace\":\"torriFen\",\"doc\":\"Define an event\",\"fields\":[{\"name\":\"name\",\"type\":{\"type\":\"string\",\"avro.java.string\":\"String\"},\"doc\":\"Unique Event Name.\"},{\"name\":\"startTime\",\"type\":\"int\",\"doc\":\"Start time of the event is the elapsed time in milliseconds since user clicking.\"},{\"name\":\"duration\",\"type\":\"int\",\"doc\":\"Duration of the event in milliseconds.\"}]}");
  private String name;
  private int startTime;
  private int duration;

  public org.apache.avro.Schema getSchema() { return SCHEMA$; }

  public Object get(int field$) {
    switch (field$) {
    case 0: return name;
    case 1: return startTime;
    case 2: return duration;
    default: throw new AvroRuntimeException("Bad index");
    }
  }

  public void put(int field$, Object value$) {
    switch (field$) {
    case 0: name = (String)value$; break;
    // Unboxing a null value here, or at case 2, throws NullPointerException; a value of any other
    // type throws ClassCastException.
    case 1: startTime = (Integer)value$; break;
    case 2: duration = (Integer)value$; break;
    default: throw new AvroRuntimeException("Bad index");
    }
  }

  public String getName() { return name; }

  public int getStartTime() { return startTime; }

  public int getDuration() { return duration; }

  public static TimingEvent.Builder newBuilder() {
    return new TimingEvent.Builder();
  }

  public static class Builder extends SpecificRecordBuilderBase<TimingEvent> {
    private String name;
    private int startTime;
    private int duration;

    private Builder() {
      super(TimingEvent.SCHEMA$);
    }

    public TimingEvent.Builder setName(String value) {
      // Avro's validate rejects null with AvroRuntimeException, since the string field schema does
      // not accept null.
      validate(fields()[0], value);
      this.name = value;
      fieldSetFlags()[0] = true;
      return this;
    }

    public TimingEvent.Builder setStartTime(int value) {
      validate(fields()[1], value);
      this.startTime = value;
      fieldSetFlags()[1] = true;
      return this;
    }

    public TimingEvent.Builder setDuration(int value) {
      validate(fields()[2], value);
      this.duration = value;
      fieldSetFlags()[2] = true;
      return this;
    }

    public TimingEvent build() {
      try {
        TimingEvent record = new TimingEvent();
        // None of the three schema fields declares a default, so a field whose setter was never
        // called has nothing to fall back on; any exception from that lookup is rethrown below as
        // AvroRuntimeException.
        record.name = fieldSetFlags()[0] ? this.name : (String) defaultValue(fields()[0]);
        record.startTime = fieldSetFlags()[1] ? this.startTime : (Integer) defaultValue(fields()[1]);
        record.duration = fieldSetFlags()[2] ? this.duration : (Integer) defaultValue(fields()[2]);
        return record;
      } catch (Exception e) {
        throw new AvroRuntimeException(e);
      }
    }
  }
}
