/*
 * Holds product-wide settings as public static fields, most with fixed initializers, and a static
 * block that derives licensed from mode and then, per mode, overwrites the product name, host and
 * address lists and trial message, plus some UI flags for one mode. Java runs the field
 * initializers and the static block in textual order during class initialization, so each value
 * the block sets replaces its initializer. Other code reads these fields directly. The block runs
 * once, so changing mode afterwards does not update the fields it derives.
 */
package com.lannefen.imageuploader;

/** Product settings, chosen by the build mode. */
public final class UploaderConfig{

    /**
     * The static block reads this once during class initialization; with the declared 0 the switch
     * takes case 0 and licensed ends up true.
     */
    public static int mode = 0;

	/**
	 * Kept by modes 0, 4, 6 and 7, whose cases do not assign productName, and by any mode that
	 * matches no case.
	 */
	public static String productName = "ImageUploader";
    
    /**
     * Only case 16 replaces this title.
     */
    public static String panelTitle = "UploadPane";
	
    /** True for mode 0. */
    public static boolean licensed = true;
    
    /** Allowed host names. */
    public static String[] allowedHosts = null;

    /**
     * Stays null unless the mode is 4, 8, 9 or 13, the only cases that fill it.
     */
    public static String[] allowedAddresses = null;


    /**
     * The static block does not assign this, so it keeps its null initializer.
     */
    public static String[] extraHosts = null;

    /**
     * Each case from 0 to 18 sets a message; a mode outside that range matches no case and leaves
     * this empty, allowedHosts null and licensed false.
     */
    public static String trialMessage = "";

    public static int buildCode = 7988;

    public static int productKeyA = 52402831;

    public static int productKeyB = 64990337;

    public static String productTag = "IU_JE";


    public static String codeA = "s1";

    public static String codeB = "a2";

    public static String codeC = "f3";

    public static String codeD = "c5";


    public static String version = "1.1.77";


    public static boolean showLogo = true;

    public static boolean allowSave = true;

    public static boolean allowLoad = true;

    public static boolean hideMenus = false;

    /**
     * Case 16 turns on hideToolbar, hideStatus, limitSize, limitCount, limitFormats and
     * disableImport; no other case touches these flags, and hideMenus, allowSave, allowLoad,
     * showLogo and disableExport keep their initial values for every mode.
     */
    public static boolean hideToolbar = false;

    public static boolean hideStatus = false;

    public static boolean limitSize = false;

    public static boolean limitCount = false;

    public static boolean limitFormats = false;

    public static boolean disableExport = false;

    public static boolean disableImport = false;

    /** The stored trial message is shown as it is stored. */
    public static boolean messageReversed = false;

    public static boolean metadataFieldsEnabled = true;

    public static boolean beforePackageUploadEnabled = true;
    

    

