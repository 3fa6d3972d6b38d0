/*
 * Holds the settings of one uploader component instance: text, boolean, integer and colour values,
 * each read from its PaneSettings default when the instance is built and then replaced through
 * setters. Most setters store their argument unchanged, but a few adjust it: setEncoding probes
 * the charset and falls back to the default, setCompressionMode and setZoomMode turn a value of 3
 * back into the default unless UploaderConfig.limitFormats is set, the extension and type setters
 * split on semicolons, and setSizeRules re-parses its entries. The constructor then loads the
 * icons into the IconSet. Two further holders keep entered credentials and the dialog owner, whose
 * Frame is found lazily. The selected and uploaded file lists are handed out as live shared
 * objects.
 */
package com.lannefen.imageuploader;

import com.lannefen.imageuploader.tools.PaneSettings;
import com.lannefen.imageuploader.windows.ColorSwatchUtils;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * Declared final, so the protected fields can be reached only from this class and from code in the
 * same package. Each instance takes its own snapshot of the PaneSettings defaults, so two
 * instances can be configured differently.
 */
public final class ComponentContext
{

    /**
     * TEXT PROPERTIES
     */
    protected String uploadUrl = PaneSettings.UPLOAD_URL.stringValue();
    /**
     * Like uploadUrl above, each of these text fields calls its PaneSettings constant once, while
     * the instance is being built. Setters later change only this instance and never write back to
     * PaneSettings.
     */
    protected String uploadMethod = PaneSettings.UPLOAD_METHOD.stringValue();
    protected String uploadPath = PaneSettings.UPLOAD_PATH.stringValue();
    protected String sessionId = PaneSettings.SESSION_ID.stringValue();
    protected String userName = PaneSettings.USER_NAME.stringValue();
    protected String password = PaneSettings.PASSWORD.stringValue();
    protected String serverScript = PaneSettings.SERVER_SCRIPT.stringValue();
    protected String language = PaneSettings.LANGUAGE.stringValue();
    protected String title = PaneSettings.TITLE.stringValue();
    protected String helpUrl = PaneSettings.HELP_URL.stringValue();
    protected String cookie = PaneSettings.COOKIE.stringValue();
    protected String referer = PaneSettings.REFERER.stringValue();
    protected String descriptionOkText = PaneSettings.DESCRIPTION_OK_TEXT.stringValue();
    protected String descriptionCancelText = PaneSettings.DESCRIPTION_CANCEL_TEXT.stringValue();
    protected String editDescriptionText = PaneSettings.EDIT_DESCRIPTION_TEXT.stringValue();
    protected String headerText = PaneSettings.HEADER_TEXT.stringValue();
    protected String dateFormat = PaneSettings.DATE_FORMAT.stringValue();
    protected String timeFormat = PaneSettings.TIME_FORMAT.stringValue();
    protected String currencySymbol = PaneSettings.CURRENCY_SYMBOL.stringValue();
    protected String fileFilter = PaneSettings.FILE_FILTER.stringValue();
    protected String thumbnailPrefix = PaneSettings.THUMBNAIL_PREFIX.stringValue();
    protected String previewPrefix = PaneSettings.PREVIEW_PREFIX.stringValue();
    protected String tempFolder = PaneSettings.TEMP_FOLDER.stringValue();
    protected String archiveName = PaneSettings.ARCHIVE_NAME.stringValue();
    protected String proxyHost = PaneSettings.PROXY_HOST.stringValue();
    protected String proxyUser = PaneSettings.PROXY_USER.stringValue();
    protected String kilobytesText = PaneSettings.KILOBYTES_TEXT.stringValue();
    protected String largeFileText = PaneSettings.LARGE_FILE_TEXT.stringValue();
    protected String lockedFileText = PaneSettings.LOCKED_FILE_TEXT.stringValue();
    protected String hiddenFileText = PaneSettings.HIDDEN_FILE_TEXT.stringValue();
    protected String fieldLabel = PaneSettings.FIELD_LABEL.stringValue();
    protected String uploadButtonText = PaneSettings.UPLOAD_BUTTON_TEXT.stringValue();
    protected String linkText = PaneSettings.LINK_TEXT.stringValue();
    /**
     * UploaderConfig.limitFormats is read only here, at construction. When it is false the text
     * starts empty, and changing the flag later does not refill it. setExtraText stores any value
     * whatever the flag says.
     */
    protected String extraText = UploaderConfig.limitFormats ? PaneSettings.EXTRA_TEXT.stringValue() : "";
    
    protected String nameColumnText = PaneSettings.NAME_COLUMN_TEXT.stringValue();
    
    protected String sizeColumnText = PaneSettings.SIZE_COLUMN_TEXT.stringValue();
    protected String typeColumnText = PaneSettings.TYPE_COLUMN_TEXT.stringValue();
    protected String dateColumnText = PaneSettings.DATE_COLUMN_TEXT.stringValue();
    protected String stopButtonText = PaneSettings.STOP_BUTTON_TEXT.stringValue();
    protected String addAllButtonText = PaneSettings.ADD_ALL_BUTTON_TEXT.stringValue();
    protected String addButtonText = PaneSettings.ADD_BUTTON_TEXT.stringValue();
    protected String removeButtonText = PaneSettings.REMOVE_BUTTON_TEXT.stringValue();
    protected String removeAllButtonText = PaneSettings.REMOVE_ALL_BUTTON_TEXT.stringValue();
    protected String captionText = PaneSettings.CAPTION_TEXT.stringValue();
    protected String emptyText = PaneSettings.EMPTY_TEXT.stringValue();
    protected String okText = PaneSettings.OK_TEXT.stringValue();
    protected String basicAuthenticationText = PaneSettings.BASIC_AUTHENTICATION_TEXT.stringValue();
    protected String ntlmAuthenticationText = PaneSettings.NTLM_AUTHENTICATION_TEXT.stringValue();
    protected String loginText = PaneSettings.LOGIN_TEXT.stringValue();
    protected String passwordText = PaneSettings.PASSWORD_TEXT.stringValue();
    protected String domainText = PaneSettings.DOMAIN_TEXT.stringValue();
    protected String authenticationOkText = PaneSettings.AUTHENTICATION_OK_TEXT.stringValue();
    protected String encoding = PaneSettings.ENCODING.stringValue();
    protected String action = PaneSettings.ACTION.stringValue();
    protected String uploadFieldName = PaneSettings.UPLOAD_FIELD_NAME.stringValue();
    protected String messageBoxTitle = PaneSettings.MESSAGE_BOX_TITLE.stringValue();
    /**
     * Only setFormAction and getFormAction use this field. setCallbackName and getCallbackName
     * work on callbackArgs instead.
     */
    protected String callbackName = PaneSettings.CALLBACK_NAME.stringValue();
    /**
     * Written by setCallbackName and read by getCallbackName. The CallbackArgs accessor pair uses
     * redirectUrl.
     */
    protected String callbackArgs = PaneSettings.CALLBACK_ARGS.stringValue();
    /**
     * Reached through setCallbackArgs and getCallbackArgs. setRedirectUrl and getRedirectUrl use
     * the referrer field below.
     */
    protected String redirectUrl = PaneSettings.REDIRECT_URL.stringValue();
    /**
     * Separate from referer above. setReferer and getReferer use referer, while this field is
     * written by setRedirectUrl and read by getRedirectUrl.
     */
    protected String referrer = PaneSettings.REFERRER.stringValue();
    /**
     * Stored and returned by setReferrer and getReferrer. The CookieName accessors use
     * cookieValue.
     */
    protected String cookieName = PaneSettings.COOKIE_NAME.stringValue();
    protected String cookieValue = PaneSettings.COOKIE_VALUE.stringValue();
    /**
     * Holds what setCookieValue stores and getCookieValue returns. The UserAgent accessors use
     * contentType.
     */
    protected String userAgent = PaneSettings.USER_AGENT.stringValue();
    /**
     * Written by setUserAgent and read by getUserAgent. The ContentType accessors use acceptTypes.
     */
    protected String contentType = PaneSettings.CONTENT_TYPE.stringValue();
    protected String acceptTypes = PaneSettings.ACCEPT_TYPES.stringValue();
    /**
     * Only setPagesSpec and getPagesSpec use this field. The list of allowed extensions that is
     * actually split lives in extensionsList and extensionArray.
     */
    protected String allowedExtensions = PaneSettings.ALLOWED_EXTENSIONS.stringValue();
    /**
     * Read only by getAllowedTypesList, and no method of this class writes it. Unless code in the
     * same package assigns the field, that getter returns the PaneSettings default.
     */
    protected String pagesSpec = PaneSettings.PAGES_SPEC.stringValue();
    /**
     * Reached through setThemeName and getThemeName.
     */
    protected String pagesSeparator = PaneSettings.PAGES_SEPARATOR.stringValue();
    /**
     * Written by setExtensionsList and read by getExtensionsList, so that pair does not touch the
     * extensionsList field.
     */
    protected String pageLabel = PaneSettings.PAGE_LABEL.stringValue();
    /**
     * Reached through setTokenName and getTokenName. The tokenName field is a separate value.
     */
    protected String pageTitle = PaneSettings.PAGE_TITLE.stringValue();
    /**
     * Stored by setTokenValue and returned by getTokenValue.
     */
    protected String pageFooter = PaneSettings.PAGE_FOOTER.stringValue();
    /**
     * Reached through setSourceFolder and getSourceFolder.
     */
    protected String pageHeader = PaneSettings.PAGE_HEADER.stringValue();
    protected String localeTag = PaneSettings.LOCALE_TAG.stringValue();
    protected String rootFolderText = PaneSettings.ROOT_FOLDER_TEXT.stringValue();
    /**
     * Written by setAllowedExtensions and read by getAllowedExtensions. getExtensionsList returns
     * pageLabel, not this field.
     */
    protected String extensionsList = PaneSettings.EXTENSIONS_LIST.stringValue();
    /**
     * Used by setPagesSeparator and getPagesSeparator, not by the TokenName accessors.
     */
    protected String tokenName = PaneSettings.TOKEN_NAME.stringValue();
    protected String homeFolderText = PaneSettings.HOME_FOLDER_TEXT.stringValue();
    protected String loadingText = PaneSettings.LOADING_TEXT.stringValue();
    protected String exifFields = PaneSettings.EXIF_FIELDS.stringValue();
    protected String iptcFields = PaneSettings.IPTC_FIELDS.stringValue();
    
