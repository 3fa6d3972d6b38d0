package com.sun.jimi.core.util.lzw;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/** Utility object for bitwise reading of LZW codes. */
public final class LzwBitReader {

  InputStream input;

  int bitBuffer;
  int bitCount;

  boolean gifMode;

  int blockRemaining;

  int codeSize;
  int codeMask;


  /** GIF mode does byte alignment / skipping of sub-block headers */
  public LzwBitReader(InputStream stuff, boolean gifmode) {
	input = stuff;
	gifMode = gifmode;
	bitBuffer = 0;
	bitCount = 0;
	blockRemaining = 0;
  }


  /**
   * Skip to end of sub-block. Call ONLY at end of bitstream.
   */
  public final void skipBlocks() throws IOException {
	if(!gifMode) return;

	for(;;) {
	  if(blockRemaining == 0) {
		blockRemaining = input.read();
		if(blockRemaining == -1) throw new EOFException();

		blockRemaining &= 0xff;

		if(blockRemaining == 0) return;	// end of data
	  }/*if*/

	  if(blockRemaining != 0) {
		input.read();
		--blockRemaining;
	  }/*if*/
	}/*for*/
  }/*skipBlocks*/


  /**
   *  Reads a bit-aligned code of a fixed, specified size.
   */
  public final int readCode() throws IOException {
	if(bitCount < codeSize) {
	  int bite;
	  do {

		if(gifMode) {

		  if(blockRemaining == 0) {
			blockRemaining = input.read();	// read a byte
			if(blockRemaining == -1) throw new EOFException();
			blockRemaining &= 0xff;		// unsigned byte
		  }/*if*/

		  --blockRemaining;

		}/*if*/

		bite = input.read();
		if(bite == -1) throw new EOFException();

		if(gifMode)
		  bitBuffer = (bitBuffer & ((1 << bitCount) - 1)) | ((bite & 0xff) << bitCount);
		else bitBuffer = ((bitBuffer << 8) & 0xffffff00) | (bite & 0xff);

		bitCount += 8;
	  } while(bitCount < codeSize);
	}/*if*/


	// Extract the next code from the buffer.
	int value = 0;

	if(gifMode) {

	  value = bitBuffer & codeMask;
	  bitBuffer = bitBuffer >>> codeSize;

	} else {

	  value = (bitBuffer >>> (bitCount - codeSize)) & codeMask;

	}/*if*/

	bitCount -= codeSize;

	return value;
  }/*readCode*/


  /**
   *  Set the expected size of the codes we read from the stream.
   */
  public final void setCodeSize(int nBits) {
	codeSize = nBits;
	codeMask = (1 << codeSize) - 1;
  }/*setCodeSize*/


}/*class LzwBitReader*/
