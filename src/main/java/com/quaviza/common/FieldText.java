package com.quaviza.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text of a DrawingML text field (a:fld type), formatted from the current date and time.
 */
public final class FieldText {

	// patterns of datetime1 .. datetime13
	private static final String[] DATE_PATTERNS = {
		"MM/dd/yyyy", "EEEE, MMMM dd, yyyy", "dd MMMM yyyy", "MMMM dd, yyyy", "dd-MMM-yy",
		"MMMM yy", "MMM-yy", "MM/dd/yyyy hh:mm a", "MM/dd/yyyy hh:mm:ss a", "HH:mm",
		"HH:mm:ss", "hh:mm a", "hh:mm:ss a"
	};

	private FieldText() {
	}

	/**
	 * Text of the field type in the language lang (a tag such as "en-US", may be null).
	 * Types other than datetime, datetime1 .. datetime13 have no text here and throw
	 * IllegalArgumentException.
	 */
	public static String resolve(String type, String lang) {
		String lower = type.toLowerCase(Locale.ROOT);
		if (!lower.startsWith("datetime")) {
			throw new IllegalArgumentException(type);
		}
		int index = lower.length() == 8 ? 1 : Integer.parseInt(lower.substring(8));
		if (index < 1 || index > DATE_PATTERNS.length) {
			throw new IllegalArgumentException(type);
		}
		Locale locale = lang == null || lang.length() == 0 ? Locale.getDefault() : Locale.forLanguageTag(lang);
		return new SimpleDateFormat(DATE_PATTERNS[index - 1], locale).format(new Date());
	}
}
