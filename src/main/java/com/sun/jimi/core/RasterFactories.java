/*
 * Chooses the raster factories once, at class load. The default is a BasicRasterFactory, and the
 * active factory is a new instance of the class y, looked up by name. Both getters return these
 * shared instances.
 */
package com.sun.jimi.core;

public final class RasterFactories
{
    protected static RasterFactory defaultRasterFactory;
    protected static RasterFactory rasterFactory;

    static
    {
	try
	{
	    defaultRasterFactory = new BasicRasterFactory();

	    try
	    {
		// A loaded class that isn't a RasterFactory fails the cast and also ends in the catch
		// below.
		rasterFactory = (RasterFactory)(Class.forName("com.sun.jimi.core.y").newInstance());
	    }
	    catch (Exception ignored)
	    {
		/* Falls back on the default factory when the class cannot be loaded. */
		rasterFactory = defaultRasterFactory;
	    }
	}
	catch (Exception ignored)
	{
	}
    }

    public static final RasterFactory getDefaultRasterFactory()
    {
	return defaultRasterFactory;
    }

    public static final RasterFactory getRasterFactory()
    {
	return rasterFactory;
    }
}
