package com.sun.jimi.core.vmem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** One page of cached data. */
public abstract class CachePage {

  protected int index;
  protected long lastUsed;	// time of last access
  protected boolean dirty;		// set if changed/not yet written out (for write-back)


  public final int getIndex() { return index; }/*getIndex*/
  public final boolean isDirty() { return dirty; }/*isDirty*/
  public final synchronized long getLastUsed() { return lastUsed; }/*getLastUsed*/


  public final void setIndex(int index) { this.index = index; }/*setIndex*/
  public final void setDirty(boolean dirty) { this.dirty = dirty; }/*setDirty*/
  public final synchronized void touch() { lastUsed = System.currentTimeMillis(); }/*touch*/


  // i/o
  public abstract void readFrom(InputStream in) throws IOException;
  public abstract void writeTo(OutputStream out) throws IOException;

}/*abstract class CachePage*/
