/*
 * Lets an implementer be attached to an AWT container, resized and laid out.
 */
package com.lannefen.imageuploader.interfaces;

import java.awt.Container;

public interface LayoutHost
{
		void attachTo(Container dockTarget);
	    void resize(int width, int height);
	    void layoutComponents();	
}
