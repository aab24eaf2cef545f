package com.quaviza.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parsed XML element: its names, text, attributes, the children stored under a key
 * and, kept apart from them, the ordered child list.
 */
public class ChartNode {

	/** Local name */
	public String name = null;

	/** Qualified name */
	public String qName = null;

	/** Namespace URI */
	public String uri = null;

	/** Text content */
	public String value = null;

	/** Type code, see {@link Namespaces} */
	public int type = 0;

	/** Attribute type reported by the parser */
	public String attributeType = null;

	/** Ordered children, null until the first one is added */
	public List<ChartNode> children = null;

	/** Attributes by name */
	protected Map<String, String> attributes = null;

	/** Children stored under a key */
	protected Map<String, ChartNode> namedChildren = null;

	// position of the element in its part, -1 if unset
	private int offset = -1;

	/** False for helper nodes that are not part of the document content */
	public boolean visible = true;

	public ChartNode() {
	}

	public String getAttribute(String key) {
		return this.attributes == null ? null : this.attributes.get(key);
	}

	public final String getAttr(String key) {
		return getAttribute(key);
	}

	public final String attribute(String key) {
		return getAttribute(key);
	}

	public final String get(String key) {
		return getAttribute(key);
	}

	public void setAttribute(String key, String val) {
		if (this.attributes == null) {
			this.attributes = new LinkedHashMap<String, String>();
		}
		this.attributes.put(key, val);
	}

	public final void setLocalAttribute(String key, String val) {
		setAttribute(key, val);
	}

	public final void setProperty(String key, String val) {
		setAttribute(key, val);
	}

	public final void put(String key, String val) {
		setAttribute(key, val);
	}

	public final void set(String key, String val) {
		setAttribute(key, val);
	}

	public final void addAttribute(String key, String val) {
		setAttribute(key, val);
	}

	public final Map<String, String> getAttributes() {
		return this.attributes;
	}

	public void putChild(String key, ChartNode node) {
		if (this.namedChildren == null) {
			this.namedChildren = new HashMap<String, ChartNode>();
		}
		this.namedChildren.put(key, node);
	}

	public void addChild(String key, ChartNode node) {
		putChild(key, node);
	}

	public final void setChild(String key, ChartNode node) {
		putChild(key, node);
	}

	public final void add(String key, ChartNode node) {
		putChild(key, node);
	}

	public final void put(String key, ChartNode node) {
		putChild(key, node);
	}

	public final void addNamedChild(String key, ChartNode node) {
		putChild(key, node);
	}

	public final void addNode(String key, ChartNode node) {
		putChild(key, node);
	}

	public void addChild(ChartNode node) {
		if (this.children == null) {
			this.children = new ArrayList<ChartNode>();
		}
		this.children.add(node);
	}

	public final void appendChild(ChartNode node) {
		addChild(node);
	}

	public final void add(ChartNode node) {
		addChild(node);
	}

	public final void addNode(ChartNode node) {
		addChild(node);
	}

	/** Child stored under the key */
	public ChartNode getChild(String key) {
		return this.namedChildren == null ? null : this.namedChildren.get(key);
	}

	/** Child stored under the key, else the first ordered child of that name, ignoring case */
	public ChartNode findChild(String key) {
		ChartNode node = getChild(key);
		if (node == null && this.children != null) {
			for (ChartNode child : this.children) {
				if (child != null && key.equalsIgnoreCase(child.name)) {
					return child;
				}
			}
		}
		return node;
	}

	public final ChartNode getChildAt(int index) {
		if (this.children == null || index < 0 || index >= this.children.size()) {
			return null;
		}
		return this.children.get(index);
	}

	public final ChartNode childAt(int index) {
		return getChildAt(index);
	}

	public final ChartNode getChild(int index) {
		return getChildAt(index);
	}

	public final int getChildCount() {
		return this.children == null ? 0 : this.children.size();
	}

	public final List<ChartNode> getChildren() {
		return this.children;
	}

	public final Map<String, ChartNode> getNamedChildren() {
		return this.namedChildren;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getOffset() {
		return this.offset;
	}

	public String getValue() {
		return this.value;
	}

	public String getText() {
		return this.value;
	}
}
