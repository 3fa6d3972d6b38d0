/*
 * Uploads a list of image items to a web server as multipart HTTP POST requests, split into
 * packages of getFilesPerPackage() items. start runs the task on its own thread, where
 * uploadPackages loops over the packages and retries failed ones, doUpload builds and sends one
 * package, and addImageParts turns each item into form fields and file parts. Progress is kept on
 * a 0 to 1000 scale in shared fields, and the parts update it through onUploadProgress while the
 * body is written. After each sent package the notifyMessage override advances firstImageIndex and
 * packageIndex, and that advance is what moves the package loop forward.
 */
package com.lannefen.imageuploader.upload;

import com.lannefen.imageuploader.ComponentContext;
import com.lannefen.imageuploader.FileItemHolder;
import com.lannefen.imageuploader.ThumbnailRequest;
import com.lannefen.imageuploader.UploadResult;
import com.lannefen.imageuploader.UploaderConfig;
import com.lannefen.imageuploader.errorhandling.OperationAbortedException;
import com.lannefen.imageuploader.errorhandling.UploadException;
import com.lannefen.imageuploader.interfaces.EmptyListener;
import com.lannefen.imageuploader.tools.HostFilter;
import com.lannefen.imageuploader.tools.ImageMetadataReader;
import com.lannefen.imageuploader.tools.LicenseKeyGenerator;
import com.lannefen.imageuploader.tools.PaneSettings;
import com.lannefen.imageuploader.tools.ProxyConfig;
import com.lannefen.imageuploader.tools.Utils;
import com.lannefen.imageuploader.upload.httpclient.CachedPartSource;
import com.lannefen.imageuploader.upload.httpclient.FileSourcePart;
import com.lannefen.imageuploader.upload.httpclient.ProgressPart;
import com.lannefen.imageuploader.upload.httpclient.StringPart;
import com.lannefen.imageuploader.upload.httpclient.TempFileStore;
import com.lannefen.imageuploader.windows.CredentialsDialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NTCredentials;
import org.apache.commons.httpclient.NoHttpResponseException;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScheme;
import org.apache.commons.httpclient.auth.CredentialsNotAvailableException;
import org.apache.commons.httpclient.auth.CredentialsProvider;
import org.apache.commons.httpclient.auth.NTLMScheme;
import org.apache.commons.httpclient.auth.RFC2617Scheme;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;
import org.apache.commons.httpclient.protocol.SSLProtocolSocketFactory;

/**
 * Overrides notifyItemMessage and notifyMessage of UploadEventSource, so listeners hear only the
 * first error of a run and hear of completion only after the last package.
 */
public final class ImageUploadTask extends UploadEventSource implements Runnable, EmptyListener {
    /**
     * Must be set through setSettings before start, because every upload method except
     * addExtraFieldParts reads it without a null check.
     */
    protected ComponentContext settings = null;

    public final void setSettings(ComponentContext settings) {
        this.settings = settings;
    }

    /**
     * The whole list for one run. Packages are consecutive slices of it, and null entries or
     * entries whose file is missing are skipped rather than rejected.
     */
    protected FileItemHolder[] images;
    /**
     * Zero-based index of the package being sent. It is sent as the PackageIndex field and
     * compared with packageCount to end the run.
     */
    protected int packageIndex = 0;
    /**
     * Index in images of the first slot of the current package. notifyMessage moves it forward by
     * the package size.
     */
    protected int firstImageIndex = 0;
    protected int packageCount = 0;
    /**
     * Loop variable of the preparation loop in doUpload. It is kept as a field so that
     * reportPosition can report which item is being prepared.
     */
    protected int currentImageIndex = 0;
    /**
     * 0 after resetState, 1 while parts are prepared, 2 while the request is sent, and 3 while
     * waiting before a retry. reportPosition only reports in state 1.
     */
    protected int state;
    /**
     * Shared by the package-level retry in uploadPackages and the request-level retryHandler. Both
     * compare it with getPackageRetryCount(), so retries of one kind use up the allowance of the
     * other.
     */
    protected int retryCount = 0;
    /**
     * Replaced by Utils.generateGuid() at the start of every run, so every package of one run
     * carries the same PackageGuid field.
     */
    protected String packageGuid = "123-234-345-456-567";
    /**
     * Set by onUploadProgress when it aborts the running POST. The catch blocks and retry loops
     * read it to tell a cancel from a real failure.
     */
    protected boolean postAborted = false;
    /**
     * Makes notifyItemMessage pass on only the first error of a run. resetState clears it.
     */
    protected boolean errorReported = false;
    /**
     * Item whose parts are being built. It is passed along with progress events, and set to null
     * before sending starts.
     */
    protected FileItemHolder currentImage = null;

    public ImageUploadTask(FileItemHolder[] images) {
        this.images = images;
    }

