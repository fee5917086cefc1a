/*
 * Fills the shared endpoint map with one sign-in host per region when the class is first
 * initialized; it adds no members of its own.
 */
package com.amazon.identity.auth.device.dcp;

import com.amazon.identity.auth.device.api.authorization.Region;

public class AuthPortalUtils extends AbstractAuthPortalUtils
{
  static
  {
    sEndpointMap.put(Region.NA, "na.account.amazon.com");
    sEndpointMap.put(Region.EU, "eu.account.amazon.com");
    sEndpointMap.put(Region.FE, "apac.account.amazon.com");
  }
}
