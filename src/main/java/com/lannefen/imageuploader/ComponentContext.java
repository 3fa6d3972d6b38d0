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
 * Holds every configurable setting of the uploader for one component instance. Each field is read
 * from its PaneSettings default once per instance, while the instance is being constructed. The
 * fields are protected in a final class, so only this package can reach them directly.
 */
public final class ComponentContext
{

    /**
     * TEXT PROPERTIES
     */
    protected String uploadUrl = PaneSettings.UPLOAD_URL.stringValue();
    protected String uploadMethod = PaneSettings.UPLOAD_METHOD.stringValue();
    protected String uploadPath = PaneSettings.UPLOAD_PATH.stringValue();
    protected String sessionId = PaneSettings.SESSION_ID.stringValue();
    protected String userName = PaneSettings.USER_NAME.stringValue();
    protected String password = PaneSettings.PASSWORD.stringValue();
    protected String serverScript = PaneSettings.SERVER_SCRIPT.stringValue();
    protected String language = PaneSettings.LANGUAGE.stringValue();
    protected String title = PaneSettings.TITLE.stringValue();
    protected String helpUrl = PaneSettings.HELP_URL.stringValue();
    protected String cancelUrl = PaneSettings.CANCEL_URL.stringValue();
    protected String successUrl = PaneSettings.SUCCESS_URL.stringValue();
    protected String errorUrl = PaneSettings.ERROR_URL.stringValue();
    protected String logoUrl = PaneSettings.LOGO_URL.stringValue();
    protected String footerText = PaneSettings.FOOTER_TEXT.stringValue();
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
    protected String proxyPassword = PaneSettings.PROXY_PASSWORD.stringValue();
    protected String charsetName = PaneSettings.CHARSET_NAME.stringValue();
    protected String dialogTitle = PaneSettings.DIALOG_TITLE.stringValue();
    protected String dialogMessage = PaneSettings.DIALOG_MESSAGE.stringValue();
    protected String fieldLabel = PaneSettings.FIELD_LABEL.stringValue();
    protected String buttonText = PaneSettings.BUTTON_TEXT.stringValue();
    protected String linkText = PaneSettings.LINK_TEXT.stringValue();
    /**
     * The extra text is taken from settings only when UploaderConfig.limitFormats is set.
     * Otherwise it starts as an empty string.
     */
    protected String extraText = UploaderConfig.limitFormats ? PaneSettings.EXTRA_TEXT.stringValue() : "";
    
    protected String toolTipText = PaneSettings.TOOL_TIP_TEXT.stringValue();
    
    protected String statusText = PaneSettings.STATUS_TEXT.stringValue();
    protected String errorText = PaneSettings.ERROR_TEXT.stringValue();
    protected String warningText = PaneSettings.WARNING_TEXT.stringValue();
    protected String hintText = PaneSettings.HINT_TEXT.stringValue();
    protected String footerLabel = PaneSettings.FOOTER_LABEL.stringValue();
    protected String headerLabel = PaneSettings.HEADER_LABEL.stringValue();
    protected String titleLabel = PaneSettings.TITLE_LABEL.stringValue();
    protected String subtitleText = PaneSettings.SUBTITLE_TEXT.stringValue();
    protected String captionText = PaneSettings.CAPTION_TEXT.stringValue();
    protected String emptyText = PaneSettings.EMPTY_TEXT.stringValue();
    protected String okText = PaneSettings.OK_TEXT.stringValue();
    protected String cancelText = PaneSettings.CANCEL_TEXT.stringValue();
    protected String yesText = PaneSettings.YES_TEXT.stringValue();
    protected String noText = PaneSettings.NO_TEXT.stringValue();
    protected String addText = PaneSettings.ADD_TEXT.stringValue();
    protected String removeText = PaneSettings.REMOVE_TEXT.stringValue();
    protected String browseText = PaneSettings.BROWSE_TEXT.stringValue();
    protected String encoding = PaneSettings.ENCODING.stringValue();
    protected String defaultEncoding = PaneSettings.DEFAULT_ENCODING.stringValue();
    protected String uploadFieldName = PaneSettings.UPLOAD_FIELD_NAME.stringValue();
    protected String formAction = PaneSettings.FORM_ACTION.stringValue();
    protected String callbackName = PaneSettings.CALLBACK_NAME.stringValue();
    protected String callbackArgs = PaneSettings.CALLBACK_ARGS.stringValue();
    protected String redirectUrl = PaneSettings.REDIRECT_URL.stringValue();
    protected String referrer = PaneSettings.REFERRER.stringValue();
    protected String cookieName = PaneSettings.COOKIE_NAME.stringValue();
    protected String cookieValue = PaneSettings.COOKIE_VALUE.stringValue();
    protected String userAgent = PaneSettings.USER_AGENT.stringValue();
    protected String contentType = PaneSettings.CONTENT_TYPE.stringValue();
    protected String acceptTypes = PaneSettings.ACCEPT_TYPES.stringValue();
    protected String allowedExtensions = PaneSettings.ALLOWED_EXTENSIONS.stringValue();
    protected String pagesSpec = PaneSettings.PAGES_SPEC.stringValue();
    protected String pagesSeparator = PaneSettings.PAGES_SEPARATOR.stringValue();
    protected String pageLabel = PaneSettings.PAGE_LABEL.stringValue();
    protected String pageTitle = PaneSettings.PAGE_TITLE.stringValue();
    protected String pageFooter = PaneSettings.PAGE_FOOTER.stringValue();
    protected String pageHeader = PaneSettings.PAGE_HEADER.stringValue();
    protected String localeTag = PaneSettings.LOCALE_TAG.stringValue();
    protected String themeName = PaneSettings.THEME_NAME.stringValue();
    protected String extensionsList = PaneSettings.EXTENSIONS_LIST.stringValue();
    protected String tokenName = PaneSettings.TOKEN_NAME.stringValue();
    protected String tokenValue = PaneSettings.TOKEN_VALUE.stringValue();
    protected String sourceFolder = PaneSettings.SOURCE_FOLDER.stringValue();
    protected String targetFolder = PaneSettings.TARGET_FOLDER.stringValue();
    protected String backupFolder = PaneSettings.BACKUP_FOLDER.stringValue();
    
