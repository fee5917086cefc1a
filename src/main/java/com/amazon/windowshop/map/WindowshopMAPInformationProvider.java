/*
 * Subclasses MAPInformationProvider without adding or overriding members, so all behavior is
 * inherited.
 */
package com.amazon.windowshop.map;

import com.amazon.identity.auth.device.api.MAPInformationProvider;

public class WindowshopMAPInformationProvider extends
        MAPInformationProvider {

}