    /**
     * number is the 1-based position of the item within its package and suffixes every field name,
     * so number 2 gives "Width_2". The order is: thumbnails are built first, then metadata fields,
     * fixed fields and thumbnail statistics are added, and the file parts come last.
     */
    protected final void addImageParts(ArrayList partList, FileItemHolder item, int number) throws Exception {
        boolean metadataFound;
        // filled by the item with the source file and the generated thumbnails
        ThumbnailRequest thumbnails = new ThumbnailRequest();

        try {
            // The item writes its source file and up to three thumbnails with their sizes into the
            // request. This task is passed along as the second argument.
            item.buildThumbnails(thumbnails, this);
            String firstFields = this.settings.getExifFields();
            String secondFields = this.settings.getIptcFields();
            // Metadata is read only when the global switch is on and at least one of the two
            // semicolon-separated name lists is non-empty.
            if (UploaderConfig.metadataFieldsEnabled && (firstFields.length() > 0 || secondFields.length() > 0)) {
                String[] firstNames = null;
                String[] secondNames = null;
                if (firstFields.length() > 0) {
                    firstNames = firstFields.split(";");
                    // String.split drops trailing empty strings, so a list such as ";;" yields
                    // zero names. It is then treated as absent.
                    if (firstNames != null && firstNames.length < 1) {
                        firstNames = null;
                    }
                }

                if (secondFields.length() > 0) {
                    secondNames = secondFields.split(";");
                    if (secondNames != null && secondNames.length < 1) {
                        secondNames = null;
                    }
                }

                if (firstNames != null || secondNames != null) {
                    // row 0 holds the field names, row 1 receives the values
                    String[][] firstTable = (String[][]) null;
                    String[][] secondTable = (String[][]) null;
                    if (firstNames != null) {
                        firstTable = new String[2][];
                        firstTable[0] = firstNames;
                        firstTable[1] = new String[firstNames.length];
                    }

                    if (secondNames != null) {
                        secondTable = new String[2][];
                        secondTable[0] = secondNames;
                        secondTable[1] = new String[secondNames.length];
                    }

                    // The reader fills row 1 of each table from the source file. When it returns
                    // false, no metadata part is added at all, even for the names that were
                    // configured.
                    metadataFound = ImageMetadataReader.readMetadataValues(new FileInputStream(item.getFile()), firstTable, secondTable);
                    int index;
                    if (metadataFound) {
                        if (firstTable != null) {
                            for (index = 0; index < firstTable[0].length; ++index) {
                                String fieldName = firstTable[0][index];
                                String fieldValue = firstTable[1][index];
                                // Each value goes out under its configured name plus the item
                                // number; for example, name "x" on item 3 becomes field "x_3". A
                                // value the reader left null is passed on as it is.
                                partList.add(new StringPart(new StringBuffer().append(fieldName).append("_").append(number).toString(), fieldValue, this.settings.getEncoding(), item));
                            }
                        }

                        if (secondTable != null) {
                            for (index = 0; index < secondTable[0].length; ++index) {
                                String fieldName = secondTable[0][index];
                                String fieldValue = secondTable[1][index];
                                partList.add(new StringPart(new StringBuffer().append(fieldName).append("_").append(number).toString(), fieldValue, this.settings.getEncoding(), item));
                            }
                        }
                    }
                }
            }

            // These fields are sent for every item whatever the settings, and numeric values are
            // sent as decimal strings.
            partList.add(new StringPart(new StringBuffer().append("Description_").append(number).toString(), item.getDescription(), this.settings.getEncoding(), item));
            partList.add(new StringPart(new StringBuffer().append("Width_").append(number).toString(), (new Long(item.getImageWidth())).toString(), this.settings.getEncoding(), item));
            partList.add(new StringPart(new StringBuffer().append("Height_").append(number).toString(), (new Long(item.getImageHeight())).toString(), this.settings.getEncoding(), item));
            partList.add(new StringPart(new StringBuffer().append("Angle_").append(number).toString(), (new Long(item.getRotation())).toString(), this.settings.getEncoding(), item));
            partList.add(new StringPart(new StringBuffer().append("HorizontalResolution_").append(number).toString(), (new Long(item.getScanWidth())).toString(), this.settings.getEncoding(), item));
            partList.add(new StringPart(new StringBuffer().append("VerticalResolution_").append(number).toString(), (new Long(item.getScanHeight())).toString(), this.settings.getEncoding(), item));
            // This is the length of the original file on disk, not of any thumbnail or of the
            // prepared source file.
            partList.add(new StringPart(new StringBuffer().append("SourceFileSize_").append(number).toString(), (new Long(item.getFile().length())).toString(), this.settings.getEncoding(), item));
            long lastModified = item.getFile().lastModified();
            // The raw offset of the default time zone is subtracted without daylight saving.
            // Example: with an offset of +1 hour (3,600,000 ms), a local 12:00 becomes 11:00.
            long lastModifiedUtc = lastModified - (long) TimeZone.getDefault().getRawOffset();
            SimpleDateFormat format = new SimpleDateFormat(PaneSettings.dateFormatPattern, Locale.getDefault());
            Date localDate = new Date(lastModified);
            Date utcDate = new Date(lastModifiedUtc);
            Date localDate2 = new Date(lastModified);
            // Both the created and the last-modified values come from lastModified(). The two
            // non-local fields use the shifted time and the two local fields use the unshifted
            // time, all in PaneSettings.dateFormatPattern with the default locale.
            String createdUtc = format.format(new Date(lastModifiedUtc));
            String modifiedUtc = format.format(utcDate);
            String createdLocal = format.format(localDate2);
            String modifiedLocal = format.format(localDate);
            partList.add(new StringPart(new StringBuffer().append("SourceFileCreatedDateTime_").append(number).toString(), createdUtc, this.settings.getEncoding(), item));
            partList.add(new StringPart(new StringBuffer().append("SourceFileLastModifiedDateTime_").append(number).toString(), modifiedUtc, this.settings.getEncoding(), item));
            partList.add(new StringPart(new StringBuffer().append("SourceFileCreatedDateTimeLocal_").append(number).toString(), createdLocal, this.settings.getEncoding(), item));
            partList.add(new StringPart(new StringBuffer().append("SourceFileLastModifiedDateTimeLocal_").append(number).toString(), modifiedLocal, this.settings.getEncoding(), item));
            partList.add(new StringPart(new StringBuffer().append("FileName_").append(number).toString(), item.getFile().getAbsolutePath(), this.settings.getEncoding(), item));
            // Thumbnail statistics are sent only when that thumbnail's fit mode is non-zero. A
            // thumbnail that was not produced reports 0 for its size, width and height.
            if (this.settings.getThumbnail1FitMode() != 0) {
                partList.add(new StringPart(new StringBuffer().append("Thumbnail1FileSize_").append(number).toString(), (new Long((long) (thumbnails.thumb1 != null ? thumbnails.thumb1.length : 0))).toString(), this.settings.getEncoding(), item));
                partList.add(new StringPart(new StringBuffer().append("Thumbnail1Width_").append(number).toString(), (new Long((long) (thumbnails.thumb1Size != null ? thumbnails.thumb1Size.width : 0))).toString(), this.settings.getEncoding(), item));
                partList.add(new StringPart(new StringBuffer().append("Thumbnail1Height_").append(number).toString(), (new Long((long) (thumbnails.thumb1Size != null ? thumbnails.thumb1Size.height : 0))).toString(), this.settings.getEncoding(), item));
            }

            if (this.settings.getThumbnail2FitMode() != 0) {
                partList.add(new StringPart(new StringBuffer().append("Thumbnail2FileSize_").append(number).toString(), (new Long((long) (thumbnails.thumb2 != null ? thumbnails.thumb2.length : 0))).toString(), this.settings.getEncoding(), item));
                partList.add(new StringPart(new StringBuffer().append("Thumbnail2Width_").append(number).toString(), (new Long((long) (thumbnails.thumb2Size != null ? thumbnails.thumb2Size.width : 0))).toString(), this.settings.getEncoding(), item));
                partList.add(new StringPart(new StringBuffer().append("Thumbnail2Height_").append(number).toString(), (new Long((long) (thumbnails.thumb2Size != null ? thumbnails.thumb2Size.height : 0))).toString(), this.settings.getEncoding(), item));
            }

            if (this.settings.getThumbnail3FitMode() != 0) {
                partList.add(new StringPart(new StringBuffer().append("Thumbnail3FileSize_").append(number).toString(), (new Long((long) (thumbnails.thumb3 != null ? thumbnails.thumb3.length : 0))).toString(), this.settings.getEncoding(), item));
                partList.add(new StringPart(new StringBuffer().append("Thumbnail3Width_").append(number).toString(), (new Long((long) (thumbnails.thumb3Size != null ? thumbnails.thumb3Size.width : 0))).toString(), this.settings.getEncoding(), item));
                partList.add(new StringPart(new StringBuffer().append("Thumbnail3Height_").append(number).toString(), (new Long((long) (thumbnails.thumb3Size != null ? thumbnails.thumb3Size.height : 0))).toString(), this.settings.getEncoding(), item));
            }

            String absolutePath = item.getFile().getAbsolutePath();
            // The source file is attached only when buildThumbnails set sourceFile. The part reads
            // it through a new File built from its absolute path.
            if (thumbnails.sourceFile != null) {
                File file = new File(thumbnails.sourceFile.getAbsolutePath());
                String partName = new StringBuffer().append("SourceFile_").append(number).toString();
                // A non-empty tag on the item replaces the default "SourceFile_n" part name.
                if (item.getTag().length() > 0) {
                    partName = item.getTag();
                }

                FileSourcePart fileSourcePart = null;
                // A non-empty note selects the FileSourcePart constructor that also takes the
                // note.
                if (item.getNote().length() > 0) {
                    fileSourcePart = new FileSourcePart(partName, item.getNote(), file, this.settings.getEncoding(), item);
                } else {
                    fileSourcePart = new FileSourcePart(partName, file, this.settings.getEncoding(), item);
                }

                partList.add(fileSourcePart);
            }

            // Thumbnail bytes are held in a CachedPartSource named after the source path plus
            // "_Thumbnail1.jpg", and sent as part "Thumbnail1_n".
            if (thumbnails.thumb1 != null) {
                String fileName = new StringBuffer().append(absolutePath).append("_Thumbnail1.jpg").toString();
                CachedPartSource source = new CachedPartSource(fileName, thumbnails.thumb1);
                partList.add(new FileSourcePart(new StringBuffer().append("Thumbnail1_").append(number).toString(), source, this.settings.getEncoding(), item));
            }

            if (thumbnails.thumb2 != null) {
                String fileName = new StringBuffer().append(absolutePath).append("_Thumbnail2.jpg").toString();
                CachedPartSource source = new CachedPartSource(fileName, thumbnails.thumb2);
                partList.add(new FileSourcePart(new StringBuffer().append("Thumbnail2_").append(number).toString(), source, this.settings.getEncoding(), item));
            }

            if (thumbnails.thumb3 != null) {
                String fileName = new StringBuffer().append(absolutePath).append("_Thumbnail3.jpg").toString();
                CachedPartSource source = new CachedPartSource(fileName, thumbnails.thumb3);
                partList.add(new FileSourcePart(new StringBuffer().append("Thumbnail3_").append(number).toString(), source, this.settings.getEncoding(), item));
            }
        } catch (Exception exception) {
            // The message is printed and the same exception is rethrown, so doUpload's handlers
            // decide how it is reported.
            System.out.println(exception.getMessage());
            throw exception;
        } finally {
            // Runs after success and after failure alike, once the parts have been built from the
            // request.
            thumbnails.clear();
        }

    }

