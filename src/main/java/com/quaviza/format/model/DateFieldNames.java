/*
 * Exposes a shared fixed-size list of six date field name strings.
 */
package com.quaviza.format.model;

import java.util.Arrays;
import java.util.List;

public final class DateFieldNames {
	public static final List FIELD_NAMES = Arrays.asList( new String[] { "dayLong", "dayShort", "monthLong", "monthShort", "yearLong", "yearShort" } );
}