    /**
     * TEXT ARRAYS AND LISTS
     */
    protected String sizeRules = PaneSettings.SIZE_RULES.stringValue();
    /**
     * Until setAllowedExtensions runs, this holds one element: the whole default string, not
     * split. With a default of "jpg;png" it starts as {"jpg;png"} and becomes {"jpg","png"} only
     * after the setter is called.
     */
    protected String[] extensionArray = new String[]{ PaneSettings.EXTENSIONS_LIST.stringValue() };
    /**
     * This stays empty until setAllowedTypesArray is called. It is independent of sizeRules
     * and sizeRuleEntries.
     */
    protected String[] allowedTypesArray = new String[0];
    /**
     * Raw, untyped list that starts empty. getSelectedFiles returns this same object, so every
     * caller reads and changes one shared list, and no copy is made.
     */
    protected ArrayList selectedFiles = new ArrayList();
    /**
     * Handed out by getUploadedFiles as the same instance each time, so entries added by one
     * holder of the context are seen by all the others.
     */
    protected ArrayList uploadedFiles = new ArrayList();
    /**
     * Field initializers run in textual order. This line must stay below sizeRules, or it
     * would parse a still-null string. After construction, only setSizeRules updates it, so the
     * list and its parsed form stay paired.
     */
    protected ArrayList sizeRuleEntries = ColorSwatchUtils.parseEntries(sizeRules);

    /**
     * BOOLEAN PROPERTIES
     */
    protected boolean multipleSelection = PaneSettings.MULTIPLE_SELECTION.booleanValue();
    protected boolean uploadSourceFile = PaneSettings.UPLOAD_SOURCE_FILE.booleanValue();
    protected boolean rotationEnabled = PaneSettings.ROTATION_ENABLED.booleanValue();
    protected boolean showProgress = PaneSettings.SHOW_PROGRESS.booleanValue();
    protected boolean allowDelete = PaneSettings.ALLOW_DELETE.booleanValue();
    protected boolean allowRotate = PaneSettings.ALLOW_ROTATE.booleanValue();
    protected boolean showToolbar = PaneSettings.SHOW_TOOLBAR.booleanValue();
    protected boolean useSystemColors = PaneSettings.USE_SYSTEM_COLORS.booleanValue();

    /**
     * INTEGER PROPERTIES
     */
    protected int maxFiles = PaneSettings.MAX_FILES.intValue();
    /**
     * The initial value comes straight from PaneSettings, so the value-3 check in
     * setCompressionMode does not apply to it.
     */
    protected int compressionMode = PaneSettings.COMPRESSION_MODE.intValue();
    /**
     * Set from the default without going through setZoomMode, so its value-3 rule applies only to
     * later assignments.
     */
    protected int zoomMode = PaneSettings.ZOOM_MODE.intValue();
    protected int thumbnail1FitMode = PaneSettings.THUMBNAIL1_FIT_MODE.intValue();
    protected int thumbnail2FitMode = PaneSettings.THUMBNAIL2_FIT_MODE.intValue();
    protected int thumbnail3FitMode = PaneSettings.THUMBNAIL3_FIT_MODE.intValue();
    protected int previewResizeQuality = PaneSettings.PREVIEW_RESIZE_QUALITY.intValue();
    protected int thumbnail1ResizeQuality = PaneSettings.THUMBNAIL1_RESIZE_QUALITY.intValue();
    protected int thumbnail2ResizeQuality = PaneSettings.THUMBNAIL2_RESIZE_QUALITY.intValue();
    protected int thumbnail3ResizeQuality = PaneSettings.THUMBNAIL3_RESIZE_QUALITY.intValue();
    protected int thumbnail1Width = PaneSettings.THUMBNAIL1_WIDTH.intValue();
    protected int thumbnail2Width = PaneSettings.THUMBNAIL2_WIDTH.intValue();
    protected int thumbnail3Width = PaneSettings.THUMBNAIL3_WIDTH.intValue();
    protected int thumbnail1Height = PaneSettings.THUMBNAIL1_HEIGHT.intValue();
    protected int thumbnail2Height = PaneSettings.THUMBNAIL2_HEIGHT.intValue();
    protected int thumbnail3Height = PaneSettings.THUMBNAIL3_HEIGHT.intValue();
    protected int thumbnailJpegQuality = PaneSettings.THUMBNAIL_JPEG_QUALITY.intValue();
    protected int retryCount = PaneSettings.RETRY_COUNT.intValue();
    protected int progressInterval = PaneSettings.PROGRESS_INTERVAL.intValue();
    protected int previewThumbnailSize = PaneSettings.PREVIEW_THUMBNAIL_SIZE.intValue();

    /**
     * These colour settings stay packed ints and are returned as ints. Unlike the Color fields
     * further down, they are not wrapped in java.awt.Color here.
     */
    protected int sizeSwatchBackgroundColor = PaneSettings.SIZE_SWATCH_BACKGROUND_COLOR.intValue();
    protected int foregroundColor = PaneSettings.FOREGROUND_COLOR.intValue();
    protected int sizeSwatchBorderColor = PaneSettings.SIZE_SWATCH_BORDER_COLOR.intValue();
    protected int maxFileSize = PaneSettings.MAX_FILE_SIZE.intValue();
    protected int hoverColor = PaneSettings.HOVER_COLOR.intValue();
    protected int disabledColor = PaneSettings.DISABLED_COLOR.intValue();
    protected int packageRetryCount = PaneSettings.PACKAGE_RETRY_COUNT.intValue();
    protected int filesPerPackage = PaneSettings.FILES_PER_PACKAGE.intValue();
    protected int retryDelay = PaneSettings.RETRY_DELAY.intValue();
    protected int maxDescriptionLength = PaneSettings.MAX_DESCRIPTION_LENGTH.intValue();
    protected int connectionTimeout = PaneSettings.CONNECTION_TIMEOUT.intValue();

