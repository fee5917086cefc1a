/*
 * Defines an event with no fields, named NextCommandIssued in the PlaybackController namespace,
 * that Jackson writes through EmptySerializer instead of serializing its fields.
 */
package com.amazon.superbowltypes.events.playbackcontroller;

import com.amazon.superbowltypes.EmptySerializer;
import com.amazon.superbowltypes.events.IEvent;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonSerialize(using = EmptySerializer.class)
public class NextCommandIssuedEvent implements IEvent
{    
    @Override
    public String provideName() {
        return "NextCommandIssued";
    }

    @Override
    public String provideNamespace() {
        return "PlaybackController";
    }
    
}
