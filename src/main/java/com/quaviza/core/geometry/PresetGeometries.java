package com.quaviza.core.geometry;

import com.quaviza.core.ParseContext;
import com.quaviza.geometry2.PresetGeometry;
import com.quaviza.s.geometry.GeometryParser;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

/**
 * The DrawingML preset shapes (prstGeom names), read once from the ECMA-376
 * presetShapeDefinitions.xml that Apache POI ships. Each preset is parsed like a custGeom.
 */
public final class PresetGeometries {

	private static final String RESOURCE = "/org/apache/poi/sl/draw/geom/presetShapeDefinitions.xml";

	private static Map<String, PresetGeometry> presets = null;

	private PresetGeometries() {
	}

	/** Definition of the preset, null for an unknown name */
	public static synchronized PresetGeometry get(String name) {
		if (presets == null) {
			presets = load();
		}
		return presets.get(name.toLowerCase());
	}

	private static Map<String, PresetGeometry> load() {
		final Map<String, PresetGeometry> map = new HashMap<String, PresetGeometry>();
		try (InputStream in = PresetGeometries.class.getResourceAsStream(RESOURCE)) {
			if (in == null) {
				return map;
			}
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(in, new DefaultHandler() {
				private final ParseContext context = new ParseContext();
				private GeometryParser parser = null;
				private int depth = 0;

				@Override
				public void startElement(String uri, String localName, String qName, Attributes atts) {
					depth++;
					// depth 1 is the root, depth 2 one preset named by its element
					if (depth == 2) {
						parser = new GeometryParser(context);
						parser.beginChild(uri, localName, qName, atts);
					} else if (depth > 2) {
						parser.startElement(uri, localName, qName, atts);
					}
				}

				@Override
				public void endElement(String uri, String localName, String qName) {
					if (depth >= 2 && parser.endChild(uri, localName, qName)) {
						map.put(localName.toLowerCase(), (PresetGeometry) parser.getElement());
						parser = null;
					}
					depth--;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
}
