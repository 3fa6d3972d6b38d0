/*
 * Paints a component that fills its clip with the panel background from the settings and draws the
 * loading text in black, centered across the width. ThumbnailPanel puts it in place of the
 * thumbnail view while loading.
 */
package com.lannefen.imageuploader.windows;

import com.lannefen.imageuploader.ComponentContext;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public final class StatusBar extends JComponent
{
  ComponentContext settings = null;
  
  public StatusBar(ComponentContext componentContext)
  {
    settings = componentContext;
  }
  
  public final void paint(Graphics g)
  {
    paintBackground(g);
    String message = settings.getLoadingText();
    Rectangle clip = this.getBounds();
    if(clip != null)
    {
      FontMetrics fontMetrics = g.getFontMetrics();
      int stringWidth = SwingUtilities.computeStringWidth(fontMetrics, message);
      // Example: a width of 200 and text 80 wide gives x = 60.
      int x = (clip.width - stringWidth) / 2;
      // The baseline sits at 30 minus the descent, so the text's lowest pixels end at y 30; if
      // that baseline falls below the component, nothing is drawn.
      int y = 30 - fontMetrics.getDescent();
      if(y > clip.height) return;

      Color lastColor = g.getColor();
      g.setColor(new Color(0, 0, 0));
      g.drawString(message, x, y);
      g.setColor(lastColor);
    }
  }
  
  protected final void paintBackground(Graphics g)
  {
    // Without settings there is no color to use, so the background is left unpainted.
    if(settings == null) return;
    g.setColor(settings.getPanelBackground());
    g.fillRect(g.getClipBounds().x, g.getClipBounds().y, g.getClipBounds().width, g.getClipBounds().height);
  }
}
