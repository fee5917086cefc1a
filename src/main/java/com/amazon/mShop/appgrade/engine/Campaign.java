/*
 * Holds one campaign as read from the server: its id, its type and its list of commands. The
 * annotation sends Jackson to CampaignDeserializer instead of mapping the fields directly, and the
 * constructor stores the list it is given as-is.
 */
package com.amazon.mShop.appgrade.engine;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * This class contains campaign ID, type and the commands.
 */
@JsonDeserialize(using = CampaignDeserializer.class)
public class Campaign {

    String id;

    CampaignType type;

    List<Command> commands;

    public Campaign(String id, CampaignType type, List<Command> commands) {
        this.id = id;
        this.type = type;
        this.commands = commands;
    }

    public String getId() {
        return id;
    }

    public CampaignType getType() {
        return type;
    }

    public List<Command> getCommands() {
        return commands;
    }
}
