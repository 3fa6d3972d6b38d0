/*
 * Maps metadata tag names to numeric tag ids and uses the com.drew metadata-extractor library to
 * pull EXIF, GPS and IPTC values, the resolution and the embedded thumbnail out of JPEG data.
 * Three static tables keyed by lowercase names are filled once in the static block, so lookups
 * ignore case. getExifTagId routes GPS names to their own table because their values are read from
 * a separate directory. Each reading method parses its input from scratch and reports failure
 * through its return value (false, null or a -1 size) rather than by throwing.
 */
package com.lannefen.imageuploader.tools;

import com.drew.imaging.jpeg.JpegMetadataReader;
import com.drew.imaging.jpeg.JpegSegmentReader;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.exif.ExifDirectory;
import com.drew.metadata.exif.GpsDirectory;
import com.drew.metadata.iptc.IptcDirectory;

import java.awt.Dimension;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

public final class ImageMetadataReader {

	/**
	 * Maps a lowercased EXIF tag name to its Integer id and is read by getExifTagId through
	 * lookupTagId. Keys must be stored lowercase because every lookup lowercases its input.
	 */
	protected static HashMap exifTagIds = new HashMap ();
	protected static HashMap iptcTagIds = new HashMap ();
	/**
	 * Holds GPS names, which also start with Exif. isGpsTag checks this table first, so these
	 * names are read from the GPS directory rather than the EXIF one.
	 */
	protected static HashMap gpsTagIds = new HashMap ();
	
