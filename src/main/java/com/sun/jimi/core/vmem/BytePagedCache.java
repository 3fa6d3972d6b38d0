package com.sun.jimi.core.vmem;

import java.awt.Dimension;
import java.io.IOException;
import com.sun.jimi.util.BackingStore;

/** Paged cache of image data with one byte per pixel. */
public final class BytePagedCache extends PagedCache {

  protected ByteCachePage[] pages;

  // image data
  protected int imageWidth, imageHeight;

  // page data
  protected int pageWidth, pageHeight;
  protected int pagesPerRow;


  public BytePagedCache(BackingStore source, Dimension imageSize, int pageCount) {
	super(source, imageSize, pageCount);

	imageWidth = imageSize.width;
	imageHeight = imageSize.height;

	pageWidth = pageDimension.width;
	pageHeight = pageDimension.height;

	pagesPerRow =
	  (imageWidth%pageWidth != 0)
	  ? (imageWidth/pageWidth + 1)
	  : (imageWidth/pageWidth);

	int bytesPerPage = pageWidth * pageHeight;

	// the page count set up by initPages, not the argument
	pages = new ByteCachePage[this.pageCount];

	for(int i = 0; i < pages.length; i++)
	  pages[i] = new ByteCachePage(bytesPerPage);
  }/*BytePagedCache*/


  /** Returns index for page containing image supplied coords. */
  public final int pageIndex(int ix, int iy) {
	int x = ix / pageWidth;
	int y = (iy / pageHeight)
			* pagesPerRow;	// scale by row size
	return x + y;
  }/*pageIndex*/


  public final Dimension getPageDimension() {
	return new Dimension(pageWidth, pageHeight);
  }/*getPageDimension*/


  /**
   * Returns page array.
   * Cast this to the appropriate type!
   */
  public final CachePage[] getPages() { return pages; }/*getPages*/

  public final int getPageBytes() {
	return pageWidth * pageHeight;
  }/*getPageBytes*/


  /**
   * Reads image data directly into argument p.
   * @param width of region
   * @param height of region
   * @param p pixel buffer for region data
   * @param offset index to data within buffer
   * @param scansize width of a scan line in the buffer
   */
  public final void readRegion(
	int	x0,
	int y0,
	int width,
	int height,
	byte[] p,
	int offset,
	int scansize) throws IOException {

	int pageW, pageH;	// pixels to read
	int pageXi, pageYi;
	byte[] pageData;
	ByteCachePage curPage;
	int offY;
	int remaining;
	int remainingInRow;

	// iterate over rows of pages
	for(pageYi = y0, remaining = height; remaining != 0; pageYi += pageH, remaining -= pageH) {

	  pageH = Math.min(pageHeight - pageYi%pageHeight, remaining);

	  // iterate over columns of individual pages
	  for(pageXi = x0, remainingInRow = width;
		  remainingInRow != 0;
		  pageXi += pageW, remainingInRow -= pageW) {

		// setup page data
		curPage = (ByteCachePage) getPage(pageIndex(pageXi, pageYi));
		pageW = Math.min(pageWidth - pageXi % pageWidth, remainingInRow);
		pageData = curPage.getData();

		// internally sweep out each line
		for(offY = 0; offY < pageH; offY++) {

		  // remember to calculate offset within buffer for moving out to destination
		  System.arraycopy(
			pageData,
			(pageXi % pageWidth) + (pageYi % pageHeight + offY) * pageWidth,
			p,	// write out into buffer!
			(pageXi - x0) + (pageYi - y0 + offY) * scansize + offset,
			pageW);

		}/*for offY*/

	  }/*for pageX*/

	}/*for pageY*/

  }/*readRegion*/

  /** Writing counterpart */
  public final void writeRegion(
	int	x0,
	int y0,
	int width,
	int height,
	byte[] p,
	int offset,
	int scansize) throws IOException {

	int pageW, pageH;	// pixels to write
	int pageXi, pageYi;
	byte[] pageData;
	ByteCachePage curPage;
	int offY;
	int remaining;
	int remainingInRow;

	// iterate over rows of pages
	for(pageYi = y0, remaining = height; remaining != 0; pageYi += pageH, remaining -= pageH) {

	  pageH = Math.min(pageHeight - pageYi%pageHeight, remaining);

	  // iterate over columns of individual pages
	  for(pageXi = x0, remainingInRow = width;
		  remainingInRow != 0;
		  pageXi += pageW, remainingInRow -= pageW) {

		// setup page data
		curPage = (ByteCachePage) getDirtyPage(pageIndex(pageXi, pageYi));	// should be enough to set dirty
		pageW = Math.min(pageWidth - pageXi % pageWidth, remainingInRow);
		pageData = curPage.getData();

		// internally sweep out each line
		for(offY = 0; offY < pageH; ++offY) {

		  System.arraycopy(
			p,	// this way
			(pageXi - x0) + (pageYi - y0 + offY) * scansize + offset,
			pageData,		// not this way
			(pageXi % pageWidth) + (pageYi % pageHeight + offY) * pageWidth,
			pageW);

		}/*for offY*/

	  }/*for pageX*/

	}/*for pageY*/

  }/*writeRegion*/


}/*class BytePagedCache*/
