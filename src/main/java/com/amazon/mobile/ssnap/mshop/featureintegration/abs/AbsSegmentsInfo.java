package com.amazon.mobile.ssnap.mshop.featureintegration.abs;

import com.google.common.collect.ImmutableMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link AbsSegmentsInfo} contains the map that maps a {@link AbsSegmentDefinition} to an abs segment id.
 */
public final class AbsSegmentsInfo {
  /**
   * Shared instance with no mappings; resolving against it always throws
   * CannotFindSegmentException.
   */
  public static final AbsSegmentsInfo EMPTY = new AbsSegmentsInfo(ImmutableMap.of());

  /**
   * ImmutableMap rejects null keys and values and compares by content, so two infos parsed from
   * the same manifest are equal.
   */
  final ImmutableMap<AbsSegmentDefinition, String> definitionToIdMap;

  /* package */ AbsSegmentsInfo(ImmutableMap<AbsSegmentDefinition, String> definitionToIdMap) {
    this.definitionToIdMap = definitionToIdMap;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) { return true; }

    if (!(o instanceof AbsSegmentsInfo)) { return false; }

    AbsSegmentsInfo that = (AbsSegmentsInfo) o;
    return definitionToIdMap.equals(that.definitionToIdMap);
  }

  @Override
  public int hashCode() {
    return definitionToIdMap.hashCode();
  }

  /**
   * Deserializes a JSONArray into a {@link AbsSegmentsInfo} instance. Each element of the array
   * must be a {@link AbsSegmentDefinition} containing a segment and the corresponding segmentId.  No validation
   * is performed to check that an element is defined correctly to a {@link AbsSegmentDefinition}.
   *
   * @param absSegmentsManifest json array to be deserialized.
   * @return a new instance of {@link AbsSegmentsInfo}.
   */
  public static AbsSegmentsInfo fromJSONArray(JSONArray absSegmentsManifest) throws JSONException {
    // ImmutableMap.Builder.build throws IllegalArgumentException if two elements share a
    // marketplace, so duplicates fail the whole parse.
    ImmutableMap.Builder<AbsSegmentDefinition, String> segmentsMapBuilder = ImmutableMap.builder();
    for (int i = 0; i < absSegmentsManifest.length(); ++i) {
      // getJSONObject and getString throw JSONException when an element is not an object or lacks
      // a key; no partial result is returned.
      JSONObject segmentDefinitionsToId = absSegmentsManifest.getJSONObject(i);
      AbsSegmentDefinition segmentDefinition = new AbsSegmentDefinition(
          segmentDefinitionsToId.getString(JsonKey.MARKETPLACE)
      );
      segmentsMapBuilder.put(segmentDefinition, segmentDefinitionsToId.getString(JsonKey.SEGMENT_ID));
    }
    return new AbsSegmentsInfo(segmentsMapBuilder.build());
  }

  static class JsonKey {
    static final String MARKETPLACE = "marketplace";
    static final String SEGMENT_ID = "segmentId";
  }

}
