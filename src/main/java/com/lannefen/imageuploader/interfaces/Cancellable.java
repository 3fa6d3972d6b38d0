/*
 * A single query that implementers answer with true or false, for callers to poll.
 */
package com.lannefen.imageuploader.interfaces;

public interface Cancellable
{
    boolean isCancelled();
}
