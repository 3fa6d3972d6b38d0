/*
 * Turns image files into thumbnails and encodes them as JPEG. createThumbnail first tries
 * renderThumbnail, which uses the file's embedded thumbnail through readWithDimensions when
 * allowed, or else decodes the whole file with loadImage, then redraws the result at the size
 * fitDimension picks over a background colour and rotates it; if that yields nothing, the
 * platform's system icon for the file is drawn instead. Full decoding goes through readScaledImage
 * or the ImageIO path readWithImageIO, chosen by the ThumbnailInfo decoder type, and both record
 * the source size in that ThumbnailInfo. The reading methods catch their own failures and return
 * null, so callers test for null.
 */
package com.lannefen.imageuploader.tools;

import com.lannefen.imageuploader.ThumbnailInfo;
import com.lannefen.imageuploader.UploaderConfig;
import com.lannefen.imageuploader.errorhandling.UploadException;
import com.lannefen.imageuploader.errorhandling.UploadTimeoutException;
import com.sun.jimi.core.c;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.jpeg.JPEGImageWriteParam;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;
import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

public final class ThumbnailUtils
{
    /**
     * Returns the size at which source d2 is drawn inside bound d1. A source already inside the
     * bound, mode 5, mode 4 and any unknown mode keep the source size; mode 2 scales to the bound
     * width, mode 3 to the bound height, and mode 1 to the width and then, if still too tall, to
     * the height. Without allowStretching, modes 2 and 3 keep the source size when its constrained
     * side already fits, even if the other side overflows.
     */
    public static final Dimension fitDimension(int fitMode, Dimension d1, Dimension d2, boolean allowStretching)
    {
        Dimension dimension = new Dimension();
        dimension.setSize(d2);
        if( ((d2.width <= d1.width) && (d2.height <= d1.height)) || (fitMode == 5) )
            dimension.setSize(d2);
        else
        if( fitMode == 2 )
        {
            if( (d2.width <= d1.width) && !allowStretching )
            {
                dimension.width = d2.width;
                dimension.height = d2.height;
            } else
            {
                dimension.height = Math.round(d2.height * ((float)d1.width / (float)d2.width));
                dimension.width = d1.width;
            }
        } else
        if( fitMode == 3 )
        {
            if( (d2.height <= d1.height) && !allowStretching )
            {
                dimension.width = d2.width;
                dimension.height = d2.height;
            } else
            {
                dimension.width = Math.round(d2.width * ((float)d1.height / (float)d2.height));
                dimension.height = d1.height;
            }
        } else
        if( fitMode == 1 )
        {
            if( (d2.width <= d1.width) && (d2.height <= d1.height) && !allowStretching )
            {
                dimension.width = d2.width;
                dimension.height = d2.height;
            } else
            {
                // E.g. bound 100x100, source 400x200: height 200*100/400 = 50 and width 100,
                // giving 100x50; source 200x400 first gives 100x200, which is too tall, so width
                // becomes 100*100/200 = 50 and height 100.
                dimension.height = Math.round(d2.height * ((float)d1.width / (float)d2.width));
                dimension.width = d1.width;
                if( dimension.height > d1.height )
                {
                    dimension.width = Math.round(dimension.width * ((float)d1.height / (float)dimension.height));
                    dimension.height = d1.height;
                }
            }
        } else
        if( fitMode == 4 )
        {
            dimension.width = d2.width;
            dimension.height = d2.height;
        }
        // Each side is at least 1, so a thin source such as 1000x1 fitted to width 100, whose
        // height rounds from 0.1 to 0, still yields a drawable size.
        dimension.width = Math.max(1, dimension.width);
        dimension.height = Math.max(1, dimension.height);
        return dimension;
    }

