/*
 * Wraps one setting value into an event with namespace Settings and name SettingsUpdated. The
 * constructor hands the value to the payload, which rejects null and stores it as the only entry
 * of an immutable one-element list. Each entry pairs that value with the fixed key locale, read
 * through getValue and getKey.
 */
package com.amazon.alexa.sdk.primitives.alexaclient.events.settings;

import com.amazon.alexa.sdk.primitives.alexaclient.events.Event;
import com.amazon.alexa.sdk.primitives.alexaclient.events.EventHeader;
import com.amazon.alexa.sdk.primitives.alexaclient.events.EventPayload;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Preconditions;

import java.util.Collections;
import java.util.List;

/**
 * This class manages the setting updated event.
 */
public class SettingsUpdatedEvent extends Event {

  private static final String SETTINGS_UPDATED_NAMESPACE = "Settings";
  private static final String SETTINGS_UPDATED_NAME = "SettingsUpdated";

  /**
   * Constructs the {@code SettingsUpdatedEvent}.
   * @param setting The value of the locale setting.
   */
  public SettingsUpdatedEvent(final String setting) {
    super (new EventHeader(SETTINGS_UPDATED_NAMESPACE, SETTINGS_UPDATED_NAME), new
        SettingsUpdatedPayload(setting));
  }

  /**
   * This class represents the payload associated with the SettingUpdatedEvent.
   */

  static class SettingsUpdatedPayload extends EventPayload {

    @JsonProperty("settings")
    private List<SettingsUpdatedPayloadEntity> mSettingsUpdatedPayloadEntities;

    SettingsUpdatedPayload(final String setting) {
      // A null setting throws NullPointerException here, before any entity exists, so an entity
      // built through this payload never holds a null value.
      Preconditions.checkNotNull(setting);
      mSettingsUpdatedPayloadEntities = Collections.singletonList(new SettingsUpdatedPayloadEntity(setting));
    }

    public List<SettingsUpdatedPayloadEntity> getSettings() {
      return mSettingsUpdatedPayloadEntities;
    }

    static class SettingsUpdatedPayloadEntity {

      @JsonProperty("value")
      private String mValue;

      @JsonProperty("key")
      private static final String KEY = "locale";

      SettingsUpdatedPayloadEntity(final String value) {
        mValue = value;
      }

      public String getValue() {
        return mValue;
      }

      /**
       * The key is a single static constant, so for a value such as en-US every entity yields the
       * pair locale and en-US.
       */
      public String getKey() {
        return KEY;
      }
    }
  }
}