    /**
     * TEXT ARRAYS AND LISTS
     */
    protected String allowedTypesList = PaneSettings.ALLOWED_TYPES_LIST.stringValue();
    /**
     * At construction this is a single-element array holding the whole configured string as one
     * entry. Only setAllowedExtensions splits it on ";".
     */
    protected String[] extensionArray = new String[]{ PaneSettings.EXTENSIONS_LIST.stringValue() };
    /**
     * This stays empty until setAllowedTypesArray is called. It is independent of allowedTypesList
     * and allowedTypes.
     */
    protected String[] allowedTypesArray = new String[0];
    /**
     * Both lists are raw ArrayLists, shared by reference. Their getters hand out the same list, so
     * callers add and remove entries in place.
     */
    protected ArrayList selectedFiles = new ArrayList();
    protected ArrayList uploadedFiles = new ArrayList();
    /**
     * Field initializers run in textual order. This line must stay below allowedTypesList, or it
     * would parse a still-null string. After construction, only setAllowedTypes updates it, so the
     * list and its parsed form stay paired.
     */
    protected ArrayList allowedTypes = ColorSwatchUtils.parseEntries(allowedTypesList);

    /**
     * BOOLEAN PROPERTIES
     */
    protected boolean multipleSelection = PaneSettings.MULTIPLE_SELECTION.booleanValue();
    protected boolean autoUpload = PaneSettings.AUTO_UPLOAD.booleanValue();
    protected boolean showThumbnails = PaneSettings.SHOW_THUMBNAILS.booleanValue();
    protected boolean showProgress = PaneSettings.SHOW_PROGRESS.booleanValue();
    protected boolean allowDelete = PaneSettings.ALLOW_DELETE.booleanValue();
    protected boolean allowRotate = PaneSettings.ALLOW_ROTATE.booleanValue();
    protected boolean showToolbar = PaneSettings.SHOW_TOOLBAR.booleanValue();
    protected boolean showStatusBar = PaneSettings.SHOW_STATUS_BAR.booleanValue();

    /**
     * INTEGER PROPERTIES
     */
    protected int maxFiles = PaneSettings.MAX_FILES.intValue();
    protected int compressionMode = PaneSettings.COMPRESSION_MODE.intValue();
    protected int zoomMode = PaneSettings.ZOOM_MODE.intValue();
    protected int thumbnailWidth = PaneSettings.THUMBNAIL_WIDTH.intValue();
    protected int thumbnailHeight = PaneSettings.THUMBNAIL_HEIGHT.intValue();
    protected int previewWidth = PaneSettings.PREVIEW_WIDTH.intValue();
    protected int previewHeight = PaneSettings.PREVIEW_HEIGHT.intValue();
    protected int columnCount = PaneSettings.COLUMN_COUNT.intValue();
    protected int rowCount = PaneSettings.ROW_COUNT.intValue();
    protected int borderWidth = PaneSettings.BORDER_WIDTH.intValue();
    protected int padding = PaneSettings.PADDING.intValue();
    protected int spacing = PaneSettings.SPACING.intValue();
    protected int maxFileSize = PaneSettings.MAX_FILE_SIZE.intValue();
    protected int minFileSize = PaneSettings.MIN_FILE_SIZE.intValue();
    protected int jpegQuality = PaneSettings.JPEG_QUALITY.intValue();
    protected int dpi = PaneSettings.DPI.intValue();
    protected int timeout = PaneSettings.TIMEOUT.intValue();
    protected int retryCount = PaneSettings.RETRY_COUNT.intValue();
    protected int progressInterval = PaneSettings.PROGRESS_INTERVAL.intValue();
    protected int port = PaneSettings.PORT.intValue();