    /**
     * Two sizes count as the same shape when they are not of opposite orientation (a square
     * matches either), neither height is zero, and their width/height ratios differ by at most
     * 0.1; e.g. 400x300 and 160x120 both give 1.333 and match, while 400x300 against 300x400 fails
     * the orientation test.
     */
    public static final boolean hasSameAspect(Dimension d1, Dimension d2)
    {
        boolean flag = true;
        int i = d1.width;
        int j = d1.height;
        int k = d2.width;
        int l = d2.height;
        if( (i - j) * (k - l) < 0 )
            flag = false;
        if( j == 0 || l == 0 )
            flag = false;
        // Evaluated only while flag is still true, so the divisions never see a zero height.
        if( flag && Math.abs((float)i / (float)j - (float)k / (float)l) > 0.1 )
            flag = false;
        return flag;
    }

    /**
     * Blocks until the AWT image has finished loading, for at most AppConstants.imageLoadTimeout,
     * using a MediaTracker tied to a throwaway Canvas. Gives false on timeout, failed load,
     * interruption or any other exception, and removes the image from the tracker afterwards
     * either way.
     */
    public static final boolean waitForImage(Image image)
    {
        MediaTracker mediatracker = new MediaTracker(new Canvas());
        mediatracker.addImage(image, 0);
        boolean flag = false;
        try
        {
            flag = mediatracker.waitForAll(AppConstants.imageLoadTimeout);
        }
        catch(InterruptedException interruptedexception)
        {
            System.out.println(interruptedexception.getMessage());
            flag = false;
        }
        catch(Exception exception)
        {
            System.out.println(exception.getMessage());
            flag = false;
        }
        mediatracker.removeImage(image, 0);
        return flag;
    }

    /**
     * Decodes the whole stream into an AWT Image, records its size in info when given, scales it
     * with getScaledInstance to the size fitDimension picks, and paints the result into a new
     * TYPE_INT_RGB BufferedImage. Any exception or OutOfMemoryError gives null; the source image,
     * scaled image and Graphics are released in finally whatever happens.
     */
    public static final BufferedImage readScaledImage(InputStream inputstream, int fitMode, Dimension maxSize, boolean allowStretching, ThumbnailInfo info)
    {
        Image image = null;
        Image image1 = null;
        BufferedImage bufferedimage = null;
        Graphics graphics = null;
        try
        {
            try
            {
                if((image = c.a(inputstream)) == null)
                    throw new Exception("Unable to read file");
                if(!waitForImage(image))
                    throw new Exception("Unable to read image file");
                // Read only after waitForImage succeeds, since an AWT image that is still loading
                // reports -1 for its width and height.
                int i = image.getWidth(null);
                int j = image.getHeight(null);
                if(info != null)
                    info.originalSize = new Dimension(i, j);
                Dimension dimension = fitDimension(fitMode, maxSize, new Dimension(i, j), allowStretching);
                // getScaledInstance also produces its pixels asynchronously, so the scaled image
                // is waited for before it is drawn into the buffer.
                if(!waitForImage(image1 = image.getScaledInstance(dimension.width, dimension.height, 20)))
                    throw new Exception("Unable to scale image");
                bufferedimage = new BufferedImage(dimension.width, dimension.height, 1);
                graphics = bufferedimage.createGraphics();
                graphics.drawImage(image1, 0, 0, dimension.width, dimension.height, null);
            }
            catch(Exception exception)
            {
                if(bufferedimage != null)
                {
                    bufferedimage.flush();
                    bufferedimage = null;
                }
            }
            catch(OutOfMemoryError outofmemoryerror)
            {
                if(bufferedimage != null)
                {
                    bufferedimage.flush();
                    bufferedimage = null;
                }
            }
        }
        finally
        {
            if(image != null)
                image.flush();
            if(image1 != null)
                image1.flush();
            if(graphics != null)
                graphics.dispose();
        }
        return bufferedimage;
    }

