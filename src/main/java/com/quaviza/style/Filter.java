/*
 * A text predicate whose settings are loaded from a Bundle.
 */
package com.quaviza.style;

import android.os.Bundle;

public interface Filter {
	boolean loadFrom(Bundle extras);
	boolean accepts(String value);
}
