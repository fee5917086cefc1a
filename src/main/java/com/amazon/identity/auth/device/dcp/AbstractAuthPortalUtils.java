/*
 * Maps each sign-in region to an association handle, falling back to the NA handle. The endpoint
 * map starts empty here and is filled by the subclass's static block.
 */
package com.amazon.identity.auth.device.dcp;

import com.amazon.identity.auth.device.api.authorization.Region;

import java.util.HashMap;
import java.util.Map;

abstract class AbstractAuthPortalUtils
{
  private static Map<Region, String> sAssocHandleMap = new HashMap();
  protected static Map<Region, String> sEndpointMap = new HashMap();

  static
  {
    sAssocHandleMap.put(Region.NA, "amzn_lwa_na");
    sAssocHandleMap.put(Region.EU, "amzn_lwa_eu");
    sAssocHandleMap.put(Region.FE, "amzn_lwa_apac");
  }

  String getAssocHandle(Region region)
  {
    // Any region without an entry, including null, gets the NA handle.
    if (!sAssocHandleMap.containsKey(region))
      return "amzn_lwa_na";
    return sAssocHandleMap.get(region);
  }
}
