/*
 * Loads the shared-strings XML with VTD-XML, splits its si elements into pages of 200 and builds
 * each string as a RichTextContainer on demand. Lookups try an LRU cache, then strings added
 * through process, then the page holding the index. Navigator moves in this class and in
 * SharedStringPage run under a lock on nav. Added strings get indexes after the last loaded one
 * and are kept in a StringStore, which write combines with the navigator.
 */
package com.quaviza.sheet;

import android.text.TextUtils;

import com.quaviza.core.ChartNode;
import com.quaviza.error.DocumentException;
import com.quaviza.ooxml.style.BorderElement;
import com.quaviza.ooxml.text.FontSize;
import com.quaviza.ooxml.text.RichTextContainer;
import com.quaviza.ooxml.text.TextNode;
import com.quaviza.ooxml.text.TextRun;
import com.quaviza.sheet.update.ModificationProcessor;
import com.quaviza.sheet.update.StringStore;
import com.quaviza.sheet.update.StyleEditRequest;
import com.ximpleware.AutoPilot;
import com.ximpleware.NavException;
import com.ximpleware.VTDGen;
import com.ximpleware.VTDNav;
import com.ximpleware.XPathEvalException;
import com.ximpleware.XPathParseException;
import com.ximpleware.EOFException;
import com.ximpleware.EncodingException;
import com.ximpleware.EntityException;
import com.ximpleware.ParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 每页最多包含200个字符串
 * 
 */
public final class SharedStrings implements ModificationProcessor {
	/**
	 * Parsed in place of the stream when load gets null, giving an sst root with no strings.
	 */
	private final String emptyXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"
		+ "<sst xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" count=\"0\" uniqueCount=\"0\"></sst>";
	/**
	 * Shared with SharedStringPage, which moves it during walks; every shown caller of the readers
	 * holds its lock.
	 */
	VTDNav nav = null;
	private VTDGen vtdGen = null;
	private AutoPilot autoPilot = null;
	/**
	 * Set from the sst attributes during load, then replaced by indexPages with the number of si
	 * elements found; getStringNode treats indexes at or above it as added strings.
	 */
	private int count=-1;
	private int uniqueCount=-1;
	private StringStore store=new StringStore();
	/**
	 * 每个分页的条目数
	 */
	private final int pageSize = 200;
	/** 分页字符串的索引,初始化时赋值 */
	private HashMap pageMap;
	private SheetViewController document;
	/**
	 * 最近更新字符串索引, 新增字符串使用
	 */
	private int lastIndex=-1;
	/**
	 * Index-keyed LRU cache of built strings capped at 200 entries by LruNodeCache; page walks and
	 * process both insert into it.
	 */
	LinkedHashMap nodeCache = new LruNodeCache(this, pageSize+1, 0.75f, false);
	
	public SharedStrings(SheetViewController document) {
		pageMap = new HashMap();
		this.document = document;
	}
	
