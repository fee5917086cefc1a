/*
 * Builds the HTTP parameters and a pooled, thread-safe connection manager, whose package-private
 * fields ApacheWebClient passes to DefaultHttpClient. Plain sockets are registered for http on
 * port 80 and TLS sockets for https on 443, and no other scheme is registered. maxConnections caps
 * the pool both in total and per route.
 */
package com.amazon.ansel.fetch.tools.web.apache.apache40;

import com.amazon.ansel.fetch.tools.web.HttpScheme;

import org.apache.http.HttpVersion;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class ConnectionManager
{
	final HttpParams httpParams;
	final ClientConnectionManager connectionManager;

	public ConnectionManager(int maxConnections)
	{
		HttpParams httpParams = new BasicHttpParams();
		
		// maxConnections total and per route, so a single host may use the whole pool.
		ConnManagerParams.setMaxTotalConnections(httpParams, maxConnections);
		ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new ConnPerRouteBean(maxConnections));
		// Waits at most 30000 ms for a free pooled connection before failing.
		ConnManagerParams.setTimeout(httpParams, 30000L);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
		// Disables Nagle's algorithm so small writes go out without delay.
		HttpConnectionParams.setTcpNoDelay(httpParams, true);
		// The connect timeout and the read inactivity timeout below are each 30000 ms.
		HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
		HttpConnectionParams.setSoTimeout(httpParams, 30000);
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		// Uses Apache's browser-compatible cookie spec.
		httpParams.setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.BROWSER_COMPATIBILITY);

		this.httpParams = httpParams;

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme(HttpScheme.HTTP.getName(), PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme(HttpScheme.HTTPS.getName(), SSLSocketFactory.getSocketFactory(), 443));
		
		// The same params feed the pool here and the client through the httpParams field, so
		// limits and timeouts agree.
		this.connectionManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
	}
}
