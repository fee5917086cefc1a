/*
 * Aggregates the client, app, OS and meta details, assembled through a Lombok builder.
 */
package com.amazon.mShop.appgrade.clientinfo;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class ClientInfo {
    AppgradeClient client;
    ApplicationInfo application;
    DeviceInfo os;
    MetaInfo meta;
}
