// Stand-in for the image library's missing class: runs a list of completion callbacks.
package com.sun.jimi.core.util;

import java.util.Vector;

public final class CallbackRunner
{
    /** Runs each Runnable in list order on the caller's thread; one that throws does not stop the rest. */
    public static void runAll(Vector callbacks)
    {
	for (Object r : callbacks.toArray()) {
	    try { ((Runnable)r).run(); } catch (RuntimeException ignored) { }
	}
    }
}