    /**
     * COLOR OBJECTS
     */
    protected Color panelBackground = new Color(PaneSettings.PANEL_BACKGROUND.intValue());
    /**
     * As with panelBackground above, new Color(int) keeps the low 24 bits as RGB with full
     * opacity. For example, 0x336699 gives red 0x33, green 0x66 and blue 0x99, and any bits above
     * bit 23 are ignored.
     */
    protected Color panelForeground = new Color(PaneSettings.PANEL_FOREGROUND.intValue());
    protected Color thumbnailHoverFrameColor = new Color(PaneSettings.THUMBNAIL_HOVER_FRAME_COLOR.intValue());
    protected Color thumbnailFrameColor = new Color(PaneSettings.THUMBNAIL_FRAME_COLOR.intValue());
    protected Color selectionColor = new Color(PaneSettings.SELECTION_COLOR.intValue());
    protected Color inactiveSelectionColor = new Color(PaneSettings.INACTIVE_SELECTION_COLOR.intValue());
    protected Color selectionTextColor = new Color(PaneSettings.SELECTION_TEXT_COLOR.intValue());
    protected Color focusTextColor = new Color(PaneSettings.FOCUS_TEXT_COLOR.intValue());
    protected Color inactiveSelectionTextColor = new Color(PaneSettings.INACTIVE_SELECTION_TEXT_COLOR.intValue());
    protected Color labelColor = new Color(PaneSettings.LABEL_COLOR.intValue());
    protected Color focusLabelColor = new Color(PaneSettings.FOCUS_LABEL_COLOR.intValue());
    protected Color selectionLabelColor = new Color(PaneSettings.SELECTION_LABEL_COLOR.intValue());
    protected Color focusSelectionLabelColor = new Color(PaneSettings.FOCUS_SELECTION_LABEL_COLOR.intValue());
    protected Color sizeTooSmallColor = new Color(PaneSettings.SIZE_TOO_SMALL_COLOR.intValue());
    protected Color sizeFitsScaledColor = new Color(PaneSettings.SIZE_FITS_SCALED_COLOR.intValue());
    protected Color sizeFitsColor = new Color(PaneSettings.SIZE_FITS_COLOR.intValue());
    /**
     * A Color despite the name, reached through setSecureModeColor and getSecureModeColor.
     */
    protected Color secureMode = new Color(PaneSettings.SECURE_MODE_COLOR.intValue());
    protected Color debugMode = new Color(PaneSettings.DEBUG_MODE_COLOR.intValue());
    protected Color extraColor = new Color(PaneSettings.EXTRA_COLOR.intValue());

    /**
     * BOOLEAN FLAGS
     */
    protected boolean showThumbnailArea = PaneSettings.SHOW_THUMBNAIL_AREA.booleanValue();
    protected boolean showFileNames = PaneSettings.SHOW_FILE_NAMES.booleanValue();
    protected boolean showSpacerBand = PaneSettings.SHOW_SPACER_BAND.booleanValue();
    protected boolean showDescriptions = PaneSettings.SHOW_DESCRIPTIONS.booleanValue();
    protected boolean showIconsFlag = PaneSettings.SHOW_ICONS.booleanValue();
    protected boolean enableDragDropFlag = PaneSettings.ENABLE_DRAG_DROP.booleanValue();
    protected boolean enableKeyboardFlag = PaneSettings.ENABLE_KEYBOARD.booleanValue();
    protected boolean useProxyFlag = PaneSettings.USE_PROXY.booleanValue();
    protected boolean tickOnCheckBoxOnly = PaneSettings.TICK_ON_CHECK_BOX_ONLY.booleanValue();

    /**
     * OTHER PROPERTIES
     */
    protected URL baseUrl = null;
    /**
     * Created here with every icon null. The constructor body calls load after all field
     * initializers have run, and only then are the icons filled in.
     */
    protected IconSet iconSet = new IconSet();
    /**
     * Credentials entered at runtime are kept here, apart from the context-level userName and
     * password fields. Writing one set never updates the other.
     */
    protected StateHolder stateHolder = new StateHolder();
    /**
     * Starts with no owner, so its getFrame returns null until setOwner has been given a
     * component.
     */
    protected DialogHolder dialogHolder = new DialogHolder();

    /**
     * Returns the same IconSet every time. Its icon fields are public and non-final, so a
     * replacement made through one caller is seen by all.
     */
    public final IconSet getIconSet()
    {
        return iconSet;
    }

    public final StateHolder getStateHolder()
    {
        return stateHolder;
    }

    public final DialogHolder getDialogHolder()
    {
        return dialogHolder;
    }

    /**
     * Java runs the field initializers before this body, so iconSet already exists when load is
     * called. A missing icon resource leaves that icon null; it does not make construction fail.
     */
    public ComponentContext()
    {
        iconSet.load();
    }

    public final void setUploadUrl(String uploadUrl)
    {
        this.uploadUrl = uploadUrl;
    }

    public final String getUploadUrl()
    {
        return uploadUrl;
    }

    public final void setUploadMethod(String uploadMethod)
    {
        this.uploadMethod = uploadMethod;
    }

    public final String getUploadMethod()
    {
        return uploadMethod;
    }

    public final void setUploadPath(String value)
    {
        uploadPath = value;
    }

    public final String getUploadPath()
    {
        return uploadPath;
    }

    public final void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    public final String getSessionId()
    {
        return sessionId;
    }

    public final void setUserName(String userName)
    {
        this.userName = userName;
    }

    public final String getUserName()
    {
        return userName;
    }

    /**
     * baseUrl has no PaneSettings default and stays null until this setter is called.
     */
    public final void setBaseUrl(URL baseUrl)
    {
        this.baseUrl = baseUrl;
    }

    public final URL getBaseUrl()
    {
        return baseUrl;
    }

    /**
     * Replaces only the context-level password. StateHolder keeps its own password, which starts
     * empty.
     */
    public final void setPassword(String value)
    {
        password = value;
    }

    public final String getPassword()
    {
        return password;
    }

    public final void setServerScript(String serverScript)
    {
        this.serverScript = serverScript;
    }

    public final String getServerScript()
    {
        return serverScript;
    }

    public final void setLanguage(String language)
    {
        this.language = language;
    }

    public final String getLanguage()
    {
        return language;
    }

    public final void setTitle(String title)
    {
        this.title = title;
    }

    public final String getTitle()
    {
        return title;
    }

    public final void setHelpUrl(String helpUrl)
    {
        this.helpUrl = helpUrl;
    }

    public final String getHelpUrl()
    {
        return helpUrl;
    }

    public final void setCookie(String cookie)
    {
        this.cookie = cookie;
    }

    public final String getCookie()
    {
        return cookie;
    }

    public final void setReferer(String referer)
    {
        this.referer = referer;
    }

    public final String getReferer()
    {
        return referer;
    }

    public final void setDescriptionOkText(String descriptionOkText)
    {
        this.descriptionOkText = descriptionOkText;
    }

    public final String getDescriptionOkText()
    {
        return descriptionOkText;
    }

    public final void setDescriptionCancelText(String descriptionCancelText)
    {
        this.descriptionCancelText = descriptionCancelText;
    }

    public final String getDescriptionCancelText()
    {
        return descriptionCancelText;
    }

    public final void setEditDescriptionText(String editDescriptionText)
    {
        this.editDescriptionText = editDescriptionText;
    }

    public final String getEditDescriptionText()
    {
        return editDescriptionText;
    }

    public final void setHeaderText(String headerText)
    {
        this.headerText = headerText;
    }

    public final String getHeaderText()
    {
        return headerText;
    }