    /**
     * Pairs names from getSelectedFiles() with values from getUploadedFiles() by index, up to the
     * shorter list. Example: 3 names and 2 values give at most 2 fields. A pair with a null or
     * empty name or a null value is skipped. uploadPackages clears the name list only at the end
     * of a run, so every package of a run repeats these fields.
     */
    protected final void addExtraFieldParts(ArrayList partList) {
        if (this.settings != null && this.settings.getSelectedFiles() != null && this.settings.getUploadedFiles() != null) {
            int count = Math.min(this.settings.getSelectedFiles().size(), this.settings.getUploadedFiles().size());

            for (int index = 0; index < count; ++index) {
                String name = (String) this.settings.getSelectedFiles().get(index);
                String value = (String) this.settings.getUploadedFiles().get(index);
                if (name != null && name.length() > 0 && value != null) {
                    partList.add(new StringPart(name, value, this.settings.getEncoding(), (FileItemHolder) null));
                }
            }

        }
    }

    /**
     * Any failure while reading the body yields "" instead of an exception. This includes a null
     * method, whose call throws NullPointerException inside the try, so the error handlers can
     * call it after postMethod is cleared or when it was never created.
     */
    protected final String getResponseBody(PostMethod method) {
        String responseBody = "";

        try {
            responseBody = method.getResponseBodyAsString();
        } catch (Exception exception) {
            System.out.println("getResponseBodyAsString:4");
        }

        return responseBody;
    }

    /**
     * The request currently being sent. onUploadProgress aborts it on cancel, and doUpload's
     * finally releases it and sets it back to null.
     */
    protected PostMethod postMethod = null;
    /**
     * progressBase and progressStep describe the current slice of the 0 to 1000 scale. The step is
     * first the share of one item during preparation and later the whole sending slice.
     */
    protected float progressBase = 0.0F;
    protected float progressStep = 0.0F;
    protected float progressRange = 0.0F;
    protected float progressEnd = 0.0F;
    /**
     * Number of items in the current package that have an existing file. It is sent as the
     * FileCount field.
     */
    protected int uploadCount = 0;

