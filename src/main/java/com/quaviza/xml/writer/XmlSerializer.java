/*
 * Writes XML text to an OutputStream through an XmlWriter: start tags with an optional default
 * namespace and attributes, end tags, and escaped character data. Each startElement call emits a
 * complete start tag including '>', and no nesting is tracked, so callers must pair it with
 * endElement using the same qname. Call close last.
 */
package com.quaviza.xml.writer;

import android.text.TextUtils;

import java.io.OutputStream;

import lombok.SneakyThrows;

import org.xml.sax.Attributes;

/**
 * This class is used to write Xml documents on top of XmlWriter.
 */
public final class XmlSerializer {
	
	/** Xml writer for writing documents*/
	private XmlWriter m_writer = null;
	
	private String currentTag = "";
	
	/**
	 * Constructor
	 */
	public XmlSerializer(OutputStream out) {
		// Only this constructor writes the XML declaration, ahead of any element output.
		init(out, true);
	}
	
	/**
	 * Constructor, writes no declaration.
	 * 
	 * @param out
	 * @param withDeclaration ignored
	 */
	public XmlSerializer(OutputStream out, boolean withDeclaration) {
		init(out, false);
	}
	
	/**
	 * Internal init function
	 * 
	 * @param out
	 * @param hasDeclaration
	 */
	private void init(OutputStream out, boolean hasDeclaration) {
		m_writer = new XmlWriter(out);
		if (hasDeclaration) {
			m_writer.writeRaw("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
		}
	}
	
    
    /**
     * 	
     * 	@param uri
     * 	@param qname
     * 	@param attributes
     */
    public final void startElement(String uri, String qname, Attributes attributes) {
    	// A "?xml" name or a null or empty name produces no output, and endElement skips the same
    	// names, so start and end tags stay paired.
    	if ("?xml".equals(qname) || TextUtils.isEmpty(qname)) {
    		return;
    	}
    	
    	XmlWriter writer = m_writer;
    	if (TextUtils.isEmpty(uri)) {
    		writer.m_writer.write("<");
    		writer.m_writer.write(qname);
    	} else {
    		writer.m_writer.write("<");
    		writer.m_writer.write(qname);
    		// A non-empty uri becomes a default namespace declaration; for example, uri "u" with
    		// qname "a" gives <a xmlns="u".
    		writer.m_writer.write(String.format(" xmlns=\"%s\"", uri));
    	}
    	m_writer.m_tagOpen = true;

        if (attributes != null) {
            int len = attributes.getLength();

            for (int i = 0; i < len; i++) {
            	XmlWriter attrWriter = m_writer;
            	String name = attributes.getQName(i);
            	String value = attributes.getValue(i);
            	attrWriter.m_writer.write(" ");
            	attrWriter.m_writer.write(name);
            	// An empty or null value still writes name="", so every attribute carries a value.
            	if (!TextUtils.isEmpty(value)) {
            		attrWriter.m_writer.write("=");
            		attrWriter.m_writer.write("\"");
            		char[] chars = value.toCharArray();
            		if (chars != null) {
            			try {
            				// The third argument is an end index, so chars.length covers the whole
            				// value; escape failures are printed, and the closing quote is still
            				// written.
            				attrWriter.writeEscaped(chars, 0, chars.length);
            			} catch (Throwable e) {
            				e.printStackTrace();
            			}
            		}
            		attrWriter.m_writer.write("\"");
            	} else {
            		attrWriter.m_writer.write("=");
            		attrWriter.m_writer.write("\"");
            		attrWriter.m_writer.write("\"");
            	}
            }
        }
        currentTag = qname;
        XmlWriter closeWriter = m_writer;
        // The start tag is closed here, so any text or child elements written next fall inside
        // this element.
        if (closeWriter.m_tagOpen) {
        	closeWriter.m_writer.write(">");
        	closeWriter.m_tagOpen = false;
        }
    }
    
    /**
     * 	
     * 	@param qname
     */
    public final void endElement(String qname) {
    	if ("?xml".equals(qname) || TextUtils.isEmpty(qname)) {
    		return;
    	}

    	XmlWriter writer = m_writer;
    	writer.m_writer.write("</");
    	writer.m_writer.write(qname);
    	writer.m_writer.write(">");
        currentTag = "";
    }
   
    /**
     * Writes length escaped characters, starting at index start of the array.
     * 
     * 	@param chars
     * 	@param start
     * 	@param length
     */
    public final void characters(char[] chars, int start, int length) {
    	// writeEscaped takes an end index, so start + length is passed; for example, start 2 and
    	// length 3 writes indices 2 to 4.
    	m_writer.writeEscaped(chars, start, start + length);
    }
    
    /**
     * Closes the underlying writer.
     */
    @SneakyThrows
    public final void close() {
		if(m_writer != null ) {
			if(m_writer.m_writer != null ) {
				m_writer.m_writer.close();
			}
			// @SneakyThrows lets checked exceptions from close propagate without being declared.
			m_writer.out = null;
		}		
    }
        
}
