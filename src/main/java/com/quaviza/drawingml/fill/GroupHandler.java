/*
 * Every non-null child node is added under its namespace uri. GroupHandler never assigns element,
 * so each subclass must set it in onElement before any onEndElement call; the methods stay
 * non-final so FillRectHandler can replace them.
 */
package com.quaviza.drawingml.fill;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.xml.ElementHandler;
import com.quaviza.xml.NamedElementHandler;

import org.xml.sax.Attributes;

// Base for handlers whose children are all read by a generic named-element handler.
public class GroupHandler extends ElementHandler{
	private int index = 0;
	public GroupHandler(ParseContext context) {
		super(context);
	}

	@Override
	public void onStartElement(String uri, String localName, String name, Attributes attributes) {
		childHandler = new NamedElementHandler(context);
		childHandler.beginChild(uri,localName,name,attributes);
	}

	@Override
	public void onEndElement(String uri, String localName) {
		ChartNode _cn = childHandler.getElement();
		if (_cn != null) element.addChild(uri,_cn);
	}

}