    /**
     * Sends one package, starting at firstImageIndex. getFilesPerPackage() is the package size, and -1
     * puts every remaining item into a single package. Example: 10 images, size 4, firstImageIndex
     * 8 gives uploadCount = min(4, 2) = 2. If nothing qualifies, it throws UploadException at
     * stage 1 before any connection is made.
     */
    protected final void doUpload() throws Exception {
        // Marks the preparation stage, so reportPosition reports progress while parts are built.
        this.state = 1;
        this.uploadCount = 0;
        // -1 means every remaining item goes into a single package.
        if (this.settings.getFilesPerPackage() == -1) {
            this.uploadCount = this.images.length - this.firstImageIndex;
        } else {
            this.uploadCount = Math.min(this.settings.getFilesPerPackage(), this.images.length - this.firstImageIndex);
        }

        // items without a file or not selected are left out of the package
        int packageEnd = this.firstImageIndex + this.uploadCount;
        // packageEnd is fixed before the loop decrements uploadCount, so the later loops still
        // walk every slot of the package. Example: a range of 4 slots with one missing file gives
        // uploadCount 3 and the same packageEnd.
        for (int index = this.firstImageIndex; index < packageEnd; ++index) {
            if (this.images[index] == null || this.images[index].getFile() == null || !this.images[index].fileExists()) {
                --this.uploadCount;
            }
        }

        // An empty package fails at stage 1 with error code 1, before any URL or connection is
        // touched.
        if (this.uploadCount < 1) {
            throw new UploadException(0, "", "", 1, 1);
        } else {
            // The package's position range set by uploadPackages is saved and restored in finally,
            // because the preparation loop overwrites it with item-level ranges.
            int savedPosition = this.getPosition();
            int savedEndPosition = this.getEndPosition();
            this.progressBase = (float) this.getPosition();
            this.progressEnd = (float) this.getEndPosition();
            this.progressRange = this.progressEnd - this.progressBase;
            // the first half of the range is spent preparing parts, the rest sending them
            this.progressStep = this.progressRange / (float) this.uploadCount / 2.0F;
            int preparedCount = 0;
            int statusCode = -1;
            URL url = null;
            URL baseUrl = null;
            ArrayList partList = null;

            try {
                baseUrl = this.settings.getBaseUrl();
                if (baseUrl == null) {
                    // The value from getAction() is resolved against the base URL when
                    // there is one, and used as an absolute URL otherwise.
                    url = new URL(this.settings.getAction());
                } else {
                    url = new URL(baseUrl, this.settings.getAction());
                }

                String requestPath;
                // When the global switch is on, listeners get the path and query of the target
                // plus the items of this package before anything is sent.
                if (UploaderConfig.beforePackageUploadEnabled) {
                    requestPath = url.getPath();
                    if (url.getQuery() != null && url.getQuery().length() > 0) {
                        requestPath = new StringBuffer().append(requestPath).append("?").append(url.getQuery()).toString();
                    }

                    // The array is sized to uploadCount and filled with exactly the items that
                    // passed the same test as the counting loop, so it has no null gaps.
                    FileItemHolder[] uploadItems = new FileItemHolder[this.uploadCount];

                    for (int index = this.firstImageIndex, count = 0; index < packageEnd; ++index) {
                        if (this.images[index] != null && this.images[index].getFile() != null && this.images[index].fileExists()) {
                            uploadItems[count++] = this.images[index];
                        }
                    }

                    final String originalPath = requestPath;
                    // lets listeners change the target path of the package
                    UploadResult packageInfo = new UploadResult(originalPath, uploadItems);
                    this.fireBeforePackageUpload(packageInfo);
                    System.out.println("fireBeforePackageUpload");
                    // The URL is rebuilt only when a listener changed the path, and it is resolved
                    // against the base URL in the same way as the action.
                    if (packageInfo.getPath().compareTo(requestPath) != 0) {
                        if (baseUrl == null) {
                            url = new URL(packageInfo.getPath());
                        } else {
                            url = new URL(baseUrl, packageInfo.getPath());
                        }
                    }
                }

                System.out.println(new StringBuffer().append("Uploading to ").append(url.toString()).toString());
                // The worker thread's context class loader is replaced with a new ClassLoader
                // subclass, whose default parent is the system class loader.
                Thread.currentThread().setContextClassLoader(new ClassLoader() {
                });
                org.apache.commons.httpclient.HttpClient client;
                (client = new HttpClient()).getParams().setParameter("http.authentication.credential-provider", this.credentialsProvider);
                // The proxy settings are loaded for the URL's protocol before isProxyEnabled and
                // the host list are read.
                ProxyConfig.initProxy(url.getProtocol());
                if (ProxyConfig.isProxyEnabled()) {
                    boolean useProxy = true;
                    ArrayList bypassHosts;
                    if ((bypassHosts = ProxyConfig.getBypassList()) != null) {
                        // The loop does not stop at the first match, and any matching bypass entry
                        // turns the proxy off for this upload.
                        for (int index = 0; index < bypassHosts.size(); ++index) {
                            String bypassHost = bypassHosts.get(index).toString();
                            if (ProxyConfig.matchesHost(url.getHost(), bypassHost)) {
                                System.out.println("Host name is equal to one from bypass host names list");
                                useProxy = false;
                            }
                        }
                    }

                    if (useProxy) {
                        System.out.println(new StringBuffer().append("Setting Proxy params: Host=").append(ProxyConfig.getProxyHost()).append(";").append(" Port=").append(ProxyConfig.getProxyPort()).append("").toString());
                        client.getHostConfiguration().setProxy(ProxyConfig.getProxyHost(), ProxyConfig.getProxyPort());
                        // These system properties change the proxy for the whole JVM, not just
                        // this client, and they stay set after the upload ends.
                        System.setProperty("http.proxyHost", ProxyConfig.getProxyHost());
                        System.setProperty("http.proxyPort", (new Integer(ProxyConfig.getProxyPort())).toString());
                    }
                }

                if (url.getProtocol() != null && url.getProtocol().equalsIgnoreCase("https")) {
                    // HTTPS uses a Protocol built on SSLProtocolSocketFactory. URL.getPort()
                    // returns -1 when no port is given, which maps to 443.
                    Protocol protocol = new Protocol("https", (ProtocolSocketFactory) (new SSLProtocolSocketFactory()), url.getPort() < 0 ? 443 : url.getPort());
                    System.out.println(new StringBuffer().append("Setting HTTPS params: Host=").append(url.getHost()).append(";").append(" Port=").append(url.getPort() < 0 ? 443 : url.getPort()).append("").toString());
                    client.getHostConfiguration().setHost(url.getHost(), url.getPort() < 0 ? 443 : url.getPort(), protocol);
                } else if (url.getPort() < 0) {
                    System.out.println(new StringBuffer().append("Setting HTTP params: Host=").append(url.getHost()).append("").toString());
                    client.getHostConfiguration().setHost(url.getHost());
                } else {
                    System.out.println(new StringBuffer().append("Setting HTTP params: Host=").append(url.getHost()).append(";").append(" Port=").append(url.getPort()).append("").toString());
                    client.getHostConfiguration().setHost(url.getHost(), url.getPort());
                }

                // The temporary file is created before parts are built. It is deleted in finally
                // here and again in uploadPackages.
                TempFileStore.createFile();
                // The path is taken again because a beforePackageUpload listener may have replaced
                // url.
                requestPath = url.getPath();
                if (url.getQuery() != null && url.getQuery().length() > 0) {
                    requestPath = new StringBuffer().append(requestPath).append("?").append(url.getQuery()).toString();
                }

                this.postMethod = new PostMethod(requestPath);
                // Lets the method answer authentication challenges through the registered
                // credentials provider.
                this.postMethod.setDoAuthentication(true);
                this.postMethod.getParams().setCookiePolicy("compatibility");
                // retryHandler replaces HttpClient's default retry behaviour for this request.
                this.postMethod.getParams().setParameter("http.method.retry-handler", this.retryHandler);
                partList = new ArrayList();
                // The body is ordered as follows: the extra fields, then the four package fields,
                // then the parts of each item in turn.
                this.addExtraFieldParts(partList);
                partList.add(new StringPart("FileCount", (new Long((long) this.uploadCount)).toString(), this.settings.getEncoding(), (FileItemHolder) null));
                partList.add(new StringPart("PackageIndex", (new Long((long) this.packageIndex)).toString(), this.settings.getEncoding(), (FileItemHolder) null));
                partList.add(new StringPart("PackageCount", (new Long((long) this.packageCount)).toString(), this.settings.getEncoding(), (FileItemHolder) null));
                partList.add(new StringPart("PackageGuid", this.packageGuid, this.settings.getEncoding(), (FileItemHolder) null));
                int addedCount = 0;
                int first = this.firstImageIndex;
                int end = packageEnd;

                // The loop uses the currentImageIndex field so that reportPosition reports the
                // item being prepared. Field numbers are 1-based and consecutive, even when items
                // are skipped.
                for (this.currentImageIndex = first; this.currentImageIndex < end; ++this.currentImageIndex) {
                    // Each qualifying item gets one progressStep slice. Positions follow
                    // preparedCount, so a skipped item takes no slice.
                    this.setPosition(Math.round(this.progressBase + (float) preparedCount * this.progressStep));
                    this.setEndPosition(Math.round(this.progressBase + (float) (preparedCount + 1) * this.progressStep));
                    FileItemHolder item;
                    if ((item = this.images[this.currentImageIndex]) != null && item.getFile() != null && item.fileExists()) {
                        ++preparedCount;
                        this.currentImage = item;
                        // Passing addedCount + 1 keeps field numbers consecutive from 1 even when
                        // earlier slots were skipped.
                        this.addImageParts(partList, item, addedCount + 1);
                        ++addedCount;
                        // Tag and note are cleared once the parts exist, so a retry of this
                        // package sends the default part name and uses the constructor without a
                        // note.
                        item.setTag("");
                        item.setNote("");

                        // Cancellation is checked after each item is prepared, and it surfaces as
                        // OperationAbortedException with stage 1.
                        if (this.aborted || this.postAborted || this.queryCancel()) {
                            throw new OperationAbortedException(1);
                        }
                    }
                }

                Part[] parts = new Part[partList.size()];
                long totalLength = 0L;

                // totalLength is the sum of all part lengths and is later handed to every part for
                // progress reporting.
                for (int index = 0; index < partList.size(); ++index) {
                    parts[index] = (Part) partList.get(index);
                    totalLength += parts[index].length();
                }

                long offset = 0L;

                // Each part learns its index, the part count, its byte offset and the total.
                // Example: part lengths 100, 300 and 50 give offsets 0, 100 and 400, with a total
                // of 450.
                for (int index = 0; index < parts.length; ++index) {
                    ((ProgressPart) parts[index]).addListener(this);
                    ((ProgressPart) parts[index]).setPartCount(parts.length);
                    ((ProgressPart) parts[index]).setPartIndex(index);
                    ((ProgressPart) parts[index]).setByteOffset(offset);
                    offset += parts[index].length();
                    ((ProgressPart) parts[index]).setTotalLength(totalLength);
                }

                // The last part is flagged as final. An empty list cannot reach this point,
                // because FileCount and the package fields are always added.
                if (parts.length > 0) {
                    ((ProgressPart) parts[parts.length - 1]).setFinalFlag(true);
                }

                this.currentImage = null;
                // The base moves past the preparation half and the step becomes the rest of the
                // package range. Example: base 0, end 333, step 55.5 and 3 items give base 166.5
                // and step 166.5 for sending.
                this.progressBase += this.progressStep * (float) this.uploadCount;
                this.progressStep = this.progressEnd - this.progressBase;
                // Marks the sending stage; reportPosition stops reporting from here on.
                this.state = 2;
                // askAllowed receives the target host before the body is attached and before any
                // request goes out.
                this.askAllowed(url.getHost());
                this.postMethod.setRequestEntity(new MultipartRequestEntity(parts, this.postMethod.getParams()));
                // The connection timeout is set only when positive; otherwise the connection
                // manager's default stays.
                if (this.settings.getConnectionTimeout() > 0) {
                    client.getHttpConnectionManager().getParams().setConnectionTimeout(this.settings.getConnectionTimeout());
                }

                this.postMethod.getParams().setParameter("http.useragent", "Acme Image Uploader JE");
                this.postMethod.getParams().setCookiePolicy("compatibility");
                // The cookie string from the settings is sent unchanged as its own Cookie header.
                this.postMethod.addRequestHeader("Cookie", this.settings.getCookie());
                if (this.settings.getReferer().length() > 0) {
                    this.postMethod.addRequestHeader("Referer", this.settings.getReferer());
                }

                this.postMethod.addRequestHeader("Cache-Control", "no-cache");
                this.postMethod.addRequestHeader("Connection", "Keep-Alive");
                this.postMethod.addRequestHeader("Accept", "*/*");
                this.postMethod.addRequestHeader("Accept-Encoding", "gzip, deflate");
                System.out.println("Starting upload");
                // Blocks while the body is written. The parts call onUploadProgress during the
                // write, and that method can abort this call.
                statusCode = client.executeMethod(this.postMethod);
                System.out.println(new StringBuffer().append("Status =[").append(statusCode).append("]").toString());
                this.reportPosition(Math.round(this.progressEnd));
                // Any status other than 200, other 2xx codes included, fails the package at stage
                // 2 with error code 4 and the server's response body.
                if (statusCode != 200) {
                    throw new UploadException(statusCode, HttpStatus.getStatusText(statusCode), this.getResponseBody(this.postMethod), 2, statusCode != -1 ? 4 : 0);
                }

                // Every slot of the package range is copied, including null entries and items that
                // were left out of the body.
                FileItemHolder[] uploadedItems = new FileItemHolder[end - first];

                for (int index = first; index < end; ++index) {
                    uploadedItems[index - first] = this.images[index];
                }

                // The notifyMessage override advances firstImageIndex and packageIndex here.
                // Without this call the package loop in uploadPackages would never end.
                this.notifyFilesAdded(uploadedItems);
                this.notifyMessage(statusCode, HttpStatus.getStatusText(statusCode), this.getResponseBody(this.postMethod));
                return;
            } catch (ClassFormatError error) {
                // A ClassFormatError during the upload is reported as a stage 2 failure with error
                // code 0.
                throw new UploadException(0, "", "", 2, 0);
            } catch (MalformedURLException exception) {
                System.out.println("MalformedURLException occured");
                throw exception;
            } catch (UploadException exception) {
                System.out.println("UploadException occured");
                // An UploadException that coincides with a cancel is turned into an abort at stage
                // 2, so the user is not shown a server error they caused.
                if (!this.aborted && !this.postAborted && !this.queryCancel()) {
                    throw exception;
                } else {
                    throw new OperationAbortedException(2);
                }
            } catch (OperationAbortedException exception) {
                System.out.println("AbortedException occured");
                throw exception;
            } catch (UnknownHostException exception) {
                System.out.println("UnknownHostException occured");
                System.out.println(exception.getMessage());
                System.out.println("-----");
                exception.printStackTrace();
                System.out.println("-----");
                if (!this.aborted && !this.postAborted && !this.queryCancel()) {
                    // An unknown host is reported with the host name as the status text and error
                    // code 2.
                    throw new UploadException(0, url.getHost(), "", 2, 2);
                } else {
                    throw new OperationAbortedException(2);
                }
            } catch (IOException exception) {
                System.out.println("IOException occured");
                System.out.println(exception.getMessage());
                System.out.println("-----");
                exception.printStackTrace();
                System.out.println("-----");
                // The status text comes from the HTTP code when one was received, and from the
                // exception message otherwise.
                String statusText = statusCode > 0 ? HttpStatus.getStatusText(statusCode) : exception.getMessage();
                String responseBody = "";
                if (this.postMethod != null) {
                    responseBody = this.getResponseBody(this.postMethod);
                    if (responseBody != null) {
                        responseBody = this.getResponseBody(this.postMethod);
                    }
                }

                // The response body is passed on when available. getResponseBody gives "" if
                // postMethod is null.
                if (!this.aborted && !this.postAborted && !this.queryCancel()) {
                    throw new UploadException(statusCode, statusText, this.getResponseBody(this.postMethod), 2, statusCode != -1 ? 4 : 0);
                } else {
                    System.out.println("Throwing AbortedException");
                    throw new OperationAbortedException(2);
                }
            } catch (Exception exception) {
                System.out.println("Exception occured");
                String className = exception.getClass().toString();
                exception.toString();
                System.out.println("-----");
                System.out.println(new StringBuffer().append("Exception class: ").append(className).toString());
                System.out.println("-----");
                System.out.println(exception.getMessage());
                System.out.println("-----");
                exception.printStackTrace();
                System.out.println("-----");
                String message = exception.getMessage();
                String responseBody = this.getResponseBody(this.postMethod);
                if (!this.aborted && !this.postAborted && !this.queryCancel()) {
                    throw new UploadException(0, message, responseBody, 2, 0);
                } else {
                    throw new OperationAbortedException(2);
                }
            } finally {
                // Releasing the connection and nulling postMethod here means a late
                // onUploadProgress call can no longer abort a finished request.
                if (this.postMethod != null) {
                    this.postMethod.releaseConnection();
                    this.postMethod = null;
                }

                // Every part's source is released whether the package succeeded or failed.
                if (partList != null) {
                    for (int index = 0; index < partList.size(); ++index) {
                        ProgressPart part;
                        if ((part = (ProgressPart) partList.get(index)) != null) {
                            part.releaseSource();
                        }
                    }
                }

                // The package-level range is restored for uploadPackages' next progress step.
                this.setPosition(savedPosition);
                this.setEndPosition(savedEndPosition);
                TempFileStore.deleteFile();
            }

        }
    }

