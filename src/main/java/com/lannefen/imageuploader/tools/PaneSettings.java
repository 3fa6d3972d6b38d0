package com.lannefen.imageuploader.tools;

import java.util.function.Function;

/**
 * The settings a ComponentContext starts from, one entry per value it reads. Each entry holds its
 * default; an entry that some part of the uploader reads also names the applet parameter that
 * sets it. The start calls load before it builds the ComponentContext, which copies the values.
 */
public enum PaneSettings {
	UPLOAD_URL(null, ""),
	UPLOAD_METHOD(null, ""),
	UPLOAD_PATH(null, ""),
	SESSION_ID(null, ""),
	USER_NAME(null, ""),
	PASSWORD(null, ""),
	SERVER_SCRIPT(null, ""),
	LANGUAGE(null, ""),
	TITLE("LicenseKey", ""),
	HELP_URL(null, ""),
	COOKIE("Cookie", ""),
	REFERER("Referer", ""),
	DESCRIPTION_OK_TEXT("DescriptionOkText", "OK"),
	DESCRIPTION_CANCEL_TEXT("DescriptionCancelText", "Cancel"),
	EDIT_DESCRIPTION_TEXT("EditDescriptionText", "Click here to add a description"),
	HEADER_TEXT(null, ""),
	DATE_FORMAT(null, ""),
	TIME_FORMAT(null, ""),
	CURRENCY_SYMBOL(null, ""),
	FILE_FILTER(null, ""),
	THUMBNAIL_PREFIX(null, ""),
	PREVIEW_PREFIX(null, ""),
	TEMP_FOLDER(null, ""),
	ARCHIVE_NAME(null, ""),
	PROXY_HOST(null, ""),
	PROXY_USER(null, ""),
	KILOBYTES_TEXT("KilobytesText", "KB"),
	LARGE_FILE_TEXT("LargeFileText", "Too large"),
	LOCKED_FILE_TEXT("LockedFileText", "Locked"),
	HIDDEN_FILE_TEXT("HiddenFileText", "Hidden"),
	FIELD_LABEL(null, ""),
	UPLOAD_BUTTON_TEXT("UploadButtonText", "Upload"),
	LINK_TEXT(null, ""),
	EXTRA_TEXT(null, ""),
	NAME_COLUMN_TEXT("NameColumnText", "Name"),
	SIZE_COLUMN_TEXT("SizeColumnText", "Size"),
	TYPE_COLUMN_TEXT("TypeColumnText", "Type"),
	DATE_COLUMN_TEXT("DateColumnText", "Date"),
	STOP_BUTTON_TEXT("StopButtonText", "Stop"),
	ADD_ALL_BUTTON_TEXT("AddAllButtonText", "Add All"),
	ADD_BUTTON_TEXT("AddButtonText", "Add"),
	REMOVE_BUTTON_TEXT("RemoveButtonText", "Remove"),
	REMOVE_ALL_BUTTON_TEXT("RemoveAllButtonText", "Remove All"),
	CAPTION_TEXT(null, ""),
	EMPTY_TEXT(null, ""),
	OK_TEXT(null, ""),
	BASIC_AUTHENTICATION_TEXT("BasicAuthenticationText", "Enter your user name and password for [Name]."),
	NTLM_AUTHENTICATION_TEXT("NtlmAuthenticationText", "Enter your domain, user name and password for [Name]."),
	LOGIN_TEXT("LoginText", "User name:"),
	PASSWORD_TEXT("PasswordText", "Password:"),
	DOMAIN_TEXT("DomainText", "Domain:"),
	AUTHENTICATION_OK_TEXT("AuthenticationOkText", "OK"),
	ENCODING("Charset", "UTF-8"),
	ACTION("Action", ""),
	UPLOAD_FIELD_NAME(null, ""),
	MESSAGE_BOX_TITLE("MessageBoxTitle", "Image upload"),
	CALLBACK_NAME(null, ""),
	CALLBACK_ARGS(null, ""),
	REDIRECT_URL(null, ""),
	REFERRER(null, ""),
	COOKIE_NAME(null, ""),
	COOKIE_VALUE(null, ""),
	USER_AGENT(null, ""),
	CONTENT_TYPE(null, ""),
	ACCEPT_TYPES(null, ""),
	ALLOWED_EXTENSIONS(null, ""),
	PAGES_SPEC(null, ""),
	PAGES_SEPARATOR(null, ""),
	PAGE_LABEL(null, ""),
	PAGE_TITLE(null, ""),
	PAGE_FOOTER(null, ""),
	PAGE_HEADER(null, ""),
	LOCALE_TAG(null, ""),
	ROOT_FOLDER_TEXT("RootFolderText", ""),
	EXTENSIONS_LIST(null, ""),
	TOKEN_NAME(null, ""),
	HOME_FOLDER_TEXT("HomeFolderText", ""),
	LOADING_TEXT("LoadingText", "Loading..."),
	EXIF_FIELDS("ExifFields", ""),
	IPTC_FIELDS("IptcFields", ""),
	SIZE_RULES("SizeRules", ""),
	MULTIPLE_SELECTION("AllowMultipleSelection", true),
	UPLOAD_SOURCE_FILE("UploadSourceFile", true),
	ROTATION_ENABLED("AllowRotate", true),
	SHOW_PROGRESS(null, false),
	ALLOW_DELETE(null, false),
	ALLOW_ROTATE(null, false),
	SHOW_TOOLBAR(null, false),
	USE_SYSTEM_COLORS("UseSystemColors", false),
	MAX_FILES(null, 0),
	COMPRESSION_MODE(null, 0),
	ZOOM_MODE(null, 0),
	THUMBNAIL1_FIT_MODE("Thumbnail1FitMode", 1, 1),
	THUMBNAIL2_FIT_MODE("Thumbnail2FitMode", 0, 1),
	THUMBNAIL3_FIT_MODE("Thumbnail3FitMode", 0, 1),
	PREVIEW_RESIZE_QUALITY("PreviewResizeQuality", 1, 2),
	THUMBNAIL1_RESIZE_QUALITY("Thumbnail1ResizeQuality", 1, 2),
	THUMBNAIL2_RESIZE_QUALITY("Thumbnail2ResizeQuality", 1, 2),
	THUMBNAIL3_RESIZE_QUALITY("Thumbnail3ResizeQuality", 1, 2),
	THUMBNAIL1_WIDTH("Thumbnail1Width", 120),
	THUMBNAIL2_WIDTH("Thumbnail2Width", 640),
	THUMBNAIL3_WIDTH("Thumbnail3Width", 1024),
	THUMBNAIL1_HEIGHT("Thumbnail1Height", 120),
	THUMBNAIL2_HEIGHT("Thumbnail2Height", 480),
	THUMBNAIL3_HEIGHT("Thumbnail3Height", 768),
	THUMBNAIL_JPEG_QUALITY("ThumbnailJpegQuality", 85),
	RETRY_COUNT(null, 0),
	PROGRESS_INTERVAL(null, 0),
	PREVIEW_THUMBNAIL_SIZE("PreviewThumbnailSize", 120),
	SIZE_SWATCH_BACKGROUND_COLOR("SizeSwatchBackgroundColor", 0xFFFFFF),
	FOREGROUND_COLOR(null, 0),
	SIZE_SWATCH_BORDER_COLOR("SizeSwatchBorderColor", 0x000000),
	MAX_FILE_SIZE("MaxFileSize", 0),
	HOVER_COLOR(null, 0),
	DISABLED_COLOR(null, 0),
	PACKAGE_RETRY_COUNT("RetryCount", 1),
	FILES_PER_PACKAGE("FilesPerPackage", -1),
	RETRY_DELAY("RetryDelay", 1000),
	MAX_DESCRIPTION_LENGTH("MaxDescriptionLength", 255),
	CONNECTION_TIMEOUT("ConnectionTimeout", 0),
	PANEL_BACKGROUND("BackgroundColor", 0xFFFFFF),
	PANEL_FOREGROUND("TextColor", 0x000000),
	THUMBNAIL_HOVER_FRAME_COLOR("ThumbnailHoverFrameColor", 0x7DA2CE),
	THUMBNAIL_FRAME_COLOR("ThumbnailFrameColor", 0xD4D0C8),
	SELECTION_COLOR("SelectionColor", 0x316AC5),
	INACTIVE_SELECTION_COLOR("InactiveSelectionColor", 0xD4D0C8),
	SELECTION_TEXT_COLOR("SelectionTextColor", 0xFFFFFF),
	FOCUS_TEXT_COLOR("FocusTextColor", 0x000000),
	INACTIVE_SELECTION_TEXT_COLOR("InactiveSelectionTextColor", 0x000000),
	LABEL_COLOR("LabelColor", 0xC00000),
	FOCUS_LABEL_COLOR("FocusLabelColor", 0xC00000),
	SELECTION_LABEL_COLOR("SelectionLabelColor", 0xC00000),
	FOCUS_SELECTION_LABEL_COLOR("FocusSelectionLabelColor", 0xC00000),
	SIZE_TOO_SMALL_COLOR("SizeTooSmallColor", 0xFF0000),
	SIZE_FITS_SCALED_COLOR("SizeFitsScaledColor", 0xFFC800),
	SIZE_FITS_COLOR("SizeFitsColor", 0x00C000),
	SECURE_MODE_COLOR(null, 0),
	DEBUG_MODE_COLOR(null, 0),
	EXTRA_COLOR(null, 0),
	SHOW_THUMBNAIL_AREA("ShowThumbnailArea", true),
	SHOW_FILE_NAMES("ShowFileNames", true),
	SHOW_SPACER_BAND("ShowSpacerBand", false),
	SHOW_DESCRIPTIONS("ShowDescriptions", true),
	SHOW_ICONS(null, false),
	ENABLE_DRAG_DROP(null, false),
	ENABLE_KEYBOARD(null, false),
	USE_PROXY(null, false),
	TICK_ON_CHECK_BOX_ONLY("TickOnCheckBoxOnly", true);

