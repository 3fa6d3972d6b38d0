/*
 * Adds edge-based geometry to java.awt.Rectangle: right and bottom are exclusive, read as x +
 * width and y + height, and setEdges turns four edges back into position and size, which copyFrom
 * and unionWith both reuse. Sides can be grown, shrunk or moved independently.
 */
package com.lannefen.imageuploader.tools;

import java.awt.Rectangle;

public final class ExtendedRectangle extends Rectangle
{
    public ExtendedRectangle()
    {
        reset();
    }

    public ExtendedRectangle(int x, int y, int width, int height)
    {
        setEdges(x, y, width, height);
    }

    public ExtendedRectangle(Rectangle r)
    {
        x = (int)r.getX();
        y = (int)r.getY();
        width = (int)r.getWidth();
        height = (int)r.getHeight();
    }

    /**
     * Each argument pushes one edge outward, and deflate is the inverse; e.g. x=10, width=20
     * inflated by left 2 and right 3 gives x=8, width=25.
     */
    public final void inflate(int left, int top, int right, int bottom)
    {
        x -= left;
        y -= top;
        width += left + right;
        height += top + bottom;
    }

    public final void deflate(int left, int top, int right, int bottom)
    {
        x += left;
        y += top;
        width -= right + left;
        height -= bottom + top;
    }

    public final void reset()
    {
        x = 0;
        y = 0;
        width = 0;
        height = 0;
    }

    public final void offset(int x, int y)
    {
        this.x += x;
        this.y += y;
    }

    public final int getLeft()
    {
        return x;
    }

    public final int getRight()
    {
        return x + width;
    }

    public final int getTop()
    {
        return y;
    }

    public final int getBottom()
    {
        return y + height;
    }

    public final void setEdges(int left, int top, int right, int bottom)
    {
        setRect(left, top, right - left, bottom - top);
    }

    public final void copyFrom(ExtendedRectangle r2)
    {
        setEdges(r2.getLeft(), r2.getTop(), r2.getRight(), r2.getBottom());
    }

    public final void unionWith(ExtendedRectangle r2)
    {
        // An empty rectangle still counts as a box here, so unioning with a reset one at the
        // origin widens the result to include (0,0).
        setEdges(Math.min(getLeft(), r2.getLeft()), Math.min(getTop(), r2.getTop()), Math.max(getRight(), r2.getRight()), Math.max(getBottom(), r2.getBottom()));
    }
}
