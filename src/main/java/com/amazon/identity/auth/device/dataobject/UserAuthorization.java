package com.amazon.identity.auth.device.dataobject;

import android.content.Context;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.datastore.UserAuthorizationDataSource;
import com.amazon.identity.auth.device.token.AccessAtzToken;
import com.amazon.identity.auth.device.token.RefreshAtzToken;
import com.amazon.identity.auth.map.device.utils.MAPLog;
import com.amazon.identity.auth.map.device.utils.MAPVersion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The UserAuthorization dataobject is used to represent MAP data-store
 *  entries for a given user.  This object contains the user's refresh and
 *  access tokens.  The MAPVersion object tells which version of this
 *  UserAuthorization object was used to write the JSON record.
 *
 */
public class UserAuthorization extends AbstractMAPDataObject {
    /**
     * Written into every record as "version"; records read back with an empty version string fall
     * back to this value.
     */
    public static final MAPVersion VERSION_1_0 = new MAPVersion("1.0");
    public static final MAPVersion CURRENT_VERSION = VERSION_1_0;

    private static final String TAG = UserAuthorization.class.getName();

    /** Application ID.  **/
    private String mAppId;

    /** The directed id of a user's account on this device. */
    private String mDirectedId;

    /** A list of all of the scopes which the use has granted to its parent
     *  application.  */
    private List<RequestedScope> mRequestedScopes;

    /** The user's refresh token, used to obtain access tokens.  */
    private RefreshAtzToken mRefreshToken;

    /** From the data-store-entry's version, used to differentiate between
     *  different versions of the JSON within a data-store record.  */
    private final MAPVersion mVersion;

    /**
     * A list of all of the scopes which the user grants to its parent
     * application.  This data is identical to the mRequestedScopes list; this
     * more compact representation is used when converting to/from JSON.
     */
    private String[] mScopes;

    /** The user's access token, used to access user-specific data held by
     *  scope providers.  **/
    private AccessAtzToken mAccessToken;

    /**
     * Requires a non-null scopes list. The list is kept by reference, while mScopes is a copy of
     * the scope values taken now, in list order. Later changes to the list do not reach
     * getScopeNames() or the JSON.
     */
    public UserAuthorization(List<RequestedScope> scopes,
            final RefreshAtzToken refreshToken,
            final AccessAtzToken accessToken,
            final String appId,
            final String directedId) {

        mRequestedScopes = scopes;
        mAppId = appId;
        mRefreshToken = refreshToken;
        mAccessToken = accessToken;
        mDirectedId = directedId;

        // One slot per scope, so an empty list gives an empty array rather than null.
        mScopes = new String[scopes.size()];

        int i = 0;
        for (RequestedScope scope : scopes) {
            mScopes[i] = scope.getScopeValue();
            i++;
        }

        // Newly created objects use the current version.
        mVersion = CURRENT_VERSION;
    }

    /**
     * Get the user's access token, used to access user-specific data held by
     * scope providers.
     * @return The user's access token, used to access user-specific data held by
     * scope providers.
     */
    public AccessAtzToken getAccessAtzToken() {
        return mAccessToken;
    }

    /** Get Application ID.
     * @return Application ID.
    */
    public String getAppId() {
        return mAppId;
    }

    /**
     * Get the data source
     * @param context the context from which to use to get the data source
     * @return the data source
     */
    public UserAuthorizationDataSource getDataSource(Context context) {
        return UserAuthorizationDataSource.getInstance(context);
    }

    /**
     * Get the user's refresh token, used to obtain access tokens.
     * @return The user's refresh token, used to obtain access tokens.
     */
    public RefreshAtzToken getRefreshAtzToken() {
        return mRefreshToken;
    }

    /**
     * Gets the List of RequestedScopes associate with this UserAuthorization
     * @return the List of RequestedScopes
     */
    public List<RequestedScope> getRequestedScopes() {
        return mRequestedScopes;
    }

    /**
     * Gets the scope names associate with the requested scopes.
     * @return the scope names associated with the requested scopes.
     */
    public Set<String> getScopeNames() {
        // A fresh set on each call, so duplicate scope values collapse: "a","b","a" gives two
        // names.
        return new HashSet<String>(Arrays.asList(mScopes));
    }

