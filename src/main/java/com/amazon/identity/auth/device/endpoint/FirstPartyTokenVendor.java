/*
 * Stores and serves access tokens, keeping one UserAuthorization record per app id that holds the
 * granted scopes, refresh token and access token. insertTokens and updateRequestedScopes both
 * build a fresh record through getRequestedScopes and write it under the app id. vendToken reads
 * that record by app family id and returns the cached access token when the saved scopes cover the
 * request and the token still has enough life. Otherwise it asks mServerCommunication for new
 * tokens with the stored refresh token, saves them back into the same record and clears the
 * profile cache.
 */
package com.amazon.identity.auth.device.endpoint;

import android.content.Context;
import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.dataobject.AppInfo;
import com.amazon.identity.auth.device.dataobject.AuthorizationToken;
import com.amazon.identity.auth.device.dataobject.RequestedScope;
import com.amazon.identity.auth.device.dataobject.UserAuthorization;
import com.amazon.identity.auth.device.datastore.ProfileDataSource;
import com.amazon.identity.auth.device.datastore.UserAuthorizationDataSource;
import com.amazon.identity.auth.device.token.AccessAtzToken;
import com.amazon.identity.auth.device.token.RefreshAtzToken;
import com.amazon.identity.auth.map.device.utils.MAPLog;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class FirstPartyTokenVendor extends TokenVendor
{
    private static final String LOG_TAG = FirstPartyTokenVendor.class.getName();

    public FirstPartyTokenVendor()
    {
        super();
    }

    /**
     * Both the insert and scope-update paths share this body, so a write replaces the app's whole
     * record (scopes and both tokens) instead of merging with what was stored.
     */
    private void updateUserAuthorization(String appId, String[] scopes, Context context, AccessAtzToken accessToken, RefreshAtzToken refreshToken, String directedId)
    {
        RequestedScope[] scopesData = super.getRequestedScopes(directedId, appId, scopes,
                context);
        UserAuthorization authorizationData = new UserAuthorization(
                Arrays.asList(scopesData),
                refreshToken,
                accessToken,
                appId,
                directedId);
        UserAuthorizationDataSource.getInstance(context).insertByPrimaryKey(
                appId,
                authorizationData);
    }

    /**
     * Intentionally empty: single tokens are never stored on their own here; they are saved only
     * inside the UserAuthorization record.
     */
    @Override
    protected void insertToken(Context context, AuthorizationToken token)
    {
    }

    @Override
    public void insertTokens(Context context,
            AccessAtzToken accessToken,
            RefreshAtzToken refreshToken,
            String directedId,
            String appId,
            String[] scopes) throws AuthError
    {
        updateUserAuthorization(appId, scopes, context, accessToken, refreshToken, directedId);
    }

    @Override
    protected void updateRequestedScopes(String appId,
                                         String[] scopes,
                                         Context context,
                                         AccessAtzToken accessToken,
                                         RefreshAtzToken refreshToken,
                                         String directedId)
    {
        updateUserAuthorization(appId, scopes, context, accessToken, refreshToken, directedId);
    }

    @Override
    public String vendToken(String directedId,
                            String[] requestedScopes,
                            Context context,
                            Bundle options,
                            AppInfo appInfo) throws IOException, AuthError
    {
        // check to see if we have a token cached
        MAPLog.pii(LOG_TAG, "Vending out token: appId=" + appInfo.getAppFamilyId(), "directedId=" + directedId);

        UserAuthorizationDataSource dataSource = UserAuthorizationDataSource.getInstance(context);
        // The record is looked up by app family id, so vending finds only records that were
        // inserted under that same id string.
        UserAuthorization userAuth = dataSource.findByPrimaryKey(appInfo.getAppFamilyId());
        if (userAuth == null)
        {
            return null;
        }
        Set<String> requestedScopesSet = new HashSet<String>(Arrays.asList(requestedScopes));
        Set<String> savedScopes = userAuth.getScopeNames();

        // Any requested scope not already granted means no token is vended. Saved {profile, email}
        // with requested {profile} passes; requested {profile, postal} returns null. An empty
        // request always passes.
        if (!savedScopes.containsAll(requestedScopesSet))
        {
            return null;
        }

        AccessAtzToken accessToken = userAuth.getAccessAtzToken();
        // A null or short-lived cached token falls through to a refresh instead of being returned.
        if (accessToken != null && accessToken.isRemainingLifeAcceptable())
        {
            return accessToken.getTokenValue();
        }
        else
        // update the token
        {
            MAPLog.pii(LOG_TAG, "Updating existing token", "token=" + userAuth.getAccessAtzToken());
            // Index 0 of the result is read as the access token and index 1 as the refresh token.
            AuthorizationToken[] deviceTokens = mServerCommunication.getAuthorizationTokens(
                    userAuth.getRefreshAtzToken(),
                    directedId,
                    requestedScopes,
                    context,
                    options,
                    appInfo);

            if (deviceTokens != null)
            {
                // The stored refresh token is replaced only when the server sent a non-null second
                // entry; otherwise the old one is kept for later refreshes.
                if (deviceTokens.length > 1 && deviceTokens[1] != null)
                {
                    userAuth.setRefreshAtzToken((RefreshAtzToken) deviceTokens[1]);
                }
                // A null entry at index 0 still overwrites the cached access token, which then
                // makes the method return null below after saving.
                if (deviceTokens.length > 0)
                {
                    // store access token in SDK storage
                    userAuth.setAccessAtzToken((AccessAtzToken) deviceTokens[0]);

                }
                // The record is written back before the null check, so a refreshed refresh token
                // is kept even when no access token came back.
                userAuth
                    .getDataSource(context)
                    .updateByPrimaryKey(userAuth.getAppId(), userAuth);

                // delete the profile cache
                if (userAuth.getAccessAtzToken() != null)
                {
                    // Every profile cache row is removed, for all apps, once a new access token is
                    // in place.
                    ProfileDataSource.getInstance(context).deleteAllRows();
                    return userAuth.getAccessAtzToken().getTokenValue();
                }
                else
                {
                    return null;
                }
            }
            else
            {
                // A null server reply leaves the stored record unchanged.
                return null;
            }

        }
    }
}
