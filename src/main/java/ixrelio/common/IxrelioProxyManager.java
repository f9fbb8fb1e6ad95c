/*
 * Routes the process's network traffic through one HTTP proxy and later undoes it. setProxy
 * installs a default ProxySelector that sends http, https and socket URIs to host:port and passes
 * every other URI to the selector that was default when it ran. It then copies the same host and
 * port into the standard JVM proxy system properties. clearProxy restores the selector captured
 * when the class was loaded and removes those properties. Both change global state, so they affect
 * every connection opened in the process afterwards.
 */
package ixrelio.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class IxrelioProxyManager {

	private static final String PROXY_CHANGE_ACTION = "android.intent.action.PROXY_CHANGE";
	private static final String APPLICATION_NAME =
			"android.app.Application";
	
	
    static final int PROXY_CHANGED = 193;

	// The selector that was default before any setProxy; clearProxy puts it back.
	private static final ProxySelector systemSelector = ProxySelector.getDefault();

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static boolean setProxy(final String host, final int port, final String ex1, final String ex2) {
		try {
			Log.d("Gtv3", "Set Proxy: " + host);
			// The selector is installed before the properties are set, so a false result only
			// means an exception was thrown somewhere; the new selector may already be the default
			// by then.
			ProxySelector.setDefault(new ProxySelector() {
				// This is evaluated while the selector is being built, before setDefault runs, so
				// it holds the previous default; a second setProxy call therefore wraps the first
				// call's selector.
				private final ProxySelector def = ProxySelector.getDefault();

				@Override
				public List<Proxy> select(URI uri) {
					Log.d("Gtv3", "Proxy happen: " + uri.getScheme() + "://" + uri.getHost());
					if("https".equalsIgnoreCase(uri.getScheme())
							|| "http".equalsIgnoreCase(uri.getScheme())
							|| "socket".equalsIgnoreCase(uri.getScheme())
							) {
						Log.d("Gtv3", "Proxy hit: " + uri.getHost() + " via " + host);
						// A new InetSocketAddress is made on each call; a port outside 0 to 65535
						// makes it throw IllegalArgumentException here, while a connection is
						// being opened, not inside setProxy.
						return Arrays.asList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port)));
					}
					return def.select(uri);
				}

				@Override
				public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
					Log.d("Gtv3", "Proxy connectFailed: " + uri.getScheme() + "://" + uri.getHost());
					def.connectFailed(uri, sa, ioe);
				}

			});

			System.setProperty("proxySet", "true");
			System.setProperty("proxyHost", host );
			// port + "" gives decimal text, e.g. 8080 becomes "8080".
			System.setProperty("proxyPort", port + "");
			System.setProperty("http.proxyHost", host);
			System.setProperty("http.proxyPort", port + "");
			System.setProperty("https.proxyHost", host);
			System.setProperty("https.proxyPort", port + "");
			System.setProperty("ftp.proxyHost", host);
			System.setProperty("ftp.proxyPort", port + "");
			System.setProperty("socksProxyHost", host);
			System.setProperty("socksProxyPort", port + "");
			System.setProperty("socks.proxyHost", host );
			System.setProperty("socks.proxyPort", port + "");
			return true;
		} catch(Exception e) {
			Log.d("Gtv3", "set Proxy fail ", e);
			e.printStackTrace();
			return false;
		}
	}
	
	public static void clearProxy() {
		try {
			Log.d("Gtv3", "remove Proxy");
			// The selector from before setProxy becomes the default again, and the properties
			// are removed.
			ProxySelector.setDefault(systemSelector);
			Properties props = System.getProperties();
			props.remove("proxyHost");
			props.remove("proxyPort");

			props.remove("http.proxyHost");
			props.remove("http.proxyPort");
            props.remove("http.proxyUser");
            props.remove("http.proxyPassword");

			props.remove("https.proxyHost");
			props.remove("https.proxyPort");
			props.remove("https.proxyUser");
			props.remove("https.proxyPassword");

			props.remove("ftp.proxyHost");
			props.remove("ftp.proxyPort");
			
			props.remove("socksProxyHost");
			props.remove("socksProxyPort");
			
			props.remove("socks.proxyHost");
			props.remove("socks.proxyPort");
		} catch(Exception e) {
			Log.d("Gtv3", "clear Proxy fail ", e);
			e.printStackTrace();
		}
	}

}
