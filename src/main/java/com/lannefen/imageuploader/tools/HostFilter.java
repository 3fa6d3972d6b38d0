/*
 * Checks whether a host is covered by a list of key values produced with a LicenseKeyGenerator.
 * configure must run first: it stores the normalized host, resolves its addresses when any value
 * has the address key length, and builds wildcard patterns when any value has the pattern key
 * length. matches then generates keys for the host (kind 0), each address (kind 1) and each
 * pattern (kind 2) and reports whether any equals a supplied value.
 */
package com.lannefen.imageuploader.tools;

import java.util.ArrayList;

public final class HostFilter {
	private String normalizedHost;
	private LicenseKeyGenerator parser = null;
	private ArrayList resolvedAddresses = new ArrayList();
	private ArrayList patterns = new ArrayList();
	private String input;
	
	public HostFilter(LicenseKeyGenerator parser) {
		super();
		
		this.parser = parser;
		this.normalizedHost = "";
		this.input = "";
	}
	
	public final int getAddressLength() {
		return this.parser.getBlockSize(1);
	}
	
	public final int getPatternLength() {
		return this.parser.getBlockSize(2);
	}
	
	/**
	 * Returns false and leaves the address and pattern lists untouched when the normalized host is
	 * empty.
	 */
	public final boolean configure(String host, String[] availableValues) {
		int i;
		boolean result = false;
		
		input = host;
		normalizedHost = normalizeHost(host);
		
		if (normalizedHost.length() >= 1) {		
			result = true;
			
			resolvedAddresses.clear();
			for (i = 0; i < availableValues.length; i++) {
				if (availableValues[i].length() == this.getAddressLength()) {
					resolveHost(input, resolvedAddresses);
					break;
				}
			}
			
			patterns.clear();
			for (i = 0; i < availableValues.length; i++) {
				String pattern = "";
				
				if (availableValues[i].length() == this.getPatternLength()) {
					pattern = input;
					patterns.add(pattern);
				} else continue;
				
				// add wildcard patterns for the host and each of its parent domains
				if (pattern.indexOf(".", 0) > -1) {
					// For "a.b.com" the list becomes a.b.com, *.a.b.com and *.b.com; the loop
					// returns once the remaining suffix has no dot, so *.com is never added.
					int j = 0;
					String cutPattern = pattern.substring(j);
					cutPattern = "*." + cutPattern;
					patterns.add(cutPattern);
					j = 0;
					while(((j=pattern.indexOf(".", j)) != -1) && (j < pattern.length()-1)) {
						cutPattern = pattern.substring(j+1);
						cutPattern = "*." + cutPattern;
						if (pattern.indexOf(".", ++j) < 0) return true;
						patterns.add(cutPattern);
					}
				}
				break;
			}
		}
		
		return result;
	}
	
	public final boolean matches(String[] availableValues) {
		int i, j;
		String calculatedValue;
		String candidateValue;
		boolean result = false;
		
		// The host key is compared case-sensitively against every value, while address and pattern
		// keys are generated only for values of their own key length and compared ignoring case.
		calculatedValue = parser.generateKey(normalizedHost, 0);
		if (calculatedValue.length() < 1) return false;
		
		for (i = 0; i < availableValues.length; i++) {
			if (result) break;
			
			if (calculatedValue.compareTo(availableValues[i]) == 0) {
				result = true;
				break;
			}
			
			for (j = 0; j < resolvedAddresses.size(); j++) {
				if ((availableValues[i].length() != this.getAddressLength()) ||
					((candidateValue = parser.generateKey((String)resolvedAddresses.get(j), 1)).length() <= 0) ||
					(candidateValue.compareToIgnoreCase(availableValues[i]) != 0)) continue;
				
				result = true;
				
				break;
			}
			
			for (j = 0; j < patterns.size(); j++) {
				if ((availableValues[i].length() != this.getPatternLength()) ||
					((candidateValue = parser.generateKey((String)patterns.get(j), 2)).length() <= 0) ||
					(candidateValue.compareToIgnoreCase(availableValues[i]) != 0)) continue;
				
				result = true;
				
				break;
			}
		}
		
		return result;
	}
	
	protected static final void addResolvedHost(String host, ArrayList addresses) {
		try {
			String address = Utils.resolveHost(host);
			
			if ((address.length() >= 1) && (addresses.contains(address) == false))
			{
				addresses.add(address);
				System.out.println("[" + address + "]");
			}
		} catch (Exception ex) {
		}
	}
	
	protected static final boolean resolveHost(String host, ArrayList addresses) {
		System.out.println("Trying to resolve host IP...");
		
		addresses.clear();
		
		addResolvedHost(host = normalizeHost(host), addresses);
		addResolvedHost("www." + host, addresses);
		
		return true;
	}
	
	protected static final String normalizeHost(String input) {
		String output = input.toLowerCase();
		
		if (output.startsWith("www.") == true)
			output = input.replaceFirst("www.", "");
		
		return output;
	}
}