	static {
		// Names are lowercased on insertion to match the lowercasing in lookupTagId, so
		// "ExifMake", "EXIFMAKE" and "exifmake" all find the same entry.
		exifTagIds.put ("ExifCompressedBitsPerPixel".toLowerCase (), new Integer (0x9102));
		exifTagIds.put ("ExifMakerNote".toLowerCase (), new Integer (0x927c));
		exifTagIds.put ("ExifInteroperabilityIndex".toLowerCase (), new Integer (0xa005));
		exifTagIds.put ("ExifThumbnailWidth".toLowerCase (), new Integer (0x0100));
		exifTagIds.put ("ExifThumbnailHeight".toLowerCase (), new Integer (0x0101));
		
		exifTagIds.put ("ExifBitsPerSample".toLowerCase (), new Integer (0x0102));
		exifTagIds.put ("ExifCompression".toLowerCase (), new Integer (0x0103));
		exifTagIds.put ("ExifPhotometricInterpretation".toLowerCase (), new Integer (0x0106));
		exifTagIds.put ("ExifImageDescription".toLowerCase (), new Integer (0x010e));
		exifTagIds.put ("ExifMake".toLowerCase (), new Integer (0x010f));
		exifTagIds.put ("ExifModel".toLowerCase (), new Integer (0x0110));
		exifTagIds.put ("ExifStripOffsets".toLowerCase (), new Integer (0x0111));
		exifTagIds.put ("ExifOrientation".toLowerCase (), new Integer (0x0112));
		exifTagIds.put ("ExifSamplesPerPixel".toLowerCase (), new Integer (0x0115));
		exifTagIds.put ("ExifRowsPerStrip".toLowerCase (), new Integer (0x0116));
		exifTagIds.put ("ExifStripByteCounts".toLowerCase (), new Integer (0x0117));
		exifTagIds.put ("ExifXResolution".toLowerCase (), new Integer (0x011a));
		exifTagIds.put ("ExifYResolution".toLowerCase (), new Integer (0x011b));
		exifTagIds.put ("ExifPlanarConfiguration".toLowerCase (), new Integer (0x011c));
		exifTagIds.put ("ExifResolutionUnit".toLowerCase (), new Integer (0x0128));
		exifTagIds.put ("ExifTransferFunction".toLowerCase (), new Integer (0x012d));
		
		exifTagIds.put ("ExifSoftware".toLowerCase (), new Integer (0x0131));
		exifTagIds.put ("ExifDateTime".toLowerCase (), new Integer (0x0132));
		exifTagIds.put ("ExifArtist".toLowerCase (), new Integer (0x013b));
		exifTagIds.put ("ExifWhitePoint".toLowerCase (), new Integer (0x013e));
		exifTagIds.put ("ExifPrimaryChromaticities".toLowerCase (), new Integer (0x013f));

		exifTagIds.put ("ExifYCbCrCoefficients".toLowerCase (), new Integer (0x0211));
		exifTagIds.put ("ExifYCbCrSubSampling".toLowerCase (), new Integer (0x0212));
		exifTagIds.put ("ExifYCbCrPositioning".toLowerCase (), new Integer (0x0213));
		exifTagIds.put ("ExifReferenceBlackWhite".toLowerCase (), new Integer (0x0214));
		
		exifTagIds.put ("ExifCFAPattern".toLowerCase (), new Integer (0x828e));
		exifTagIds.put ("ExifCopyright".toLowerCase (), new Integer (0x8298));
		exifTagIds.put ("ExifExposureTime".toLowerCase (), new Integer (0x829a));
		exifTagIds.put ("ExifFNumber".toLowerCase (), new Integer (0x829d));
		exifTagIds.put ("ExifExposureProgram".toLowerCase (), new Integer (0x8822));
		
		exifTagIds.put ("ExifSpectralSensitivity".toLowerCase (), new Integer (0x8824));
		exifTagIds.put ("ExifISOSpeedRatings".toLowerCase (), new Integer (0x8827));
		exifTagIds.put ("ExifOECF".toLowerCase (), new Integer (0x8828));
		exifTagIds.put ("ExifExifVersion".toLowerCase (), new Integer (0x9000));
		exifTagIds.put ("ExifDateTimeOriginal".toLowerCase (), new Integer (0x9003));
		exifTagIds.put ("ExifDateTimeDigitized".toLowerCase (), new Integer (0x9004));
		exifTagIds.put ("ExifComponentsConfiguration".toLowerCase (), new Integer (0x9101));
		exifTagIds.put ("ExifShutterSpeed".toLowerCase (), new Integer (0x9201));
		exifTagIds.put ("ExifApertureValue".toLowerCase (), new Integer (0x9202));
		exifTagIds.put ("ExifBrightnessValue".toLowerCase (), new Integer (0x9203));
		exifTagIds.put ("ExifExposureBiasValue".toLowerCase (), new Integer (0x9204));
		exifTagIds.put ("ExifMaxApertureValue".toLowerCase (), new Integer (0x9205));
		exifTagIds.put ("ExifSubjectDistance".toLowerCase (), new Integer (0x9206));
		exifTagIds.put ("ExifMeteringMode".toLowerCase (), new Integer (0x9207));
		exifTagIds.put ("ExifLightSource".toLowerCase (), new Integer (0x9208));
		exifTagIds.put ("ExifFlash".toLowerCase (), new Integer (0x9209));
		exifTagIds.put ("ExifFocalLength".toLowerCase (), new Integer (0x920a));
		// HashMap keeps the last put for a key, so repeated names here resolve to their later ids:
		// ExifFlashEnergy to 0xa20b, ExifSpatialFrequencyResponse to 0xa20c, ExifSubjectLocation
		// to 0xa214, ExifExposureIndex to 0xA215 and ExifCFAPattern to 0xA302. Reordering these
		// lines changes which id a name returns.
		exifTagIds.put ("ExifFlashEnergy".toLowerCase (), new Integer (0x920B));
		exifTagIds.put ("ExifSpatialFrequencyResponse".toLowerCase (), new Integer (0x920C));
		exifTagIds.put ("ExifSubjectLocation".toLowerCase (), new Integer (0x9214));
		exifTagIds.put ("ExifExposureIndex".toLowerCase (), new Integer (0x9215));
		exifTagIds.put ("ExifUserComment".toLowerCase (), new Integer (0x9286));
		exifTagIds.put ("ExifSubSecTime".toLowerCase (), new Integer (0x9290));
		exifTagIds.put ("ExifSubSecTimeOriginal".toLowerCase (), new Integer (0x9291));
		exifTagIds.put ("ExifSubSecTimeDigitized".toLowerCase (), new Integer (0x9292));
		exifTagIds.put ("ExifFlashPixVersion".toLowerCase (), new Integer (0xa000));
		exifTagIds.put ("ExifColorSpace".toLowerCase (), new Integer (0xa001));
		exifTagIds.put ("ExifImageWidth".toLowerCase (), new Integer (0xa002));
		exifTagIds.put ("ExifImageHeight".toLowerCase (), new Integer (0xa003));
		exifTagIds.put ("ExifRelatedSoundFile".toLowerCase (), new Integer (0xa004));
		exifTagIds.put ("ExifFlashEnergy".toLowerCase (), new Integer (0xa20b));
		exifTagIds.put ("ExifSpatialFrequencyResponse".toLowerCase (), new Integer (0xa20c));
		exifTagIds.put ("ExifFocalPlaneXResolution".toLowerCase (), new Integer (0xa20e));
		exifTagIds.put ("ExifFocalPlaneYResolution".toLowerCase (), new Integer (0xa20f));
		exifTagIds.put ("ExifFocalPlaneResolutionUnit".toLowerCase (), new Integer (0xa210));
		exifTagIds.put ("ExifSubjectLocation".toLowerCase (), new Integer (0xa214));
		exifTagIds.put ("ExifExposureIndex".toLowerCase (), new Integer (0xA215));
		exifTagIds.put ("ExifSensingMethod".toLowerCase (), new Integer (0xa217));
		exifTagIds.put ("ExifFileSource".toLowerCase (), new Integer (0xA300));
		exifTagIds.put ("ExifSceneType".toLowerCase (), new Integer (0xA301));
		exifTagIds.put ("ExifCFAPattern".toLowerCase (), new Integer (0xA302));		
		
		// IPTC names are looked up only through getIptcTagId, so an Exif-prefixed name passed
		// there yields -1.
		iptcTagIds.put ("IptcCaption".toLowerCase (), new Integer (0x278));
		iptcTagIds.put ("IptcWriter".toLowerCase (), new Integer (0x27a));
		iptcTagIds.put ("IptcHeadline".toLowerCase (), new Integer (0x269));
		iptcTagIds.put ("IptcSpecialInstructions".toLowerCase (), new Integer (0x228));
		iptcTagIds.put ("IptcByLine".toLowerCase (), new Integer (0x250));
		iptcTagIds.put ("IptcByLineTitle".toLowerCase (), new Integer (0x255));
		iptcTagIds.put ("IptcCredit".toLowerCase (), new Integer (0x26e));
		iptcTagIds.put ("IptcSource".toLowerCase (), new Integer (0x273));
		iptcTagIds.put ("IptcObjectName".toLowerCase (), new Integer (0x205));
		iptcTagIds.put ("IptcDateCreated".toLowerCase (), new Integer (0x237));
		iptcTagIds.put ("IptcCity".toLowerCase (), new Integer (0x25a));
		iptcTagIds.put ("IptcState".toLowerCase (), new Integer (0x25f));
		iptcTagIds.put ("IptcCountry".toLowerCase (), new Integer (0x265));
		iptcTagIds.put ("IptcOriginalTransmissionReference".toLowerCase (), new Integer (0x267));
		iptcTagIds.put ("IptcCategory".toLowerCase (), new Integer (0x20f));
		iptcTagIds.put ("IptcSupplementaryCategory".toLowerCase (), new Integer (0x214));
		iptcTagIds.put ("IptcUrgency".toLowerCase (), new Integer (0x20A));
		iptcTagIds.put ("IptcKeyword".toLowerCase (), new Integer (0x219));
		iptcTagIds.put ("IptcCopyrightNotice".toLowerCase (), new Integer (0x274));		
	
		
		// GPS ids are kept apart from exifTagIds because readMetadataValues reads them from
		// GpsDirectory, not ExifDirectory.
		gpsTagIds.put ("ExifGpsVersionID".toLowerCase (), new Integer (0));
		gpsTagIds.put ("ExifGpsLatitudeRef".toLowerCase (), new Integer (1));
		gpsTagIds.put ("ExifGpsLatitude".toLowerCase (), new Integer (2));
		gpsTagIds.put ("ExifGpsLongitudeRef".toLowerCase (), new Integer (3));
		gpsTagIds.put ("ExifGpsLongitude".toLowerCase (), new Integer (4));
		gpsTagIds.put ("ExifGpsAltitudeRef".toLowerCase (), new Integer (5));
		gpsTagIds.put ("ExifGpsAltitude".toLowerCase (), new Integer (6));
		gpsTagIds.put ("ExifGpsTimeStamp".toLowerCase (), new Integer (7));
		gpsTagIds.put ("ExifGpsSatellites".toLowerCase (), new Integer (8));
		gpsTagIds.put ("ExifGpsStatus".toLowerCase (), new Integer (9));
		gpsTagIds.put ("ExifGpsMeasureMode".toLowerCase (), new Integer (10));
		gpsTagIds.put ("ExifGpsDOP".toLowerCase (), new Integer (11));		
		gpsTagIds.put ("ExifGpsSpeedRef".toLowerCase (), new Integer (12));
		gpsTagIds.put ("ExifGpsSpeed".toLowerCase (), new Integer (13));		
		gpsTagIds.put ("ExifGpsTrackRef".toLowerCase (), new Integer (14));
		gpsTagIds.put ("ExifGpsTrack".toLowerCase (), new Integer (15));
		gpsTagIds.put ("ExifGpsImgDirectionRef".toLowerCase (), new Integer (16));
		gpsTagIds.put ("ExifGpsImgDirection".toLowerCase (), new Integer (17));
		gpsTagIds.put ("ExifGpsMapDatum".toLowerCase (), new Integer (18));
		gpsTagIds.put ("ExifGpsDestLatitudeRef".toLowerCase (), new Integer (19));
		gpsTagIds.put ("ExifGpsDestLatitude".toLowerCase (), new Integer (20));
		gpsTagIds.put ("ExifGpsDestLongitudeRef".toLowerCase (), new Integer (21));
		gpsTagIds.put ("ExifGpsDestLongitude".toLowerCase (), new Integer (22));		
		gpsTagIds.put ("ExifGpsDestBearingRef".toLowerCase (), new Integer (23));
		gpsTagIds.put ("ExifGpsDestBearing".toLowerCase (), new Integer (24));
		gpsTagIds.put ("ExifGpsDestDistanceRef".toLowerCase (), new Integer (25));
		gpsTagIds.put ("ExifGpsDestDistance".toLowerCase (), new Integer (26));
	}
	
