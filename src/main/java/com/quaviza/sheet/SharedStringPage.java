/*
 * Remembers the first string of a run of shared strings and the navigator index of its si element.
 * Any later string in the run is then reached by walking siblings from that point rather than from
 * the start of the document.
 */
package com.quaviza.sheet;

import com.quaviza.ooxml.text.RichTextContainer;
import com.ximpleware.NavException;

/**
 * 用于分页缓存字符串
 * 
 */
final class SharedStringPage {
	private int cursor = -1;
	private int startIndex = -1;
	private RichTextContainer firstNode=null;
	private SharedStrings owner;

	public SharedStringPage(SharedStrings owner, RichTextContainer node,
			int startIndex, int cursor) {
		this.owner=owner;
		this.firstNode = node;
		this.startIndex = startIndex;
		this.cursor = cursor;
	}

	/**
	 * 获取索引值为index的字符串
	 */
	public final RichTextContainer getNode(int index)
			throws NavException {
		RichTextContainer ret =null;

		if (this.owner.nav == null) {
			return ret;
		}
		// sync on the navigator to prevent threads from intermingling calls to VTD
		synchronized (this.owner.nav) {
			// Indexes outside startIndex to startIndex+200, and walks that run out of si siblings,
			// return null.
			if (index >= startIndex && index <= startIndex + 200) {
				if (index == startIndex) {
					ret= firstNode;
				} else {
					int i = startIndex;
					// Returns the navigator to the page's first si and counts next siblings; e.g.
					// startIndex 400 and index 403 take three steps. The built node goes into the
					// owner's cache, so repeats skip the walk.
					this.owner.nav.recoverNode(cursor);
					while (this.owner.nav.toElement(4,
							"si")) {
						i += 1;
						if (i == index) {
							ret = new RichTextContainer();
							this.owner.readSiText(ret);
							this.owner.readRuns(ret);
							this.owner.nodeCache.put(index, ret);
							break;
						}
					}
				}
			}
		}
		return ret;
	}
}