    /**
     * Prefers the thumbnail stored inside the file when saving is allowed, useEmbeddedThumbnail is
     * set and fitMode is not 5; on success it copies the thumbnail and original sizes into
     * thumbnailinfo, updating existing Dimension objects in place rather than replacing them. Any
     * exception makes the whole call return null.
     */
    public static final BufferedImage loadThumbnail(File file, int fitMode, Dimension dimension, boolean allowStretching, ThumbnailInfo thumbnailinfo, boolean useEmbeddedThumbnail)
    {
        InputStream inputstream = null;
        BufferedImage bufferedimage = null;
        try
        {
            if(UploaderConfig.allowSave && useEmbeddedThumbnail && fitMode != 5)
            {
                // Out-parameters for readWithDimensions: dimension1 receives the embedded
                // thumbnail's size and dimension2 the original image size.
                Dimension dimension1 = new Dimension(0, 0);
                Dimension dimension2 = new Dimension(0, 0);
                inputstream = new FileInputStream(file);
                bufferedimage = readWithDimensions(inputstream, file.getAbsolutePath(), dimension, dimension1, dimension2);
                if(bufferedimage != null)
                {
                    if(thumbnailinfo.thumbnailSize == null)
                        thumbnailinfo.thumbnailSize = dimension1;
                    else
                        thumbnailinfo.thumbnailSize.setSize(dimension1);
                    if(thumbnailinfo.originalSize == null)
                        thumbnailinfo.originalSize = dimension2;
                    else
                        thumbnailinfo.originalSize.setSize(dimension2);
                }
            }
            // Also reached when the embedded path is skipped, or when its thumbnail was rejected
            // as too small or wrongly shaped.
            if(bufferedimage == null)
                bufferedimage = loadImage(file, fitMode, dimension, allowStretching, thumbnailinfo);
        }
        catch(Exception exception)
        {
            bufferedimage = null;
        }
        finally
        {
            try
            {
                if(inputstream != null)
                    inputstream.close();
            }
            catch(Exception ignored) { }
        }
        return bufferedimage;
    }

    /**
     * Decodes the bytes returned by ImageMetadataReader.readThumbnail with readImage, in fit mode
     * 1 with stretching allowed and the requested dimension as bound, and returns that image only
     * if its shape matches the recorded original size and it is at least as large as requested.
     * Every other outcome, including exceptions and OutOfMemoryError, gives null. On success
     * dimension1 holds the stored thumbnail's size before fitting and dimension2 the original
     * image size.
     */
    public static final BufferedImage readWithDimensions(InputStream inputstream, String s, Dimension dimension, Dimension dimension1, Dimension dimension2)
    {
        if(!UploaderConfig.allowSave)
            return null;
        InputStream inputstream1 = null;
label0:
        {
            try
            {
                Dimension dimension3 = null;
                // When hideMenus is set, the original size comes from an ImageIO header read of
                // the same stream and takes the place of the size left in dimension4.
                if(UploaderConfig.hideMenus)
                    dimension3 = readDimension(inputstream, s);
                new Dimension(0, 0);
                Object obj = null;
                Dimension dimension4 = new Dimension(0, 0);
                byte thumbnailData[] = ImageMetadataReader.readThumbnail(inputstream, dimension1, dimension4);
                if(thumbnailData != null)
                {
                    if(dimension3 != null)
                        dimension4 = dimension3;
                    inputstream1 = new ByteArrayInputStream(thumbnailData);
                    ThumbnailInfo thumbnailinfo = new ThumbnailInfo();
                    BufferedImage bufferedimage = readImage(inputstream1, s, 1, dimension, true, thumbnailinfo);
                    // Breaking out of label0 skips to the final return null, after the finally
                    // block has closed the byte stream.
                    if(bufferedimage == null)
                        break label0;
                    dimension1.setSize(thumbnailinfo.originalSize);
                    dimension2.setSize(dimension4);
                    double d = 0.0D;
                    // Compares the decoded thumbnail with the original size; e.g. 160x120 (ratio
                    // 1.333) against a 3000x2000 original (1.5) differs by more than 0.1 and is
                    // rejected.
                    if(!hasSameAspect(new Dimension(bufferedimage.getWidth(), bufferedimage.getHeight()), dimension2))
                        break label0;
                    // the embedded thumbnail is only used when it is not smaller than the requested size
                    if(((double)dimension1.width * (double)1.0F < (double)dimension.width) || ((double)dimension1.height * (double)1.0F < (double)dimension.height))
                        break label0;
                    return bufferedimage;
                }
            }
            catch(Exception exception) { }
            catch(OutOfMemoryError outofmemoryerror) { }
            finally
            {
                try
                {
                    if(inputstream1 != null)
                        inputstream1.close();
                }
                catch(Exception ignored) { }
            }
            return null;
        }
        return null;
    }

