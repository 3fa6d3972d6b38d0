package com.sun.jimi.core.vmem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public final class IntCachePage extends CachePage {

  protected int[] pixels;

  protected static byte[] buffer = new byte[20480];


  public IntCachePage(int pixels) {
	this.pixels = new int[pixels];
  }/*IntCachePage*/


  public final int[] getPixels() { return pixels; }/*getPixels*/


  public final void readFrom(InputStream in) throws IOException {

	int offset = 0;
	int pixelCount = pixels.length;
	int bufferLength = buffer.length;
	int amount, bufferOffset, got;

	// ripple data into local in byte buffer before going into page in ints
	while(offset < pixels.length) {

	  amount = (bufferLength > (pixelCount - offset) * 4 ? ((pixelCount - offset) * 4) : bufferLength);

	  // fill the buffer; what the stream does not hold reads as zero
	  bufferOffset = 0;
	  while(bufferOffset < amount && (got = in.read(buffer, bufferOffset, amount - bufferOffset)) > 0)
		bufferOffset += got;
	  Arrays.fill(buffer, bufferOffset, amount, (byte) 0);

	  // ripple back to data, remembering to recompose bigendian ints!
	  bufferOffset = 0;

	  while(bufferOffset < amount)
		pixels[offset++] =
		  ((buffer[bufferOffset++] << 24) & 0xff000000) |
		  ((buffer[bufferOffset++] << 16) & 0x00ff0000) |
		  ((buffer[bufferOffset++] << 8) & 0x0000ff00) |
		  (buffer[bufferOffset++] & 0x000000ff);

	}/*while*/
  }/*readFrom*/


  /**
   * Writes pixel int data out to stream as big-endian bytes.
   */
  public final void writeTo(OutputStream out) throws IOException {

	int offset = 0;
	int pixelCount = pixels.length;
	int bufferLength = buffer.length;
	int amount, bufferOffset;
	int p;

	while(offset < pixels.length) {

	  amount = (bufferLength > (pixelCount - offset) ? (pixelCount - offset) : bufferLength);

	  // ripple pixels into buffer before sending to stream
	  bufferOffset = 0;

	  while(bufferOffset < amount) {	// for each pixel

		p = pixels[offset++];

		buffer[bufferOffset++] = (byte) (p >>> 24);
		buffer[bufferOffset++] = (byte) (p >>> 16);
		buffer[bufferOffset++] = (byte) (p >>> 8);
		buffer[bufferOffset++] = (byte) (p);

	  }/*while*/

	  // spit out buffer
	  out.write(buffer, 0, bufferOffset);

	}/*while*/

	out.flush();
  }/*writeTo*/

}/*class IntCachePage*/
