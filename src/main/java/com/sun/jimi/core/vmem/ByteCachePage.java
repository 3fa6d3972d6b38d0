package com.sun.jimi.core.vmem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ByteCachePage extends CachePage {

  protected byte[] data;

  public ByteCachePage(int bytesPerPage) {
	data = new byte[bytesPerPage];
  }/*ByteCachePage*/


  public final byte[] getData() { return data; }/*getData*/


  public final void readFrom(InputStream in) throws IOException {
	in.read(data);
  }/*readFrom*/


  public final void writeTo(OutputStream out) throws IOException {
	out.write(data);
  }/*writeTo*/

}/*class ByteCachePage*/