    /**
     * Picks an ImageIO reader by file-name extension, records the first image's size in
     * thumbnailinfo, and decodes that image with source subsampling so large files are not read at
     * full resolution. Returns null on any exception, NoClassDefFoundError or OutOfMemoryError;
     * the reader is disposed and the image stream closed in finally.
     */
    public static final BufferedImage readWithImageIO(InputStream inputstream, String s, int fitMode, Dimension dimension, boolean allowStretching, ThumbnailInfo thumbnailinfo)
    {
        ImageReader imagereader = null;
        ImageInputStream imageinputstream = null;
        BufferedImage result;
        try
        {
            // Sets the thread's context class loader to a new, empty ClassLoader subclass, whose
            // parent is the system class loader, before any ImageIO call; the previous loader is
            // not restored.
            Thread.currentThread().setContextClassLoader(new ClassLoader() {

            }
);
            try
            {
                imageinputstream = ImageIO.createImageInputStream(inputstream);
            }
            catch(NoClassDefFoundError noclassdeffounderror)
            {
                imageinputstream = ImageIO.createImageInputStream(inputstream);
            }
            // A name without a dot gives lastIndexOf -1, so the whole name is used as the format
            // name.
            String extension = s.substring(s.lastIndexOf(".") + 1);
            Iterator iterator = ImageIO.getImageReadersByFormatName(extension);
            int i = 100;
            boolean flag = false;
            // retries the reader lookup a limited number of times
            while(!flag)
            {
                try
                {
                    flag = iterator.hasNext();
                    if(--i >= 0)
                        continue;
                }
                catch(Exception exception)
                {
                    i--;
                    continue;
                }
                break;
            }
            // Takes the first non-null reader; while next() returns null it moves on, spending the
            // same countdown i, and an exception costs one step and restarts the attempt. If
            // nothing is found imagereader stays null and UploadException leads to the null
            // return.
            while(true)
            {
                try
                {
                    do
                    {
                        if(!flag || (imagereader = (ImageReader)iterator.next()) != null)
                            break;
                        flag = iterator.hasNext();
                    } while(--i >= 0);
                }
                catch(Exception exception)
                {
                    i--;
                    continue;
                }
                break;
            }
            if(imagereader == null)
                throw new UploadException();
            imagereader.setInput(imageinputstream, false);
            int j = imagereader.getWidth(0);
            int k = imagereader.getHeight(0);
            if(thumbnailinfo != null)
                thumbnailinfo.originalSize = new Dimension(j, k);
            Dimension dimension1 = fitDimension(fitMode, dimension, new Dimension(j, k), allowStretching);
            ImageReadParam imagereadparam = imagereader.getDefaultReadParam();
            // Subsampling is half the shrink factor, rounded, taken on the axis that shrinks less,
            // with a floor of 1; e.g. 4000x3000 fitted to 200x150 gives 4000/200/2 = 10 on both
            // axes, so every 10th pixel is read and the result is 400x300, twice the target,
            // leaving the final resize to the caller. A 300-wide source for a 200 target gives
            // round(0.75) = 1, a full read.
            int l = (int)Math.round((float)j / (float)dimension1.width / 2.0D);
            int i1 = (int)Math.round((float)k / (float)dimension1.height / 2.0D);
            int subsampling = Math.min(l, i1);
            imagereadparam.setSourceSubsampling(Math.max(1, subsampling), Math.max(1, subsampling), 0, 0);
            result = imagereader.read(0, imagereadparam);
        }
        catch(NoClassDefFoundError noclassdeffounderror)
        {
            return null;
        }
        catch(Exception exception)
        {
            return null;
        }
        catch(OutOfMemoryError outofmemoryerror)
        {
            return null;
        }
        finally
        {
            try
            {
                if(imagereader != null)
                    imagereader.dispose();
                if(imageinputstream != null)
                    imageinputstream.close();
            }
            catch(Exception ignored) { }
        }
        return result;
    }

