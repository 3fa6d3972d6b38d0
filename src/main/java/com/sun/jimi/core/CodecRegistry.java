/*
 * Builds two fixed arrays of codec factories at class load by creating instances, through
 * reflection, of the classes named in two string tables. An entry whose class can't be found,
 * created or cast (any Exception) is skipped without notice. Each array therefore holds only the
 * factories that loaded, in table order, and may be empty. The getters return these shared arrays
 * themselves.
 */
package com.sun.jimi.core;

import java.util.Vector;

public final class CodecRegistry
{
    private static String[] encoderClassNames =
    {
	null
    };

    private static String[] decoderClassNames =
    {
	"com.sun.jimi.core.decoder.gif.GIFDecoderFactory",
	"com.sun.jimi.core.decoder.png.PNGDecoderFactory",
	"com.sun.jimi.core.decoder.tiff.TIFDecoderFactory",
	"com.sun.jimi.core.decoder.builtin.BuiltinDecoderFactory"
    };

    /**
     * Fills the encoder table's only slot. Static initializers run in textual order, so this runs
     * before the loading block below reads the table.
     */
    static 
    {
	encoderClassNames[encoderClassNames.length - 1] = "com.sun.jimi.core.encoder.jpg.JPGEncoderFactory";
    }

    private static EncoderFactory[] encoderFactories;
    private static ImageCodec[] decoderFactories;

    static
    {
	Vector v = new Vector();

	int classIndex;
	Class c;

	for (classIndex = 0; classIndex < decoderClassNames.length; classIndex++)
	{
	    try
	    {
		c = Class.forName(decoderClassNames[classIndex]);

		v.addElement((ImageCodec) c.newInstance());
	    }
	    catch (Exception ignored)
	    {
	    }
	}

	decoderFactories = new ImageCodec[v.size()];
	v.copyInto(decoderFactories);

	v = new Vector();

	for (classIndex = 0; classIndex < encoderClassNames.length; classIndex++)
	{
	    try
	    {
		c = Class.forName(encoderClassNames[classIndex]);

		v.addElement((EncoderFactory) c.newInstance());
	    }
	    catch (Exception ignored)
	    {
	    }
	}

	encoderFactories = new EncoderFactory[v.size()];
	v.copyInto(encoderFactories);
    }

    public final ImageCodec[] getDecoderFactories()
    {
	return decoderFactories;
    }

    public final EncoderFactory[] getEncoderFactories()
    {
	return encoderFactories;
    }
}