    /**
     * Drives the whole run: it sends packages in order and retries a failed package up to
     * getPackageRetryCount() times. Every failure is reported through notifyItemMessage rather than
     * thrown. It returns false only when there are no images at all.
     */
    protected final boolean uploadPackages() {
        // All progress positions of a run are expressed on this 0 to 1000 scale.
        this.setCount(1000);
        // resetState sets retryCount to 1, and the assignment below then overrides it with 0 for
        // the new run.
        this.resetState();
        this.packageGuid = Utils.generateGuid();
        this.packageIndex = 0;
        this.firstImageIndex = 0;
        this.retryCount = 0;
        // An empty list is reported at stage 1 with error code 1 and makes the method return
        // false.
        if (this.images.length < 1) {
            this.notifyItemMessage(0, "", "", 1, 1);
            return false;
        } else {
            float rangeStart;
            float rangeEnd;
            float packageStep;
            if (this.settings.getFilesPerPackage() == -1) {
                this.packageCount = 1;
            } else {
                // Float division rounded up. Example: 10 images in packages of 4 give 3 packages.
                // This count must agree with notifyMessage, which advances firstImageIndex by the
                // same size.
                this.packageCount = (int) Math.ceil((float) this.images.length / (float) this.settings.getFilesPerPackage());
            }

            try {
                rangeStart = 0.0F;
                rangeEnd = 1000.0F;
                // Example: 3 packages give a step of 333.33, so package 1 spans positions 333 to
                // 667.
                packageStep = (rangeEnd - rangeStart) / (float) this.packageCount;

                while (true) {
                    try {
                        // The do-while always sends at least one package. Each successful doUpload
                        // increments packageIndex through notifyMessage, which is what ends the
                        // loop.
                        do {
                            this.setPosition(Math.round(rangeStart + packageStep * (float) this.packageIndex));
                            this.setEndPosition(Math.round(rangeStart + packageStep * (float) (this.packageIndex + 1)));
                            this.doUpload();
                            this.reportPosition(Math.round(rangeStart + packageStep * (float) (this.packageIndex + 1)));
                        } while (this.packageIndex < this.packageCount);
                        // Leaves the retry loop once every package has been sent.
                        break;
                    } catch (Exception exception) {
                        // Retries are limited by getPackageRetryCount() and skipped once cancelled. The
                        // same package is sent again because packageIndex did not advance.
                        if (this.retryCount < this.settings.getPackageRetryCount() && !this.aborted && !this.postAborted && !this.queryCancel()) {
                            ++this.retryCount;
                            this.reportPosition(Math.round(rangeStart + packageStep * (float) this.packageIndex));
                            int waited = 0;
                            // Marks the retry wait so that progress events carry stage 3.
                            this.state = 3;

                            // wait before retrying the package, checking for cancellation
                            int second;
                            // getRetryDelay() is the delay in milliseconds. Whole seconds are
                            // waited in 10 ms slices so a cancel is noticed quickly, and the
                            // remainder is slept once. Example: 2500 ms gives 2 polled seconds
                            // (waited = 2000) and then a 500 ms sleep.
                            for (second = 0; second < Math.floor((float) this.settings.getRetryDelay() / 1000.0D); ++second) {
                                // Each polled second sends a progress event with the milliseconds
                                // waited so far and the total delay.
                                this.notifyProgress(Math.round(rangeStart + packageStep * (float) this.packageIndex), this.getCount(), 1000 * second, this.settings.getRetryDelay(), 3, this.currentImage);

                                for (int step = 0; step < 1000; step += 10) {
                                    try {
                                        Thread.sleep(10L);
                                    } catch (Exception sleepError) {
                                        throw new OperationAbortedException(3);
                                    }

                                    if (this.queryCancel()) {
                                        throw new OperationAbortedException(3);
                                    }

                                    if (this.aborted || this.postAborted) {
                                        throw new OperationAbortedException(3);
                                    }
                                }

                                waited += 1000;
                            }

                            // A last event reports the full delay before the remaining
                            // milliseconds are slept.
                            this.notifyProgress(this.getPosition(), this.getCount(), this.settings.getRetryDelay(), this.settings.getRetryDelay(), 3, this.currentImage);

                            try {
                                Thread.sleep((long) (this.settings.getRetryDelay() - waited));
                            } catch (Exception sleepError) {
                                throw new OperationAbortedException(3);
                            }

                            if (this.queryCancel()) {
                                throw new OperationAbortedException(3);
                            }

                            if (this.aborted || this.postAborted) {
                                throw new OperationAbortedException(3);
                            }
                        } else {
                            // With no retries left, or after a cancel, the failure goes to the
                            // outer handlers below.
                            throw exception;
                        }
                    }
                }
            } catch (MalformedURLException exception) {
                // A malformed action or path is reported at stage 2 with error code 3.
                this.notifyItemMessage(0, "", "", 2, 3);
            } catch (UploadException exception) {
                // An UploadException is reported with its own status, response, stage and error
                // code.
                this.notifyItemMessage(exception.getStatusCode(), exception.getStatusText(), exception.getResponseText(), exception.getStage(), exception.getErrorCode());
            } catch (OperationAbortedException exception) {
                System.out.println("AbortedException catched");
                // For an abort, the exception's code gives the stage and the error code is 9.
                this.notifyItemMessage(0, "", "", exception.getCode(), 9);
            } catch (Exception exception) {
                exception.getClass().toString();
                exception.toString();
                // Other exceptions give error code 0, or 9 when the run was cancelled.
                if (!this.aborted && !this.postAborted && !this.queryCancel()) {
                    this.notifyItemMessage(0, "", "", 1, 0);
                } else {
                    this.notifyItemMessage(0, "", "", 1, 9);
                }
            } catch (OutOfMemoryError error) {
                // Running out of memory is reported at stage 1 with error code 10.
                this.notifyItemMessage(0, "", "", 1, 10);
            } finally {
                // The temporary file is deleted even when doUpload never reached its own finally.
                TempFileStore.deleteFile();
            }

            // The extra field names are cleared after every run that had images, whether it
            // succeeded or failed.
            this.settings.getSelectedFiles().clear();
            return true;
        }
    }

