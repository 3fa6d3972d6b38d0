package com.sun.jimi.core.vmem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public final class ByteCachePage extends CachePage {

  protected byte[] data;

  public ByteCachePage(int bytesPerPage) {
	data = new byte[bytesPerPage];
  }/*ByteCachePage*/


  public final byte[] getData() { return data; }/*getData*/


  public final void readFrom(InputStream in) throws IOException {
	int n = 0, got;

	// what the stream does not hold reads as zero
	while(n < data.length && (got = in.read(data, n, data.length - n)) > 0)
	  n += got;
	Arrays.fill(data, n, data.length, (byte) 0);
  }/*readFrom*/


  public final void writeTo(OutputStream out) throws IOException {
	out.write(data);
  }/*writeTo*/

}/*class ByteCachePage*/
