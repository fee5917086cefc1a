/*
 * Persists auth tokens, the primary account id and cookies as files under a private app directory,
 * and reads, clears and counts them. One lazily created instance serves callers, while the primary
 * directed id is cached in a static field and mirrored in a file in the root directory. Token and
 * cookie paths fall back to that id when a caller gives none. Tokens are written and read as
 * Properties files named after their type, the device id token in the root and the others in a
 * per-account folder, while cookies are Java-serialized into per-account, per-domain folders.
 * Clearing all tokens drops the primary id first, then deletes everything below the root except
 * device id token files.
 */
package com.amazon.identity.auth.device.storage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.identity.auth.device.AccountManagerConstants;
import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.CallingApplicationInfo;
import com.amazon.identity.auth.device.token.AccessToken;
import com.amazon.identity.auth.device.token.DeviceIdToken;
import com.amazon.identity.auth.device.token.MAPCookie;
import com.amazon.identity.auth.device.token.RefreshToken;
import com.amazon.identity.auth.device.token.Token;
import com.amazon.identity.auth.device.token.TokenAccessor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.http.cookie.Cookie;

/**
 * This class stores token and cookie objects in files in the app's private storage.
 */
public class LocalTokenAccessor implements TokenAccessor
{
    private static final String LOG_TAG = LocalTokenAccessor.class.getName();

    /**
     * Shared instance, created on the first getInstance call; it carries no per-instance state,
     * since the primary id cache and every path helper are static.
     */
    protected static LocalTokenAccessor _instance = null;

    /**
     * This field contains the on disk storage location of auth tokens.
     */
    private static final String TOKEN_DIR = "AmazonAuthTokens";

    /**
     * This field contains the file suffix for token files.
     */
    public static final String TOKEN_FILE_SUFFIX = ".txt";

    /**
     * Takes the form www.DOMAIN_NAME.
     */
    private static final String DOMAIN_FOLDER_PREFIX = "www";

    /**
     * This field contains the file name for file to save the primary
     * account information.
     */
    private static final String PRIMARY_ACCT_FILENAME = "primaryAccount.txt";

    /**
     * This field contains the primary account directed id.
     */
    private static String _primaryDirectedId = null;

    protected LocalTokenAccessor()
    {
    }

    /**
     * Synchronized so that concurrent first calls cannot each create an instance; every later call
     * returns the same object.
     */
    public static synchronized LocalTokenAccessor getInstance() {
        if (_instance == null) {
            _instance = new LocalTokenAccessor();
        }
        return _instance;
    }


    /**
     * The cache is cleared before the file is deleted, so if the delete fails the cache stays null
     * but the next getPrimaryAccountDirectedId reads the old id back from the file.
     */
    public void resetPrimaryAccount() {
        Log.d(LOG_TAG, "Clearing primaryDirectedId=" + _primaryDirectedId);
        String tempId = _primaryDirectedId;
        _primaryDirectedId = null;
        File appRootDir = getAppRootDirectory();
        File primaryAcctFile = new File(appRootDir, PRIMARY_ACCT_FILENAME);
        if (primaryAcctFile.exists()) {
            boolean bSuccess = primaryAcctFile.delete();
            if (!bSuccess) {
                Log.d(LOG_TAG,
                        "Unable to delete storage on reset for primaryDirectedId: "
                                + tempId);
            }
        } else {
            Log.d(LOG_TAG, "PrimaryAcctFile does not exist. # files in dir="
                    + appRootDir.list().length + " )");
        }
    }

    /**
     * Returns the cached id when it is non-empty; otherwise it reads all of primaryAccount.txt as
     * UTF-8 and caches that text. If the file is absent the cache is returned unchanged, which is
     * null or empty; if it exists but is empty or a read fails, the cache becomes whatever text
     * was read, possibly the empty string.
     */
    public String getPrimaryAccountDirectedId() {
        if (!TextUtils.isEmpty(_primaryDirectedId)) {
            return _primaryDirectedId;
        }
        File appRootDir = getAppRootDirectory();

            File primaryAcctFile = new File(appRootDir, PRIMARY_ACCT_FILENAME);

            StringBuilder text = new StringBuilder();
            if (primaryAcctFile.exists()) {
                BufferedReader reader = null;

                try {
                    reader = new BufferedReader(new InputStreamReader(
                            new FileInputStream(primaryAcctFile), Charset.forName("UTF-8")));

                    char[] buf = new char[1024];
                    int read = reader.read(buf, 0, buf.length);
                    // read returns -1 at end of file, which ends the loop; each pass appends only
                    // the chars actually read, at most 1024.
                    while (read > 0) {
                        text.append(buf, 0, read);
                        read = reader.read(buf, 0, buf.length);
                    }

                } catch (FileNotFoundException e) {
                    Log.d(LOG_TAG, e.getMessage());

                } catch (IOException ioEx) {
                    Log.d(LOG_TAG, ioEx.getMessage());

                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            Log.d(LOG_TAG, e.getMessage());
                        }
                    }
                }