    /**
     * Decodes from an already open stream: when thumbnailinfo asks for decoder type 2 it tries
     * readScaledImage first and falls back to readWithImageIO if that gave nothing; otherwise
     * ImageIO alone is used, with s supplying the extension. Exceptions leave the result null.
     */
    public static final BufferedImage readImage(InputStream inputstream, String s, int fitMode, Dimension dimension, boolean allowStretching, ThumbnailInfo thumbnailinfo)
    {
        BufferedImage bufferedimage = null;
        try
        {
            if(thumbnailinfo != null && thumbnailinfo.decoderType == 2)
            {
                // The stream is rewound for the ImageIO fallback; one that cannot be rewound
                // gives null.
                inputstream.mark(Integer.MAX_VALUE);
                bufferedimage = readScaledImage(inputstream, fitMode, dimension, allowStretching, thumbnailinfo);
                inputstream.reset();
            }
            if(bufferedimage == null)
                bufferedimage = readWithImageIO(inputstream, s, fitMode, dimension, allowStretching, thumbnailinfo);
        }
        catch(Exception exception) { }
        return bufferedimage;
    }

    /**
     * Same decoder choice as readImage, but it opens the file itself: the ImageIO attempt reopens
     * the file instead of rewinding, and the file name supplies the extension for reader lookup.
     */
    public static final BufferedImage loadImage(File file, int fitMode, Dimension dimension, boolean allowStretching, ThumbnailInfo thumbnailinfo)
    {
        BufferedImage bufferedimage = null;
        InputStream inputstream = null;
        try
        {
            if(thumbnailinfo != null && thumbnailinfo.decoderType == 2)
            {
                inputstream = new FileInputStream(file);
                bufferedimage = readScaledImage(inputstream, fitMode, dimension, allowStretching, thumbnailinfo);
                // Closed here because the variable is reassigned to a fresh stream below and only
                // the last stream is closed in finally.
                inputstream.close();
            }
            if(bufferedimage == null)
            {
                inputstream = new FileInputStream(file);
                bufferedimage = readWithImageIO(inputstream, file.getName(), fitMode, dimension, allowStretching, thumbnailinfo);
            }
        }
        catch(Exception exception) { }
        finally
        {
            try
            {
                if(inputstream != null)
                    inputstream.close();
            }
            catch(Exception ignored) { }
        }
        return bufferedimage;
    }

    /**
     * Reads only the width and height of the first image, using the same extension-based reader
     * lookup as readWithImageIO; null when no reader is found, on any exception or on a
     * NoClassDefFoundError.
     */
    public static final Dimension readDimension(InputStream inputstream, String s)
    {
        ImageReader imagereader = null;
        ImageInputStream imageinputstream = null;
        Dimension dimension = null;
        try
        {
            Thread.currentThread().setContextClassLoader(new ClassLoader() {

            }
);
            try
            {
                imageinputstream = ImageIO.createImageInputStream(inputstream);
            }
            catch(NoClassDefFoundError noclassdeffounderror)
            {
                imageinputstream = ImageIO.createImageInputStream(inputstream);
            }
            String extension = s.substring(s.lastIndexOf(".") + 1);
            Iterator iterator = ImageIO.getImageReadersByFormatName(extension);
            int i = 100;
            boolean flag = false;
            // retries the reader lookup a limited number of times
            while(!flag)
            {
                try
                {
                    flag = iterator.hasNext();
                    if(--i >= 0)
                        continue;
                }
                catch(Exception exception)
                {
                    i--;
                    continue;
                }
                break;
            }
            while(true)
            {
                try
                {
                    do
                    {
                        if(!flag || (imagereader = (ImageReader)iterator.next()) != null)
                            break;
                        flag = iterator.hasNext();
                    } while(--i >= 0);
                }
                catch(Exception exception)
                {
                    i--;
                    continue;
                }
                break;
            }
            if(imagereader == null)
                throw new UploadException();
            imagereader.setInput(imageinputstream, false);
            int j = imagereader.getWidth(0);
            int k = imagereader.getHeight(0);
            dimension = new Dimension(j, k);
        }
        catch(NoClassDefFoundError noclassdeffounderror)
        {
            return null;
        }
        catch(Exception exception)
        {
            return null;
        }
        finally
        {
            try
            {
                if(imagereader != null)
                    imagereader.dispose();
                if(imageinputstream != null)
                    imageinputstream.close();
            }
            catch(Exception ignored) { }
        }
        return dimension;
    }

