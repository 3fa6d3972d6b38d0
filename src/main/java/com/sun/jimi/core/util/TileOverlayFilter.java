package com.sun.jimi.core.util;

import java.awt.image.ColorModel;
import java.awt.image.ImageFilter;

/** Overlays a fixed 46x30 pixel image, centered, onto the filtered image. */
public final class TileOverlayFilter extends ImageFilter {

  protected int offsetX, offsetY;
  protected int visibleWidth, visibleHeight;


  /**
   * Filters a rectangular piece of an image by modifying the specified pixel array and then
   * passing it along to the next consumer in the filter chain.
   * @param x   the x coordinate indicating the position of the upper-left corner of the rectangular area to filter
   * @param y   the y coordinate indicating the position of the upper-left corner of the rectangular area to filter
   * @param w   the width of the the rectangular area to filter
   * @param h   the height of the rectangular area to filter
   * @param colorModel  the specified color model to use for the converting the integer pixels to bytes
   * @param pixels  An array of pixels representing this image
   * @param offset  the indexed offset into the pixels array in which to start reading pixels
   * @param scansize  the width of the pixels array
   */
  public final void setPixels(int x, int y, int w, int h, ColorModel colorModel,
							  int[] pixels, int offset, int scansize) {

	if((x + w < offsetX) || (x >= offsetX + visibleWidth)) {
	  super.setPixels(x, y, w, h, colorModel, pixels, offset, scansize);
	  return;
	}
	if((y + h < offsetY) || (y >= offsetY + visibleHeight)) {
	  super.setPixels(x, y, w, h, colorModel, pixels, offset, scansize);
	  return;
	}

	int startXPrime = Math.max(x, offsetX),
	  endXPrime = Math.min(x + w, offsetX + visibleWidth);
	int startYPrime = Math.max(y, offsetY),
	  endYPrime = Math.min(y + h, offsetY + visibleHeight);

	for(int j = startYPrime; j < endYPrime; j++) {
	  for(int i = startXPrime; i < endXPrime; i++) {

		pixels[offset + (j - y)*scansize + (i - x)] = TilePixels.pixels[(j - offsetY)*46 + (i - offsetX)];

	  }/*for*/
	}/*for*/

	super.setPixels(x, y, w, h, colorModel, pixels, offset, scansize);
  }/*setPixels*/


  /**
   * Records the image dimensions and centers the overlay area in them.
   * @param width  the new width of the image stream
   * @param height the new height of the image stream
   */
  public final void setDimensions(int width, int height) {
	offsetX = Math.max(0, (width - 46)/2);
	offsetY = Math.max(0, (height - 30)/2);

	visibleWidth = Math.min(46, width);
	visibleHeight = Math.min(30, height);

	super.setDimensions(width, height);
  }/*setDimensions*/

}/*class TileOverlayFilter*/