                _primaryDirectedId = text.toString();
            }

        return _primaryDirectedId;
    }

    /**
     * The cache is updated before the write, so it holds the new id even when saving fails;
     * opening the stream truncates any previous file content.
     */
    public void setPrimaryAccountDirectedId(String directedId) {
        Log.d(LOG_TAG, "Setting primaryDirectedId: " + directedId);

        _primaryDirectedId = directedId;

        File primaryAcctDir = getAppRootDirectory();
        File primaryAcctFile = new File(primaryAcctDir, PRIMARY_ACCT_FILENAME);

        FileOutputStream outputStream = null;
        BufferedWriter writer = null;

        try {
          outputStream = new FileOutputStream(primaryAcctFile);
          writer = new BufferedWriter(new OutputStreamWriter(outputStream, Charset.forName("UTF-8")));
          writer.write(directedId);

        } catch (IOException ioEx) {
            Log.d(LOG_TAG, ioEx.getMessage());
            Log.d(LOG_TAG, "Unable to locally save primary account id: " + directedId);

        } finally {
            // Closing the writer flushes its buffer into the stream, without which the id could
            // stay unwritten; the stream is closed separately in case the writer was never built.
            if (null != writer) {
                try {
                    writer.close();
                } catch (IOException ex) {
                    // Nothing to do. If we cant close the writer, we can not recover
                }
            }

            if (null != outputStream) {
                try {
                    outputStream.close();
                } catch (IOException ex) {
                    // Nothing to do. If we cant close the stream on tear down,
                    // we can not recover.
                }
            }
        }
    }

    // Device id tokens live in the app root directory, all others in app root directory/directedId
    private File getTokenFile(String tokenType,
                              String directedId) {
        // The primary id is read from its file if not yet cached. If none is set, a non-device
        // token with no directedId lands in the root directory beside the device id token.
        if(TextUtils.isEmpty(directedId) && !isDeviceIdToken(tokenType)) {
            directedId = getPrimaryAccountDirectedId();
            if ( TextUtils.isEmpty(directedId) ) {
                Log.d(LOG_TAG, "The Token " + tokenType +
                        " object does not contain a directedId");
            }
        }

        // The device id token always goes to the root, even when a directedId was passed. Example:
        // type com.amazon.identity.token.accessToken with directedId abc resolves to
        // root/abc/com.amazon.identity.token.accessToken.txt.
        File tokenDir = getTokenDir(isDeviceIdToken(tokenType) ? null : directedId);
        return new File(tokenDir, buildTokenFilename(tokenType));
    }

    /**
     * The match ignores case, so any capitalization of the device id token type is treated as the
     * device id token.
     */
    private static boolean isDeviceIdToken(final String tokenType) {
        return "com.amazon.identity.token.deviceIdToken".
                equalsIgnoreCase(tokenType);
    }

    private static String buildTokenFilename(final String tokenType) {
        return tokenType + TOKEN_FILE_SUFFIX;
    }

    @Override
    public boolean clearAuthTokens() {
        Log.d(LOG_TAG, "Clearing all tokens for primaryDirectedId=" + getPrimaryAccountDirectedId());
        File appRootDir = getAppRootDirectory();

        // Clears the cached id and its file first, so later lookups no longer route tokens to the
        // cleared account; passing true keeps the root directory itself.
        resetPrimaryAccount();

        boolean bSuccess = deleteAllAuthTokens(appRootDir, true);
        if (!bSuccess) {
            Log.d(LOG_TAG, "Unable to clear file(s) for primaryDirectedId=" + getPrimaryAccountDirectedId());
        }

        return bSuccess;
    }

    /**
     * Works depth-first, removing a directory's children before the directory. Any path containing
     * deviceIdToken is kept, as is the directory passed with bIsPrimaryDir true. A null listing,
     * as after an I/O error, is treated as having no children.
     */
    private boolean deleteAllAuthTokens(final File fileOrDir, final boolean bIsPrimaryDir) {
        boolean bSuccess = true;

        if (fileOrDir.isDirectory()) {
            File[] children = fileOrDir.listFiles();
            if (children == null) {
                children = new File[0];
            }

            for (File child : children) {
                // Every child is visited even after a failure; the result stays false once any
                // child fails.
                if (deleteAllAuthTokens(child, false) && bSuccess) {
                    bSuccess = true;
                } else {
                    bSuccess = false;
                }
            }
        }
        /**
         * Delete everything below the app root directory,
         * except the parent directory and device id token files.
         */
        if (!fileOrDir.getAbsolutePath().contains("deviceIdToken") && !bIsPrimaryDir) {
            // The bSuccess check short-circuits, so no delete is attempted on a directory whose
            // children were not all removed; that directory stays and the result is false.
            if (bSuccess && fileOrDir.delete()) {
                bSuccess = true;
            } else {
                bSuccess = false;
            }
        }

        return bSuccess;
    }

    @Override
    public boolean clearToken(final Token token)
            throws AssertionError {
        // A null token gives false and deletes nothing.
        boolean bSuccess = false;
        if (null != token) {
            bSuccess = clearToken(token.getType(),
                              token.getDirectedId());
        } else {
            Log.d(LOG_TAG, "Unable to clear token, Token object is null");
        }

        return bSuccess;
    }

    @Override
    public boolean clearToken(final String tokenType, final String directedId)
            throws AssertionError {
        Log.d(LOG_TAG, "Clearing token " + tokenType + " for diectedId=" + directedId);

        // The id is compared, ignoring case, only with the cached id. This runs before the null
        // check below, so a matching directedId resets the primary account even when tokenType is
        // null and the call then throws.
        if ( (null != directedId ) && directedId.equalsIgnoreCase(_primaryDirectedId)) {
            resetPrimaryAccount();
        }

        if (tokenType == null) {
            throw new AssertionError("Token cannot be null!");
        }

        boolean bSuccess = false;

        File tokenFile = getTokenFile(tokenType, directedId);
        if (null != tokenFile) {
            // File.delete returns false when the file does not exist, so clearing a token that was
            // never stored reports failure.
            bSuccess = tokenFile.delete();
            if (!bSuccess) {
                Log.d(LOG_TAG,
                        "Unable to delete file for requested token " + tokenType
                        + " directedId=" + directedId);
            }
        } else {
            Log.d(LOG_TAG, "File does not exists for requested token " + tokenType
                    + " directedId=" + directedId);
        }

        return bSuccess;
    }

    /**
     * Context.getDir creates the directory when it is absent, so the root exists after each call.
     */
    private static File getAppRootDirectory() {
        return CallingApplicationInfo.getContext().getDir(TOKEN_DIR, Context.MODE_PRIVATE);
    }

    /**
     * A null or empty directedId yields the root itself. Otherwise root/directedId is made with
     * mkdir, which creates only that one level; this is enough because getDir has already made the
     * root.
     */
    private static File getTokenDir(final String directedId) {
        File appRootDir = getAppRootDirectory();
        String absolutePath = appRootDir.getAbsolutePath();

        String extra = "";
        if (!TextUtils.isEmpty(directedId)) {
            extra = File.separatorChar + directedId;
        }

        File tempDir = new File(absolutePath + extra);
        if (!tempDir.exists()) {
            tempDir.mkdir();
        }

        return tempDir;
    }

    /**
     * Loads the file as a Properties map. A missing or unreadable file, both logged as
     * IOException, or a file with no entries gives null rather than an empty map. Properties.load
     * decodes ISO 8859-1 with escapes, matching what Properties.store writes in storeToken.
     */
    public Map<String, String> getTokenData(String tokenName,
            String directedId) throws AssertionError {
        if (tokenName == null) {
            throw new AssertionError("Inputs cannot be null!");
        }

        File tokenFile = getTokenFile(tokenName, directedId);
        Properties props = null;

        if (null != tokenFile) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(tokenFile);
                props = new Properties();
                props.load(inputStream);
            } catch (IOException e) {
                Log.d(LOG_TAG, "Unable to read file for " + tokenName + " to get token data");
            } finally {
                if (null != inputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Log.d(LOG_TAG, e.getMessage());
                    }
                }
            }
        }

        // The Properties entries are the String pairs written by storeToken, so they are copied
        // into a new String map through an unchecked cast.
        return (null == props || props.isEmpty()) ? null : new HashMap<String, String>(
                (Map<String, String>)(Map)props);
    }

    @Override
    public void storeToken(final Token token) throws AuthError {

        // A null token is rejected with AssertionError, not AuthError.
        if (token == null) {
            throw new AssertionError("Inputs cannot be null!");
        }
        final String directedId = token.getDirectedId();

        final File tokenFile = getTokenFile(token.getType(), directedId);

        if (tokenFile != null) {
            final Map<String, String> tokenData = token.getData();
            final Properties props = new Properties();
            // Properties is a Hashtable, so a null key or value in the token data throws
            // NullPointerException here.
            props.putAll(tokenData);

            FileOutputStream stream = null;
            try {
                // Each store rewrites the whole file, so keys missing from the new data are
                // dropped.
                stream = new FileOutputStream(tokenFile);
                props.store(stream, null);
            } catch (final IOException ex) {
                Log.d(LOG_TAG, "Exception saving auth token:" + ex.toString());
                // Write failures surface as an unchecked RuntimeException wrapping the
                // IOException, not as AuthError.
                throw new RuntimeException(
                        "Exception saving auth token: " + ex, ex);
            } finally {
                if (null != stream) {
                    try {
                        stream.close();
                    } catch (final IOException e) {
                        // Ignore the exception and return
                    }
                }
            }
        } else {
            Log.d(LOG_TAG, "Invalid Token File unable to store token"+token.getType()+" directedId="+directedId);
        }
    }

    @Override
    public Token getToken(String tokenName,
            String directedId,
            AccountManagerConstants.GetTokenParams.TOKEN_TYPE tokenType)
            throws AuthError {

        // The device id token is always looked up in the root, whatever directedId the caller
        // passed.
        String directedIdForTokenData = directedId;

        if ( "com.amazon.identity.token.deviceIdToken".equalsIgnoreCase(tokenName) ) {
            directedIdForTokenData = null;
        }

        Token tState = null;

        Map<String, String> tokenData = getTokenData(tokenName, directedIdForTokenData);
        // A missing file, no token key or an empty token value all count as no stored token. Only
        // the device id token is then created and persisted, so the next call loads that same
        // token; every other name gives null.
        if ( (null == tokenData) || !tokenData.containsKey("token") ||
                TextUtils.isEmpty(tokenData.get("token"))) {
            if ( "com.amazon.identity.token.deviceIdToken".equalsIgnoreCase(tokenName) ) {
                tState = new DeviceIdToken();
                storeToken(tState);
            }

        } else {
            if ( "com.amazon.identity.token.deviceIdToken".equalsIgnoreCase(tokenName) ) {
                tState = new DeviceIdToken(tokenData);

            } else if ( "com.amazon.identity.token.accessToken".equalsIgnoreCase(tokenName) ) {
                tState = new AccessToken(tokenData);

            } else if ( "com.amazon.identity.token.refreshToken".equalsIgnoreCase(tokenName) ) {
                tState = new RefreshToken(tokenData);

            } else {
                // An unknown name throws only when a file with a non-empty token value exists
                // under it; with no data the method returns null instead.
                throw new AuthError("Unknown tokenName", null,
                        AuthError.ERROR_TYPE.ERROR_BAD_PARAM);
            }
         }

        return tState;
    }

    /**
     * Counts regular files only, recursively below the root, primaryAccount.txt included;
     * directories add nothing themselves, so an empty root gives 0.
     */
    public int getFileCount() {
        File appRootDir = getAppRootDirectory();

        int numFiles = countFiles(appRootDir);
        return numFiles;
    }

    private int countFiles(final File fileOrDir) {
        int numFiles = 0;

        if (fileOrDir.isDirectory()) {
            for (File child : fileOrDir.listFiles()) {
                numFiles += countFiles(child);
            }
        } else {
            numFiles = 1;
        }

        return numFiles;
    }

    public String getDomainFolderName(final String domain) {
        return DOMAIN_FOLDER_PREFIX + domain;
    }

    @Override
    public void storeCookies(final List<Cookie> cookies)
            throws AuthError {

        // Cookies are written in turn; an IOException stops the loop, leaving earlier cookies
        // saved and later ones unsaved.
        for (Cookie cookie: cookies) {

            // Convert domain to directory name
            String domain = getDomainFolderName(cookie.getDomain());

            // The cast throws ClassCastException for any cookie that is not a MAPCookie; the whole
            // object is written with Java serialization, so reading it back needs a compatible
            // MAPCookie class.
            MAPCookie mapCookie = (MAPCookie) cookie;
            // Get directedId from cookie or primary account if none available.
            String directedId = mapCookie.getDirectedId();

            File cookieFile = getCookieFile(mapCookie.getType(), directedId, domain);
            Log.d(LOG_TAG, "Storing cookie " + mapCookie.getType() + " for " + directedId
                          + "/" + domain);
            if (cookieFile != null) {
                FileOutputStream outputStream = null;
                ObjectOutputStream objOutputStream = null;
                try {
                    outputStream = new FileOutputStream(cookieFile);
                    objOutputStream = new ObjectOutputStream(outputStream);
                    objOutputStream.writeObject(mapCookie);
                } catch (final IOException ex) {
                    Log.d(LOG_TAG, "Exception saving cookie " + mapCookie.getType() + " : "
                                  + ex.toString());
                    throw new RuntimeException("Exception saving cookie "
                            + mapCookie.getType() + " : "
                            + ex, ex);
                } finally {
                    try {
                        // Close the object stream first so its buffered data is flushed
                        if (objOutputStream != null) {
                            objOutputStream.close();
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (final IOException e) {
                        // Ignore the exception and return
                    }
                }
            } else {
                Log.d(LOG_TAG,
                      "Invalid Cookie File unable to store cookie" + mapCookie.getType()
                                      + " directedId=" + directedId);
            }
        }
    }

    // Cookies live in app root directory/directedId/domain
    private File getCookieFile(final String cookieType, final String directedId,
            final String domain) {
        // Unlike tokens, cookies have no root-level case: an empty directedId falls back to the
        // primary id.
        String directedIdForCookie = directedId;
        if (TextUtils.isEmpty(directedId)) {
            directedIdForCookie = getPrimaryAccountDirectedId();
            if (TextUtils.isEmpty(directedIdForCookie)) {
                Log.d(LOG_TAG, "The Cookie " + cookieType
                          + " object does not contain a directedId");
            }
        }

        if (TextUtils.isEmpty(domain)) {
            Log.d(LOG_TAG, "The Cookie " + cookieType
                      + " object does not contain a domain");
        }

        File cookieDir = getCookieDir(directedIdForCookie, domain);
        return new File(cookieDir, buildTokenFilename(cookieType));

    }

    /**
     * Builds root/directedId/domain, making the account folder before the domain folder because
     * mkdir creates only one level at a time.
     */
    private static File getCookieDir(final String directedId, final String domain) {
        File appRootDir = getAppRootDirectory();
        String absolutePath = appRootDir.getAbsolutePath();

        String extra = File.separatorChar + directedId;
        File tempDir = new File(absolutePath + extra);
        if (!tempDir.exists()) {
            tempDir.mkdir();
        }
        extra = extra + File.separatorChar + domain;
        tempDir = new File(absolutePath + extra);
        if (!tempDir.exists()) {
            tempDir.mkdir();
        }
        return tempDir;
    }

    @Override
    public boolean clearCookies(final String directedId, final String domain)
            throws AuthError {
        // TextUtils.isEmpty covers both null and empty, so either one raises AuthError with
        // ERROR_BAD_API_PARAM.
        if (TextUtils.isEmpty(domain)) {
            throw new AuthError("Domain must not be null", null,
                    AuthError.ERROR_TYPE.ERROR_BAD_API_PARAM);
        }
        final String domainFolderName = getDomainFolderName(domain);
        boolean bSuccess = true;

        String directedIdForCookies = directedId;

        if (TextUtils.isEmpty(directedIdForCookies)) {
            directedIdForCookies = getPrimaryAccountDirectedId();
            if (TextUtils.isEmpty(directedIdForCookies)) {
                Log.d(LOG_TAG, "GetCookies request does not contain a directedId");
            }
        }

        // getCookieDir creates the folders when they are absent, so the exists check below
        // normally passes even when nothing was stored, and an empty domain folder is then just
        // removed.
        File cookieDir = getCookieDir(directedIdForCookies, domainFolderName);

        if (cookieDir.exists()) {
            File[] cookieFiles = cookieDir.listFiles();
            if (cookieFiles != null) {
                for (File cookieFile : cookieFiles) {
                    // Only direct children are deleted; a subfolder that is not empty fails to
                    // delete and makes the result false.
                    if (cookieFile.exists()) {
                        if (cookieFile.delete() && bSuccess) {
                            bSuccess = true;
                        } else {
                            bSuccess = false;
                        }
                    }
                }
            }

            // The domain folder is removed only if all its files were, while the account folder
            // above it is kept.
            if (bSuccess && cookieDir.delete()) {
                bSuccess = true;
            } else {
                bSuccess = false;
            }
        }

        if (!bSuccess) {
            Log.d(LOG_TAG, "Unable to delete cookies for directedId: " + directedIdForCookies);
        }

        return bSuccess;
    }
}