    /**
     * Draws the platform's icon for the file: the canvas size is the icon size fitted into
     * dimension with mode 1, it is filled with color, and the icon is painted at (0,0) with no
     * scaling applied here. Returns null when the platform gives no icon.
     */
    public static final BufferedImage systemIconThumbnail(File file, Dimension dimension, Color color)
    {
        FileSystemView filesystemview = FileSystemView.getFileSystemView();
        Icon icon = filesystemview.getSystemIcon(file);
        if(icon == null)
            return null;
        Dimension dimension1 = fitDimension(1, dimension, new Dimension(icon.getIconWidth(), icon.getIconHeight()), false);
        BufferedImage bufferedimage = new BufferedImage((int)dimension1.getWidth(), (int)dimension1.getHeight(), 1);
        Graphics2D graphics2d = bufferedimage.createGraphics();
        graphics2d.setColor(color);
        graphics2d.fillRect(0, 0, bufferedimage.getWidth(), bufferedimage.getHeight());
        graphics2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        icon.paintIcon(null, graphics2d, 0, 0);
        graphics2d.dispose();
        return bufferedimage;
    }

    /**
     * Builds the final thumbnail. For rotations other than 0 and 180 the bound is swapped before
     * loading, so the image fits the original bound after the quarter turn; e.g. maxSize 160x120
     * with rotation 90 loads a 4000x3000 file into 120x160, fitting it to 120x90, which rotates to
     * 90x120 inside 160x120.
     */
    public static final BufferedImage renderThumbnail(File file, int fitMode, Dimension maxSize, Color color, int rotation, boolean allowStretching, ThumbnailInfo info)
    {
        BufferedImage bufferedimage = null;
        Dimension dimension1 = new Dimension(maxSize);
        if(rotation != 0 && rotation != 180)
            dimension1.setSize(maxSize.height, maxSize.width);
        try
        {
            bufferedimage = loadThumbnail(file, fitMode, dimension1, allowStretching, info, true);
            // A null load is turned into an exception so it reaches the same handler that returns
            // null.
            if(bufferedimage == null)
                throw new UploadTimeoutException();
        }
        catch(Exception exception)
        {
            return null;
        }
        // The loaded image can be larger than the bound (subsampled ImageIO output or an embedded
        // thumbnail), so it is fitted again and redrawn with bilinear interpolation over a
        // background of color.
        Dimension dimension = fitDimension(fitMode, dimension1, new Dimension(bufferedimage.getWidth(), bufferedimage.getHeight()), allowStretching);
        if(info != null)
        {
            // Records the size after rotation: the fitted size is the pre-rotation one, so its
            // sides are swapped for quarter turns, e.g. 120x90 is stored as 90x120.
            info.thumbnailSize.setSize(dimension);
            if(rotation != 0 && rotation != 180)
                info.thumbnailSize.setSize(info.thumbnailSize.height, info.thumbnailSize.width);
        }
        BufferedImage bufferedimage1 = new BufferedImage((int)dimension.getWidth(), (int)dimension.getHeight(), 1);
        Graphics2D graphics2d = bufferedimage1.createGraphics();
        graphics2d.setColor(color);
        graphics2d.fillRect(0, 0, bufferedimage1.getWidth(), bufferedimage1.getHeight());
        graphics2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics2d.drawImage(bufferedimage, 0, 0, bufferedimage1.getWidth(), bufferedimage1.getHeight(), null);
        graphics2d.dispose();
        if(bufferedimage != null)
            bufferedimage.flush();
        BufferedImage bufferedimage2 = rotate(bufferedimage1, rotation);
        bufferedimage1.flush();
        return bufferedimage2;
    }

