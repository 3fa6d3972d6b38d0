package com.sun.jimi.core.vmem;

import java.awt.Dimension;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import com.sun.jimi.util.BackingStore;

/** Cache that is broken up in pages. Only the per-page usage statistics are maintained. */
public abstract class PagedCache {

  protected Dimension pageDimension;
  protected Dimension imageSize;
  protected int missCount = 0;

  protected int pageCount;

  // access to file
  protected BackingStore source;
  protected InputStream input;
  protected OutputStream output;


  public PagedCache(BackingStore source, Dimension imageSize, int pageCount) {
	// hook up streams
	this.source = source;
	this.imageSize = imageSize;
	output = source.getOutputStream();
	input = source.getInputStream();

	initPages();
  }/*PagedCache*/


  /**
   * Seeks on the page's file and writes out the page data.
   */
  public final void flushPage(CachePage p) throws IOException {
	int seekPos = getPageBytes() * p.getIndex();
	source.seek(seekPos);

	p.writeTo(output);
	output.flush();
	p.setDirty(false);
  }/*flushPage*/


  // fixed layout: pages are 1/8 of the image width (at least 1 column) by 200 rows, 9 pages in memory
  protected final void initPages() {
	pageDimension = new Dimension(Math.max(1, imageSize.width/8), 200);
	pageCount = 9;
  }/*initPages*/


  /**
   * Returns page containing (child) image data specified by index. (page number)
   * If the data is not located in core, it is read in.
   */
  public final CachePage findPage(int pageIndex) throws IOException {
	CachePage[] pages = getPages();
	CachePage dude;

	int lastUsedIx = 0;
	long lastUsed = Long.MAX_VALUE;

	for(int i = 0; i < pages.length; i++) {

	  // compare page index
	  if(pages[i].getIndex() == pageIndex) {

		pages[i].touch();
		return pages[i];

	  } else if(pages[i].getLastUsed() < lastUsed) {

		// store for later victim selection
		lastUsedIx = i;
		lastUsed = pages[i].getLastUsed();

	  }/*if hit*/

	}/*for*/

	// not found
	missCount++;

	// replace the least recently used page
	dude = pages[lastUsedIx];

	// write out dude, if necessary, so it can be reused
	if(dude.isDirty()) flushPage(dude);

	loadPage(dude, pageIndex);

	return dude;
  }/*findPage*/


  public final CachePage getPage(int pageIndex) throws IOException {
	return findPage(pageIndex);
  }/*getPage*/


  /**
   * Returns page containing data specified by child index.
   * Marks page as dirty, so that it is flushed on next swap.
   * @param pageIndex of destination
   */
  public final CachePage getDirtyPage(int pageIndex) throws IOException {
	CachePage p = findPage(pageIndex);
	p.setDirty(true);
	return p;
  }/*getDirtyPage*/


  public abstract CachePage[] getPages();
  public abstract int getPageBytes();	// how many bytes to seek? (pageBytes*pageIndex)


  /**
   * Brings a page into memory at pageIndex.
   * Reads the page's contents.
   */
  public final void loadPage(CachePage p, int pageIndex) throws IOException {
	int seekPos = getPageBytes() * pageIndex;
	source.seek(seekPos);

	p.setIndex(-1);	// holds no page until the read succeeds
	p.readFrom(input);
	p.setIndex(pageIndex);
	p.setDirty(false);
	p.touch();
  }/*loadPage*/

}/*abstract class PagedCache*/
