/*
 * Abstract base for entries with a public path; subclasses define how each is described, matched
 * against two keys and released.
 */
package com.quaviza.common;

public abstract class FileEntry {

	public String path;
	
	public FileEntry(){
		
	}
	
	public abstract String describe();
	
	public abstract boolean matchKeys(String inputedFirstKey,String inputedSecondKey);
	
	public abstract void release();
}
