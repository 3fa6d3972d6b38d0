package com.sun.jimi.core.util.lzw;

import java.io.IOException;
import java.io.InputStream;

/** Decodes LZW data as specified in TIFF and GIF. */
public final class LzwDecoder {

  protected LzwBitReader reader;

  private int clearCode;
  private int endCode;
  protected int initialCodeSize;
  protected int codeSize;
  protected int maxCode;

  protected boolean earlyChange;	// GIF or TIFF mode

  protected LzwCodeTable table;

  protected int prevCode;
  protected byte prevByte;

  protected int pendingLength;
  protected int pendingOffset;
  protected boolean hasPending;


  /**
   * Creates an LZW decoder.
   * The InputStream is the compressed input stream.
   * The codeSize is the initial code bit field size in bits.
   * The earlyChange specifies whether to follow the TIFF specification for
   * early code resizing or to follow the standard LZW behavior and work from delayed resizing.
   * It should be true for TIFF and false for GIF
   */
  public LzwDecoder(InputStream stuff, int codeSize, boolean earlyChanger) {
	initialCodeSize = codeSize;
	earlyChange = earlyChanger;
	clearCode = 1 << codeSize;
	endCode = (1 << codeSize) + 1;
	table = new LzwCodeTable(codeSize);

	setInput(stuff);

	resetTable();
  }/*LzwDecoder*/


  protected final void resetTable() {
	table.resetNextCode();
	resetCodeSize();
  }/*resetTable*/


  /**
   * Implementation of core decoding algorithm.
   */
  public final int decode(byte[] buffer) throws IOException {
	int nBytes = 0;

	int flushed = flushPending(buffer);
	if(hasPending) return buffer.length;	// full buffer, not done yet
	nBytes += flushed;

	int code;

	while((nBytes < buffer.length) && ((code = readCode()) != endCode)) {

	  if(code == clearCode) {

		resetTable();

		code = readCode();
		if(code == endCode) break;
		if(!table.isKnownCode(code)) throw new IOException("Invalid LZW code");
		buffer[nBytes++] = (byte) code;

		prevCode = code;
		prevByte = (byte) code;

		continue;
	  }/*if*/


	  if(table.isKnownCode(code)) {

		int wrote = writeCode(buffer, nBytes, code);

		int newCode;
		if((newCode = table.addEntry(prevCode, buffer[nBytes])) == maxCode) increaseCodeSize();

		prevCode = code;
		prevByte = buffer[nBytes];

		if(wrote < 0) {
		  return buffer.length;
		}/*if*/

		nBytes += wrote;

	  } else {

		if(code != table.nextCode) throw new IOException("Invalid LZW code");

		int newCode = table.addEntry(prevCode, prevByte);

		int wrote = writeCode(buffer, nBytes, newCode);

		prevCode = code;
		prevByte = buffer[nBytes];

		if(newCode == maxCode) increaseCodeSize();

		if(wrote < 0) {
		  return buffer.length;
		}/*if*/

		nBytes += wrote;

	  }/*if*/


	}/*while*/

	return nBytes;
  }/*decode*/


  /**
   *  Reads a bit-aligned code of the current bit field size.
   *  An EOFException is thrown if the source stream fails early.
   */
  protected final int readCode() throws IOException {
	return reader.readCode();
  }/*readCode*/


  /**
   *  Skip sub-blocks in GIF mode. Does nothing in TIFF mode.
   *  Utility method. Call ONLY at end of bitstream.
   */
  public final void skipTrailer() throws IOException {
	if(earlyChange) return;
	reader.skipBlocks();
  }/*skipTrailer*/


  protected final void increaseCodeSize() {
	if(codeSize == 12) return;	// 12 bits is the largest code size

	++codeSize;
	maxCode = (1 << codeSize) - 1;

	if(earlyChange) --maxCode;

	reader.setCodeSize(codeSize);
  }/*increaseCodeSize*/


  protected final void resetCodeSize() {
	codeSize = initialCodeSize;
	increaseCodeSize();
  }/*resetCodeSize*/


  /**
   * Reinitializes the decoder to read from a new input stream.
   */
  public final void setInput(InputStream stuff) {
	reader = new LzwBitReader(stuff, !earlyChange);
	resetTable();
	resetCodeSize();
  }/*setInput*/


  protected final int writeCode(byte[] buffer, int offset, int code) {
	return writeCodeAt(buffer, offset, code, 0);
  }/*writeCode*/


  protected final int writeCodeAt(byte[] buffer, int offset, int code, int byteOffset) {
	int wrote;

	if((wrote = table.copyEntry(buffer, offset, code, byteOffset)) < 0) {

	  pendingLength = code;
	  hasPending = true;
	  pendingOffset = -wrote;

	} else hasPending = false;

	return wrote;
  }/*writeCodeAt*/


  protected final int flushPending(byte[] buffer) {
	if(!hasPending) return 0;

	int wrote = writeCodeAt(buffer, 0, pendingLength, pendingOffset);
	return wrote;
  }/*flushPending*/


}/*class LzwDecoder*/
