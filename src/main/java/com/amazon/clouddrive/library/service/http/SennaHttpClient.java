/*
 * Sends authenticated HTTPS requests that carry JSON to a configurable service endpoint, and turns
 * each HTTP outcome into a result, a TerminalException or a TransientException. Factory methods
 * wrap a message object (a subclass of AbstractSennaHttpMessage) in an HttpOperation. Its get()
 * calls executeOperation, which checks connectivity and the kill switch and fetches an access
 * token; executeRequest then opens the connection, writes any JSON body and parses the reply,
 * which may be gzipped, before the message builds its typed result. All operations share the
 * client's current endpoint (kept in shared preferences and restored by the constructor), the
 * OAuth method set by initOAuthForAccount, and two error counters changed only inside synchronized
 * methods.
 */
package com.amazon.clouddrive.library.service.http;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.clouddrive.device.config.Configuration;
import com.amazon.clouddrive.library.CloudDriveLibrary;
import com.amazon.clouddrive.library.device.DeviceStateManager;
import com.amazon.clouddrive.library.device.receivers.NetworkStateReceiverDelegate;
import com.amazon.clouddrive.library.device.receivers.NetworkStateReceiverProxy;
import com.amazon.clouddrive.library.display.CloudDriveUploadFragment;
import com.amazon.clouddrive.library.identity.AuthErrorException;
import com.amazon.clouddrive.library.identity.BlockingTokenAccessor;
import com.amazon.clouddrive.library.identity.ForceUpdateException;
import com.amazon.clouddrive.library.identity.IdentityException;
import com.amazon.clouddrive.library.identity.IdentityManager;
import com.amazon.clouddrive.library.identity.NonRetryableIdentityException;
import com.amazon.clouddrive.library.identity.RetryableIdentityException;
import com.amazon.clouddrive.library.killswitch.KillSwitchGetter;
import com.amazon.clouddrive.library.model.MediaType;
import com.amazon.clouddrive.library.model.ObjectID;
import com.amazon.clouddrive.library.model.TermsOfUse;
import com.amazon.clouddrive.library.service.upload.UploadChunk;
import com.amazon.clouddrive.library.utils.Log;
import com.amazon.clouddrive.library.utils.NetworkExecutor;
import com.amazon.identity.auth.device.api.AuthenticatedURLConnection;
import com.amazon.identity.auth.device.api.AuthenticationMethod;
import com.amazon.identity.auth.device.api.AuthenticationMethodFactory;
import com.amazon.identity.auth.device.api.AuthenticationType;
import com.amazon.mShop.android.platform.content.BroadcastReceiverDelgateBase;
import com.amazon.mShop.android.platform.content.ProxyBroadcastReceiver;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SennaHttpClient implements SennaClient {

	private final Context context;
	/**
	 * Its delegate is cast to NetworkStateReceiverDelegate for the connectivity check and for
	 * error-count notifications.
	 */
	private final NetworkStateReceiverProxy networkManager;

	private static final String TAG = "SennaHttpClient";

	/**
	 * parseAndThrowException reads this response header; only its first value is used, and it is
	 * matched by substring against the error names below.
	 */
	private static final String CORAL_EXCEPTION_HEADER = "x-amzn-ErrorType";
	private static final String INVALID_TOKEN_ERROR = "InvalidTokenError";
	private static final String STORAGE_LIMIT_EXCEPTION = "StorageLimitError";
	private static final String THROTTLING_EXCEPTION = "ThrottlingException";
	private static final String CUSTOMERID_EXCEPTION = "CustomerIdError";

	private static final int MAX_ERROR_COUNT_LIMIT = 5;
	private static final int MAX_INVALID_TOKEN_ERROR_COUNT = 5;

	private static final String PREF_KEY_ENDPOINT_USER_DOMAIN = "endpointUserDomain";
	private static final String PREF_KEY_ENDPOINT_URL = "endpointUrl";

	/**
	 * Counts 5xx responses since the last 200, capped at five; invalidTokenErrorCount counts 401
	 * responses since the last 200.
	 */
	private int errorCount = 0;
	private int invalidTokenErrorCount = 0;

	/**
	 * Supplies the host used by every request and the path prefix passed to each message; it is
	 * replaced by setEndpoint and reset to a default by validateEndpoint.
	 */
	private Endpoint endpoint;

	/**
	 * Null until initOAuthForAccount sets it, and null again after an empty account id; each
	 * factory passes the current value to its message, and executeRequest passes it on to
	 * AuthenticatedURLConnection.openConnection.
	 */
	private AuthenticationMethod oauthMethod;

	/**
	 * One request description: a subclass supplies the URI and turns the parsed JSON reply into T.
	 * executeRequest fills requestUri just before sending and later uses it in error exceptions.
	 */
	abstract static class AbstractSennaHttpMessage<T> {
		protected static final String METHOD_GET = "GET";
		protected static final String METHOD_POST = "POST";
		protected static final String METHOD_PUT = "PUT";

		protected final AuthenticationMethod authMethod;
		protected URI requestUri;
		protected String requestMethod;

		public AbstractSennaHttpMessage(AuthenticationMethod authMethod) {
			this.authMethod = authMethod;
			this.requestUri = null;
			this.requestMethod = null;
		}

		protected abstract URI buildRequestUri() throws TerminalException, TransientException;

		protected abstract T buildResponse(JSONObject json) throws TerminalException, TransientException;

		/**
		 * Returns a constant, so equal messages always have equal hashes whatever equals compares,
		 * but every message falls into the same hash bucket.
		 */
		@Override
		public int hashCode() {
			int result = 1;
			return result;
		}

		/**
		 * Same runtime class plus equal authMethod and requestUri. requestUri stays null until the
		 * request is built, so two unsent messages of one class with the same auth method compare
		 * equal even when their parameters differ.
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			AbstractSennaHttpMessage<T> other = (AbstractSennaHttpMessage) obj;
			if (this.authMethod == null) {
				if (other.authMethod != null) {
					return false;
				}
			} else if (!this.authMethod.equals(other.authMethod)) {
				return false;
			}
			if (this.requestUri == null) {
				if (other.requestUri != null) {
					return false;
				}
			} else if (!this.requestUri.equals(other.requestUri)) {
				return false;
			}
			return true;
		}
	}

	/**
	 * GET subclasses fill params (one value per key) and arrayParams (a key repeated once per
	 * element) and return the bare path from getURI.
	 */
	abstract static class AbstractSennaHttpGetMessage<T> extends AbstractSennaHttpMessage<T> {
		protected final Map<String, String> params;
		protected final Map<String, String[]> arrayParams;

		public AbstractSennaHttpGetMessage(AuthenticationMethod authMethod) {
			super(authMethod);
			this.requestMethod = "GET";
			this.params = new HashMap();
			this.arrayParams = new HashMap();
		}

		protected abstract URI getURI();

		/**
		 * Example: getURI "/p/usage" with params {a=1} gives "/p/usage?a=1"; with both maps empty
		 * the path is returned unchanged.
		 */
		protected URI buildRequestUri() throws TerminalException {
			String queryParams = getQueryParams();
			URI uri = getURI();
			if (queryParams != null) {
				uri = URI.create(uri.toString() + queryParams);
			}
			return uri;
		}

		/**
		 * Each key and value is URL-encoded as UTF-8 and followed by '&'. Entry order follows
		 * HashMap iteration and is not fixed. A failed encoding lookup becomes a
		 * TerminalException.
		 */
		private String getQueryParams() throws TerminalException {
			StringBuilder queryParams = new StringBuilder();
			queryParams.append("?");
			for (Map.Entry<String, String> param : this.params.entrySet()) {
				try {
					queryParams.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(param.getValue(), "UTF-8")).append('&');
				} catch (UnsupportedEncodingException e) {
					throw new TerminalException(e);
				}
			}
			// A key "k" with values {"x","y"} adds "k=x&k=y&".
			for (Map.Entry<String,String[]> param : this.arrayParams.entrySet()) {
				for (String val : param.getValue()) {
					try {
						queryParams.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode(val, "UTF-8")).append('&');
					} catch (UnsupportedEncodingException e) {
						throw new TerminalException(e);
					}
				}
			}
			// Drops the trailing '&', or the lone '?' when both maps are empty; an empty builder
			// then gives null, so buildRequestUri appends nothing. Example: "?q=a+b&" becomes
			// "?q=a+b".
			queryParams.deleteCharAt(queryParams.length() - 1);
			return queryParams.length() > 0 ? queryParams.toString() : null;
		}
	}

	/**
	 * The URI from getURI is used as it is, with no query. executeRequest writes getRequestBody()
	 * as UTF-8 JSON when it is non-null.
	 */
	abstract static class AbstractSennaHttpPostMessage<T> extends AbstractSennaHttpMessage<T> {
		public AbstractSennaHttpPostMessage(AuthenticationMethod authMethod) throws InvalidParameterException {
			super(authMethod);
			this.requestMethod = "POST";
		}
		protected abstract URI getURI();

		protected abstract JSONObject getRequestBody() throws TerminalException;

		protected URI buildRequestUri() throws TerminalException {
			return getURI();
		}
	}

	/**
	 * Inherits the POST body handling, and only the method string changes; this inheritance lets
	 * executeRequest cast PUT messages to AbstractSennaHttpPostMessage.
	 */
	abstract static class AbstractSennaHttpPutMessage<T> extends AbstractSennaHttpPostMessage<T> {
		public AbstractSennaHttpPutMessage(AuthenticationMethod authMethod) throws InvalidParameterException {
			super(authMethod);
			this.requestMethod = "PUT";
		}
	}

	/**
	 * Ties a message to this client, so get() runs with the client's endpoint host, token and
	 * counters.
	 */
	private class HttpOperation<T> implements SennaClient.SennaOperation<T> {

		protected final AbstractSennaHttpMessage<T> httpMessage;

		public HttpOperation(AbstractSennaHttpMessage<T> httpMessage) {
			this.httpMessage = httpMessage;
		}

		/**
		 * Checked TerminalException and TransientException from the request or from buildResponse
		 * pass through unchanged. Any RuntimeException from either step is wrapped as terminal, so
		 * it is not retried as transient.
		 */
		@Override
		public T get() throws TerminalException, TransientException {
			try {
				JSONObject response = executeOperation(this.httpMessage);
				return this.httpMessage.buildResponse(response);
			} catch (RuntimeException e) {
				throw new TerminalException(e);
			}
		}

		@Override
		public String toString() {
			return this.httpMessage.toString();
		}

		/**
		 * Mixes the owning client's hash with the message's hash, so an equal operation bound to
		 * another client usually hashes differently.
		 */
		@Override
		public int hashCode() {
			int result = 1;
			result = 31 * result
					+ getOuterType().hashCode();
			result = 31 * result + (this.httpMessage == null ? 0 : this.httpMessage.hashCode());

			return result;
		}

		/**
		 * Equal only when both operations belong to equal owning clients and hold equal messages.
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			HttpOperation other = (HttpOperation) obj;
			if (!getOuterType().equals(other.getOuterType())) {
				return false;
			}
			if (this.httpMessage == null) {
				if (other.httpMessage != null) {
					return false;
				}
			} else if (!this.httpMessage.equals(other.httpMessage)) {
				return false;
			}
			return true;
		}

		private SennaHttpClient getOuterType() {
			return SennaHttpClient.this;
		}
	}

	/**
	 * The stored endpoint is used only when both the URL and the user-domain preferences are
	 * present; if either is missing, the no-argument Endpoint is used.
	 */
	public SennaHttpClient(Context context, DeviceStateManager deviceStateMgr) {
		this.context = context;
		this.networkManager = deviceStateMgr.getNetworkManager();

		String endpointUrl = this.context.getSharedPreferences("CDUploadLibSharedPrefs", Context.MODE_PRIVATE).getString("endpointUrl", null);

		String endpointUserDomain = this.context.getSharedPreferences("CDUploadLibSharedPrefs", Context.MODE_PRIVATE).getString("endpointUserDomain", null);
		if ((endpointUrl == null) || (endpointUserDomain == null)) {
			this.endpoint = new Endpoint();
		} else {
			this.endpoint = new Endpoint(endpointUrl, endpointUserDomain, false);
		}
	}

	/**
	 * Notifies the delegate with true only on the call that raises the count to five. Later calls
	 * change nothing until resetErrorCount runs. Example: the fifth 5xx in a row sets 5 and
	 * notifies; a sixth leaves 5 and sends nothing.
	 */
	private synchronized void incrementErrorCount() {
		if (this.errorCount < 5) {
			this.errorCount += 1;
			if (this.errorCount >= 5) {
				notifyErrorCountChanged(true);
			}
		}
	}

	/**
	 * Runs on every 200 but notifies with false only when errorCount was nonzero, so repeated
	 * successes send no notifications. It also clears the invalid-token count.
	 */
	private synchronized void resetErrorCount() {
		if (this.errorCount != 0) {
			this.errorCount = 0;
			notifyErrorCountChanged(false);
		}
		if (this.invalidTokenErrorCount != 0) {
			this.invalidTokenErrorCount = 0;
		}
	}

	/**
	 * The cast goes through Object because the proxy returns the generic base delegate; any other
	 * delegate type would throw ClassCastException.
	 */
	private synchronized void notifyErrorCountChanged(boolean networkError) {
		BroadcastReceiverDelgateBase<ProxyBroadcastReceiver> delegate = this.networkManager.getDelegate();
		((NetworkStateReceiverDelegate) (Object) delegate).updateErrorCount(networkError);
	}

	/**
	 * Always throws. The first four 401s since the last 200 throw InvalidAuthTokenException. The
	 * fifth signs the user out, zeroes the counter and throws TerminalException. Because the
	 * method is synchronized, concurrent 401s are counted one at a time.
	 */
	private synchronized void handleInvalidTokenError() throws TerminalException, InvalidAuthTokenException {
		this.invalidTokenErrorCount += 1;
		if (this.invalidTokenErrorCount >= 5) {
			CloudDriveLibrary.getInstance().getIdentityManager().signOut();
			this.invalidTokenErrorCount = 0;
			throw new TerminalException("Max invalid token errors reached");
		}
		throw new InvalidAuthTokenException("Encountered Invalid/Expired token");
	}

	/**
	 * Checks run in this order before any request: connectivity (NoNetworkException), the kill
	 * switch (TerminalException), then a blocking token fetch whose failures are mapped below.
	 */
	public JSONObject executeOperation(AbstractSennaHttpMessage<?> operation) throws TerminalException, TransientException {

		BroadcastReceiverDelgateBase<ProxyBroadcastReceiver> delegate = this.networkManager.getDelegate();
		if (!((NetworkStateReceiverDelegate) (Object) delegate).isNetworkConnected()) {
			throw new NoNetworkException();
		}

		boolean killSwitchEnabled = KillSwitchGetter.checkKillSwitch();
		if (killSwitchEnabled) {
			Log.d(TAG, "Not executing network operation - kill-switch enabled");
			throw new TerminalException("Horsey is disabled by kill-switch");
		}

		BlockingTokenAccessor tokenAccessor = new BlockingTokenAccessor(this.context);

		IdentityManager identityMgr = CloudDriveLibrary.getInstance().getIdentityManager();
		String token;
		try {
			token = tokenAccessor.getAccessToken();
		} catch (AuthErrorException e) {
			if (!identityMgr.isCurrentMarketplaceInCDAuthPool()) {
				Log.d(TAG, "AuthError while executing HttpOperation. Authpool changed");
				throw new AuthPoolChangeTerminalException("Auth-Pool changed");
			}
			Log.d(TAG, "AuthError while executing HttpOperation. Sign-out..");
			identityMgr.signOut();
			throw new TerminalException("Signed out");
		} catch (ForceUpdateException e) {
			identityMgr.signOut();

			throw new TerminalException("Application upgrade necessary");
		} catch (RetryableIdentityException e) {
			throw new TransientException("Invalid/Expired Token");
		} catch (NonRetryableIdentityException e) {
			throw new TerminalException("Non retryable identity exception");
		} catch (IdentityException e) {
			throw new TransientException("Invalid/Expired Token");
		} catch (InterruptedException e) {
			throw new TransientException("Interrupted");
		}

		return executeRequest(operation, token, createUserAgentString());
	}

	/**
	 * Builds "codeName/versionName". Example: codeName "app" and version "1.2" give "app/1.2"; a
	 * missing codeName gives "/1.2".
	 */
	private String createUserAgentString() {
		StringBuilder builder = new StringBuilder();
		String codeName = Configuration.getInstance().getString("codeName", "");
		builder.append(codeName);
		builder.append("/");
		builder.append(CloudDriveLibrary.getInstance().getCloudDriveUtilities().getVersionName());

		return builder.toString();
	}

	/**
	 * Always throws. Matches are tried in order: invalid token, storage limit, throttling, then
	 * customer id. Example: a header value "x#ThrottlingException" gives ThrottlingException. With
	 * no header, or an unmatched value, a TerminalException carrying the URI, code and message is
	 * thrown.
	 */
	private void parseAndThrowException(String uri, int httpCode, String httpMessage, Map<String, List<String>> headers) throws TerminalException, TransientException {
		List<String> exceptions = headers.get("x-amzn-ErrorType");
		if ((exceptions != null) && (!exceptions.isEmpty())) {
			String exceptionType = exceptions.get(0);
			if (exceptionType.contains("InvalidTokenError")) {
				throw new InvalidAuthTokenException();
			}
			if (exceptionType.contains("StorageLimitError")) {
				throw new StorageLimitException();
			}
			if (exceptionType.contains("ThrottlingException")) {
				throw new ThrottlingException();
			}
			if (exceptionType.contains("CustomerIdError")) {
				throw new CustomerIdException();
			}
		}
		throw new TerminalException(uri, httpCode, httpMessage);
	}

	/**
	 * Only 401 counts here; other 4xx codes, such as 403, go on to the later checks.
	 */
	private static boolean isInvalidTokenError(int httpCode) {
		return httpCode == 401;
	}

	/**
	 * True only for a 400 whose JSON has a "message" that matches the whole pattern, e.g. "Account
	 * for abc doesn't exist". A missing message key returns false. response is never null, because
	 * parseJsonResponse returns an empty object when it fails.
	 */
	private static boolean isAccountMigratedError(int httpCode, JSONObject response) {
		boolean isAccountMigratedError = false;
		if (httpCode == 400) {
			String message = null;
			try {
				message = response.getString("message");
			} catch (JSONException e) {
				return isAccountMigratedError;
			}
			if ((message != null) && (message.matches("Account for .* doesn't exist"))) {
				isAccountMigratedError = true;
			}
		}
		return isAccountMigratedError;
	}

	/**
	 * Has two phases, sending and then reading, each with its own catch. An IOException or
	 * RuntimeException in either phase becomes a TransientException; a TerminalException from
	 * building the URI or body passes through. The connection is disconnected in finally on every
	 * path, including thrown exceptions.
	 */
	private JSONObject executeRequest(AbstractSennaHttpMessage<?> operation, String token, String userAgent) throws TerminalException, TransientException {
		HttpURLConnection client = null;
		try {
			JSONObject jsonResponse = null;
			// True for POST and PUT messages, whose constructors set requestMethod to these same
			// literals.
			boolean isPost = (operation.requestMethod == "POST") || (operation.requestMethod == "PUT");
			try {
				// Stored on the message so that equals and the error exceptions below can use it.
				operation.requestUri = operation.buildRequestUri();
				URL url = new URL("https", this.endpoint.getHttpHostString(), operation.requestUri.toString());
				client = AuthenticatedURLConnection.openConnection(url, operation.authMethod);

				client.setRequestMethod(operation.requestMethod);
				client.setRequestProperty("x-amz-access-token", token);
				client.setRequestProperty("user-agent", userAgent);
				client.setRequestProperty("Host", url.getHost());
				// Asks for gzip unless a value is already set; the reply's Content-Encoding
				// decides later whether to unzip.
				if (client.getRequestProperty("Accept-Encoding") == null) {
					client.setRequestProperty("Accept-Encoding", "gzip");
				}
				if (isPost) {
					JSONObject postBody = ((AbstractSennaHttpPostMessage) operation).getRequestBody();
					if (postBody != null) {
						OutputStream outputStream = null;
						PrintWriter postWriter = null;
						// Output must be enabled before getOutputStream is called; a null body
						// sends no payload.
						client.setDoOutput(true);
						try {
							outputStream = new BufferedOutputStream(client.getOutputStream());
							postWriter = new PrintWriter(new OutputStreamWriter(outputStream, "UTF-8"), true);
							postWriter.write(postBody.toString());
							postWriter.flush();
						} finally {
							if (outputStream != null) {
								outputStream.close();
							}
							if (postWriter != null) {
								postWriter.close();
							}
						}
					}
				}
			} catch (IOException e) {
				Log.w(TAG, "An IOException occurred with the HTTP request");
				Log.dx(TAG, "An IOException occurred with the HTTP request", e);
				throw new TransientException(e);
			} catch (RuntimeException e) {
				Log.w(TAG, "An unexpected RuntimeException occurred");
				Log.dx(TAG, "An unexpected RuntimeException occurred", e);
				throw new TransientException(e);
			}
			try {
				int httpCode = client.getResponseCode();
				String httpMessage = client.getResponseMessage();

				Log.d(TAG, "Response code: " + httpCode + " " + httpMessage + " for operation: " + operation.getClass().getSimpleName());
				// For codes of 400 and above, HttpURLConnection puts the body on the error stream
				// and getInputStream would throw. A null error stream becomes an empty JSON
				// object.
				InputStream responseStream = httpCode >= 400 ? client.getErrorStream() : client.getInputStream();
				boolean isResponseGzipped = "gzip".equals(client.getContentEncoding());
				jsonResponse = parseJsonResponse(responseStream, isResponseGzipped);
				// Only 200 resets the counters. Other codes below 400 skip both checks and reach
				// the final return of the parsed body.
				if (httpCode == 200) {
					resetErrorCount();
					return jsonResponse;
				}
				// A 401 goes to handleInvalidTokenError, which always throws; a migrated account
				// signs the user out; every other 4xx reaches parseAndThrowException, which also
				// always throws.
				if ((httpCode >= 400) && (httpCode < 500)) {
					if (isInvalidTokenError(httpCode)) {
						handleInvalidTokenError();
					} else if (isAccountMigratedError(httpCode, jsonResponse)) {
						CloudDriveLibrary.getInstance().getIdentityManager().signOut();
						throw new TerminalException("Account has been migrated");
					}
					parseAndThrowException(operation.requestUri.toString(), httpCode, httpMessage, client.getHeaderFields());
				} else {
					// 5xx codes raise the error count and are transient; codes of 600 and above
					// are returned like a success without a reset.
					if ((httpCode >= 500) && (httpCode < 600)) {
						incrementErrorCount();

						throw new TransientException(operation.requestUri.toString(), httpCode, httpMessage);
					}
				}
				return jsonResponse;
			} catch (IOException e) {
				Log.w(TAG, "An IOException occurred with the HTTP request");
				Log.dx(TAG, "An IOException occurred with the HTTP request", e);
				throw new TransientException(e);
			} catch (RuntimeException e) {
				Log.w(TAG, "An unexpected RuntimeException occurred");
				Log.dx(TAG, "An unexpected RuntimeException occurred", e);
				throw new TransientException(e);
			}
		} finally {
			if (client != null) {
				client.disconnect();
			}
		}
	}

	/**
	 * Never returns null. Reads the whole stream as UTF-8 lines joined with "\n", unzipping it
	 * first when gzipped. A null stream, an empty body, a read failure or invalid JSON (including
	 * a top-level array) each give an empty JSONObject, so callers cannot tell these cases apart.
	 * The stream is closed in finally.
	 */
	private JSONObject parseJsonResponse(InputStream stream, boolean isGzipped) {
		JSONObject json = null;
		if (stream != null) {
			InputStream localInputStream;
			InputStreamReader reader = null;
			BufferedReader bufferedReader = null;
			try {
				StringBuilder builder = null;
				String response = null;

				localInputStream = stream;
				if (isGzipped) {
					localInputStream = new GZIPInputStream(stream);
				}
				reader = new InputStreamReader(localInputStream, "UTF-8");
				bufferedReader = new BufferedReader(reader);

				builder = new StringBuilder();
				while ((response = bufferedReader.readLine()) != null) {
					builder.append(response).append("\n");
				}

				if (builder.length() > 0) {
					json = new JSONObject(builder.toString());
				} else {
					json = new JSONObject();
				}
			} catch (IOException e) {
				Log.ex(TAG, "An IOException occurred with the HTTP request", e);
				json = new JSONObject();
			} catch (JSONException e) {
				Log.e(TAG, "Error parsing JSON response");
				Log.dx(TAG, "Error parsing JSON response", e);
				json = new JSONObject();
			} finally {
				if (bufferedReader != null) {
					try {
						bufferedReader.close();
					} catch (IOException e) {
						Log.ex(TAG, "IOException while closing BufferedReader", e);
					}
				}
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						Log.ex(TAG, "IOException while closing InputStreamReader", e);
					}
				}
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
						Log.ex(TAG, "IOException while closing HTTP InputStream", e);
					}
				}
			}
			return json;
		}
		Log.e(TAG, "HTTP response entity was null");
		return new JSONObject();
	}

	/**
	 * Each factory fixes the endpoint path and oauthMethod when it is called, while executeRequest
	 * reads the host from this.endpoint at run time. An endpoint change between creation and get()
	 * can therefore pair an old path with a new host.
	 */
	public SennaOperation<JSONObject> getCreateByIdOperation(String id, String filename) throws InvalidParameterException {
		Log.i(TAG, "Executing getCreateByIdOperation");
		return new HttpOperation(new CreateMediaOperation(this.endpoint.getHttpPath(), this.oauthMethod, id, filename));
	}

	public SennaOperation<JSONObject> getGetUploadUrlByIdOperation(ObjectID objectID, long uploadSizeBytes, MediaType mediaType, long duration) throws InvalidParameterException {
		Log.i(TAG, "Executing getGetUploadUrlByIdOperation");
		return new HttpOperation(new GetUploadLocationOperation(this.endpoint.getHttpPath(), this.oauthMethod, objectID, uploadSizeBytes, mediaType, duration));
	}

	@Override
	public SennaOperation<UploadLocationResponse> getGetMultiUploadUrlOperation(ObjectID objectID, long uploadSizeBytes, int partCount, MediaType mediaType, long duration) throws InvalidParameterException {
		Log.i(TAG, "Executing getGetUploadUrlByIdOperation");
		return new HttpOperation(new GetMultiUploadLocationOperation(this.endpoint.getHttpPath(), this.oauthMethod, objectID, uploadSizeBytes, partCount, mediaType, duration));
	}

	public SennaOperation<JSONObject> getCompleteFileUploadByIdOperation(ObjectID objectID, String storageKey) throws InvalidParameterException {
		Log.i(TAG, "Executing getCompleteFileUploadByIdOperation");
		return new HttpOperation(new CompleteMediaUploadOperation(this.endpoint.getHttpPath(), this.oauthMethod, objectID, storageKey));
	}

	@Override
	public SennaOperation<JSONObject> getCompleteMultiUploadByIdOperation(ObjectID objectID, String storageKey, String uploadId, List<UploadChunk> chunks) throws InvalidParameterException {
		return new HttpOperation(new CompleteMediaMultiUploadOperation(this.endpoint.getHttpPath(), this.oauthMethod, objectID, storageKey, uploadId, chunks));
	}

	@Override
	public SennaOperation<JSONObject> getRegisterDeviceOperation(String deviceId) throws InvalidParameterException {
		return new HttpOperation(new RegisterDeviceOperation(this.endpoint.getHttpPath(), this.oauthMethod, deviceId));
	}

	public SennaOperation<JSONObject> getUsageOperation(String... propertyNames) throws InvalidParameterException {
		Log.i(TAG, "Executing getUsage operation");
		return new HttpOperation(new GetUsageOperation(this.endpoint.getHttpPath(), this.oauthMethod, propertyNames));
	}

	public SennaOperation<JSONObject> getAccountDetailsOperation() throws InvalidParameterException {
		Log.i(TAG, "Executing getPrimeStatusDetails operation");
		return new HttpOperation(new GetAccountDetailsOperation(this.endpoint.getHttpPath(), this.oauthMethod));
	}

	/**
	 * TextUtils.isEmpty treats null as empty, so a null or empty id clears oauthMethod.
	 */
	public void initOAuthForAccount(String accountDirectedId) {
		if (!TextUtils.isEmpty(accountDirectedId)) {
			AuthenticationMethodFactory authenticationMethodFactory = new AuthenticationMethodFactory(this.context, accountDirectedId);

			this.oauthMethod = authenticationMethodFactory.newAuthenticationMethod(AuthenticationType.OAuth);
		} else {
			this.oauthMethod = null;
		}
	}

	/**
	 * Rebuilds the OAuth method from the account token the identity manager currently reports.
	 */
	public void onAccountChanged() {
		String currentAccountDirectedId = CloudDriveLibrary.getInstance().getIdentityManager().getAccountToken();

		initOAuthForAccount(currentAccountDirectedId);
	}

	public SennaOperation<Void> createAccount(String touVersion) throws InvalidParameterException {
		Log.i(TAG, "Executing createAccount operation");
		return new HttpOperation(new CreateAccountOperation(this.endpoint.getHttpPath(), this.oauthMethod, touVersion));
	}

	public SennaOperation<AccountDetails> setupAccount() throws InvalidParameterException {
		Log.i(TAG, "Executing createAccount operation");
		return new HttpOperation(new SetupAccountOperation(this.endpoint.getHttpPath(), this.oauthMethod));
	}

	/**
	 * Unlike the other factories, this message takes only the auth method and no endpoint path.
	 */
	public SennaOperation<Endpoint> getEndpointSennaOperation() throws InvalidParameterException {
		Log.i(TAG, "Executing getEndpoint operation");
		return new HttpOperation(new GetEndpointOperation(this.oauthMethod));
	}

	public SennaOperation<List<TermsOfUse>> getTermsOfUse() throws InvalidParameterException {
		Log.i(TAG, "Executing getTermsOfUse operation");
		return new HttpOperation(new GetTermsOfUseOperation(this.endpoint.getHttpPath(), this.oauthMethod));
	}

	/**
	 * Runs in the background. On success it calls setEndpoint, which validates again and may call
	 * this method again, so a series of invalid endpoints keeps refetching. A failure is only
	 * logged.
	 */
	private void refetchEndpoint() {
		try {
			NetworkExecutor.getInstance().executeBackground(getEndpointSennaOperation(), new NetworkExecutor.ResultHandler<Endpoint>() {
				public void onSuccess(Endpoint result) {
					Log.i(TAG, "Received endpoint %s; customer exists: %s", new Object[]{result.getEndpoint(), result.customerExists()});
					SennaHttpClient.this.setEndpoint(result);
				}

				public void onFailure(TerminalException exception) {
					Log.e(TAG, "TerminalException while getting the customer's endpoint");
					Log.dx(TAG, "TerminalException while getting the customer's endpoint", exception);
				}
			});
		} catch (InvalidParameterException e) {
			Log.e(TAG, "Shouldn't happen since getEndpoint has no parameters");
			Log.dx(TAG, "Shouldn't happen since getEndpoint has no parameters", e);
		}
	}

	/**
	 * Replaces the endpoint in memory, then saves both fields with apply(), which writes
	 * asynchronously, and refreshes the storage link. An endpoint missing its host or path is then
	 * discarded and fetched again.
	 */
	public void setEndpoint(Endpoint endpoint) {
		this.endpoint = endpoint;

		Log.d(TAG, "persisting endpoint = %s userDomain = %s", new Object[]{endpoint.getEndpoint(), endpoint.getUserDomain()});
		this.context.getSharedPreferences("CDUploadLibSharedPrefs", Context.MODE_PRIVATE).edit().putString("endpointUrl", endpoint.getEndpoint()).apply();
		this.context.getSharedPreferences("CDUploadLibSharedPrefs", Context.MODE_PRIVATE).edit().putString("endpointUserDomain", endpoint.getUserDomain()).apply();

		CloudDriveUploadFragment.displayViewStorageLink();
		if (!validateEndpoint()) {
			refetchEndpoint();
		}
	}

	/**
	 * Valid only when both the host and the path are non-null. On failure only the URL preference
	 * is cleared; the constructor needs both keys, so the next start also falls back to the
	 * default Endpoint.
	 */
	private boolean validateEndpoint() {
		boolean isValid;
		if ((this.endpoint.getHttpHostString() == null) || (this.endpoint.getHttpPath() == null)) {
			isValid = false;
		} else {
			isValid = true;
		}
		if (!isValid) {
			this.context.getSharedPreferences("CDUploadLibSharedPrefs", Context.MODE_PRIVATE).edit().putString("endpointUrl", null).apply();
			this.endpoint = new Endpoint();
		}
		return isValid;
	}

	/**
	 * May return the default Endpoint while no valid one has been set or loaded.
	 */
	public Endpoint getEndpoint() {
		return this.endpoint;
	}
}