    public final void setDateFormat(String dateFormat)
    {
        this.dateFormat = dateFormat;
    }

    public final String getDateFormat()
    {
        return dateFormat;
    }

    public final void setTimeFormat(String timeFormat)
    {
        this.timeFormat = timeFormat;
    }

    public final String getTimeFormat()
    {
        return timeFormat;
    }

    public final void setCurrencySymbol(String currencySymbol)
    {
        this.currencySymbol = currencySymbol;
    }

    public final String getCurrencySymbol()
    {
        return currencySymbol;
    }

    public final void setFileFilter(String fileFilter)
    {
        this.fileFilter = fileFilter;
    }

    public final String getFileFilter()
    {
        return fileFilter;
    }

    public final void setThumbnailPrefix(String thumbnailPrefix)
    {
        this.thumbnailPrefix = thumbnailPrefix;
    }

    public final String getThumbnailPrefix()
    {
        return thumbnailPrefix;
    }

    public final void setPreviewPrefix(String value)
    {
        previewPrefix = value;
    }

    public final String getPreviewPrefix()
    {
        return previewPrefix;
    }

    public final void setTempFolder(String value)
    {
        tempFolder = value;
    }

    public final String getTempFolder()
    {
        return tempFolder;
    }

    public final void setArchiveName(String archiveName)
    {
        this.archiveName = archiveName;
    }

    public final String getArchiveName()
    {
        return archiveName;
    }

    public final void setProxyHost(String proxyHost)
    {
        this.proxyHost = proxyHost;
    }

    public final String getProxyHost()
    {
        return proxyHost;
    }

    public final void setProxyUser(String proxyUser)
    {
        this.proxyUser = proxyUser;
    }

    public final String getProxyUser()
    {
        return proxyUser;
    }

    public final void setKilobytesText(String value)
    {
        kilobytesText = value;
    }

    public final String getKilobytesText()
    {
        return kilobytesText;
    }

    public final void setLargeFileText(String value)
    {
        largeFileText = value;
    }

    public final String getLargeFileText()
    {
        return largeFileText;
    }

    /**
     * No setter exists for this text, so it keeps its PaneSettings default unless code in the same
     * package assigns the field.
     */
    public final String getLockedFileText()
    {
        return lockedFileText;
    }

    public final String getHiddenFileText()
    {
        return hiddenFileText;
    }

    public final void setHiddenFileText(String value)
    {
        hiddenFileText = value;
    }

    public final String getFieldLabel()
    {
        return fieldLabel;
    }

    public final void setFieldLabel(String value)
    {
        fieldLabel = value;
    }

    public final String getUploadButtonText()
    {
        return uploadButtonText;
    }

    public final void setUploadButtonText(String value)
    {
        uploadButtonText = value;
    }

    public final String getLinkText()
    {
        return linkText;
    }

    public final void setLinkText(String value)
    {
        linkText = value;
    }

    public final String getExtraText()
    {
        return extraText;
    }

    public final void setExtraText(String value)
    {
        extraText = value;
    }

    public final String getNameColumnText()
    {
        return nameColumnText;
    }

    public final void setNameColumnText(String value)
    {
        nameColumnText = value;
    }

    public final String getSizeColumnText()
    {
        return sizeColumnText;
    }

    public final void setSizeColumnText(String value)
    {
        sizeColumnText = value;
    }

    public final String getTypeColumnText()
    {
        return typeColumnText;
    }

    public final void setTypeColumnText(String value)
    {
        typeColumnText = value;
    }

    public final String getDateColumnText()
    {
        return dateColumnText;
    }

    public final void setDateColumnText(String value)
    {
        dateColumnText = value;
    }

    public final String getStopButtonText()
    {
        return stopButtonText;
    }

    public final void setStopButtonText(String value)
    {
        stopButtonText = value;
    }

    public final String getAddAllButtonText()
    {
        return addAllButtonText;
    }

    public final void setAddAllButtonText(String value)
    {
        addAllButtonText = value;
    }

    public final String getAddButtonText()
    {
        return addButtonText;
    }

    public final void setAddButtonText(String value)
    {
        addButtonText = value;
    }

    public final String getRemoveButtonText()
    {
        return removeButtonText;
    }

    public final void setRemoveButtonText(String value)
    {
        removeButtonText = value;
    }

    public final String getRemoveAllButtonText()
    {
        return removeAllButtonText;
    }

    public final void setRemoveAllButtonText(String value)
    {
        removeAllButtonText = value;
    }

    public final String getCaptionText()
    {
        return captionText;
    }

    public final void setCaptionText(String value)
    {
        captionText = value;
    }

    /**
     * There is no setEmptyText, so this returns the construction-time default unless the field is
     * assigned directly from the package.
     */
    public final String getEmptyText()
    {
        return emptyText;
    }

    /**
     * Writes the same okText field as setOkText, so whichever of the two is called last decides
     * what getOkText returns.
     */
    public final void setOkLabel(String value)
    {
        okText = value;
    }

    public final String getOkText()
    {
        return okText;
    }

    public final void setOkText(String value)
    {
        okText = value;
    }

    public final String getBasicAuthenticationText()
    {
        return basicAuthenticationText;
    }

    public final void setBasicAuthenticationText(String value)
    {
        basicAuthenticationText = value;
    }

    public final String getNtlmAuthenticationText()
    {
        return ntlmAuthenticationText;
    }

    public final void setNtlmAuthenticationText(String value)
    {
        ntlmAuthenticationText = value;
    }

    public final String getLoginText()
    {
        return loginText;
    }

    public final void setLoginText(String value)
    {
        loginText = value;
    }

    public final String getPasswordText()
    {
        return passwordText;
    }

    public final void setPasswordText(String value)
    {
        passwordText = value;
    }

    public final String getDomainText()
    {
        return domainText;
    }

    public final void setDomainText(String value)
    {
        domainText = value;
    }

    /**
     * No setter changes this text in this class, so it keeps the default read at construction.
     */
    public final String getAuthenticationOkText()
    {
        return authenticationOkText;
    }

    /**
     * Uses String.getBytes with a charset name as a test: an unknown or illegal name throws, and
     * the catch restores the default. "UTF-8" is stored as given, while a name no charset matches
     * leaves the default in place. A null argument probes the default charset instead, and if that
     * succeeds the field is set to null.
     */
    public final void setEncoding(String value)
    {
        try
        {
            // Probe the charset; an unsupported one falls back to the default
            String charset = value == null ? PaneSettings.ENCODING.stringValue() : value;
            "asd".getBytes(charset);
            // This is reached only when getBytes did not throw, so a rejected name is never
            // stored.
            encoding = value;
        }
        catch (Exception e)
        {
            // Catching Exception covers both the unsupported-charset and the illegal-name cases
            // that getBytes can raise.
            encoding = PaneSettings.ENCODING.stringValue();
        }
    }

    public final String getEncoding()
    {
        return encoding;
    }

    public final void setAction(String action)
    {
        this.action = action;
    }

    public final String getAction()
    {
        return action;
    }

    public final void setUploadFieldName(String uploadFieldName)
    {
        this.uploadFieldName = uploadFieldName;
    }

    public final String getUploadFieldName()
    {
        return uploadFieldName;
    }

    /**
     * Stores into callbackName, which getFormAction returns. The two calls round-trip as a pair.
     */
    public final void setFormAction(String callbackName)
    {
        this.callbackName = callbackName;
    }

    public final String getFormAction()
    {
        return callbackName;
    }

    /**
     * Writes callbackArgs, and getCallbackName reads the same field back. The callbackName field
     * itself is left as it was.
     */
    public final void setCallbackName(String callbackArgs)
    {
        this.callbackArgs = callbackArgs;
    }

    public final String getCallbackName()
    {
        return callbackArgs;
    }

    /**
     * Stores into redirectUrl, which getCallbackArgs returns.
     */
    public final void setCallbackArgs(String redirectUrl)
    {
        this.redirectUrl = redirectUrl;
    }

    public final String getCallbackArgs()
    {
        return redirectUrl;
    }

