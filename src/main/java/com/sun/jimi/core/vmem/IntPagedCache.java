package com.sun.jimi.core.vmem;

import java.awt.Dimension;
import java.io.IOException;
import com.sun.jimi.util.BackingStore;

/** Paged cache of image data with one int per pixel. */
public final class IntPagedCache extends PagedCache {

  protected IntCachePage[] pages;

  // image data
  protected int imageWidth, imageHeight;

  // page data
  protected int pageWidth, pageHeight;
  protected int pagesPerRow;


  public IntPagedCache(BackingStore source, Dimension imageSize, int pageCount) {
	super(source, imageSize, pageCount);

	imageWidth = imageSize.width;
	imageHeight = imageSize.height;

	pageWidth = pageDimension.width;
	pageHeight = pageDimension.height;

	pagesPerRow = (imageWidth % pageWidth != 0) ? (imageWidth / pageWidth + 1)
								   : (imageWidth / pageWidth);

	int pixelsPerPage = pageWidth * pageHeight;

	// the page count set up by initPages, not the argument
	pages = new IntCachePage[this.pageCount];

	for(int i = 0; i < pages.length; i++)
	  pages[i] = new IntCachePage(pixelsPerPage);
  }/*IntPagedCache*/


  /** Returns index for page containing image supplied coords. */
  public final int pageIndex(int ix, int iy) {
	int x = ix / pageWidth;
	int y = (iy / pageHeight) * pagesPerRow;	// scale by row size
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
	return pageWidth * pageHeight * 4;
  }/*getPageBytes*/


  /**
   * Reads image data directly into argument p.
   * @param width of region
   * @param height of region
   * @param p pixel buffer for region data. Same format as ColorModel.
   * @param offset index to data within buffer
   * @param scansize width of a scan line in the buffer
   */
  public final void readPixels(int x0, int y0, int width, int height, int[] p,
							   int offset, int scansize) throws IOException {

	int pageW, pageH;	// pixels to read
	int pageXi, pageYi;
	int remaining;
	int remainingInRow;

	int[] pageData;

	IntCachePage curPage;

	int offY;

	// iterate over rows of pages
	for(pageYi = y0, remaining = height; remaining != 0; pageYi += pageH, remaining -= pageH) {

	  pageH = Math.min(pageHeight - pageYi % pageHeight, remaining);

	  // iterate over columns of individual pages
	  for(pageXi = x0, remainingInRow = width;
		  remainingInRow != 0;
		  pageXi += pageW, remainingInRow -= pageW) {

		// setup page data
		curPage = (IntCachePage) getPage(pageIndex(pageXi, pageYi));
		pageW = Math.min(pageWidth - pageXi % pageWidth, remainingInRow);
		pageData = curPage.getPixels();

		// internally sweep out each line
		for(offY = 0; offY < pageH; offY++) {

		  System.arraycopy(
									pageData,
									// remember to calculate offset within page p (!)
									(pageXi % pageWidth) + (pageYi % pageHeight + offY) * pageWidth,
									p,	// write out into buffer!
									(pageXi - x0) + (pageYi - y0 + offY) * scansize + offset,
									pageW);

		}/*for offY*/

	  }/*for pageX*/

	}/*for pageY*/

  }/*readPixels*/


  /** Puts new bits in specified component (e.g. transparency, alpha, etc.) */
  public final void putChannel(int bitOffset, int x0, int y0, int width, int height,
							   byte[] p, int offset, int scansize) throws IOException {

	int pageW, pageH;	// pixels to write
	int pageXi, pageYi;
	int remaining;
	int remainingInRow;

	int[] pageData;

	IntCachePage curPage;

	int offX, offY;
	int pix, pix2;

	int endian = bitOffset, mask = 0xff << endian;	// set bits to replace
	mask = ~mask;	// invert to clear away old bits!

	// iterate over rows of pages
	for(pageYi = y0, remaining = height; remaining != 0; pageYi += pageH, remaining -= pageH) {

	  pageH = Math.min(pageHeight - pageYi % pageHeight, remaining);

	  // iterate over columns of individual pages
	  for(pageXi = x0, remainingInRow = width;
		  remainingInRow != 0;
		  pageXi += pageW, remainingInRow -= pageW) {

		// setup page data
		curPage = (IntCachePage) getDirtyPage(pageIndex(pageXi, pageYi));
		pageW = Math.min(pageWidth - pageXi % pageWidth, remainingInRow);
		pageData = curPage.getPixels();

		// internally sweep out each line
		for(offY = 0; offY < pageH; offY++)
		  for(offX = 0; offX < pageW; offX++) {

			// pixel index within current page
			pix = (pageXi % pageWidth) + (pageYi % pageHeight + offY) * pageWidth + offX;

			pageData[pix] &= mask;	// clear existing bits

			// new data pixel in byte data + offset
			pix2 = (pageXi - x0) + (pageYi - y0 + offY) * scansize + offX + offset;

			// or in byte bits
			pageData[pix] |=
			  (endian != 24 ? 0xff000000 : 0) |	// force opaque alpha, unless alpha is the channel put
			  ((p[pix2] & 0xff) << endian);	// mask in new bits

		  }/*for offX*/

	  }/*for pageX*/

	}/*for pageY*/
  }/*putChannel*/


  /** Writing counterpart */
  public final void writePixels(int x0, int y0, int width, int height, int[] p,
								int offset, int scansize) throws IOException {

	int pageW, pageH;	// pixels to write
	int pageXi, pageYi;
	int remaining;
	int remainingInRow;

	int[] pageData;

	IntCachePage curPage;

	int offY;

	// iterate over rows of pages
	for(pageYi = y0, remaining = height; remaining != 0; pageYi += pageH, remaining -= pageH) {

	  pageH = Math.min(pageHeight - pageYi%pageHeight, remaining);

	  // iterate over columns of individual pages
	  for(pageXi = x0, remainingInRow = width;
		  remainingInRow != 0;
		  pageXi += pageW, remainingInRow -= pageW) {

		// setup page data
		curPage = (IntCachePage) getDirtyPage(pageIndex(pageXi, pageYi));	// should be enough to set dirty
		pageW = Math.min(pageWidth - pageXi % pageWidth, remainingInRow);
		pageData = curPage.getPixels();

		// internally sweep out each line
		for(offY = 0; offY < pageH; offY++) {

		  System.arraycopy(
			p,	// this way
			(pageXi - x0) + (pageYi - y0 + offY) * scansize + offset,
			pageData,		// not this way
			(pageXi % pageWidth) + (pageYi % pageHeight + offY) * pageWidth,
			pageW);

		}/*for offY*/

	  }/*for pageX*/

	}/*for pageY*/

  }/*writePixels*/


}/*class IntPagedCache*/