	public final void load(InputStream stream) {
		if (vtdGen == null) {
			vtdGen = new VTDGen();
		}
		
		try {
			byte[] rawXML;
			if (stream != null) {
				// The buffer is sized by available(), and bytes are read in chunks of at most 16
				// KB until that many arrive or the stream ends.
				int oldSize = stream.available();
				int rawSize = 0;
				int readSize = 0;

				// read all bytes in the binary stream
				rawXML = new byte[oldSize];
				int BUFFER_LEN = 16 * 1024;
				while (rawSize < oldSize) {
					readSize = oldSize - rawSize;
					if (readSize > BUFFER_LEN)
						readSize = BUFFER_LEN;
					try {
						int n = stream.read(rawXML, rawSize, readSize);
						if (n < 0) {
							break;
						}
						rawSize += n;
					} catch (IOException e1) {
						throw e1;
					}
				}
			} else {
				rawXML = emptyXml.getBytes();
			}

			vtdGen.setDoc(rawXML);
			VtdUtil.parse(vtdGen, document, true);
			nav = vtdGen.getNav();
			autoPilot = new AutoPilot(nav);
			// When there is no sst root, evalXPath returns -1, the counts stay -1 and only paging
			// runs.
			autoPilot.selectXPath("/sst");
			if (-1 != autoPilot.evalXPath()) {
				String countStr = attrValue("count");
				if (countStr != null) {
					try {
						count = Integer.valueOf(countStr);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				countStr = attrValue("uniqueCount");
				if (countStr != null) {
					try {
						uniqueCount = Integer.valueOf(countStr);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				// A missing or non-numeric attribute takes the other's value; e.g. only
				// uniqueCount="5" gives count 5 as well.
				if(count<0&&uniqueCount>=0){
					count=uniqueCount;
				}
				if(uniqueCount<0&&count>=0){
					uniqueCount=count;
				}
				store.setCounts(count, uniqueCount);
			}
			indexPages();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (EncodingException e) {
			e.printStackTrace();
		} catch (EOFException e) {
			e.printStackTrace();
		} catch (EntityException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (NavException e) {
			e.printStackTrace();
		} catch (XPathEvalException e) {
			e.printStackTrace();
		} catch (XPathParseException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * For example, idx 450 misses the cache, is not past count, and goes to page 450 / 200 = 2,
	 * which starts at 400.
	 */
	public final synchronized RichTextContainer getStringNode(int idx) {
		new StringBuilder().append("getSharedStringNode ...idx:").append(idx);
		if (nav == null) {
			return null;
		}
		if (idx < 0) {
			return null;
		}
		RichTextContainer sharedStringNode = (RichTextContainer) nodeCache.get(idx);
		if (sharedStringNode != null) {
			return sharedStringNode;
		}
		if (idx >= count) {
			sharedStringNode = store.getNode(idx);
			if (sharedStringNode != null)
				return sharedStringNode;
		}
		
		try {
			SharedStringPage page = (SharedStringPage) pageMap
					.get(idx / pageSize);
			if (page != null) {
				return page.getNode(idx);
			}
			new StringBuilder()
					.append("getSharedStringNode failed for idx:")
					.append(idx);
		} catch (NavException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 索引分页
	 */
	private boolean indexPages() {
		if (this.nav == null) {
			return false;
		}
		
		try {
			// Walks every si once and builds only each 200th (indexes 0, 200, 400 ...) as a page
			// start with its navigator index. For example, 450 strings give pages 0 to 2, count
			// 450 and lastIndex 449, and no strings give count 0 and lastIndex -1.
			int idx = -1;
			
			//current page just included 200 strings
			SharedStringPage page = null;
			RichTextContainer siNode = null;
			synchronized (nav) {
				if (nav.toElement(2, "si")) {
					// first page
					idx++;
					siNode = new RichTextContainer();
					readSiText(siNode);
					readRuns(siNode);
					page = new SharedStringPage(this, siNode, idx, nav
							.getCurrentIndex());
					pageMap.put(0, page);
					
					while (nav.toElement(4, "si")) {
						idx++;
						if (idx % pageSize == 0) {
							// next page
							siNode = new RichTextContainer();
							readSiText(siNode);
							readRuns(siNode);
							page = new SharedStringPage(this, siNode, idx, nav
									.getCurrentIndex());
							pageMap.put(idx / pageSize, page);
						}
					}
				}
				count = idx + 1;
				lastIndex = idx;
			}
		} catch (NavException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Expects the navigator on an si; VTDNav codes 2, 4 and 1 mean first child, next sibling and
	 * parent. Each reader returns to the element it started on, so callers can keep walking
	 * siblings.
	 */
	void readSiText(RichTextContainer node) throws NavException {
		if (nav.toElement(2, "t")) {
			TextNode tNode = new TextNode();
			tNode.value = readElementText();
			node.setChild("t", tNode);
			nav.toElement(1);
		}
	}
	
	/**
	 * Gathers every r child, in order, into one ChartNode stored under "r".
	 */
	final void readRuns(RichTextContainer node) throws NavException {
		if (nav.toElement(2, "r")) {
			TextRun rNode = new TextRun();
			readRun(rNode);
			ChartNode rNodes = node.getChild("r");
			if (rNodes == null) {
				rNodes = new ChartNode();
				node.setChild("r", rNodes);
			}

			rNodes.addChild(rNode);
			while (nav.toElement(4, "r")) {
				rNode = new TextRun();
				readRun(rNode);
				rNodes.addChild(rNode);
			}
			nav.toElement(1);
		}
	}

	private void readRun(TextRun rNode) throws NavException {
		if (nav.toElement(2, "t")) {
			TextNode tNode = new TextNode();
			tNode.value = readElementText();
			rNode.setChild("t", tNode);
			nav.toElement(1);
		}
		// Each run property found becomes a child named after its element and holding its val
		// attribute; color keeps whichever of auto, indexed, rgb, theme and tint appear.
		if (nav.toElement(2, "rPr")) {
			FontSize rPrNode = new FontSize();
			if (nav.toElement(2, "color")) {
				BorderElement n = new BorderElement();
				String attr = attrValue("auto");
				if (attr != null) {
					n.setAttribute("auto", attr);
				}
				attr = attrValue("indexed");
				if (attr != null) {
					n.setAttribute("indexed", attr);
				}
				attr = attrValue("rgb");
				if (attr != null) {
					n.setAttribute("rgb", attr);
				}
				attr = attrValue("theme");
				if (attr != null) {
					n.setAttribute("theme", attr);
				}
				attr = attrValue("tint");
				if (attr != null) {
					n.setAttribute("tint", attr);
				}
				rPrNode.setChild("color", n);
				nav.toElement(1);
			}

			readRunProperty(rPrNode, "rFont");
			readRunProperty(rPrNode, "charset");
			readRunProperty(rPrNode, "family");
			readRunProperty(rPrNode, "b");
			readRunProperty(rPrNode, "i");
			readRunProperty(rPrNode, "strike");
			readRunProperty(rPrNode, "outline");
			readRunProperty(rPrNode, "shadow");
			readRunProperty(rPrNode, "extend");
			readRunProperty(rPrNode, "sz");
			readRunProperty(rPrNode, "u");
			readRunProperty(rPrNode, "vertAlign");
			readRunProperty(rPrNode, "scheme");
			rNode.setChild("rPr", rPrNode);
			nav.toElement(1);
		}
	}
	
	private void readRunProperty(ChartNode parent, String path)
	throws NavException {
		if (nav.toElement(2, path)) {
			// reads the val attribute, for example: <b val="0"/>
			String val = attrValue("val");
			ChartNode node = new ChartNode();
			node.value = val;
			parent.setChild(path, node);
			nav.toElement(1);
		}
	}
	
	private  String attrValue(String attrName) throws NavException {
		return VtdUtil.getAttributeValue(nav, attrName);
	}
	
	private String readElementText() throws NavException {
		return VtdUtil.readText(nav);
	}

	@Override
	public boolean process(StyleEditRequest stylerequestctx) {
		// Empty text gets no index: cellIndex becomes -1 and nothing is stored.
		if (TextUtils.isEmpty(stylerequestctx.getText())) {
			stylerequestctx.cellIndex = -1;
			return false;
		}
		String value=stylerequestctx.getText();
		if (!TextUtils.isEmpty(value)) {
				// Keeps line feeds, printable characters and each high surrogate with the char
				// after it, and drops DEL and other control characters; e.g. "a\tb\r\nc" becomes
				// "ab\nc".
				StringBuffer cleanStr = new StringBuffer("");
				char[] chars = value.toCharArray();
				for (int i = 0; i < chars.length; ++i) {
					char ch = chars[i];
					if (ch >= '\uD800' && ch <= '\uDBFF') {
						// surrogate pair
						cleanStr.append(ch);
						if (++i < chars.length) {
							cleanStr.append(chars[i]);
						}
					} else if (ch == 127) {
						// drop DEL
					} else if (ch == 10 || ch > 31) // keep line feeds and printable characters
					cleanStr.append(ch);
				}
				value = cleanStr.toString();
		}
		RichTextContainer container = new RichTextContainer();
		TextNode siNode = new TextNode();
		siNode.value = value;
		container.setChild("t", siNode);

		// After 450 loaded strings the first added one gets 450, which is at or past count, so
		// getStringNode finds it in the store once the cache has evicted it.
		stylerequestctx.cellIndex = ++lastIndex;
		nodeCache.put(stylerequestctx.cellIndex, container);
		store.addString(stylerequestctx.cellIndex, value);
		return true;
	}

	public final boolean write(OutputStream out) {
		// Holding the navigator lock stops page walks from moving it while the store writes.
		synchronized (nav) {
			return store.write(out, this.nav, autoPilot);
		}
	}

	public boolean isDirty() {
		return store.isDirty();
	}
}