	/**
	 * name must be non-null, since it is lowercased before the lookup; the check ignores case.
	 */
	public static final boolean isGpsTag (String name) {
		return gpsTagIds.containsKey (name.toLowerCase ());
	}
	/**
	 * A name found in the GPS table resolves there; any other name goes to the EXIF table. For
	 * example, "exifgpslatitude" gives 2, "ExifMake" gives 0x010f and "Foo" gives -1.
	 */
	public static final int getExifTagId (String name) {
		if (isGpsTag (name)) {
			return lookupTagId (name, gpsTagIds);
		}
		return lookupTagId (name, exifTagIds);
	}

	public static final int getIptcTagId (String name) {
		return lookupTagId (name, iptcTagIds);
	}
	
	/**
	 * Returns -1 for a name absent from the map and otherwise unboxes the stored Integer. Every
	 * stored id is zero or more, so callers test id >= 0 to tell known names from unknown ones.
	 */
	protected static final int lookupTagId (String name, HashMap directoryMap) {
		int tagId = -1;
		if (directoryMap != null) {
			if (directoryMap.containsKey (name.toLowerCase ()) == false) {
				return tagId;
			}
		}

		tagId = (Integer) directoryMap.get (name.toLowerCase ());
		return tagId;
	}

	/**
	 * exifArrays and iptcArrays are each a pair of parallel rows: row 0 holds tag names, and row 1
	 * receives the value at the same index, or "" when the tag is unknown or missing. Returns true
	 * only when at least one value across both groups was found. Returns false when none were
	 * found or when any exception occurred. The stream is consumed by the parse.
	 */
	public static final boolean readMetadataValues (InputStream iStream, String exifArrays [][], String iptcArrays [][]) {

		// Counts the non-null values written into either value row; this count alone decides the
		// return value.
		int counter = 0;
		try {
			Metadata metadata = JpegMetadataReader.extractMetadataFromJpegSegmentReader (new JpegSegmentReader (iStream));
			if (metadata == null) {
				// Thrown so that the catch below turns a missing result into false, the same as a
				// parse error.
				throw new Exception ("Unable to read metadata from file");
			}
			//Exif
			if ((exifArrays != null) && (exifArrays [0].length > 0) && (exifArrays [0].length == exifArrays [1].length)) {
				// Reached only when the name row is non-empty and matches the value row in length;
				// otherwise row 1 is left untouched.
				Directory exifDirectory, gpsDirectory;
				exifDirectory = metadata.getDirectory (ExifDirectory.class);

				gpsDirectory = metadata.getDirectory (GpsDirectory.class);			
				
				// Example: names {"ExifMake", "ExifGpsLatitude", "Foo"} resolve to 0x010f in
				// ExifDirectory, 2 in GpsDirectory and -1. If only the make is present, the values
				// become {make, "", ""} and counter is 1.
				for (int i = 0; i < exifArrays [0].length; i++) {
					String name = exifArrays [0][i];
					int id = getExifTagId (name);
					String value = null;
					if (isGpsTag (name) == false) {
						// A negative id marks an unknown name. containsTag is checked first, so an
						// absent tag leaves value null and ends up as "".
						if (id >= 0) {
							if (exifDirectory.containsTag (id) == true) {
								value = exifDirectory.getString (id);
							}
						}
						
					}
					else {
						if (id >= 0) {
							if (gpsDirectory.containsTag (id) == true) {
								value = gpsDirectory.getString (id);
							}
						}
					}
					if (value != null) {
						exifArrays [1][i] = value;
						counter++;
					}
					else {
						exifArrays [1][i] = "";
					}
				}
			}
			//Iptc
			if ((iptcArrays != null) && (iptcArrays.length > 0) && (iptcArrays [0].length == iptcArrays [1].length)) {
				// Reached when the outer array is non-empty and both rows have equal length; an
				// empty name row simply runs the loop zero times.
				Directory iptcDirectory;

				iptcDirectory = metadata.getDirectory (IptcDirectory.class);
				
				for (int i = 0; i < iptcArrays [0].length; i++) {
					String name = iptcArrays [0][i];
					int id = getIptcTagId (name);
					String value = null;
					// Unlike the EXIF branch, this has no containsTag check; a null from getString
					// is what turns into "".
					if (id >= 0) {
						value = iptcDirectory.getString (id);
					}
					if (value != null) {
						iptcArrays [1][i] = value;
						counter++;
					}
					else {
						iptcArrays [1][i] = "";
					}
				}
			}
		} 
		catch (Exception ex){
			// Returns false at once, so the value rows may already be partly filled for earlier
			// indices.
			return false;
		}
		if (counter > 0){
			return true; 
		}
		else {	
			return false;
		}
	}
	/**
	 * Returns the X and Y resolution from the EXIF directory as ints from getInt, or (-1, -1) when
	 * the file cannot be parsed or either read throws.
	 */
	public static final Dimension readResolution (File file) {
		Dimension resolution = new Dimension (-1, -1);
		try {
			Metadata metadata = JpegMetadataReader.extractMetadataFromJpegSegmentReader (new JpegSegmentReader (file));
			if (metadata == null) {
				throw new Exception ("Unable to read metadata from file " + file.getName ());
			}
			Directory exifDirectory;
			exifDirectory = metadata.getDirectory (ExifDirectory.class);
			// Both getInt calls run before setSize, so a failure on the second leaves the size at
			// (-1, -1) rather than half set.
			resolution.setSize (exifDirectory.getInt (ExifDirectory.TAG_X_RESOLUTION), exifDirectory.getInt (ExifDirectory.TAG_Y_RESOLUTION));
		}
		catch (Exception ex){
			// Keep -1 size on failure
		}
		return resolution;
	}

