/*
 * Works out which proxy host and port to use from Java system properties and keeps the result in
 * static fields that the getters return. initProxy has to be called before the getters carry
 * anything but their defaults, and it reparses only on the first call or when the protocol
 * changes. Sources are read in a fixed order, so a later one overrides an earlier one:
 * javaplugin.proxy.settings, then javaplugin.proxy.config.list, then http.proxyHost and
 * http.proxyPort.
 */
package com.lannefen.imageuploader.tools;

import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ProxyConfig {
	private static boolean initialized = false;
	private static boolean proxyEnabled = false;
	private static String proxyConfig = "";
	private static String proxySettings = "";
	private static String proxyHost = "";
	private static ArrayList bypassList = null;
	private static int proxyPort = 0;
	private static String protocol = "";
	private static int defaultProxyPort = 8080;
	
	/**
	 * Initialize proxy with given protocol.
	 * @param protocol the protocol to use for proxy
	 */
	public static final void initProxy(String protocol) {
		// Protocol names are compared ignoring case, so calling again with "HTTP" after "http"
		// does not reparse.
		if (!initialized ||
			(ProxyConfig.protocol.compareToIgnoreCase(protocol) != 0)) {
			
			initialized = true;
			ProxyConfig.protocol = protocol;
			
			StringTokenizer protTokenizer;
			String proxyProtocol;
			try {
				proxyConfig = System.getProperty("javaplugin.proxy.settings");
			} catch (AccessControlException ace) {
				System.out.println("AccessControlException occured while reading proxy configuration");
			}
			
			if (proxyConfig != null) {
				// Entries are separated by ; or , and each has the form protocol=host:port, so
				// "http=proxy:3128" gives host proxy and port 3128; only the first entry for the
				// requested protocol is used.
				StringTokenizer protocolTokenizer =
						new StringTokenizer(proxyConfig, ";,");
				while (protocolTokenizer.hasMoreTokens()) {
					String oneProtocol = protocolTokenizer.nextToken();
					protTokenizer =
						new StringTokenizer(oneProtocol, "=");
					proxyProtocol = protTokenizer.nextToken();
					System.out.println("Found protocol: " + proxyProtocol);
					
					if (proxyProtocol.equalsIgnoreCase(protocol)) {
						System.out.println(
								"Using settings for protocol: " + proxyProtocol);
						proxySettings = protTokenizer.nextToken();
						StringTokenizer proxySettingsTokenizer =
							new StringTokenizer(proxySettings, ":");
						proxyHost = proxySettingsTokenizer.nextToken();
						proxyPort = Integer.parseInt(
								proxySettingsTokenizer.nextToken());
						proxyEnabled = true;
						break;
					}
				}
			}
			//New Properties
			try {
				proxyConfig = System.getProperty("javaplugin.proxy.config.list");
			} catch (Exception e) {
				proxyConfig = null;
				System.out.println("Exception occured while reading proxy configuration");
			}
			if (proxyConfig != null) {
				StringTokenizer protocolTokenizer =
						new StringTokenizer(proxyConfig, ",;");
				while (protocolTokenizer.hasMoreTokens()) {
					String oneProtocol = protocolTokenizer.nextToken();
					protTokenizer =
						new StringTokenizer(oneProtocol, "=");
					proxyProtocol = protTokenizer.nextToken();
					System.out.println("Protocol found: " + proxyProtocol);
					
					if (proxyProtocol.equalsIgnoreCase(ProxyConfig.protocol)) {
						System.out.println(
								"Using settings for protocol: " + proxyProtocol);
						proxySettings = protTokenizer.nextToken();
						StringTokenizer proxySettingsTokenizer =
							new StringTokenizer(proxySettings, ":");
						proxyHost = proxySettingsTokenizer.nextToken();
						// In this list the port may be omitted, in which case 80 is used.
						if (proxySettingsTokenizer.hasMoreTokens()) {
							proxyPort = Integer.parseInt(
								proxySettingsTokenizer.nextToken());
						} else {
							proxyPort = Integer.parseInt("80");
						}
						proxyEnabled = true;
						break;
					}
				}
			}
			
			String bypassListConfig = null;
			try {
			bypassListConfig = System.getProperty("javaplugin.proxy.config.bypass");
			}
			catch (Exception e) {
				bypassListConfig = null;
				System.out.println("Exception occured while reading bypass host names");
			}
			if (bypassListConfig != null) {
				//Parse config and fill arraylist
				StringTokenizer strtoc = new StringTokenizer(bypassListConfig, ",;");
				// A new list replaces any earlier one; the token <local> expands to both localhost
				// and 127.0.0.1.
				bypassList = new ArrayList();
				while (strtoc.hasMoreTokens())
				{
					String tocken = strtoc.nextToken().trim();
					if (tocken.compareToIgnoreCase("<local>") == 0)
					{
						bypassList.add("localhost");
						bypassList.add("127.0.0.1");
					} else bypassList.add(tocken);
				}
			}
			
			String hostSetting = System.getProperty("http.proxyHost");
			String portSetting = System.getProperty("http.proxyPort");
			
			// The standard http.proxyHost wins over both plugin settings; without http.proxyPort
			// the port becomes defaultProxyPort, 8080.
			if ((hostSetting != null) && (!hostSetting.equalsIgnoreCase(""))) {
				proxyEnabled = true;
				proxyHost = System.getProperty("http.proxyHost");
				if ((portSetting != null) && 
					(!portSetting.equalsIgnoreCase(""))) {
					proxyPort = Integer.parseInt(System.getProperty("http.proxyPort"));
				} else {
					proxyPort = defaultProxyPort;
				}
			}
			
			if (proxyEnabled) {
				System.out.println(
						"Using proxy: " + proxyHost + ":" + proxyPort);
			}
		}
		
	}
	
	public static final String getProxyHost() {
		return proxyHost;
	}
	
	/**
	 * Stays null until a bypass property has been read by initProxy.
	 */
	public static final ArrayList getBypassList() {
		return bypassList;
	}
	
	public static final int getProxyPort() {
		return proxyPort;
	}
	
	public static final boolean isProxyEnabled() {
		return proxyEnabled;
	}
	
	/**
	 * Determines if the first parameter matches the second parameter, 
	 * which may contain wildcards (*).
	 * 
	 * @param checkedString
	 *            the string to check
	 * @param pattern
	 *            the pattern to match, may contain wildcards
	 * @return true, if the string matches against the pattern
	 */
	public static final boolean matchesHost(String checkedString, String pattern) {
		// Lowercases both sides, escapes dots and turns each * into one or more non-space
		// characters, then requires a full match: "*.example.com" matches "img.a.example.com" but
		// not "example.com", since the wildcard cannot be empty.
		pattern = pattern.toLowerCase();
		pattern = pattern.replace(".", "\\.");
		pattern = pattern.replace("*", "((\\S)+)");
		final Pattern p = Pattern.compile(pattern);
		final Matcher m = p.matcher(checkedString.toLowerCase());
		return m.matches();
	}
}