    /**
     * Writes the referrer field, which is separate from referer, and getRedirectUrl returns it.
     * The redirectUrl field is not changed.
     */
    public final void setRedirectUrl(String referrer)
    {
        this.referrer = referrer;
    }

    public final String getRedirectUrl()
    {
        return referrer;
    }

    /**
     * Stores into cookieName, and getReferrer reads it back.
     */
    public final void setReferrer(String cookieName)
    {
        this.cookieName = cookieName;
    }

    public final String getReferrer()
    {
        return cookieName;
    }

    /**
     * Writes cookieValue, which getCookieName returns. The cookieName field is not touched.
     */
    public final void setCookieName(String value)
    {
        cookieValue = value;
    }

    public final String getCookieName()
    {
        return cookieValue;
    }

    /**
     * Stores into userAgent, which getCookieValue returns.
     */
    public final void setCookieValue(String userAgent)
    {
        this.userAgent = userAgent;
    }

    public final String getCookieValue()
    {
        return userAgent;
    }

    /**
     * Writes contentType, and getUserAgent reads that same field. userAgent is not changed here.
     */
    public final void setUserAgent(String value)
    {
        contentType = value;
    }

    public final String getUserAgent()
    {
        return contentType;
    }

    /**
     * Stores into acceptTypes, which getContentType returns.
     */
    public final void setContentType(String acceptTypes)
    {
        this.acceptTypes = acceptTypes;
    }

    public final String getContentType()
    {
        return acceptTypes;
    }

    public final String getLocaleTag()
    {
        return localeTag;
    }

    public final void setRootFolderText(String rootFolderText)
    {
        this.rootFolderText = rootFolderText;
    }

    public final String getRootFolderText()
    {
        return rootFolderText;
    }

    /**
     * Keeps the raw string and its semicolon split together. For example, "jpg;png;" gives
     * {"jpg","png"}, because String.split drops trailing empty strings, while "jpg;;png" keeps an
     * empty middle element. A null argument is assigned to extensionsList first and then throws
     * from split, leaving extensionArray with its previous contents.
     */
    public final void setAllowedExtensions(String extensionsList)
    {
        this.extensionsList = extensionsList;
        extensionArray = extensionsList.split(";");
    }

    /**
     * Returns the raw string exactly as last given to setAllowedExtensions, not re-joined from
     * extensionArray.
     */
    public final String getAllowedExtensions()
    {
        return extensionsList;
    }

    /**
     * Returns the stored array itself, not a copy. Writing to its elements changes what every
     * later caller sees.
     */
    public final String[] getExtensionArray()
    {
        return extensionArray;
    }

    /**
     * Only the split form is kept; the raw string is not stored anywhere. For example, "a;b"
     * becomes {"a","b"}. A null argument throws before the assignment, so the previous array
     * stays.
     */
    public final void setAllowedTypesArray(String value)
    {
        allowedTypesArray = value.split(";");
    }

    /**
     * Hands out the live array, which stays empty until setAllowedTypesArray has been called.
     */
    public final String[] getAllowedTypesArray()
    {
        return allowedTypesArray;
    }

    /**
     * Writes the allowedExtensions field, which getPagesSpec returns. It does not affect
     * extensionArray or the allowed-extension checks built on it.
     */
    public final void setPagesSpec(String allowedExtensions)
    {
        this.allowedExtensions = allowedExtensions;
    }

    public final String getPagesSpec()
    {
        return allowedExtensions;
    }

    /**
     * Stores into tokenName, which getPagesSeparator returns.
     */
    public final void setPagesSeparator(String tokenName)
    {
        this.tokenName = tokenName;
    }

    public final String getPagesSeparator()
    {
        return tokenName;
    }

    public final void setHomeFolderText(String homeFolderText)
    {
        this.homeFolderText = homeFolderText;
    }

    public final String getHomeFolderText()
    {
        return homeFolderText;
    }

    public final void setLoadingText(String loadingText)
    {
        this.loadingText = loadingText;
    }

    public final String getLoadingText()
    {
        return loadingText;
    }

    public final void setExifFields(String exifFields)
    {
        this.exifFields = exifFields;
    }

    public final String getExifFields()
    {
        return exifFields;
    }

    public final void setIptcFields(String iptcFields)
    {
        this.iptcFields = iptcFields;
    }

    public final String getIptcFields()
    {
        return iptcFields;
    }

    /**
     * The raw list and its parsed entries are replaced together, so getSizeRules and
     * getSizeRuleCount describe the same input afterwards.
     */
    public final void setSizeRules(String sizeRules)
    {
        this.sizeRules = sizeRules;
        // The string is assigned before parsing. If parseEntries throws, sizeRules already holds
        // the new text while sizeRuleEntries keeps the old list.
        sizeRuleEntries = ColorSwatchUtils.parseEntries(this.sizeRules);
    }

    public final String getSizeRules()
    {
        return sizeRules;
    }

    public final void setLocaleTag(String localeTag)
    {
        this.localeTag = localeTag;
    }

    /**
     * Returns pagesSpec, which has no connection to allowedTypesArray or setAllowedTypesArray.
     */
    public final String getAllowedTypesList()
    {
        return pagesSpec;
    }

    /**
     * Writes pagesSeparator, which getThemeName returns.
     */
    public final void setThemeName(String pagesSeparator)
    {
        this.pagesSeparator = pagesSeparator;
    }

    public final String getThemeName()
    {
        return pagesSeparator;
    }

    /**
     * Stores into pageLabel, not extensionsList, so neither getAllowedExtensions nor
     * extensionArray changes.
     */
    public final void setExtensionsList(String pageLabel)
    {
        this.pageLabel = pageLabel;
    }

    public final String getExtensionsList()
    {
        return pageLabel;
    }

    /**
     * Writes pageTitle, and getTokenName reads it back. The tokenName field is untouched.
     */
    public final void setTokenName(String pageTitle)
    {
        this.pageTitle = pageTitle;
    }

    public final String getTokenName()
    {
        return pageTitle;
    }

    /**
     * Stores into pageFooter, which getTokenValue returns.
     */
    public final void setTokenValue(String pageFooter)
    {
        this.pageFooter = pageFooter;
    }

    public final String getTokenValue()
    {
        return pageFooter;
    }

    /**
     * Writes pageHeader, which getSourceFolder returns.
     */
    public final void setSourceFolder(String pageHeader)
    {
        this.pageHeader = pageHeader;
    }

    public final String getSourceFolder()
    {
        return pageHeader;
    }

    /**
     * Returns the shared live list itself. Code that adds to or clears it changes the context for
     * every holder.
     */
    public final ArrayList getSelectedFiles()
    {
        return selectedFiles;
    }

    public final ArrayList getUploadedFiles()
    {
        return uploadedFiles;
    }

    public final void setMessageBoxTitle(String messageBoxTitle)
    {
        this.messageBoxTitle = messageBoxTitle;
    }

    public final String getMessageBoxTitle()
    {
        return messageBoxTitle;
    }

    public final void setMultipleSelection(boolean multipleSelection)
    {
        this.multipleSelection = multipleSelection;
    }

    public final boolean isMultipleSelection()
    {
        return multipleSelection;
    }

    public final void setUploadSourceFile(boolean uploadSourceFile)
    {
        this.uploadSourceFile = uploadSourceFile;
    }

    public final boolean isUploadSourceFile()
    {
        return uploadSourceFile;
    }

    public final void setRotationEnabled(boolean rotationEnabled)
    {
        this.rotationEnabled = rotationEnabled;
    }

    public final boolean isRotationEnabled()
    {
        return rotationEnabled;
    }

    public final void setShowProgress(boolean showProgress)
    {
        this.showProgress = showProgress;
    }

    public final boolean isShowProgress()
    {
        return showProgress;
    }

    public final void setAllowDelete(boolean allowDelete)
    {
        this.allowDelete = allowDelete;
    }

    public final boolean isAllowDelete()
    {
        return allowDelete;
    }