    /**
     * Anything that escapes uploadPackages is reported as a stage 1 abort with code 9. It is still
     * subject to the first-error-only rule.
     */
    public final void run() {
        try {
            this.uploadPackages();
        } catch (Exception exception) {
            this.notifyItemMessage(0, "", "", 1, 9);
        }

    }

    /**
     * Runs the upload on a new thread at priority 7, which is above Thread.NORM_PRIORITY (5).
     */
    public final void start() {
        Thread thread;
        (thread = new Thread(this)).setPriority(7);
        thread.start();
    }

    /**
     * errorReported is cleared by resetState at the start of each run, so each run can report one
     * error.
     */
    public final void notifyItemMessage(int statusCode, String statusText, String responseText, int stage, int errorCode) {
        // only the first error of a run is reported
        if (!this.errorReported) {
            this.errorReported = true;
            super.notifyItemMessage(statusCode, statusText, responseText, stage, errorCode);
        }

    }

    /**
     * Clears the per-run flags and tells listeners that a run has started.
     */
    public final void resetState() {
        this.errorReported = false;
        this.postAborted = false;
        this.state = 0;
        this.retryCount = 1;
        super.notifyStarted();
    }

    public final void notifyMessage(int statusCode, String statusText, String responseText) {
        // Moves the start of the next package forward by the package size; with a size of 4 it
        // goes 0, 4, 8. This must happen before the next doUpload reads it.
        this.firstImageIndex += this.settings.getFilesPerPackage();
        ++this.packageIndex;
        // Each new package starts with the same retry allowance.
        this.retryCount = 1;
        // completion is reported once the last package is sent
        if (this.packageIndex < this.packageCount) {
            return;
        }
        super.notifyMessage(statusCode, statusText, responseText);
    }

