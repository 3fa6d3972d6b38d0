// Stand-in for the image library's missing class: a seekable file that paged caches swap pages to and from.
package com.sun.jimi.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class BackingStore
{
    protected final RandomAccessFile file;

    public BackingStore(File f) throws IOException { file = new RandomAccessFile(f, "rw"); }

    /** Moves the position both streams read and write at. */
    public void seek(long pos) throws IOException { file.seek(pos); }

    public InputStream getInputStream()
    {
	return new InputStream() {
	    public int read() throws IOException { return file.read(); }
	    public int read(byte[] b, int off, int len) throws IOException { return file.read(b, off, len); }
	};
    }

    public OutputStream getOutputStream()
    {
	return new OutputStream() {
	    public void write(int b) throws IOException { file.write(b); }
	    public void write(byte[] b, int off, int len) throws IOException { file.write(b, off, len); }
	};
    }
}