    public final void setAllowRotate(boolean allowRotate)
    {
        this.allowRotate = allowRotate;
    }

    public final boolean isAllowRotate()
    {
        return allowRotate;
    }

    public final void setShowToolbar(boolean showToolbar)
    {
        this.showToolbar = showToolbar;
    }

    public final boolean isShowToolbar()
    {
        return showToolbar;
    }

    public final void setUseSystemColors(boolean useSystemColors)
    {
        this.useSystemColors = useSystemColors;
    }

    public final boolean isUseSystemColors()
    {
        return useSystemColors;
    }

    /**
     * Stored without a range check, so zero or negative values are kept as given.
     */
    public final void setMaxFiles(int maxFiles)
    {
        this.maxFiles = maxFiles;
    }

    public final int getMaxFiles()
    {
        return maxFiles;
    }

    /**
     * A value of 3 is turned back into the PaneSettings default when UploaderConfig.limitFormats
     * is false. Every other value, and 3 when the flag is true, is stored unchanged. For example,
     * with the flag false, 3 gives the default and 2 is stored as 2.
     */
    public final void setCompressionMode(int compressionMode)
    {
        // The flag is read at each call, so the same argument can be accepted or replaced
        // depending on the flag's value at that moment.
        if (!UploaderConfig.limitFormats && compressionMode == 3)
        {
            this.compressionMode = PaneSettings.COMPRESSION_MODE.intValue();
            return;
        }

        this.compressionMode = compressionMode;
    }

    public final int getCompressionMode()
    {
        return compressionMode;
    }

    /**
     * Follows the same rule as setCompressionMode: with limitFormats false, a value of 3 falls
     * back to the ZOOM_MODE default, and any other value is stored as given.
     */
    public final void setZoomMode(int zoomMode)
    {
        if (!UploaderConfig.limitFormats && zoomMode == 3)
        {
            this.zoomMode = PaneSettings.ZOOM_MODE.intValue();
            return;
        }

        this.zoomMode = zoomMode;
    }

    public final int getZoomMode()
    {
        return zoomMode;
    }

    /**
     * Unlike the compression and zoom modes, the three fit modes are stored without any check.
     */
    public final void setThumbnail1FitMode(int thumbnail1FitMode)
    {
        this.thumbnail1FitMode = thumbnail1FitMode;
    }

    public final int getThumbnail1FitMode()
    {
        return thumbnail1FitMode;
    }

    public final void setThumbnail2FitMode(int thumbnail2FitMode)
    {
        this.thumbnail2FitMode = thumbnail2FitMode;
    }

    public final int getThumbnail2FitMode()
    {
        return thumbnail2FitMode;
    }

    public final void setThumbnail3FitMode(int thumbnail3FitMode)
    {
        this.thumbnail3FitMode = thumbnail3FitMode;
    }

    public final int getThumbnail3FitMode()
    {
        return thumbnail3FitMode;
    }

    public final void setPreviewResizeQuality(int previewResizeQuality)
    {
        this.previewResizeQuality = previewResizeQuality;
    }

    public final int getPreviewResizeQuality()
    {
        return previewResizeQuality;
    }

    public final void setThumbnail1ResizeQuality(int thumbnail1ResizeQuality)
    {
        this.thumbnail1ResizeQuality = thumbnail1ResizeQuality;
    }

    public final int getThumbnail1ResizeQuality()
    {
        return thumbnail1ResizeQuality;
    }

    public final void setThumbnail2ResizeQuality(int thumbnail2ResizeQuality)
    {
        this.thumbnail2ResizeQuality = thumbnail2ResizeQuality;
    }

    public final int getThumbnail2ResizeQuality()
    {
        return thumbnail2ResizeQuality;
    }

    public final void setThumbnail3ResizeQuality(int thumbnail3ResizeQuality)
    {
        this.thumbnail3ResizeQuality = thumbnail3ResizeQuality;
    }

    public final int getThumbnail3ResizeQuality()
    {
        return thumbnail3ResizeQuality;
    }

    /**
     * Widths and heights are stored as given. Zero or negative sizes are not rejected here.
     */
    public final void setThumbnail1Width(int thumbnail1Width)
    {
        this.thumbnail1Width = thumbnail1Width;
    }

    public final int getThumbnail1Width()
    {
        return thumbnail1Width;
    }

    public final void setThumbnail2Width(int thumbnail2Width)
    {
        this.thumbnail2Width = thumbnail2Width;
    }

    public final int getThumbnail2Width()
    {
        return thumbnail2Width;
    }

    public final void setThumbnail3Width(int thumbnail3Width)
    {
        this.thumbnail3Width = thumbnail3Width;
    }

    public final int getThumbnail3Width()
    {
        return thumbnail3Width;
    }

    public final void setThumbnail1Height(int thumbnail1Height)
    {
        this.thumbnail1Height = thumbnail1Height;
    }

    public final int getThumbnail1Height()
    {
        return thumbnail1Height;
    }

    public final void setThumbnail2Height(int thumbnail2Height)
    {
        this.thumbnail2Height = thumbnail2Height;
    }

    public final int getThumbnail2Height()
    {
        return thumbnail2Height;
    }

    public final void setThumbnail3Height(int thumbnail3Height)
    {
        this.thumbnail3Height = thumbnail3Height;
    }

    public final int getThumbnail3Height()
    {
        return thumbnail3Height;
    }

    /**
     * Kept as given without clamping to any quality range.
     */
    public final void setThumbnailJpegQuality(int thumbnailJpegQuality)
    {
        this.thumbnailJpegQuality = thumbnailJpegQuality;
    }

    public final int getThumbnailJpegQuality()
    {
        return thumbnailJpegQuality;
    }

    /**
     * No lower bound is applied, so a negative count is stored as it is.
     */
    public final void setRetryCount(int retryCount)
    {
        this.retryCount = retryCount;
    }

    public final int getRetryCount()
    {
        return retryCount;
    }

    public final void setProgressInterval(int progressInterval)
    {
        this.progressInterval = progressInterval;
    }

    public final int getProgressInterval()
    {
        return progressInterval;
    }

    public final void setPreviewThumbnailSize(int previewThumbnailSize)
    {
        this.previewThumbnailSize = previewThumbnailSize;
    }

    public final int getPreviewThumbnailSize()
    {
        return previewThumbnailSize;
    }

    /**
     * Stores the packed int as given. Nothing here turns it into a Color or checks it.
     */
    public final void setSizeSwatchBackgroundColor(int value)
    {
        sizeSwatchBackgroundColor = value;
    }

    public final int getSizeSwatchBackgroundColor()
    {
        return sizeSwatchBackgroundColor;
    }

    public final void setForegroundColor(int value)
    {
        foregroundColor = value;
    }

    public final int getForegroundColor()
    {
        return foregroundColor;
    }

    public final void setSizeSwatchBorderColor(int value)
    {
        sizeSwatchBorderColor = value;
    }

    public final int getSizeSwatchBorderColor()
    {
        return sizeSwatchBorderColor;
    }

    /**
     * An int field, so the largest value it can hold is 2147483647. No check is made against it.
     */
    public final void setMaxFileSize(int value)
    {
        maxFileSize = value;
    }

    public final int getMaxFileSize()
    {
        return maxFileSize;
    }

    public final void setHoverColor(int value)
    {
        hoverColor = value;
    }

    public final int getHoverColor()
    {
        return hoverColor;
    }

    public final void setDisabledColor(int value)
    {
        disabledColor = value;
    }

    public final int getDisabledColor()
    {
        return disabledColor;
    }

    public final void setPackageRetryCount(int value)
    {
        packageRetryCount = value;
    }

    public final int getPackageRetryCount()
    {
        return packageRetryCount;
    }

    /**
     * Stored unchecked, so zero or negative values reach whatever code reads getFilesPerPackage.
     */
    public final void setFilesPerPackage(int value)
    {
        filesPerPackage = value;
    }

    public final int getFilesPerPackage()
    {
        return filesPerPackage;
    }

