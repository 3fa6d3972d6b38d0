package com.sun.jimi.core.util.lzw;

/** Table of LZW code strings, indexed by code. */
final class LzwCodeTable {

  protected byte[][] entries;
  protected int nextCode = 0;
  protected int codeSize;
  protected int maxEntries;


  public LzwCodeTable(int codeSize) {
	this(codeSize, 4096);
  }/*LzwCodeTable*/


  /**
   * Creates a new code table with the specified initial symbol size.
   * By LZW convention, this should be 8, since there are 256 characters.
   */
  public LzwCodeTable(int codeSize, int maxEntries) {
	this.maxEntries = maxEntries;
	this.codeSize = codeSize;
	initTable();
  }/*LzwCodeTable*/


  /**
   * Adds (prefix, postfix) to code table.
   * Returns code number.
   */
  public final int addEntry(int prev, byte cur) {
	if(nextCode >= entries.length) return nextCode;	// table is full

	if(prev == -1) entries[nextCode] = new byte[] {cur};
	else {
	  byte[] gnu = new byte[entries[prev].length + 1];
	  System.arraycopy(entries[prev], 0, gnu, 0, gnu.length - 1);
	  gnu[gnu.length - 1] = cur;
	  entries[nextCode] = gnu;
	}/*if*/

	return nextCode++;
  }/*addEntry*/


  /**
   * Resets the next code to the first free code in the table.
   */
  public final void resetNextCode() {
	nextCode = (1 << codeSize) + 2;
  }/*resetNextCode*/


  /**
   * Checks if code is known.
   */
  public final boolean isKnownCode(int code) {
	return (code < nextCode);
  }/*isKnownCode*/


  /**
   * Copies the entry for code into the supplied array at offset.
   * Returns the number of bytes copied.
   * Take care! If the buffer isn't sufficiently large, a pending condition
   * must be set. The return value will be negative. (-offset)
   */
  public final int copyEntry(byte[] buffer, int offset, int code, int byteoffset) {
	int remaining = entries[code].length - byteoffset;	// remaining bytes to copy
	int available = buffer.length - offset;
	int length = available <= remaining ? available : remaining;
	System.arraycopy(entries[code], byteoffset, buffer, offset, length);
	if(remaining <= length) return length;
	else return -(length + byteoffset);
  }/*copyEntry*/


  /**
   * Initializes the code table for specific codeSize.
   * The first 256+ entries of the table are filled with the character number.
   * This is in keeping with LZW convention.
   */
  protected final void initTable() {
	entries = new byte[maxEntries][];
	int nEntries = (1 << codeSize) + 2;

	// set up array (byte -> String lookup table) tied to codes
	for(int i = 0; i < nEntries; i++) addEntry(-1, (byte) i);
  }/*initTable*/

}/*class LzwCodeTable*/
