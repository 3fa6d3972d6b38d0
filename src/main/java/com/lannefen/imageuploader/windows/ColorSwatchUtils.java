/*
 * Parses semicolon-separated entries of four comma fields into two size limits and a scale, picks
 * one of three colors per entry by testing an image size against each entry, and paints those
 * colors as a column of small swatches in a bordered box. The list from parseEntries feeds
 * pickColors, whose color list feeds drawSwatches. swatchSize gives the box that drawSwatches
 * fills, so both must change together.
 */
package com.lannefen.imageuploader.windows;

import com.lannefen.imageuploader.ComponentContext;
import com.lannefen.imageuploader.UploaderConfig;
import com.lannefen.imageuploader.tools.ExtendedRectangle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.ArrayList;

public final class ColorSwatchUtils
{
  public static final ArrayList parseEntries(String s)
  {
    ArrayList list = new ArrayList();
    // When loading is disabled in UploaderConfig, or the text is null or empty, the result is an
    // empty list.
    if((!UploaderConfig.allowLoad) || (s == null) || s.length() < 1) return list;
    int entryCount = (s.split(";")).length;
    for(int index = 0; index < entryCount; index++)
    {
      String entry = (s.split(";"))[index];
      int fieldCount = (entry.split(",")).length;
      // The first field is never read, and an entry with other than four fields is dropped; for
      // example "a,100,50,1.5" gives limitX 100, limitY 50 and scale 1.5.
      if(fieldCount != 4) continue;


      int limitX = 0;
      int limitY = 0;
      float scale = 0.0F;
      String limitXText = (entry.split(","))[1];
      String limitYText = (entry.split(","))[2];
      String scaleText = (entry.split(","))[3];
      try
      {
        limitX = Integer.parseInt(limitXText);
        limitY = Integer.parseInt(limitYText);
        scale = Float.parseFloat(scaleText);
      }
      catch(Exception ex)
      {
        // A field that fails to parse drops only this entry, and the loop goes on with the next.
        continue;
      }
      ColorSwatchUtils.SwatchEntry swatchEntry;
      (swatchEntry = new ColorSwatchUtils.SwatchEntry()).limitX = limitX;
      swatchEntry.limitY = limitY;
      swatchEntry.scale = scale;
      list.add(swatchEntry);
    }
    return list;
  }
  
  public static final void drawSwatches(Graphics g, int x, int y, ComponentContext componentContext, ArrayList colors)
  {
    Dimension dimension = swatchSize(colors.size());
    ExtendedRectangle frame = new ExtendedRectangle(x, y, x + dimension.width, y + dimension.height);
    g.setColor(new Color(componentContext.getSizeSwatchBorderColor()));
    g.fillRect(frame.x, frame.y, frame.width, frame.height);
    frame.deflate(1, 1, 1, 1);
    g.setColor(new Color(componentContext.getSizeSwatchBackgroundColor()));
    g.fillRect(frame.x, frame.y, frame.width, frame.height);
    for(int index = 0; index < colors.size(); index++)
    {
      ExtendedRectangle swatch = new ExtendedRectangle();
      // Each swatch is 9 by 6 pixels on a 7-pixel pitch, starting 2 in from the corner; index 0
      // takes the last color, so the list reads from the bottom up.
      swatch.setEdges(x + 1 + 1, y + 1 + 1 + index * 7, x + 1 + 1 + 9, y + 1 + 1 + index * 7 + 6);
      g.setColor((Color)(colors.get(colors.size() - index - 1)));
      g.fillRect(swatch.x, swatch.y, swatch.width, swatch.height);
    }
  }
  
  public static final Dimension swatchSize(int count)
  {
    // For 3 colors the height is 3 + 14 + 6 + 1 = 24 and the width is 13; a count of 0 gives
    // height 3.
    int height = 3 + 7 * (count - 1) + 6 + 1;
    Dimension dimension = new Dimension(2 + 9 + 1 + 1, height);
    return dimension;
  }
  
  public static final ArrayList pickColors(Color defaultColor, Color scaledColor, Color fitColor, ArrayList entries, int sizeX, int sizeY)
  {
    ArrayList list = new ArrayList();
    for(int index = 0; index < entries.size(); index++)
    {
      ColorSwatchUtils.SwatchEntry swatchEntry = (ColorSwatchUtils.SwatchEntry) entries.get(index);
      int limitX = swatchEntry.limitX;
      int limitY = swatchEntry.limitY;
      // Both pairs are put longest side first, so portrait and landscape images meet the same
      // limits; the swap of sizeX and sizeY carries into later entries but yields the same order.
      if(limitX < limitY)
      {
        int swap = limitX;
        limitX = limitY;
        limitY = swap;
      }
      if(sizeX < sizeY)
      {
        int swap = sizeX;
        sizeX = sizeY;
        sizeY = swap;
      }
      Color color;
      // Example: a size of 800x600 against limits 1024x768 with scale 1.5 fails the fit test, but
      // 1200 and 900 meet the limits, so the scaled color is chosen.
      if((sizeX >= limitX) && (sizeY >= limitY)) color = fitColor;
      else if((Math.round((double) sizeX * (double) swatchEntry.scale) >= limitX) && (Math.round((double) sizeY * (double) swatchEntry.scale) >= limitY)) color = scaledColor;
      else color = defaultColor;
      list.add(color);
    }
    return list;
  }
  
  private static final class SwatchEntry
  {
    public int limitX;
    public int limitY;
    public float scale;
  }
}