    static{
        // Runs before the switch and replaces the true initializer, so mode 1 gives false and mode
        // 0 gives true.
        licensed = mode == 0;

        // Each case assigns its own fields and ends with break, so none falls through into the
        // next; whatever a case omits keeps its initializer.
        switch (mode){
        case 0:
            allowedHosts = new String[]{"localhost"};
            trialMessage = ".moc.amgirua.www//:ptth ot og redaolpU egamI retsiger oT .ylno ssecorp noitaulave ni desu eb nac tI .noisrev lairt a si sihT";
            break;
        case 1:
            productName = "SpeedUploader";
            allowedHosts = new String[]{"localhost", "partner1.example"};
            trialMessage = "This is a trial version. It can be used in evaluation process only.";
            break;
        case 2:
            productName = "Clearwater Uploader";
            allowedHosts = new String[]{"localhost", "partner2a.example", "partner2b.example", "private.partner2b.example", "partner2c.example"};
            trialMessage = "This is a trial version. It can be used in evaluation process only.";
            break;
        case 3:
            // Case 3 puts bare IPv4 literals in allowedHosts rather than in allowedAddresses,
            // which it leaves null.
            allowedHosts = new String[]{"localhost","image1.partner3.example","images.cn.partner3.example","203.0.113.1","203.0.113.2","203.0.113.3","203.0.113.4","203.0.113.5","203.0.113.6","203.0.113.7","203.0.113.8","203.0.113.9","203.0.113.10","203.0.113.11","203.0.113.12"};
            trialMessage="This is a trial version. It can be used in evaluation process only.";
            productName = "Brightline ImageUploader";
            break;
        case 4:
            allowedHosts = new String[]{"localhost"};
            // Mode 4 keeps allowedHosts to localhost alone and is the first case to fill
            // allowedAddresses.
            allowedAddresses = new String[]{"203.0.113.13", "203.0.113.14"};
            trialMessage="This is a trial version. It can be used in evaluation process only.";
            break;
        case 5:
            productName = "Harborview Control";
            allowedHosts = new String[]{"localhost", "partner5.example"};
            trialMessage = "This is a trial version. It can be used in evaluation process only.";
            break;
        case 6:
            allowedHosts = new String[]{"localhost", "videomail.partner6.example", "photomail.partner6.example"};
            trialMessage = "This is a trial version. It can be used in evaluation process only.";
            break;
        case 7:
            allowedHosts = new String[]{"localhost", "partner7.example"};
            trialMessage = "This is a trial version. It can be used in evaluation process only.";
            break;
        case 8:
            allowedHosts = new String[]{"localhost", "partner8a.example", "partner8b.example", "partner8c.example"};
            allowedAddresses = new String[]{"203.0.113.15", "203.0.113.16"};
            trialMessage = "This is a trial version. It can be used in evaluation process only.";
            productName = "Quillmark Uploader";
            break;
        case 9:
            allowedHosts = new String[]{"localhost"};
            allowedAddresses = new String[]{"203.0.113.17"};
            trialMessage = "This is a trial version. It can be used in evaluation process only.";
            productName = "Cedarpeak ImageUploader";
            break;
        case 10:
            allowedHosts = new String[]{"localhost"};
            trialMessage = "This is a trial version. It can be used in evaluation process only.";
            productName = "Maplestone ImageUploader";
            break;
        case 11:
            allowedHosts = new String[]{"localhost"};
            trialMessage = "This is a trial version. It can be used in evaluation process only.";
            productName = "Ridgeway ImageUploader";
            break;
        case 12:
            allowedHosts = new String[]{"localhost","upload.facebook.com"};
            trialMessage = "This is a trial version. It can be used in evaluation process only.";
            productName = "Facebook Photo Uploader";
            break;
        case 13:
            allowedHosts = new String[]{"localhost", "partner13.example"};
            allowedAddresses = new String[]{"203.0.113.18"};
            trialMessage = "This is a trial version. It can be used in evaluation process only.";
            productName = "Sunhaven ImageUploader";
            break;
        case 14:
            allowedHosts = new String[]{"localhost", "partner14.example"};
            trialMessage = "This is a trial version. It can be used in evaluation process only.";
            productName = "Advanced Files Uploader";
            break;
        case 15:
            allowedHosts = new String[]{"localhost"};
            trialMessage = "This is a trial version. It can be used in evaluation process only. To register Image Uploader contact registration@reseller.example";
            productName = "Image Uploader XY";
            break;
        // Besides the usual product settings, this case is the only one that also changes UI flags
        // and panelTitle.
        case 16:
            allowedHosts = new String[]{"localhost"};
            trialMessage = "This is a trial version. It can be used in evaluation process only.";
            hideToolbar = true;
            hideStatus = true;
            limitSize = true;
            limitCount = true;
            limitFormats = true;
            disableImport = true;
            productName = "Northgate Uploader";
            panelTitle = "Northgate Uploader Upload Pane";
            break;
        case 17:
            allowedHosts = new String[]{"localhost"};
            trialMessage = "This is a trial version. It can be used in evaluation process only.";
            productName = "Resim Ekleme";
            break;
        case 18:
            allowedHosts = new String[]{"localhost", "partner18.example"};
            trialMessage = "This is a trial version. It can be used in evaluation process only.";
            productName = "Stonebridge Easy Upload Tool";
        break;
        }
    }
}
