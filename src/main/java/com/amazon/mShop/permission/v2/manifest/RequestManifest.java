/*
 * Builds a request manifest from JSON. The superclass constructor reads the shared fields first.
 * This class then reads an optional migration flag and a required array of permission names, and
 * turns each name into a PermissionResource held in an immutable list.
 */
package com.amazon.mShop.permission.v2.manifest;

import com.amazon.mShop.permission.v2.service.PermissionResource;
import com.google.common.collect.ImmutableList;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestManifest extends Manifest {
    private List<PermissionResource> permissions;

    private String migratedFromV1;

    public RequestManifest(final JSONObject json) throws JSONException {
        super(json);
        // A missing key becomes the string "false". isMigratedFromV1 therefore reports true only
        // when the JSON holds "true" in any letter case.
        this.migratedFromV1 = json.optString("migratedFromV1", "false");

        // getJSONArray throws JSONException when the key is absent or is not an array, so a
        // manifest without "permissions" cannot be built.
        final JSONArray permissions = json.getJSONArray("permissions");

        final ImmutableList.Builder<PermissionResource> permissionListBuilder = ImmutableList.builder();
        for (int i = 0; i < permissions.length(); ++i) {
            final PermissionResource p = PermissionResource.get(permissions.getString(i));
            permissionListBuilder.add(p);
        }
        this.permissions = permissionListBuilder.build();
    }

    public List<PermissionResource> getPermissions() {
        return this.permissions;
    }

    public boolean isMigratedFromV1() {
        return migratedFromV1 != null && migratedFromV1.equalsIgnoreCase("true");
    }
}
