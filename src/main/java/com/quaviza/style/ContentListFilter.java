/*
 * Accepts text that exactly equals one of the "selcontents" strings. loadFrom refuses a missing or
 * empty list and then leaves the earlier values in place.
 */
package com.quaviza.style;

import android.os.Bundle;

import java.util.Arrays;
import java.util.HashSet;

final class ContentListFilter implements Filter{

	private HashSet allowedValues;
	
	ContentListFilter(){
		
	}
	
	@Override
	public final boolean loadFrom(Bundle extras) {
		String[] content = extras.getStringArray("selcontents");
		if(content == null || content.length <= 0){
			return false;
		}
		allowedValues = new HashSet(Arrays.asList(content));
		return true;
	}

	@Override
	public final boolean accepts(String value) {
		return allowedValues.contains(value);
	}

}
