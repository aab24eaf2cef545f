package com.quaviza.xml.writer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;

/**
 * Character output of an XmlWriter; write failures are rethrown unchecked.
 */
final class WriterOutput {
	
	/** The encoding writer */
	private final Writer writer;
	
	WriterOutput(XmlWriter owner, Writer writer) {
		this.writer = writer;
	}
	
	final void write(String text) {
		try {
			writer.write(text);
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}
	
	final void write(char[] data, int start, int length) {
		try {
			writer.write(data, start, length);
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}
	
	/** Flushes and closes the writer and its stream. */
	final void close() throws IOException {
		writer.close();
	}
}