    /**
     * These are kept as raw int values, unlike the Color fields below. Any alpha or high byte
     * survives until a consumer interprets it.
     */
    protected int backgroundColor = PaneSettings.BACKGROUND_COLOR.intValue();
    protected int foregroundColor = PaneSettings.FOREGROUND_COLOR.intValue();
    protected int borderColor = PaneSettings.BORDER_COLOR.intValue();
    protected int selectionColor = PaneSettings.SELECTION_COLOR.intValue();
    protected int hoverColor = PaneSettings.HOVER_COLOR.intValue();
    protected int disabledColor = PaneSettings.DISABLED_COLOR.intValue();
    protected int linkColor = PaneSettings.LINK_COLOR.intValue();
    protected int errorColor = PaneSettings.ERROR_COLOR.intValue();
    protected int successColor = PaneSettings.SUCCESS_COLOR.intValue();
    protected int warningColor = PaneSettings.WARNING_COLOR.intValue();
    protected int progressColor = PaneSettings.PROGRESS_COLOR.intValue();

    /**
     * COLOR OBJECTS
     */
    protected Color panelBackground = new Color(PaneSettings.PANEL_BACKGROUND.intValue());
    protected Color panelForeground = new Color(PaneSettings.PANEL_FOREGROUND.intValue());
    protected Color toolbarBackground = new Color(PaneSettings.TOOLBAR_BACKGROUND.intValue());
    protected Color toolbarForeground = new Color(PaneSettings.TOOLBAR_FOREGROUND.intValue());
    protected Color listBackground = new Color(PaneSettings.LIST_BACKGROUND.intValue());
    protected Color listForeground = new Color(PaneSettings.LIST_FOREGROUND.intValue());
    protected Color buttonBackground = new Color(PaneSettings.BUTTON_BACKGROUND.intValue());
    protected Color buttonForeground = new Color(PaneSettings.BUTTON_FOREGROUND.intValue());
    protected Color showHeader = new Color(PaneSettings.SHOW_HEADER_COLOR.intValue());
    protected Color showFooter = new Color(PaneSettings.SHOW_FOOTER_COLOR.intValue());
    protected Color showBorder = new Color(PaneSettings.SHOW_BORDER_COLOR.intValue());
    protected Color showLabels = new Color(PaneSettings.SHOW_LABELS_COLOR.intValue());
    protected Color showIcons = new Color(PaneSettings.SHOW_ICONS_COLOR.intValue());
    protected Color enableDragDrop = new Color(PaneSettings.ENABLE_DRAG_DROP_COLOR.intValue());
    protected Color enableKeyboard = new Color(PaneSettings.ENABLE_KEYBOARD_COLOR.intValue());
    protected Color useProxy = new Color(PaneSettings.USE_PROXY_COLOR.intValue());
    protected Color secureMode = new Color(PaneSettings.SECURE_MODE_COLOR.intValue());
    protected Color debugMode = new Color(PaneSettings.DEBUG_MODE_COLOR.intValue());
    protected Color extraColor = new Color(PaneSettings.EXTRA_COLOR.intValue());

    /**
     * BOOLEAN FLAGS
     */
    protected boolean showPreview = PaneSettings.SHOW_PREVIEW.booleanValue();
    protected boolean showFooterFlag = PaneSettings.SHOW_FOOTER.booleanValue();
    protected boolean showBorderFlag = PaneSettings.SHOW_BORDER.booleanValue();
    protected boolean showLabelsFlag = PaneSettings.SHOW_LABELS.booleanValue();
    protected boolean showIconsFlag = PaneSettings.SHOW_ICONS.booleanValue();
    protected boolean enableDragDropFlag = PaneSettings.ENABLE_DRAG_DROP.booleanValue();
    protected boolean enableKeyboardFlag = PaneSettings.ENABLE_KEYBOARD.booleanValue();
    protected boolean useProxyFlag = PaneSettings.USE_PROXY.booleanValue();
    protected boolean secureModeFlag = PaneSettings.SECURE_MODE.booleanValue();