    /**
     * Mode 4 skips image decoding and goes straight to the system icon; otherwise the icon is used
     * only when rendering gives null. Throws UploadTimeoutException when neither yields an image.
     */
    public static final BufferedImage createThumbnail(File file, int fitMode, Dimension dimension, Color color, int rotation, boolean allowStretching, ThumbnailInfo thumbnailinfo)
        throws Exception
    {
        BufferedImage bufferedimage = null;
        if(fitMode != 4)
            bufferedimage = renderThumbnail(file, fitMode, dimension, color, rotation, allowStretching, thumbnailinfo);
        if(bufferedimage == null)
            bufferedimage = systemIconThumbnail(file, dimension, color);
        if(bufferedimage == null)
            throw new UploadTimeoutException();
        return bufferedimage;
    }

    /**
     * Encodes the image as JPEG into outputstream with the first ImageIO JPG writer whose default
     * parameters are a JPEGImageWriteParam that accepts mode 2, ImageWriteParam.MODE_EXPLICIT. The
     * loop ends when such a writer is found or the iterator runs out, and UploadException is
     * thrown if none qualified. setCompressionQuality takes f in the range 0.0 to 1.0.
     */
    public static final void writeJpeg(BufferedImage bufferedimage, float f, OutputStream outputstream)
        throws Exception
    {
        Thread.currentThread().setContextClassLoader(new ClassLoader() {

        }
);
        Iterator iterator = ImageIO.getImageWritersByFormatName("JPG");
        ImageWriter imagewriter = null;
        JPEGImageWriteParam jpegimagewriteparam = null;
        do
        {
            if(!iterator.hasNext())
                break;
            if((imagewriter = (ImageWriter)iterator.next()) != null)
            {
                ImageWriteParam imagewriteparam = imagewriter.getDefaultWriteParam();
                if(imagewriteparam != null && (imagewriteparam instanceof JPEGImageWriteParam))
                    try
                    {
                        imagewriteparam.setCompressionMode(2);
                        jpegimagewriteparam = (JPEGImageWriteParam)imagewriteparam;
                    }
                    catch(Exception exception) { }
            }
        } while(jpegimagewriteparam == null);
        if(imagewriter == null || jpegimagewriteparam == null)
        {
            throw new UploadException();
        } else
        {
            jpegimagewriteparam.setCompressionQuality(f);
            // Data is buffered in memory and flushed to outputstream when this stream closes in
            // finally; outputstream itself is left open for the caller.
            MemoryCacheImageOutputStream memorycacheimageoutputstream = new MemoryCacheImageOutputStream(outputstream);
            try
            {
                imagewriter.setOutput(memorycacheimageoutputstream);
                imagewriter.write(null, new IIOImage(bufferedimage, null, null), jpegimagewriteparam);
                imagewriter.dispose();
            }
            finally
            {
                memorycacheimageoutputstream.close();
                imagewriter.dispose();
            }
            return;
        }
    }

