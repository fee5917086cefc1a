/*
 * Holds the supported command names and the client version string that ClientInfoProvider reports,
 * exposed through Lombok getters.
 */
package com.amazon.mShop.appgrade.clientinfo;

import java.util.List;

import lombok.Getter;

@Getter
public class AppgradeClient {
    List<String> supportedCommands;
    String version;

    public AppgradeClient(List<String> supportedCommands, String version) {
        this.supportedCommands = supportedCommands;
        this.version = version;
    }
}