    /** Generates JSON data from this object, the JSON data is used to
     *  inseert this object into a MAP datastore.
     */
    @Override
    public String getValueForInsert() throws AuthError {
        // Every key written here is read back by UserAuthorization(String); renaming one breaks
        // reading of stored records.
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put( "appId", mAppId );
            jsonObject.put( "directedId", mDirectedId);

            if (mScopes != null) {
                final JSONArray jsonArray = new JSONArray();
                for ( String scope : mScopes ) {
                    jsonArray.put( scope );
                }
                jsonObject.put( "scopes", jsonArray );
            }

            if ( mRefreshToken != null ) {
                jsonObject.put( "refreshToken", mRefreshToken.toString() );
                // Dates are stored as epoch milliseconds in decimal strings, e.g. a creation time
                // one second after the epoch is stored as "1000". The token's creation time must
                // be non-null.
                jsonObject.put( "refreshToken.create.date", String.valueOf(mRefreshToken.getCreationTime().getTime() ));
            }

            if ( mAccessToken != null ) {
                jsonObject.put( "accessToken", mAccessToken.toString() );
                jsonObject.put( "accessToken.create.date", String.valueOf((mAccessToken.getCreationTime().getTime() ) ));
                // Both the creation time and the expiration time of the access token must be
                // non-null.
                jsonObject.put( "accessToken.expire.date", String.valueOf((mAccessToken.getExpirationTime().getTime() ) ));
            }

            if ( mVersion != null ) {
                jsonObject.put( "version", mVersion.toString() );
            }
        } catch (JSONException e) {
            final String errorMessage = "Error while encoding JSON from datastore";
            MAPLog.e(TAG, errorMessage);
            throw new AuthError(
                    errorMessage, e,
                    AuthError.ERROR_TYPE.ERROR_JSON);
        }
        // Keys with null values are left out by org.json, so a null appId or directedId does not
        // appear in the output.
        return jsonObject.toString();
    }

    /** Sets the access token which is stored within this object. */
    public void setAccessAtzToken(final AccessAtzToken accessToken) {
        mAccessToken = accessToken;
    }

    /** Sets the refresh token which is stored within this object. */
    public void setRefreshAtzToken(final RefreshAtzToken refreshToken) {
        mRefreshToken = refreshToken;
    }

    /**
     * Returns the JSON form of this object, or null if it cannot be encoded.
     */
    @Override
    public String toString() {
        try {
            // Callers must handle null, which is returned whenever encoding throws AuthError.
            return this.getValueForInsert();
        } catch (AuthError e) {
            MAPLog.e(TAG, "Unable to convert object to string", e);
            return null;
        }
    }

    /** Given JSON data previously returned by getValueForInsert(), reconstitute
     *  the user authorization.
     */
    public UserAuthorization(final String jsonData) throws JSONException {

        // With org.json, getString and getJSONArray throw JSONException for a missing key. A
        // record therefore needs appId, directedId, scopes and version, or construction fails.
        JSONObject jsonObject = new JSONObject(jsonData);

        // These two are read first because each rebuilt RequestedScope and token below takes them.
        mAppId = jsonObject.getString( "appId" );
        mDirectedId = jsonObject.getString("directedId");

        JSONArray jsonArray = jsonObject.getJSONArray( "scopes" );

        if ( jsonArray != null ) {
            mScopes = new String[ jsonArray.length() ];
            for ( int i = 0; i < mScopes.length; i++ ) {
                mScopes[ i ] = jsonArray.getString( i );
            }
        } else {
            mScopes = new String[ 0 ];
        }

        mRequestedScopes = new ArrayList<RequestedScope>();

        // Rebuilt scopes keep the stored order and are tied to this record's app id and directed
        // id.
        for ( int i = 0; i < mScopes.length; i++ ) {
            mRequestedScopes.add(
                    new RequestedScope(
                            mScopes[i],
                            mAppId,
                            mDirectedId ) );
        }

        String refreshTokenString = jsonObject.optString( "refreshToken", null );
        if ( refreshTokenString != null ) {
            // Long.parseLong throws NumberFormatException, which is unchecked, for a missing-digit
            // or non-numeric date. It escapes this constructor alongside JSONException.
            Date createTime = new Date(Long.parseLong(jsonObject.getString("refreshToken.create.date")));

            mRefreshToken = new RefreshAtzToken(
                    mAppId, mDirectedId,
                    refreshTokenString,
                    createTime, null );
        }

        String accessTokenString = jsonObject.optString( "accessToken", null );
        if ( accessTokenString != null ) {
            Date createTime = new Date(Long.parseLong(jsonObject.getString("accessToken.create.date")));
            // The expiration time is restored exactly as stored; nothing here checks it against
            // the current time.
            Date expireTime = new Date(Long.parseLong(jsonObject.getString("accessToken.expire.date")));
            mAccessToken = new AccessAtzToken(
                    mAppId, mDirectedId,
                    accessTokenString,
                    createTime,
                    expireTime,
                    null );
        }

        String versionString = jsonObject.getString( "version" );
        // An empty version string is treated as the original 1.0 format.
        if (versionString != null && versionString.length() > 0) {
            mVersion = new MAPVersion(versionString);
        } else {
            mVersion = VERSION_1_0;
        }
    }
}