    /**
     * Reports only while parts are prepared, as a 1-based item number out of images.length.
     * Example: currentImageIndex 4 of 10 images is reported as 5 of 10.
     */
    public final void reportPosition(int position) {
        if (this.state == 1) {
            this.notifyProgress(position, this.getCount(), this.currentImageIndex + 1, this.images.length, 1, this.currentImage);
        }

    }

    /**
     * Called by the parts while the body is written. On cancellation it sets postAborted and aborts
     * the POST, which makes executeMethod fail; doUpload then turns that into
     * OperationAbortedException(2). Example: base 250, step 250 and half the bytes sent gives
     * position 375.
     */
    public final void onUploadProgress(long totalLength, long sentLength, long partIndex, long partCount, long partSent, long partLength, Object source) {
        if (this.postMethod != null && (this.aborted || this.postAborted || this.queryCancel())) {
            System.out.println("Abort");
            this.postAborted = true;
            this.postMethod.abort();
        } else {
            // The share of bytes sent scales the sending slice, so the position moves from
            // progressBase to progressBase + progressStep as the body goes out.
            this.notifyProgress(Math.round(this.progressBase + (float) sentLength / (float) totalLength * this.progressStep), this.getCount(), (int) sentLength, (int) totalLength, 2, source);
        }

    }