    /**
     * OTHER PROPERTIES
     */
    protected URL baseUrl = null;
    /**
     * These are inner, not static, classes, so each one is bound to this context instance. They
     * are created fresh for every context.
     */
    protected IconSet iconSet = new IconSet();
    protected StateHolder stateHolder = new StateHolder();
    protected DialogHolder dialogHolder = new DialogHolder();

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
     * Field initializers have already run here, so iconSet exists. Loading icons in the
     * constructor means every instance reads the image resources once when it is created.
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

    public final void setBaseUrl(URL baseUrl)
    {
        this.baseUrl = baseUrl;
    }

    public final URL getBaseUrl()
    {
        return baseUrl;
    }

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

    public final void setCancelUrl(String cancelUrl)
    {
        this.cancelUrl = cancelUrl;
    }

    public final String getCancelUrl()
    {
        return cancelUrl;
    }

    public final void setSuccessUrl(String successUrl)
    {
        this.successUrl = successUrl;
    }

    public final String getSuccessUrl()
    {
        return successUrl;
    }

    public final void setErrorUrl(String errorUrl)
    {
        this.errorUrl = errorUrl;
    }

    public final String getErrorUrl()
    {
        return errorUrl;
    }

    public final void setLogoUrl(String logoUrl)
    {
        this.logoUrl = logoUrl;
    }

    public final String getLogoUrl()
    {
        return logoUrl;
    }

    public final void setFooterText(String footerText)
    {
        this.footerText = footerText;
    }