    public final void setRetryDelay(int value)
    {
        retryDelay = value;
    }

    public final int getRetryDelay()
    {
        return retryDelay;
    }

    public final void setMaxDescriptionLength(int value)
    {
        maxDescriptionLength = value;
    }

    public final int getMaxDescriptionLength()
    {
        return maxDescriptionLength;
    }

    public final void setConnectionTimeout(int value)
    {
        connectionTimeout = value;
    }

    public final int getConnectionTimeout()
    {
        return connectionTimeout;
    }

    /**
     * Keeps the caller's Color instance, and null is accepted. Because java.awt.Color is
     * immutable, the stored colour cannot change afterwards through that reference.
     */
    public final void setPanelBackground(Color panelBackground)
    {
        this.panelBackground = panelBackground;
    }

    public final Color getPanelBackground()
    {
        return panelBackground;
    }

    public final void setPanelForeground(Color panelForeground)
    {
        this.panelForeground = panelForeground;
    }

    public final Color getPanelForeground()
    {
        return panelForeground;
    }

    public final void setThumbnailHoverFrameColor(Color thumbnailHoverFrameColor)
    {
        this.thumbnailHoverFrameColor = thumbnailHoverFrameColor;
    }

    public final Color getThumbnailHoverFrameColor()
    {
        return thumbnailHoverFrameColor;
    }

    public final void setThumbnailFrameColor(Color thumbnailFrameColor)
    {
        this.thumbnailFrameColor = thumbnailFrameColor;
    }

    public final Color getThumbnailFrameColor()
    {
        return thumbnailFrameColor;
    }

    public final void setSelectionColor(Color selectionColor)
    {
        this.selectionColor = selectionColor;
    }

    public final Color getSelectionColor()
    {
        return selectionColor;
    }

    public final void setInactiveSelectionColor(Color inactiveSelectionColor)
    {
        this.inactiveSelectionColor = inactiveSelectionColor;
    }

    public final Color getInactiveSelectionColor()
    {
        return inactiveSelectionColor;
    }

    public final void setSelectionTextColor(Color selectionTextColor)
    {
        this.selectionTextColor = selectionTextColor;
    }

    public final Color getSelectionTextColor()
    {
        return selectionTextColor;
    }

    public final void setFocusTextColor(Color focusTextColor)
    {
        this.focusTextColor = focusTextColor;
    }

    public final Color getFocusTextColor()
    {
        return focusTextColor;
    }

    public final void setInactiveSelectionTextColor(Color inactiveSelectionTextColor)
    {
        this.inactiveSelectionTextColor = inactiveSelectionTextColor;
    }

    public final Color getInactiveSelectionTextColor()
    {
        return inactiveSelectionTextColor;
    }

    public final void setLabelColor(Color labelColor)
    {
        this.labelColor = labelColor;
    }

    public final Color getLabelColor()
    {
        return labelColor;
    }

    public final void setFocusLabelColor(Color focusLabelColor)
    {
        this.focusLabelColor = focusLabelColor;
    }

    public final Color getFocusLabelColor()
    {
        return focusLabelColor;
    }

    public final void setSelectionLabelColor(Color selectionLabelColor)
    {
        this.selectionLabelColor = selectionLabelColor;
    }

    public final Color getSelectionLabelColor()
    {
        return selectionLabelColor;
    }

    public final void setFocusSelectionLabelColor(Color focusSelectionLabelColor)
    {
        this.focusSelectionLabelColor = focusSelectionLabelColor;
    }

    public final Color getFocusSelectionLabelColor()
    {
        return focusSelectionLabelColor;
    }

    public final void setSizeTooSmallColor(Color sizeTooSmallColor)
    {
        this.sizeTooSmallColor = sizeTooSmallColor;
    }

    public final Color getSizeTooSmallColor()
    {
        return sizeTooSmallColor;
    }

    public final void setSizeFitsScaledColor(Color sizeFitsScaledColor)
    {
        this.sizeFitsScaledColor = sizeFitsScaledColor;
    }

    public final Color getSizeFitsScaledColor()
    {
        return sizeFitsScaledColor;
    }

    public final void setSizeFitsColor(Color sizeFitsColor)
    {
        this.sizeFitsColor = sizeFitsColor;
    }

    public final Color getSizeFitsColor()
    {
        return sizeFitsColor;
    }

    /**
     * Stores into the secureMode field, which getSecureModeColor returns.
     */
    public final void setSecureModeColor(Color secureMode)
    {
        this.secureMode = secureMode;
    }

    public final Color getSecureModeColor()
    {
        return secureMode;
    }

    public final void setDebugModeColor(Color debugMode)
    {
        this.debugMode = debugMode;
    }

    public final Color getDebugModeColor()
    {
        return debugMode;
    }

    public final void setExtraColor(Color extraColor)
    {
        this.extraColor = extraColor;
    }

    public final Color getExtraColor()
    {
        return extraColor;
    }

    /**
     * Returns the number of entries parsed from the size rules.
     *
     * @return the number of size rules
     */
    public final int getSizeRuleCount()
    {
        // The count comes from the last parse, either at construction or in setSizeRules.
        return sizeRuleEntries.size();
    }

    public final void setShowThumbnailArea(boolean showThumbnailArea)
    {
        this.showThumbnailArea = showThumbnailArea;
    }

    public final boolean isShowThumbnailArea()
    {
        return showThumbnailArea;
    }

    public final void setShowFileNames(boolean showFileNames)
    {
        this.showFileNames = showFileNames;
    }

    public final boolean isShowFileNames()
    {
        return showFileNames;
    }

    public final void setShowSpacerBand(boolean showSpacerBand)
    {
        this.showSpacerBand = showSpacerBand;
    }

    public final boolean isShowSpacerBand()
    {
        return showSpacerBand;
    }

    public final void setShowDescriptions(boolean showDescriptions)
    {
        this.showDescriptions = showDescriptions;
    }

    public final boolean isShowDescriptions()
    {
        return showDescriptions;
    }

    /**
     * Backed by showIconsFlag. The Flag suffix appears only on the field names, not on the
     * accessors.
     */
    public final void setShowIcons(boolean showIconsFlag)
    {
        this.showIconsFlag = showIconsFlag;
    }

    public final boolean isShowIcons()
    {
        return showIconsFlag;
    }

    public final void setEnableDragDrop(boolean enableDragDropFlag)
    {
        this.enableDragDropFlag = enableDragDropFlag;
    }

    public final boolean isEnableDragDrop()
    {
        return enableDragDropFlag;
    }

    public final void setEnableKeyboard(boolean enableKeyboardFlag)
    {
        this.enableKeyboardFlag = enableKeyboardFlag;
    }

    public final boolean isEnableKeyboard()
    {
        return enableKeyboardFlag;
    }

    public final void setUseProxy(boolean useProxyFlag)
    {
        this.useProxyFlag = useProxyFlag;
    }

    public final boolean isUseProxy()
    {
        return useProxyFlag;
    }

    public final void setTickOnCheckBoxOnly(boolean tickOnCheckBoxOnly)
    {
        this.tickOnCheckBoxOnly = tickOnCheckBoxOnly;
    }

    public final boolean isTickOnCheckBoxOnly()
    {
        return tickOnCheckBoxOnly;
    }

    /**
     * An inner class, so each IconSet is tied to the ComponentContext that created it. Its icons
     * are public fields that other code reads directly.
     */
    public final class IconSet
    {

        /**
         * Every icon starts null and stays null if load cannot find its resource, so code that
         * reads these fields must handle null.
         */
        public ImageIcon rotateRightBlackIcon = null;
        public ImageIcon rotateRightIcon = null;
        public ImageIcon rotateLeftBlackIcon = null;
        public ImageIcon rotateLeftIcon = null;
        public ImageIcon logo32Icon = null;
        public ImageIcon logo16Icon = null;
        public ImageIcon addIcon = null;
        public ImageIcon addAllIcon = null;
        public ImageIcon removeIcon = null;
        public ImageIcon removeAllIcon = null;
        public ImageIcon deselectAllIcon = null;
        public ImageIcon selectAllIcon = null;
        public ImageIcon stopIcon = null;
        public ImageIcon uploadIcon = null;