    /**
     * HttpClient calls this when a server or proxy demands authentication. Stored credentials are
     * reused; otherwise a modal dialog asks for them.
     */
    protected CredentialsProvider credentialsProvider = new CredentialsProvider() {
        {
            new BufferedReader(new InputStreamReader(System.in));
        }

        public final Credentials getCredentials(AuthScheme scheme, String host, int port, boolean proxy) throws CredentialsNotAvailableException {
            System.out.println(new StringBuffer().append("Authorization request received. Host:").append(host).append("; Port:").append(port).append("; AuthScheme:").append(scheme).append("; Proxy:").append(proxy).toString());
            // Without a scheme, no credentials are offered.
            if (scheme == null) {
                return null;
            } else {
                String userName = null;

                try {
                    String password;
                    String domain;
                    // NTLM needs a user name, a password and a domain, and it opens the dialog in
                    // mode 1.
                    if (scheme instanceof NTLMScheme) {
                        if (ImageUploadTask.this.settings.getStateHolder().isCredentialsStored()) {
                            userName = ImageUploadTask.this.settings.getStateHolder().getUserName();
                            password = ImageUploadTask.this.settings.getStateHolder().getPassword();
                            domain = ImageUploadTask.this.settings.getStateHolder().getDomain();
                        } else {
                            CredentialsDialog dialog;
                            (dialog = new CredentialsDialog(ImageUploadTask.this.settings.getDialogHolder().getFrame(), ImageUploadTask.this.settings, 1, host)).setModal(true);
                            dialog.setVisible(true);
                            userName = dialog.getEnteredLogin();
                            domain = dialog.getEnteredName();
                            password = dialog.getEnteredPassword();
                        }

                        // The entries are stored only when all three are non-empty. Otherwise the
                        // stored flag is cleared so the next challenge asks again, and the entered
                        // values are still returned for this attempt.
                        if (userName.length() > 0 && domain.length() > 0 && password.length() > 0) {
                            ImageUploadTask.this.settings.getStateHolder().setUserName(userName);
                            ImageUploadTask.this.settings.getStateHolder().setPassword(password);
                            ImageUploadTask.this.settings.getStateHolder().setDomain(domain);
                            ImageUploadTask.this.settings.getStateHolder().setCredentialsStored(true);
                        } else {
                            ImageUploadTask.this.settings.getStateHolder().setCredentialsStored(false);
                        }

                        return new NTCredentials(userName, password, host, domain);
                    }

                    // Only NTLM and schemes derived from RFC2617Scheme, such as Basic and Digest,
                    // are answered; any other scheme gets CredentialsNotAvailableException.
                    if (!(scheme instanceof RFC2617Scheme)) {
                        throw new CredentialsNotAvailableException(new StringBuffer().append("Unsupported authentication scheme: ").append(scheme.getSchemeName()).toString());
                    }

                    if (ImageUploadTask.this.settings.getStateHolder().isCredentialsStored()) {
                        userName = ImageUploadTask.this.settings.getStateHolder().getUserName();
                        password = ImageUploadTask.this.settings.getStateHolder().getPassword();
                    } else {
                        CredentialsDialog dialog;
                        (dialog = new CredentialsDialog(ImageUploadTask.this.settings.getDialogHolder().getFrame(), ImageUploadTask.this.settings, 2, host)).setModal(true);
                        dialog.setVisible(true);
                        userName = dialog.getEnteredLogin();
                        password = dialog.getEnteredPassword();
                    }

                    if (userName.length() > 0 && password.length() > 0) {
                        ImageUploadTask.this.settings.getStateHolder().setCredentialsStored(true);
                        ImageUploadTask.this.settings.getStateHolder().setUserName(userName);
                        ImageUploadTask.this.settings.getStateHolder().setPassword(password);
                    } else {
                        ImageUploadTask.this.settings.getStateHolder().setCredentialsStored(false);
                    }

                    return new UsernamePasswordCredentials(userName, password);
                } catch (IOException exception) {
                    throw new CredentialsNotAvailableException(exception.getMessage(), exception);
                }
            }
        }
    };
    /**
     * HttpClient calls this after an IOException while executing the POST, and resends when it
     * returns true. It increments the shared retryCount on entry and gives up once the count
     * exceeds getPackageRetryCount().
     */
    HttpMethodRetryHandler retryHandler = new HttpMethodRetryHandler() {
        public final boolean retryMethod(HttpMethod method, IOException exception, int executionCount) {
            ++ImageUploadTask.this.retryCount;
            if (ImageUploadTask.this.retryCount > ImageUploadTask.this.settings.getPackageRetryCount()) {
                return false;
            } else {
                // A resend is considered only when the server sent no response or the request was
                // never sent.
                if (exception instanceof NoHttpResponseException || !method.isRequestSent()) {
                    if (ImageUploadTask.this.retryCount < ImageUploadTask.this.settings.getPackageRetryCount() && !ImageUploadTask.this.aborted && !ImageUploadTask.this.postAborted && !ImageUploadTask.this.queryCancel()) {
                        ++ImageUploadTask.this.retryCount;
                        ImageUploadTask.this.reportPosition(Math.round(ImageUploadTask.this.progressBase + ImageUploadTask.this.progressStep * (float) ImageUploadTask.this.packageIndex));
                        int waited = 0;
                        ImageUploadTask.this.state = 3;

                        // wait before retrying the request, checking for cancellation
                        int second;
                        // Waits getRetryDelay() milliseconds like the package-level retry: whole
                        // seconds are polled in 10 ms steps, and the remainder is slept once.
                        for (second = 0; (double) second < Math.floor((float) ImageUploadTask.this.settings.getRetryDelay() / 1000.0); ++second) {
                            ImageUploadTask.this.notifyProgress(Math.round(ImageUploadTask.this.progressBase + ImageUploadTask.this.progressStep * (float) ImageUploadTask.this.packageIndex), ImageUploadTask.this.getCount(), 1000 * second, ImageUploadTask.this.settings.getRetryDelay(), 3, ImageUploadTask.this.currentImage);

                            for (int step = 0; step < 1000; step += 10) {
                                try {
                                    Thread.sleep(10L);
                                } catch (Exception sleepError) {
                                    return false;
                                }

                                if (ImageUploadTask.this.queryCancel()) {
                                    return false;
                                }

                                if (ImageUploadTask.this.aborted || ImageUploadTask.this.postAborted) {
                                    return false;
                                }
                            }

                            waited += 1000;
                        }

                        ImageUploadTask.this.notifyProgress(ImageUploadTask.this.getPosition(), ImageUploadTask.this.getCount(), ImageUploadTask.this.settings.getRetryDelay(), ImageUploadTask.this.settings.getRetryDelay(), 3, ImageUploadTask.this.currentImage);

                        try {
                            Thread.sleep((long) (ImageUploadTask.this.settings.getRetryDelay() - waited));
                        } catch (Exception sleepError) {
                            return false;
                        }

                        if (ImageUploadTask.this.queryCancel()) {
                            return false;
                        } else if (!ImageUploadTask.this.aborted && !ImageUploadTask.this.postAborted) {
                            // After the wait, the decision is again based on whether there was no
                            // response or the request was not yet sent.
                            return exception instanceof NoHttpResponseException ? true : !method.isRequestSent();
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }
    };

    /**
     * Decides whether the target host is licensed and shows the trial message when it is not. The
     * configured lists are checked first and the key check only after them. skip true does
     * nothing.
     */
    public static final void showLicenseMessage(Component component, Font font, String host, ComponentContext context, boolean skip) {
        if (!skip) {
            boolean licensed = false;
            String strippedHost = host;
            if (host.toLowerCase().startsWith("www.")) {
                strippedHost = host.replaceFirst("www.", "");
            }

            int index;
            if (UploaderConfig.allowedHosts != null) {
                for (index = 0; index < UploaderConfig.allowedHosts.length; ++index) {
                    if (UploaderConfig.allowedHosts[index].compareToIgnoreCase(strippedHost) == 0) {
                        licensed = true;
                        break;
                    }
                }
            }

            String hostKey;
            // The host is resolved through Utils.resolveHost and compared with the allowed
            // addresses ignoring case. An empty result skips this check.
            if (UploaderConfig.allowedAddresses != null && (hostKey = Utils.resolveHost(host)).length() > 0) {
                for (index = 0; index < UploaderConfig.allowedAddresses.length; ++index) {
                    if (UploaderConfig.allowedAddresses[index].compareToIgnoreCase(hostKey) == 0) {
                        licensed = true;
                        break;
                    }
                }
            }

            if (UploaderConfig.extraHosts != null) {
                for (index = 0; index < UploaderConfig.extraHosts.length; ++index) {
                    // A host matches when it ends with any configured entry, ignoring case.
                    if (strippedHost.toLowerCase().endsWith(UploaderConfig.extraHosts[index].toLowerCase())) {
                        licensed = true;
                        break;
                    }
                }
            }

            if (!licensed) {
                HostFilter filter = new HostFilter(new LicenseKeyGenerator());
                String licenseKeys;
                // The keys come from context.getTitle() split on semicolons. Both configure and
                // matches must succeed for the host to count as licensed.
                String[] keys = (licenseKeys = context.getTitle()).split(";");
                if (filter.configure(host, keys) && filter.matches(keys)) {
                    licensed = true;
                }
            }

            if (!licensed) {
                String message = "";
                String text;
                // When the flag is set, the characters of the stored message are reversed before
                // it is shown.
                if (UploaderConfig.messageReversed) {
                    // the stored message is kept reversed
                    text = UploaderConfig.trialMessage;
                    int length = text.length();

                    for (int position = 0; position < length; ++position) {
                        message = new StringBuffer().append(message).append(text.charAt(length - position - 1)).toString();
                    }
                } else {
                    message = UploaderConfig.trialMessage;
                }

                // The message is shown on the given component with the context's message box title
                // and the given font.
                Utils.showMessage(component, message, context.getMessageBoxTitle(), font);
            }

        }
    }
}
