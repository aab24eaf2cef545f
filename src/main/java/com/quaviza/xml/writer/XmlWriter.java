package com.quaviza.xml.writer;

import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * Xml Writer
 * 
 */
public final class XmlWriter {
	
	/** Writer to be used for output */
    WriterOutput m_writer = null;
	/** The output stream. */
	OutputStream out = null;
	
	/** Internal output buffer */
	private char[] m_outputBuffer = new char[1024];
	
	/** Tags must be checked, start tag close statement */
	boolean m_tagOpen = false;	
	
	/**
	 * Creates a new Xml output stream.
	 * 
	 * @param stream The output stream.
	 */
	public XmlWriter(OutputStream stream) {
		// No charset is passed, so the platform default charset encodes the output.
		OutputStreamWriter encoder  = new OutputStreamWriter(stream);
        m_writer = new WriterOutput(this, encoder);
        // The raw stream is kept so that XmlSerializer.close can drop the reference.
        out = stream;
	}	
	
	/**
	 * Writes a string to output.
	 * 
	 * @param document
	 *            The string to write
	 */
	public final void writeRaw(String document) {
		m_writer.write(document);
	}
	
	/**
	 * Writes raw chars to the stream.
	 * 
	 * @param data
	 *            The data to write
	 */
	private void writeChars(char[] data, int start, int length) {
		// Exceptions from the write are rethrown unchecked, so writeEscaped reports output
		// failures to its caller.
		try {
			m_writer.write(data, start, length);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
	

	/**
	 * Writes escaped chars in string to output
	 * 
	 * @param data The data to write
	 * @param start index of the first character
	 * @param length index after the last character
	 */
	public final void writeEscaped(char[] data, int start, final int length) {
			char b;
			for (int pos = start; pos < length; pos++) {
				b = data[pos];
				// escape escape sequence characters
				if (b == '<') {
					writeChars("&lt;".toCharArray(), 0, 4);
				} else if (b == '>') {
					writeChars("&gt;".toCharArray(), 0, 4);
				} else if (b == '&') {
					writeChars("&amp;".toCharArray(), 0, 5);
				} else if (b == '\"') {
					writeChars("&quot;".toCharArray(), 0, 6);
				} else if (b == '\'') {
					writeChars("&apos;".toCharArray(), 0, 6);
				} else if (!isInvalidXmlChar(b)) {
					if (b != '\uFFFF') {
						writeChars(data, pos, 1);
					}
				}
			}
	}
	
	/**
	 * Check if character is invalid for Xml output.
	 * @param ch The character to check.
	 * 
	 * @return True if invalid, false if ok.
	 */
	private static boolean isInvalidXmlChar(char ch) {
	    // 0x00 through 0x1F except tab, newline and carriage return are rejected here; writeEscaped filters U+FFFF separately.
	    return( ch <= 0x1F && ch != 0x09 && ch != 0x0A && ch != 0x0D );		
	}
	
}