        /**
         * Looks up each image through the class loader and wraps it in an ImageIcon only when the
         * lookup returns a URL. UploaderConfig.mode picks the icon set: mode 1 loads eight toolbar
         * icons from a subfolder, and any other mode loads four 16x16 ones. In that case
         * deselectAllIcon, selectAllIcon, stopIcon and uploadIcon keep their earlier values, which
         * are null on the first call.
         */
        public final void load()
        {
            // ClassLoader.getResource takes names relative to the classpath root with no leading
            // slash, so this prefix has none.
            final String basePath = "images/icons/";
            // Declared as Object and reused for every lookup. Each branch casts it back to URL
            // only after the null test.
            Object resUrl = null;

            // getClass() here is IconSet's own class, so the lookup uses the loader that loaded
            // this code.
            resUrl = getClass().getClassLoader().getResource(basePath + "RotateRightBlack17x20.png");
            // A missing resource makes getResource return null. The icon is then skipped instead
            // of building an ImageIcon from null.
            if (resUrl != null)
            {
                rotateRightBlackIcon = new ImageIcon((URL) resUrl);
            }

            resUrl = getClass().getClassLoader().getResource(basePath + "RotateRight17x20.png");
            if (resUrl != null)
            {
                rotateRightIcon = new ImageIcon((URL) resUrl);
            }

            resUrl = getClass().getClassLoader().getResource(basePath + "RotateLeftBlack17x20.png");
            if (resUrl != null)
            {
                rotateLeftBlackIcon = new ImageIcon((URL) resUrl);
            }

            resUrl = getClass().getClassLoader().getResource(basePath + "RotateLeft17x20.png");
            if (resUrl != null)
            {
                rotateLeftIcon = new ImageIcon((URL) resUrl);
            }

            resUrl = getClass().getClassLoader().getResource(basePath + "ImageUploader32x32.png");
            if (resUrl != null)
            {
                logo32Icon = new ImageIcon((URL) resUrl);
            }

            resUrl = getClass().getClassLoader().getResource(basePath + "ImageUploader16x16.png");
            if (resUrl != null)
            {
                logo16Icon = new ImageIcon((URL) resUrl);
            }

            // Read at every call to load. A second call in another mode overwrites only the icons
            // that mode finds, and leaves the rest as they were.
            if (UploaderConfig.mode == 1)
            {
                resUrl = getClass().getClassLoader().getResource(basePath + "iconsEasyFoto/Add32x32_XP.png");
                if (resUrl != null)
                {
                    addIcon = new ImageIcon((URL) resUrl);
                }

                resUrl = getClass().getClassLoader().getResource(basePath + "iconsEasyFoto/AddAll32x32_XP.png");
                if (resUrl != null)
                {
                    addAllIcon = new ImageIcon((URL) resUrl);
                }

                resUrl = getClass().getClassLoader().getResource(basePath + "iconsEasyFoto/Remove32x32_XP.png");
                if (resUrl != null)
                {
                    removeIcon = new ImageIcon((URL) resUrl);
                }

                resUrl = getClass().getClassLoader().getResource(basePath + "iconsEasyFoto/RemoveAll32x32_XP.png");
                if (resUrl != null)
                {
                    removeAllIcon = new ImageIcon((URL) resUrl);
                }

                resUrl = getClass().getClassLoader().getResource(basePath + "iconsEasyFoto/DeselectAll.png");
                if (resUrl != null)
                {
                    deselectAllIcon = new ImageIcon((URL) resUrl);
                }

                resUrl = getClass().getClassLoader().getResource(basePath + "iconsEasyFoto/SelectAll.png");
                if (resUrl != null)
                {
                    selectAllIcon = new ImageIcon((URL) resUrl);
                }

                resUrl = getClass().getClassLoader().getResource(basePath + "iconsEasyFoto/Stop.png");
                if (resUrl != null)
                {
                    stopIcon = new ImageIcon((URL) resUrl);
                }

                resUrl = getClass().getClassLoader().getResource(basePath + "iconsEasyFoto/Upload.png");
                if (resUrl != null)
                {
                    uploadIcon = new ImageIcon((URL) resUrl);
                }
            }
            else
            {
                // Only these four toolbar icons are loaded outside mode 1. The remaining four are
                // never assigned on this path.
                resUrl = getClass().getClassLoader().getResource(basePath + "Add16x16.png");
                if (resUrl != null)
                {
                    addIcon = new ImageIcon((URL) resUrl);
                }

                resUrl = getClass().getClassLoader().getResource(basePath + "AddAll16x16.png");
                if (resUrl != null)
                {
                    addAllIcon = new ImageIcon((URL) resUrl);
                }

                resUrl = getClass().getClassLoader().getResource(basePath + "Remove16x16.png");
                if (resUrl != null)
                {
                    removeIcon = new ImageIcon((URL) resUrl);
                }

                resUrl = getClass().getClassLoader().getResource(basePath + "RemoveAll16x16.png");
                if (resUrl != null)
                {
                    removeAllIcon = new ImageIcon((URL) resUrl);
                }
            }
        }
    }

    /**
     * Inner holder for the credentials entered at runtime. Its fields are independent of the outer
     * context's userName and password.
     */
    public final class StateHolder
    {

        /**
         * Not tied to the values below: storing a user name or password does not set this flag,
         * and clearing the flag does not clear them.
         */
        protected boolean credentialsStored = false;
        /**
         * Empty strings by default rather than null, so callers get a non-null value until a
         * setter is passed null.
         */
        protected String userName = "";
        protected String password = "";
        protected String domain = "";

        public final boolean isCredentialsStored()
        {
            return credentialsStored;
        }

        public final void setCredentialsStored(boolean value)
        {
            credentialsStored = value;
        }

        public final String getUserName()
        {
            return userName;
        }

        public final void setUserName(String userName)
        {
            this.userName = userName;
        }

        public final String getPassword()
        {
            return password;
        }

        public final void setPassword(String value)
        {
            password = value;
        }

        public final String getDomain()
        {
            return domain;
        }

        public final void setDomain(String domain)
        {
            this.domain = domain;
        }
    }

    /**
     * Inner holder for the component that owns dialogs and for the Frame above it, which is
     * resolved on first use.
     */
    public final class DialogHolder
    {

        /**
         * Set only through setOwner. While it is null, getFrame cannot look for a frame.
         */
        protected UploaderComponent owner;
        protected Frame frame;
        /**
         * Fixed at 250 by 130. No setter exists, so these values change only through direct field
         * access within the package.
         */
        protected int width = 250;
        protected int height = 130;

        /**
         * Climbs getParent links until it reaches a Frame, or until the chain ends. For example, a
         * panel inside a content pane inside a JFrame returns that JFrame, because JFrame is a
         * Frame.
         */
        protected final Frame findFrame(Container c)
        {
            while (c != null && !(c instanceof Frame))
            {
                c = c.getParent();
            }
            // Reached when no ancestor is a Frame, including when c was null to begin with.
            if (c == null)
            {
                return null;
            }
            return (Frame) c;
        }

        /**
         * Lazily resolves the frame that contains the owner component.
         */
        public final Frame getFrame()
        {
            // The result is cached once it is non-null. A null result is not cached, so a later
            // call searches again. The search starts at the owner's parent, so the owner itself is
            // never returned even if it is a Frame.
            if (frame == null && owner != null)
            {
                frame = findFrame(owner.getParent());
            }
            return frame;
        }

        /**
         * Does not clear a frame that is already cached, so after switching owners getFrame still
         * returns the first frame it found.
         */
        public final void setOwner(UploaderComponent value)
        {
            owner = value;
        }

        public final UploaderComponent getOwner()
        {
            return owner;
        }

        public final int getWidth()
        {
            return width;
        }

        public final int getHeight()
        {
            return height;
        }
    }
}
