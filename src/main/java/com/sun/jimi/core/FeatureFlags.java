/*
 * Exposes FeatureConstants.enabled through a static accessor.
 */
package com.sun.jimi.core;

public final class FeatureFlags
{
    public static final boolean isEnabled()
    {
	return FeatureConstants.enabled;
    }
}
