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
	CANCEL_URL("Cookie", ""),
	SUCCESS_URL("Referer", ""),
	ERROR_URL("DescriptionOkText", "OK"),
	LOGO_URL("DescriptionCancelText", "Cancel"),
	FOOTER_TEXT("EditDescriptionText", "Click here to add a description"),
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
	PROXY_PASSWORD("KilobytesText", "KB"),
	CHARSET_NAME("LargeFileText", "Too large"),
	DIALOG_TITLE("LockedFileText", "Locked"),
	DIALOG_MESSAGE("HiddenFileText", "Hidden"),
	FIELD_LABEL(null, ""),
	BUTTON_TEXT("UploadButtonText", "Upload"),
	LINK_TEXT(null, ""),
	EXTRA_TEXT(null, ""),
	TOOL_TIP_TEXT("NameColumnText", "Name"),
	STATUS_TEXT("SizeColumnText", "Size"),
	ERROR_TEXT("TypeColumnText", "Type"),
	WARNING_TEXT("DateColumnText", "Date"),
	HINT_TEXT("StopButtonText", "Stop"),
	FOOTER_LABEL("AddAllButtonText", "Add All"),
	HEADER_LABEL("AddButtonText", "Add"),
	TITLE_LABEL("RemoveButtonText", "Remove"),
	SUBTITLE_TEXT("RemoveAllButtonText", "Remove All"),
	CAPTION_TEXT(null, ""),
	EMPTY_TEXT(null, ""),
	OK_TEXT(null, ""),
	CANCEL_TEXT("BasicAuthenticationText", "Enter your user name and password for [Name]."),
	YES_TEXT("NtlmAuthenticationText", "Enter your domain, user name and password for [Name]."),
	NO_TEXT("LoginText", "User name:"),
	ADD_TEXT("PasswordText", "Password:"),
	REMOVE_TEXT("DomainText", "Domain:"),
	BROWSE_TEXT("AuthenticationOkText", "OK"),
	ENCODING("Charset", "UTF-8"),
	DEFAULT_ENCODING("Action", ""),
	UPLOAD_FIELD_NAME(null, ""),
	FORM_ACTION("MessageBoxTitle", "Image upload"),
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
	THEME_NAME("RootFolderText", ""),
	EXTENSIONS_LIST(null, ""),
	TOKEN_NAME(null, ""),
	TOKEN_VALUE("HomeFolderText", ""),
	SOURCE_FOLDER("LoadingText", "Loading..."),
	TARGET_FOLDER("ExifFields", ""),
	BACKUP_FOLDER("IptcFields", ""),
	ALLOWED_TYPES_LIST("SizeRules", ""),
	MULTIPLE_SELECTION("AllowMultipleSelection", true),
	AUTO_UPLOAD("UploadSourceFile", true),
	SHOW_THUMBNAILS("AllowRotate", true),
	SHOW_PROGRESS(null, false),
	ALLOW_DELETE(null, false),
	ALLOW_ROTATE(null, false),
	SHOW_TOOLBAR(null, false),
	SHOW_STATUS_BAR("UseSystemColors", false),
	MAX_FILES(null, 0),
	COMPRESSION_MODE(null, 0),
	ZOOM_MODE(null, 0),
	THUMBNAIL_WIDTH("Thumbnail1FitMode", 1, 1),
	THUMBNAIL_HEIGHT("Thumbnail2FitMode", 0, 1),
	PREVIEW_WIDTH("Thumbnail3FitMode", 0, 1),
	PREVIEW_HEIGHT("PreviewResizeQuality", 1, 2),
	COLUMN_COUNT("Thumbnail1ResizeQuality", 1, 2),
	ROW_COUNT("Thumbnail2ResizeQuality", 1, 2),
	BORDER_WIDTH("Thumbnail3ResizeQuality", 1, 2),
	PADDING("Thumbnail1Width", 120),
	SPACING("Thumbnail2Width", 640),
	MAX_FILE_SIZE("Thumbnail3Width", 1024),
	MIN_FILE_SIZE("Thumbnail1Height", 120),
	JPEG_QUALITY("Thumbnail2Height", 480),
	DPI("Thumbnail3Height", 768),
	TIMEOUT("ThumbnailJpegQuality", 85),
	RETRY_COUNT(null, 0),
	PROGRESS_INTERVAL(null, 0),
	PORT("PreviewThumbnailSize", 120),
	BACKGROUND_COLOR("SizeSwatchBackgroundColor", 0xFFFFFF),
	FOREGROUND_COLOR(null, 0),
	BORDER_COLOR("SizeSwatchBorderColor", 0x000000),
	SELECTION_COLOR("MaxFileSize", 0),
	HOVER_COLOR(null, 0),
	DISABLED_COLOR(null, 0),
	LINK_COLOR("RetryCount", 1),
	ERROR_COLOR("FilesPerPackage", -1),
	SUCCESS_COLOR("RetryDelay", 1000),
	WARNING_COLOR("MaxDescriptionLength", 255),
	PROGRESS_COLOR("ConnectionTimeout", 0),
	PANEL_BACKGROUND("BackgroundColor", 0xFFFFFF),
	PANEL_FOREGROUND("TextColor", 0x000000),
	TOOLBAR_BACKGROUND("ThumbnailHoverFrameColor", 0x7DA2CE),
	TOOLBAR_FOREGROUND("ThumbnailFrameColor", 0xD4D0C8),
	LIST_BACKGROUND("SelectionColor", 0x316AC5),
	LIST_FOREGROUND("InactiveSelectionColor", 0xD4D0C8),
	BUTTON_BACKGROUND("SelectionTextColor", 0xFFFFFF),
	BUTTON_FOREGROUND("FocusTextColor", 0x000000),
	SHOW_HEADER_COLOR("InactiveSelectionTextColor", 0x000000),
	SHOW_FOOTER_COLOR("LabelColor", 0xC00000),
	SHOW_BORDER_COLOR("FocusLabelColor", 0xC00000),
	SHOW_LABELS_COLOR("SelectionLabelColor", 0xC00000),
	SHOW_ICONS_COLOR("FocusSelectionLabelColor", 0xC00000),
	ENABLE_DRAG_DROP_COLOR("SizeTooSmallColor", 0xFF0000),
	ENABLE_KEYBOARD_COLOR("SizeFitsScaledColor", 0xFFC800),
	USE_PROXY_COLOR("SizeFitsColor", 0x00C000),
	SECURE_MODE_COLOR(null, 0),
	DEBUG_MODE_COLOR(null, 0),
	EXTRA_COLOR(null, 0),
	SHOW_PREVIEW("ShowThumbnailArea", true),
	SHOW_FOOTER("ShowFileNames", true),
	SHOW_BORDER("ShowSpacerBand", false),
	SHOW_LABELS("ShowDescriptions", true),
	SHOW_ICONS(null, false),
	ENABLE_DRAG_DROP(null, false),
	ENABLE_KEYBOARD(null, false),
	USE_PROXY(null, false),
	SECURE_MODE("TickOnCheckBoxOnly", true);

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