    /**
     * Creates the thumbnail without stretching and writes it as JPEG; quality is a percentage, so
     * 85 becomes 0.85. A NoClassDefFoundError from the ImageIO writer is reported as
     * UploadTimeoutException.
     */
    public static final void writeThumbnailJpeg(File file, int fitMode, Dimension dimension, Color color, int rotation, int quality, ThumbnailInfo thumbnailinfo, OutputStream outputstream)
        throws Exception
    {
        BufferedImage bufferedimage = createThumbnail(file, fitMode, dimension, color, rotation, false, thumbnailinfo);
        if(bufferedimage == null)
            throw new UploadTimeoutException();
        try
        {
            writeJpeg(bufferedimage, (float)quality / 100F, outputstream);
        }
        catch(NoClassDefFoundError noclassdeffounderror)
        {
            throw new UploadTimeoutException();
        }
        bufferedimage.flush();
    }

    /**
     * Returns the int array backing the Raster from getData(), which is a copy of the image data,
     * so writes to the array do not reach the image. The cast needs an int-packed image such as
     * TYPE_INT_RGB; other types throw ClassCastException.
     */
    public static final int[] getPixels(BufferedImage bufferedimage)
    {
        Raster raster = bufferedimage.getData();
        DataBufferInt databufferint = (DataBufferInt)raster.getDataBuffer();
        return databufferint.getData();
    }

    /**
     * Rotates in quarter turns by copying pixels between int arrays: 0 returns a plain redrawn
     * copy of the same type, 180 and 270 use their own index maps, and any other value, 90
     * included, takes the third map. Rotated output is TYPE_INT_RGB, and any exception during the
     * copy gives null.
     */
    public static final BufferedImage rotate(BufferedImage bufferedimage, int i)
    {
        if(i == 0)
        {
            BufferedImage bufferedimage1 = new BufferedImage(bufferedimage.getWidth(), bufferedimage.getHeight(), bufferedimage.getType());
            Graphics graphics = bufferedimage1.createGraphics();
            graphics.drawImage(bufferedimage, 0, 0, bufferedimage.getWidth(), bufferedimage.getHeight(), null);
            graphics.dispose();
            return bufferedimage1;
        }
        int j = bufferedimage.getWidth();
        int k = bufferedimage.getHeight();
        int l;
        int i1;
        if(i == 0 || i == 180)
        {
            l = j;
            i1 = k;
        } else
        {
            l = k;
            i1 = j;
        }
        Object obj = null;
        int sourcePixels[] = getPixels(bufferedimage);
        BufferedImage bufferedimage2 = new BufferedImage(l, i1, 1);
        WritableRaster writableraster = bufferedimage2.getRaster();
        DataBufferInt databufferint = (DataBufferInt)writableraster.getDataBuffer();
        int targetPixels[] = databufferint.getData();
        try
        {
            // rowOffsets[y] holds y * width, so each source pixel is found by lookup plus column
            // instead of a multiplication.
            int rowOffsets[] = new int[k];
            rowOffsets[0] = 0;
            for(int j1 = 1; j1 < k; j1++)
                rowOffsets[j1] = rowOffsets[j1 - 1] + j;
            int i2 = 0;
            for(int k1 = 0; k1 < i1; k1++)
            {
                int l1 = i2;
                for(int i3 = 0; i3 < l; i3++)
                {
                    int j2 = 0;
                    int k2 = 0;
                    // Target pixel (column i3, row k1) takes source (j2, k2). E.g. for a 3x2
                    // source with i=90 the target is 2x3, and target row 0 reads source column 0
                    // from the bottom row up, moving the bottom-left pixel to the top-left: a
                    // clockwise turn; 270 reads the rightmost column top-down instead, a
                    // counter-clockwise turn.
                    if(i == 180)
                    {
                        j2 = j - i3 - 1;
                        k2 = k - k1 - 1;
                    } else
                    if(i == 270)
                    {
                        j2 = j - k1 - 1;
                        k2 = i3;
                    } else
                    {
                        j2 = k1;
                        k2 = k - i3 - 1;
                    }
                    targetPixels[l1] = sourcePixels[rowOffsets[k2] + j2];
                    l1++;
                }

                i2 += l;
            }

        }
        catch(Exception exception)
        {
            return null;
        }
        return bufferedimage2;
    }
}
