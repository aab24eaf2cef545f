package com.quaviza.biff.reader;

import com.quaviza.h.cache.Record;
import com.quaviza.h.cache.RecordReader;
import com.quaviza.sheet.update.ModificationProcessor;
import com.quaviza.sheet.update.StyleEditRequest;
import com.quaviza.text.model.RichText;
import com.quaviza.textmodel.CharacterFont;

import java.util.Vector;

/**
 * The workbook's shared strings, read from the SST record and its CONTINUE records. A text edit
 * adds its string here (or finds it) and takes its index.
 */
public final class SharedStringTable implements ModificationProcessor {
    public Vector strings = new Vector();
    /** Formatting runs of each string read, null for a string without runs. */
    private Vector runs = new Vector();

    private Vector segments = new Vector();
    private byte[] segment;
    private int segmentIndex;
    private int pos;

    /**
     * Reads the SST record at the reader's position and the CONTINUE records after it.
     */
    public final void read(RecordReader reader) {
        Record sst = reader.readRecord(0xFC);
        if (sst == null) {
            return;
        }
        this.segments.add(sst.getPayload());
        Record next;
        while ((next = reader.readRecord(0x3C)) != null) {
            this.segments.add(next.getPayload());
        }
        this.segmentIndex = 0;
        this.segment = (byte[]) this.segments.get(0);
        this.pos = 4;
        int unique = readInt();
        for (int i = 0; i < unique && available(); i++) {
            this.strings.add(readString());
        }
        this.segments = new Vector();
        this.segment = null;
    }

    private boolean available() {
        return this.pos < this.segment.length || this.segmentIndex + 1 < this.segments.size();
    }

    private boolean nextSegment() {
        if (this.segmentIndex + 1 >= this.segments.size()) {
            return false;
        }
        this.segmentIndex++;
        this.segment = (byte[]) this.segments.get(this.segmentIndex);
        this.pos = 0;
        return true;
    }

    private int readByte() {
        if (this.pos >= this.segment.length && !nextSegment()) {
            throw new IndexOutOfBoundsException("SST ends inside a string");
        }
        return this.segment[this.pos++] & 0xFF;
    }

    private int readWord() {
        return readByte() | readByte() << 8;
    }

    private int readInt() {
        return readWord() | readWord() << 16;
    }

    private void skip(int count) {
        for (int i = 0; i < count; i++) {
            readByte();
        }
    }

    /**
     * XLUnicodeRichExtendedString. Characters that run into a CONTINUE record go on after a new
     * option byte that says whether they are 8 or 16 bits wide; the runs are kept and phonetic
     * data is skipped.
     */
    private String readString() {
        int count = readWord();
        int flags = readByte();
        boolean wide = (flags & 0x1) != 0;
        int runs = (flags & 0x8) != 0 ? readWord() : 0;
        int extSize = (flags & 0x4) != 0 ? readInt() : 0;
        StringBuilder text = new StringBuilder(count);
        while (text.length() < count) {
            if (this.pos >= this.segment.length) {
                nextSegment();
                wide = (readByte() & 0x1) != 0;
            }
            text.append((char) (wide ? readWord() : readByte()));
        }
        CharacterFont[] formats = new CharacterFont[runs];
        for (int i = 0; i < runs; i++) {
            formats[i] = new CharacterFont((short) readWord(), (short) readWord());
        }
        this.runs.add(runs > 0 ? formats : null);
        skip(extSize);
        return text.toString();
    }

    public final String getString(int index) {
        return index >= 0 && index < this.strings.size() ? (String) this.strings.get(index) : null;
    }

    /**
     * The string with its runs; a string added by an edit has none.
     */
    public final RichText getRichText(int index) {
        String text = getString(index);
        if (text == null) {
            return null;
        }
        CharacterFont[] formats = index < this.runs.size() ? (CharacterFont[]) this.runs.get(index) : null;
        return new RichText(text, formats != null ? formats : new CharacterFont[0]);
    }

    /**
     * An edit's text gets the index of an equal string, or is appended as a new one.
     */
    @Override
    public final boolean process(StyleEditRequest request) {
        String text = request.getText();
        int index = this.strings.indexOf(text);
        if (index < 0) {
            this.strings.add(text);
            index = this.strings.size() - 1;
        }
        request.cellIndex = index;
        return true;
    }
}