	/** Pane layout used when the layout parameter is missing or not understood: 2, ThreePanes. */
	public static final Setting paneMode = new Setting(2);

	/** Pattern of the file dates shown in the panes and sent with the upload. */
	public static final String dateFormatPattern = "yyyy-MM-dd HH:mm:ss";

	/** Turns the package path a listener sets into the path that is requested. */
	public static final PathConverter pathConverter = new PathConverter();

	protected final String parameter;
	protected Object value;
	/** How a parameter's text is read: 0 as it is, 1 as a fit mode, 2 as a resize quality. */
	protected final int kind;

	PaneSettings(String parameter, Object value) {
		this(parameter, value, 0);
	}

	PaneSettings(String parameter, Object value, int kind) {
		this.parameter = parameter;
		this.value = value;
		this.kind = kind;
	}

	public final String stringValue() {
		return value.toString();
	}

	public final boolean booleanValue() {
		return ((Boolean) value).booleanValue();
	}

	public final int intValue() {
		return ((Integer) value).intValue();
	}

	/**
	 * Sets every entry that has a parameter from parameters.apply(name); a null answer keeps the
	 * entry as it is.
	 */
	public static final void load(Function<String, String> parameters) {
		for (PaneSettings entry : values())
			if (entry.parameter != null)
				entry.setValue(parameters.apply(entry.parameter));
	}

	/**
	 * Reads text by the entry's type: flags "true" or "false"; numbers in decimal, 0x or #
	 * hexadecimal (colours #RRGGBB); fit modes and resize qualities by name or number, as
	 * DisplayOptions reads them; text as it is. A number that does not parse throws
	 * NumberFormatException.
	 */
	public final void setValue(String text) {
		if (text == null)
			return;
		if (value instanceof Boolean)
			value = Boolean.valueOf(text.trim());
		else if (kind == 1)
			value = Integer.valueOf(DisplayOptions.parseFitMode(text.trim()));
		else if (kind == 2)
			value = Integer.valueOf(DisplayOptions.parseResizeQuality(text.trim()));
		else if (value instanceof Integer)
			value = Integer.decode(text.trim());
		else
			value = text;
	}

	public static final class Setting {
		protected final int value;

		Setting(int value) {
			this.value = value;
		}

		public final int getValue() {
			return value;
		}
	}

	public static final class PathConverter {
		/** A null path becomes empty, so it can be compared with the requested path. */
		public final String convert(String path) {
			return path == null ? "" : path;
		}
	}
}