	/**
	 * thumbSize and imageSize are optional out parameters filled from EXIF tags. The return is the
	 * raw thumbnail bytes, or null when there is no thumbnail or anything fails.
	 */
	public static final byte [] readThumbnail (InputStream iStream, Dimension thumbSize, Dimension imageSize) {
		try {
			
			Metadata metadata = JpegMetadataReader.extractMetadataFromJpegSegmentReader (new JpegSegmentReader (iStream));
			if (metadata == null) {
				throw new Exception ("Unable to read metadata");
			}

			ExifDirectory exifDirectory;
			exifDirectory = (ExifDirectory) metadata.getDirectory (ExifDirectory.class);
			
			// This throws before either size is touched, so with no thumbnail the caller's
			// Dimension objects keep their previous values.
			if (exifDirectory.containsThumbnail() == false) {
				throw new Exception ("No thumbnails");
			}
			
			if (thumbSize != null) {
				// Each dimension stays -1 when its tag is missing, so a width tag alone gives (w, -1).
				int width = -1, height = -1;
				if (exifDirectory.containsTag (ExifDirectory.TAG_THUMBNAIL_IMAGE_WIDTH)) {
					width = exifDirectory.getInt (ExifDirectory.TAG_THUMBNAIL_IMAGE_WIDTH);
				}
				if (exifDirectory.containsTag (ExifDirectory.TAG_THUMBNAIL_IMAGE_HEIGHT)) {
					height = exifDirectory.getInt (ExifDirectory.TAG_THUMBNAIL_IMAGE_HEIGHT);
				}
				thumbSize.setSize (width, height);
			}

			// Follows the same rule as the thumbnail size: each missing tag leaves its side at -1.
			if (imageSize != null) {
				int width = -1, height = -1;
				if (exifDirectory.containsTag (ExifDirectory.TAG_EXIF_IMAGE_WIDTH)) {
					width = exifDirectory.getInt (ExifDirectory.TAG_EXIF_IMAGE_WIDTH);
				}
				if (exifDirectory.containsTag (ExifDirectory.TAG_EXIF_IMAGE_HEIGHT)) {
					height = exifDirectory.getInt (ExifDirectory.TAG_EXIF_IMAGE_HEIGHT);
				}
				imageSize.setSize (width, height);
			}
			
			// Both sizes are already set here, so if reading the bytes throws, the caller gets
			// null but still sees the updated sizes.
			return (exifDirectory.getThumbnailData ());
		}
		catch (Exception ex){
			return null;
		}
	}
}