    public final String getFooterText()
    {
        return footerText;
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

    public final void setProxyPassword(String value)
    {
        proxyPassword = value;
    }

    public final String getProxyPassword()
    {
        return proxyPassword;
    }

    public final void setCharsetName(String value)
    {
        charsetName = value;
    }

    public final String getCharsetName()
    {
        return charsetName;
    }

    public final String getDialogTitle()
    {
        return dialogTitle;
    }

    public final String getDialogMessage()
    {
        return dialogMessage;
    }

    public final void setDialogMessage(String value)
    {
        dialogMessage = value;
    }

    public final String getFieldLabel()
    {
        return fieldLabel;
    }

    public final void setFieldLabel(String value)
    {
        fieldLabel = value;
    }

    public final String getButtonText()
    {
        return buttonText;
    }

    public final void setButtonText(String value)
    {
        buttonText = value;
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

    public final String getToolTipText()
    {
        return toolTipText;
    }

    public final void setToolTipText(String value)
    {
        toolTipText = value;
    }

    public final String getStatusText()
    {
        return statusText;
    }

    public final void setStatusText(String value)
    {
        statusText = value;
    }

    public final String getErrorText()
    {
        return errorText;
    }

    public final void setErrorText(String value)
    {
        errorText = value;
    }

    public final String getWarningText()
    {
        return warningText;
    }

    public final void setWarningText(String value)
    {
        warningText = value;
    }

    public final String getHintText()
    {
        return hintText;
    }

    public final void setHintText(String value)
    {
        hintText = value;
    }

    public final String getFooterLabel()
    {
        return footerLabel;
    }

    public final void setFooterLabel(String value)
    {
        footerLabel = value;
    }

    public final String getHeaderLabel()
    {
        return headerLabel;
    }

    public final void setHeaderLabel(String value)
    {
        headerLabel = value;
    }

    public final String getTitleLabel()
    {
        return titleLabel;
    }

    public final void setTitleLabel(String value)
    {
        titleLabel = value;
    }

    public final String getSubtitleText()
    {
        return subtitleText;
    }

    public final void setSubtitleText(String value)
    {
        subtitleText = value;
    }

    public final String getCaptionText()
    {
        return captionText;
    }

    public final void setCaptionText(String value)
    {
        captionText = value;
    }

    public final String getEmptyText()
    {
        return emptyText;
    }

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

    public final String getCancelText()
    {
        return cancelText;
    }

    public final void setCancelText(String value)
    {
        cancelText = value;
    }

    public final String getYesText()
    {
        return yesText;
    }

    public final void setYesText(String value)
    {
        yesText = value;
    }

    public final String getNoText()
    {
        return noText;
    }

    public final void setNoText(String value)
    {
        noText = value;
    }

    public final String getAddText()
    {
        return addText;
    }

    public final void setAddText(String value)
    {
        addText = value;
    }

    public final String getRemoveText()
    {
        return removeText;
    }

    public final void setRemoveText(String value)
    {
        removeText = value;
    }

    public final String getBrowseText()
    {
        return browseText;
    }

    /**
     * Any exception from the probe resets the field to the configured default, not just an
     * unsupported name. That includes an illegal charset name, which String.getBytes reports with
     * a runtime exception rather than UnsupportedEncodingException. A caller can therefore never
     * tell from this method whether its value was accepted; it has to read getEncoding back.
     */
    public final void setEncoding(String value)
    {
        try
        {
            // Probe the charset; an unsupported one falls back to the default
            String charset = value == null ? PaneSettings.ENCODING.stringValue() : value;
            "asd".getBytes(charset);
            encoding = value;
        }
        catch (Exception e)
        {
            // The fallback is the configured default, not the encoding held before the call, so
            // one bad value discards any earlier good setting.
            encoding = PaneSettings.ENCODING.stringValue();
        }
    }

    public final String getEncoding()
    {
        return encoding;
    }

    public final void setDefaultEncoding(String defaultEncoding)
    {
        this.defaultEncoding = defaultEncoding;
    }

    public final String getDefaultEncoding()
    {
        return defaultEncoding;
    }

    public final void setUploadFieldName(String uploadFieldName)
    {
        this.uploadFieldName = uploadFieldName;
    }

    public final String getUploadFieldName()
    {
        return uploadFieldName;
    }

    public final void setFormAction(String callbackName)
    {
        this.callbackName = callbackName;
    }

    public final String getFormAction()
    {
        return callbackName;
    }

    public final void setCallbackName(String callbackArgs)
    {
        this.callbackArgs = callbackArgs;
    }

    public final String getCallbackName()
    {
        return callbackArgs;
    }

    public final void setCallbackArgs(String redirectUrl)
    {
        this.redirectUrl = redirectUrl;
    }

    public final String getCallbackArgs()
    {
        return redirectUrl;
    }

    public final void setRedirectUrl(String referrer)
    {
        this.referrer = referrer;
    }

    public final String getRedirectUrl()
    {
        return referrer;
    }

    public final void setReferrer(String cookieName)
    {
        this.cookieName = cookieName;
    }

    public final String getReferrer()
    {
        return cookieName;
    }

    public final void setCookieName(String value)
    {
        cookieValue = value;
    }

    public final String getCookieName()
    {
        return cookieValue;
    }

    public final void setCookieValue(String userAgent)
    {
        this.userAgent = userAgent;
    }

    public final String getCookieValue()
    {
        return userAgent;
    }

    public final void setUserAgent(String value)
    {
        contentType = value;
    }

    public final String getUserAgent()
    {
        return contentType;
    }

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

    public final void setAcceptTypes(String themeName)
    {
        this.themeName = themeName;
    }

    public final String getAcceptTypes()
    {
        return themeName;
    }

    /**
     * Here the string is assigned before it is split. A null argument therefore stores null and
     * then throws NullPointerException from split, which leaves extensionArray holding the
     * previous array.
     */
    public final void setAllowedExtensions(String extensionsList)
    {
        this.extensionsList = extensionsList;
        // Splitting on ";" drops trailing empty parts. For example, "jpg;png;" gives {"jpg",
        // "png"}, but ";jpg" gives {"", "jpg"}. Spaces are kept, so "jpg; png" gives "jpg" and "
        // png".
        extensionArray = extensionsList.split(";");
    }

    public final String getAllowedExtensions()
    {
        return extensionsList;
    }

    public final String[] getExtensionArray()
    {
        return extensionArray;
    }

    /**
     * The argument must be non-null, because split throws NullPointerException. The array is
     * replaced whole, never merged with earlier entries.
     */
    public final void setAllowedTypesArray(String value)
    {
        allowedTypesArray = value.split(";");
    }

    public final String[] getAllowedTypesArray()
    {
        return allowedTypesArray;
    }

    public final void setPagesSpec(String allowedExtensions)
    {
        this.allowedExtensions = allowedExtensions;
    }

    public final String getPagesSpec()
    {
        return allowedExtensions;
    }

    public final void setPagesSeparator(String tokenName)
    {
        this.tokenName = tokenName;
    }

    public final String getPagesSeparator()
    {
        return tokenName;
    }

    public final void setPageLabel(String tokenValue)
    {
        this.tokenValue = tokenValue;
    }

    public final String getPageLabel()
    {
        return tokenValue;
    }

    public final void setPageTitle(String sourceFolder)
    {
        this.sourceFolder = sourceFolder;
    }

    public final String getPageTitle()
    {
        return sourceFolder;
    }

    public final void setPageFooter(String targetFolder)
    {
        this.targetFolder = targetFolder;
    }

    public final String getPageFooter()
    {
        return targetFolder;
    }

    public final void setBackupFolder(String backupFolder)
    {
        this.backupFolder = backupFolder;
    }

    public final String getPageHeader()
    {
        return backupFolder;
    }

    /**
     * The raw list and its parsed entries are replaced together, so getAllowedTypes and
     * getAllowedTypesCount describe the same input afterwards.
     */
    public final void setAllowedTypes(String allowedTypesList)
    {
        this.allowedTypesList = allowedTypesList;
        allowedTypes = ColorSwatchUtils.parseEntries(this.allowedTypesList);
    }

    public final String getAllowedTypes()
    {
        return allowedTypesList;
    }

    public final void setLocaleTag(String localeTag)
    {
        this.localeTag = localeTag;
    }

    public final String getAllowedTypesList()
    {
        return pagesSpec;
    }

    public final void setThemeName(String pagesSeparator)
    {
        this.pagesSeparator = pagesSeparator;
    }

    public final String getThemeName()
    {
        return pagesSeparator;
    }

    public final void setExtensionsList(String pageLabel)
    {
        this.pageLabel = pageLabel;
    }

    public final String getExtensionsList()
    {
        return pageLabel;
    }

    public final void setTokenName(String pageTitle)
    {
        this.pageTitle = pageTitle;
    }

    public final String getTokenName()
    {
        return pageTitle;
    }

    public final void setTokenValue(String pageFooter)
    {
        this.pageFooter = pageFooter;
    }

    public final String getTokenValue()
    {
        return pageFooter;
    }

    public final void setSourceFolder(String pageHeader)
    {
        this.pageHeader = pageHeader;
    }

    public final String getSourceFolder()
    {
        return pageHeader;
    }

    /**
     * This returns the live list, not a copy. Changes made by the caller are seen by every other
     * holder of this context.
     */
    public final ArrayList getSelectedFiles()
    {
        return selectedFiles;
    }

    public final ArrayList getUploadedFiles()
    {
        return uploadedFiles;
    }

    public final void setTargetFolder(String formAction)
    {
        this.formAction = formAction;
    }

    public final String getTargetFolder()
    {
        return formAction;
    }

    public final void setMultipleSelection(boolean multipleSelection)
    {
        this.multipleSelection = multipleSelection;
    }

    public final boolean isMultipleSelection()
    {
        return multipleSelection;
    }

    public final void setAutoUpload(boolean autoUpload)
    {
        this.autoUpload = autoUpload;
    }

    public final boolean isAutoUpload()
    {
        return autoUpload;
    }

    public final void setShowThumbnails(boolean showThumbnails)
    {
        this.showThumbnails = showThumbnails;
    }

    public final boolean isShowThumbnails()
    {
        return showThumbnails;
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

    public final void setShowStatusBar(boolean showStatusBar)
    {
        this.showStatusBar = showStatusBar;
    }

    public final boolean isShowStatusBar()
    {
        return showStatusBar;
    }

    public final void setMaxFiles(int maxFiles)
    {
        this.maxFiles = maxFiles;
    }

    public final int getMaxFiles()
    {
        return maxFiles;
    }

    public final void setCompressionMode(int compressionMode)
    {
        // Mode 3 is accepted only when UploaderConfig.limitFormats is set. Without that flag the
        // request does not fail and does not keep the previous mode.
        if (!UploaderConfig.limitFormats && compressionMode == 3)
        {
            // The rejected value resets to the configured default, not to the value held before. A
            // call of 3 after an accepted 2 therefore leaves the default, not 2.
            this.compressionMode = PaneSettings.COMPRESSION_MODE.intValue();
            return;
        }

        this.compressionMode = compressionMode;
    }

    public final int getCompressionMode()
    {
        return compressionMode;
    }

    public final void setZoomMode(int zoomMode)
    {
        // This is the same gate as in setCompressionMode: zoom mode 3 needs
        // UploaderConfig.limitFormats. Without the flag the field falls back to the configured
        // default rather than the previous value.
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

    public final void setThumbnailWidth(int thumbnailWidth)
    {
        this.thumbnailWidth = thumbnailWidth;
    }

    public final int getThumbnailWidth()
    {
        return thumbnailWidth;
    }

    public final void setThumbnailHeight(int thumbnailHeight)
    {
        this.thumbnailHeight = thumbnailHeight;
    }

    public final int getThumbnailHeight()
    {
        return thumbnailHeight;
    }

    public final void setPreviewWidth(int previewWidth)
    {
        this.previewWidth = previewWidth;
    }

    public final int getPreviewWidth()
    {
        return previewWidth;
    }

    public final void setPreviewHeight(int previewHeight)
    {
        this.previewHeight = previewHeight;
    }

    public final int getPreviewHeight()
    {
        return previewHeight;
    }

    public final void setColumnCount(int columnCount)
    {
        this.columnCount = columnCount;
    }

    public final int getColumnCount()
    {
        return columnCount;
    }

    public final void setRowCount(int rowCount)
    {
        this.rowCount = rowCount;
    }

    public final int getRowCount()
    {
        return rowCount;
    }

    public final void setBorderWidth(int borderWidth)
    {
        this.borderWidth = borderWidth;
    }

    public final int getBorderWidth()
    {
        return borderWidth;
    }

    public final void setPadding(int padding)
    {
        this.padding = padding;
    }

    public final int getPadding()
    {
        return padding;
    }

    public final void setSpacing(int spacing)
    {
        this.spacing = spacing;
    }

    public final int getSpacing()
    {
        return spacing;
    }

    public final void setMaxFileSize(int maxFileSize)
    {
        this.maxFileSize = maxFileSize;
    }

    public final int getMaxFileSize()
    {
        return maxFileSize;
    }

    public final void setMinFileSize(int minFileSize)
    {
        this.minFileSize = minFileSize;
    }

    public final int getMinFileSize()
    {
        return minFileSize;
    }

    public final void setJpegQuality(int jpegQuality)
    {
        this.jpegQuality = jpegQuality;
    }

    public final int getJpegQuality()
    {
        return jpegQuality;
    }

    public final void setDpi(int dpi)
    {
        this.dpi = dpi;
    }

    public final int getDpi()
    {
        return dpi;
    }

    public final void setTimeout(int timeout)
    {
        this.timeout = timeout;
    }

    public final int getTimeout()
    {
        return timeout;
    }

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

    public final void setPort(int port)
    {
        this.port = port;
    }

    public final int getPort()
    {
        return port;
    }

    public final void setBackgroundColor(int value)
    {
        backgroundColor = value;
    }

    public final int getBackgroundColor()
    {
        return backgroundColor;
    }

    public final void setForegroundColor(int value)
    {
        foregroundColor = value;
    }

    public final int getForegroundColor()
    {
        return foregroundColor;
    }

    public final void setBorderColor(int value)
    {
        borderColor = value;
    }

    public final int getBorderColor()
    {
        return borderColor;
    }

    public final void setSelectionColor(int value)
    {
        selectionColor = value;
    }

    public final int getSelectionColor()
    {
        return selectionColor;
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

    public final void setLinkColor(int value)
    {
        linkColor = value;
    }

    public final int getLinkColor()
    {
        return linkColor;
    }

    public final void setErrorColor(int value)
    {
        errorColor = value;
    }

    public final int getErrorColor()
    {
        return errorColor;
    }

    public final void setSuccessColor(int value)
    {
        successColor = value;
    }

    public final int getSuccessColor()
    {
        return successColor;
    }

    public final void setWarningColor(int value)
    {
        warningColor = value;
    }

    public final int getWarningColor()
    {
        return warningColor;
    }

    public final void setProgressColor(int value)
    {
        progressColor = value;
    }

    public final int getProgressColor()
    {
        return progressColor;
    }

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

    public final void setToolbarBackground(Color toolbarBackground)
    {
        this.toolbarBackground = toolbarBackground;
    }

    public final Color getToolbarBackground()
    {
        return toolbarBackground;
    }

    public final void setToolbarForeground(Color toolbarForeground)
    {
        this.toolbarForeground = toolbarForeground;
    }

    public final Color getToolbarForeground()
    {
        return toolbarForeground;
    }

    public final void setListBackground(Color listBackground)
    {
        this.listBackground = listBackground;
    }

    public final Color getListBackground()
    {
        return listBackground;
    }

    public final void setListForeground(Color listForeground)
    {
        this.listForeground = listForeground;
    }

    public final Color getListForeground()
    {
        return listForeground;
    }

    public final void setButtonBackground(Color buttonBackground)
    {
        this.buttonBackground = buttonBackground;
    }

    public final Color getButtonBackground()
    {
        return buttonBackground;
    }

    public final void setButtonForeground(Color buttonForeground)
    {
        this.buttonForeground = buttonForeground;
    }

    public final Color getButtonForeground()
    {
        return buttonForeground;
    }

    public final void setShowHeaderColor(Color showHeader)
    {
        this.showHeader = showHeader;
    }

    public final Color getShowHeaderColor()
    {
        return showHeader;
    }

    public final void setShowFooterColor(Color showFooter)
    {
        this.showFooter = showFooter;
    }

    public final Color getShowFooterColor()
    {
        return showFooter;
    }

    public final void setShowBorderColor(Color showBorder)
    {
        this.showBorder = showBorder;
    }

    public final Color getShowBorderColor()
    {
        return showBorder;
    }

    public final void setShowLabelsColor(Color showLabels)
    {
        this.showLabels = showLabels;
    }

    public final Color getShowLabelsColor()
    {
        return showLabels;
    }

    public final void setShowIconsColor(Color showIcons)
    {
        this.showIcons = showIcons;
    }

    public final Color getShowIconsColor()
    {
        return showIcons;
    }

    public final void setEnableDragDropColor(Color enableDragDrop)
    {
        this.enableDragDrop = enableDragDrop;
    }

    public final Color getEnableDragDropColor()
    {
        return enableDragDrop;
    }

    public final void setEnableKeyboardColor(Color enableKeyboard)
    {
        this.enableKeyboard = enableKeyboard;
    }

    public final Color getEnableKeyboardColor()
    {
        return enableKeyboard;
    }

    public final void setUseProxyColor(Color useProxy)
    {
        this.useProxy = useProxy;
    }

    public final Color getUseProxyColor()
    {
        return useProxy;
    }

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
     * Returns the number of entries parsed from the allowed types list.
     *
     * @return the number of allowed type entries
     */
    public final int getAllowedTypesCount()
    {
        // The count comes from the last parse, either at construction or in setAllowedTypes.
        return allowedTypes.size();
    }

    public final void setShowHeader(boolean showPreview)
    {
        this.showPreview = showPreview;
    }

    public final boolean isShowHeader()
    {
        return showPreview;
    }

    public final void setShowFooter(boolean showFooterFlag)
    {
        this.showFooterFlag = showFooterFlag;
    }

    public final boolean isShowFooter()
    {
        return showFooterFlag;
    }

    public final void setShowBorder(boolean showBorderFlag)
    {
        this.showBorderFlag = showBorderFlag;
    }

    public final boolean isShowBorder()
    {
        return showBorderFlag;
    }

    public final void setShowLabels(boolean showLabelsFlag)
    {
        this.showLabelsFlag = showLabelsFlag;
    }

    public final boolean isShowLabels()
    {
        return showLabelsFlag;
    }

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

    public final void setSecureMode(boolean secureModeFlag)
    {
        this.secureModeFlag = secureModeFlag;
    }

    public final boolean isSecureMode()
    {
        return secureModeFlag;
    }

    /**
     * Holds the toolbar and logo icons. They are filled by load, and any icon may be null if its
     * image resource is missing.
     */
    public final class IconSet
    {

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
         * A resource that is not found leaves its field untouched, which is null on a first load.
         * Every icon field is therefore optional, and users must check for null. A repeated call
         * overwrites only the icons that are found.
         */
        public final void load()
        {
            final String basePath = "images/icons/";
            Object resUrl = null;

            // ClassLoader.getResource resolves from the classpath root. The base path must
            // therefore carry no leading slash, or nothing is found.
            resUrl = getClass().getClassLoader().getResource(basePath + "RotateRightBlack17x20.png");
            if (resUrl != null)
            {
                // The cast is needed because resUrl is declared as Object. getResource yields only
                // a URL or null, and null is excluded just above.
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

            // Only mode 1 selects the alternate 32x32 set, which also loads the select, deselect,
            // stop and upload icons. In every other mode those four fields stay null, and only the
            // 16x16 add and remove icons are loaded.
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
     * A small mutable holder whose defaults are false and empty strings, so its text getters never
     * return null until a caller stores null.
     */
    public final class StateHolder
    {

        protected boolean flag = false;
        protected String text1 = "";
        protected String text2 = "";
        protected String text3 = "";

        public final boolean getFlag()
        {
            return flag;
        }

        public final void setFlag(boolean value)
        {
            flag = value;
        }

        public final String getText1()
        {
            return text1;
        }

        public final void setText1(String text1)
        {
            this.text1 = text1;
        }

        public final String getText2()
        {
            return text2;
        }

        public final void setText2(String value)
        {
            text2 = value;
        }

        public final String getText3()
        {
            return text3;
        }

        public final void setText3(String text3)
        {
            this.text3 = text3;
        }
    }

    /**
     * Tracks the owning component and the Frame that contains it, for sizing and parenting
     * dialogs.
     */
    public final class DialogHolder
    {

        protected UploaderComponent owner;
        protected Frame frame;
        /**
         * These are fixed at 250 by 130 for every instance, because no setter exists.
         */
        protected int width = 250;
        protected int height = 130;

        /**
         * The walk goes up the parent chain and stops at the first Frame. It returns null when the
         * chain ends without one, for example before the component has been added to a window.
         */
        protected final Frame findFrame(Container c)
        {
            while (c != null && !(c instanceof Frame))
            {
                c = c.getParent();
            }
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
            // The frame is cached only once it is found. While the owner has no Frame ancestor,
            // each call searches again and returns null, so callers must accept null.
            if (frame == null && owner != null)
            {
                // The search starts at the owner's parent, so the owner itself is never returned
                // even if it is a Frame. A NullPointerException is avoided by the owner check
                // above, not by findFrame.
                frame = findFrame(owner.getParent());
            }
            return frame;
        }

        /**
         * Setting a new owner does not clear a frame cached from the previous owner. getFrame
         * keeps returning that frame.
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
